/*
 * A Robolectric test of the home menu's tap guard. It inflates the home function layout, binds it
 * through HomeFunctionProvider with a single item, lays out the menu so the item view exists, and
 * records every item published on the LiveBus key. Two taps with no time passing publish the item
 * once. After the main looper clock moves 600 ms, a third tap publishes again.
 */
package app.core.common.session

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.R
import com.taldabex.main.adapter.HomeFunctionProvider
import com.taldabex.main.entity.AppDataItem
import com.taldabex.main.entity.FunctionBean
import com.taldabex.main.entity.FunctionContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionGuardTest {
    /**
     * A lifecycle held at RESUMED counts as active, so the LiveBus observer receives values at
     * once.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun secondMenuTapInsideTheGuardWindowOpensOnce() {
        val root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.qd_main_home_function, null)
        val allApps = AppDataItem(applicationId = "-1", applicationName = "全部")
        HomeFunctionProvider().convert(BaseViewHolder(root), FunctionBean(FunctionContent(mutableListOf(allApps))))
        val menu = root.findViewById<RecyclerView>(R.id.rlv_menu)
        // The menu is measured and laid out at 720x400 so the RecyclerView creates child views;
        // before that, getChildAt(0) has nothing to return.
        menu.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        menu.layout(0, 0, 720, 400)
        val item = menu.getChildAt(0).findViewById<View>(R.id.ll_item_menu)
        val opened = mutableListOf<AppDataItem>()
        LiveBus.get().with("key_check_application_in_home", AppDataItem::class.java).observe(owner) { opened.add(it) }

        item.performClick()
        item.performClick()
        // Both taps happen without the clock moving, so the second falls inside the guard window
        // and only one item is recorded.
        assertEquals(listOf(allApps), opened)

        // Advances the paused main looper's clock. The assertion below shows 600 ms is past the
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        item.performClick()
        assertEquals(2, opened.size)
    }
}
