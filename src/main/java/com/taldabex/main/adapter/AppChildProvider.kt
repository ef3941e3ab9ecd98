/*
 * Renders one outer list row as a titled section holding a four-column grid of apps. Each bind
 * builds a fresh inner adapter over the bean's childList. Tapping an app's menu view sets the
 * matching AppDataItem on the LiveBus channel "key_check_application_in_app" inside
 * ActionGuard.guard. The edit entry, or the empty view's add button, opens EditAppActivity. The
 * outer adapter picks this provider for beans whose code equals viewType.
 */
package com.taldabex.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.R
import com.taldabex.main.activity.EditAppActivity
import com.taldabex.main.entity.AppBaseBean
import com.taldabex.main.entity.AppDataItem
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.core.common.session.ActionGuard
import velrozo.media.ImageLoader

/**
 * viewType is fixed at construction and returned as itemViewType. Only the instance built with 0 shows the
 * edit entry.
 */
internal class AppChildProvider(val viewType: Int) : BaseItemProvider<AppBaseBean>() {
    lateinit var v: View

    /**
     * Launches EditAppActivity through ActivityUtils, which starts it from the current top
     * activity.
     */
    private fun openEditApp(view: View?) {
        ActivityUtils.startActivity(EditAppActivity::class.java)
    }

    private fun postCheckedApp(
        adapter: BaseQuickAdapter<AppDataItem, BaseViewHolder>,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        ActionGuard.guard {
            // Reads from the inner grid's adapter, so position must lie within that grid's data;
            // the bean read there is the value posted.
            val appBean: AppDataItem = adapter.data[position]
            LiveBus.get().with(
                "key_check_application_in_app",
                AppDataItem::class.java
            ).setValue(appBean)
        }
    }

    private fun onEmptyAddClick(view: View) {
        ActionGuard.guard {
            if (view.context !is EditAppActivity) {
                ActivityUtils.startActivity(EditAppActivity::class.java)
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.qd_main_app_child
    }

    override val itemViewType: Int get() {
        return viewType
    }

    override fun convert(helper: BaseViewHolder, item: AppBaseBean) {
        val rl_list = helper.getView<RecyclerView>(R.id.rl_list)
        val item_title = helper.getView<TextView>(R.id.item_title)
        item_title.text = item.name
        val item_edit: TextView = helper.getView(R.id.item_edit)
        // Rows from providers built with a nonzero viewType hide the edit entry with GONE, so it
        // takes no space.
        if (viewType == 0) {
            item_edit.visibility = View.VISIBLE
        } else {
            item_edit.visibility = View.GONE
        }
        item_edit.text = item.edit
        item_edit.setOnClickListener { view -> openEditApp(view) }

        // A new four-span GridLayoutManager is set on every bind. For example, 6 apps lay out as
        // one line of 4 and one line of 2.
        rl_list.layoutManager = GridLayoutManager(rl_list.context, 4)
        // The inner adapter is rebuilt on each bind over item.childList, so it shows the list the
        // bean holds at that moment; its convert sets the app name and loads the icon through
        // ImageLoader.
        val adapter: BaseQuickAdapter<AppDataItem, BaseViewHolder> =
            object : BaseQuickAdapter<AppDataItem, BaseViewHolder>(
                R.layout.qd_main_app_child_item, item.childList
            ) {

                override fun convert(holder: BaseViewHolder, item: AppDataItem) {
                    holder.setText(R.id.tv_bottom, item.applicationName)
                    ImageLoader.loadImage(
                        rl_list.context,
                        item.applicationIcon,
                        holder.getView(R.id.iv_top)
                    )
                }
            }
        // Only taps on ll_item_menu reach the child click listener below; taps elsewhere on a cell
        // are not handled.
        adapter.addChildClickViewIds(R.id.ll_item_menu)
        // The position indexes the inner grid, not the outer list.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            postCheckedApp(
                adapter,
                baseQuickAdapter,
                view,
                position
            )
        }
        // A null or empty childList gives the grid an empty view instead of items. It is inflated
        // from the application context with no parent, and its ll_add button leads to
        // onEmptyAddClick.
        if (item.childList.isNullOrEmpty()) {
            val emptyView: View = LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.qd_main_app_layout_empty, null, false)
            adapter.setEmptyView(emptyView)
            emptyView.findViewById<LinearLayout>(R.id.ll_add)
                .setOnClickListener { onEmptyAddClick(it) }
        }
        // The adapter is attached last, after its listeners and empty view are in place.
        rl_list.adapter = adapter
    }

}
