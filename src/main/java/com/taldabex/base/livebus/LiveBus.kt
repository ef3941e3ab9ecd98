package com.taldabex.base.livebus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * One channel per key for the whole app. A plain observer sees only values set after it registers;
 * [Channel.observeEvent] with sticky true also gets the last value set before.
 */
class LiveBus private constructor() {
    private val channels = HashMap<String, Channel<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<out T>): Channel<T> =
        channels.getOrPut(key) { Channel<T>() } as Channel<T>

    class Channel<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T?) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            observeEvent(owner, observer, false)
        }

        fun observeEvent(owner: LifecycleOwner, observer: Observer<in T>, sticky: Boolean) {
            val registeredAt = version
            super.observe(owner, Observer { value ->
                if (sticky || version > registeredAt) {
                    observer.onChanged(value)
                }
            })
        }
    }

    companion object {
        private val bus = LiveBus()

        @JvmStatic
        fun get(): LiveBus = bus
    }
}
