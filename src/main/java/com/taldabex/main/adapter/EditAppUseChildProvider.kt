/*
 * Renders the section of already chosen apps as a four-column grid that can be reordered by
 * dragging. A tap on an item's menu view clears that app's isChecked and passes its grid position
 * to onItemClick. The drag listener only logs and changes the dragged item's opacity. Because
 * itemViewType is fixed, a multi-type adapter routes only beans with code 0 here. The adapter
 * field is replaced on each bind, and clicks read from it.
 */
package com.taldabex.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.AppBaseBean
import com.taldabex.main.entity.AppDataItem
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.provider.BaseItemProvider
import velrozo.media.ImageLoader

/**
 * Unlike the other providers, itemViewType here is always 0 whatever the data.
 */
internal class EditAppUseChildProvider(
    val onItemClick: (index: Int) -> Unit
) : BaseItemProvider<AppBaseBean>() {
    /**
     * Reading this before the first convert throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: EditAppUseMAdapter
    /**
     * One listener is created per provider and attached to every grid it binds.
     */
    var listener: OnItemDragListener = ItemDragListener()

    private fun onChildItemClick(
        provider: EditAppUseChildProvider,
        bAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position indexes the grid held in the adapter field. The bean is unchecked before
        // onItemClick runs, so the callback already sees isChecked as false.
        val bean = provider.adapter.data[position]
        bean.isChecked = false
        provider.onItemClick.invoke(position)
    }

    override val layoutId: Int get() {
        return R.layout.qd_main_edit_app_use_child
    }

    override val itemViewType: Int get() {
        return 0
    }

    override fun convert(helper: BaseViewHolder, item: AppBaseBean) {
        val rl_list = helper.getView<RecyclerView>(R.id.rl_list)
        val item_title = helper.getView<TextView>(R.id.item_title)
        item_title.text = item.name
        val item_dsc = helper.getView<TextView>(R.id.item_dsc)
        item_dsc.setText(R.string.qd_main_app_edit_dsc)

        rl_list.layoutManager = GridLayoutManager(rl_list.context, 4)

        // A new adapter is built over item.childList on each bind, replacing the one any earlier
        // click would have read.
        adapter = EditAppUseMAdapter(item.childList)
        adapter.addChildClickViewIds(R.id.ll_item_menu)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onChildItemClick(
                this,
                adapter,
                view,
                position
            )
        }
        // draggableModule is available because EditAppUseMAdapter implements DraggableModule;
        // dragging must be enabled on it before the listener receives any callbacks.
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.setOnItemDragListener(listener)
        // A null or empty list shows the empty layout, inflated from the application context.
        // Unlike in AppChildProvider, no handler is set on its add button here.
        if(item.childList.isNullOrEmpty()) {
            val emptyView: View = LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.qd_main_app_layout_empty, null, false)
            adapter.setEmptyView(emptyView)
        }
        rl_list.adapter = adapter
    }

    class EditAppUseMAdapter(list: ArrayList<AppDataItem>?) :
        BaseQuickAdapter<AppDataItem, BaseViewHolder>(R.layout.qd_main_app_edit_use_child_item, list),
        DraggableModule {
        override fun convert(holder: BaseViewHolder, item: AppDataItem) {
            val nameText: TextView = holder.getView(R.id.tv_bottom)
            nameText.setText(item.applicationName)
            ImageLoader.loadImage(nameText.context, item.applicationIcon, holder.getView(R.id.iv_top))
        }

    }

    private class ItemDragListener : OnItemDragListener {
        /**
         * This is logged as drag end and restores the full opacity that onItemDragStart lowered to 0.5.
         */
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            LogUtils.dTag("sampleDev", "drag end")
            val holder = viewHolder as BaseViewHolder
            holder.itemView.alpha = 1.0f
        }

        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder,
            from: Int,
            target: RecyclerView.ViewHolder,
            to: Int
        ) {
            // Logs the adapterPosition of both holders rather than the from and to arguments.
            LogUtils.dTag("sampleDev", "move from: " + source.adapterPosition + " to: " + target.adapterPosition)
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            LogUtils.dTag("sampleDev", "start")
            val holder = viewHolder as BaseViewHolder
            // Half opacity marks the item being dragged until onItemDragEnd resets it.
            holder.itemView.alpha = 0.5f
        }
    }
}
