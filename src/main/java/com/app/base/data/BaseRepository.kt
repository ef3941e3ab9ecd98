package com.app.base.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Repositories launch their requests in [scope], which lives until [onRelease]; a coroutine
 * launched without a dispatcher runs on the main thread.
 */
open class BaseRepository {
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        onInit()
    }

    fun scope(): CoroutineScope = coroutineScope

    open fun onInit() {
    }

    open fun onRelease() {
        coroutineScope.cancel()
    }
}
