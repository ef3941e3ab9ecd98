/*
 * The repository is built at field initialisation from the subclass's first type argument and
 * released in onCleared, so it lives as long as the view model. Pages read loading to drive their
 * dialog. The ObservableInt fields hold View visibility constants for the title bar.
 */
package com.taldabex.base.viewModel

import android.os.Looper
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.event.RefreshEvent
import com.app.base.data.BaseRepository
import com.blankj.utilcode.util.Utils
import com.taldabex.base.typeArgument

/**
 * The repository is built here, from the type argument, so a subclass can use it from its init.
 */
abstract class BaseViewModel<R : BaseRepository> : ViewModel() {
    /**
     * R must be a concrete class with a no-argument constructor that can be called from here, or
     * constructing the view model throws.
     */
    @Suppress("UNCHECKED_CAST")
    val repository: R = typeArgument(BaseViewModel::class.java, 0).getDeclaredConstructor().newInstance() as R

    /** true while a request shows the loading dialog. */
    val loading = MutableLiveData<Boolean>()
    val eventLiveData = MutableLiveData<RefreshEvent>()
    val listLiveData = MutableLiveData<RefreshEvent>()
    val refreshLiveData = MutableLiveData<RefreshEvent>()

    // title bar
    val leftVisibility = ObservableInt(View.VISIBLE)
    val rightVisibility = ObservableInt(View.VISIBLE)
    val bottomVisibility = ObservableInt(View.VISIBLE)
    val backVisibility = ObservableInt(View.GONE)

    fun setShowBack(show: Boolean) {
        backVisibility.set(if (show) View.VISIBLE else View.GONE)
    }

    fun showLoading() = setLoading(true)

    fun hideLoading() = setLoading(false)

    private fun setLoading(show: Boolean) {
        // LiveData allows setValue only on the main thread. From other threads, postValue delivers
        // later, and a newer post made before delivery replaces the older one.
        if (Looper.myLooper() == Looper.getMainLooper()) loading.value = show else loading.postValue(show)
    }

    fun getValuesString(@StringRes id: Int): String = Utils.getApp().getString(id)

    fun getValuesColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    override fun onCleared() {
        super.onCleared()
        repository.onRelease()
    }
}
