/*
 * Checks LiveBus delivery on one channel and one hand-made lifecycle owner. An observer added
 * before a value is set receives it. An event observer added later with the sticky flag gets the
 * current value at once. A plain observer added later gets only values set after it, so the order
 * of registrations and assignments is what the assertions measure.
 */
package com.taldabex.base.livebus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveBusTest {
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun valueReachesEarlierObserverAndLaterStickyObserverOnly() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        val earlier = mutableListOf<String>()
        val laterSticky = mutableListOf<String>()
        val laterPlain = mutableListOf<String>()
        val channel = LiveBus.get().with("change_info", String::class.java)
        channel.observe(owner) { earlier.add(it) }

        channel.value = "Tom"
        channel.observeEvent(owner, { laterSticky.add(it) }, true)
        channel.observe(owner) { laterPlain.add(it) }

        assertEquals(listOf("Tom"), earlier)
        assertEquals(listOf("Tom"), laterSticky)
        // The plain observer registered after "Tom" sees nothing until the next assignment, which
        // is the non-sticky rule this test guards.
        assertEquals(emptyList<String>(), laterPlain)
        channel.value = "Ann"
        assertEquals(listOf("Ann"), laterPlain)
        assertEquals(listOf("Tom", "Ann"), earlier)
    }
}
