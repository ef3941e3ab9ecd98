package com.taldabex.mine.viewmodel

import com.app.base.data.BaseRepository
import com.taldabex.base.viewModel.BaseViewModel

/** The test configuration screen keeps its choices itself. */
class TestConfigViewModel : BaseViewModel<BaseRepository>()
