package com.taldabex.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/** View models kept in [store], built with the application when they take one. */
class AppViewModelProvider(private val store: ViewModelStore, private val context: Context) {

    fun <T : ViewModel> create(modelClass: Class<T>): T {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(context.applicationContext as Application)
        return ViewModelProvider(store, factory).get(modelClass)
    }
}
