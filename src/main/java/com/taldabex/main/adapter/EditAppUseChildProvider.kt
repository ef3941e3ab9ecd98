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
import e.d.a.c.k0
import e.d.a.c.o1
import e.f.a.c.a.t.h_2
import e.f.a.c.a.v.d_2
import e.f.a.c.a.w.a_2
import velrozo.media.ImageLoader

/**
 * Unlike the other providers, j() here always returns 0 whatever the data.
 */
internal class EditAppUseChildProvider(
    val onItemClick: (index: Int) -> Unit
) : a_2<AppBaseBean>() {
    /**
     * This is assigned in each bind. Reading it before the first bind throws.
     */
    lateinit var adapter: EditAppUseMAdapter
    /**
     * One listener instance is shared by every grid this provider binds.
     */
    var listener: h_2 = ItemDragListener()

    private fun onChildItemClick(
        provider: EditAppUseChildProvider,
        bAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bean = provider.adapter.data[position]
        // Nothing here removes the entry or redraws the grid. That is left to onItemClick, which
        // receives the position within this grid.
        bean.isChecked = false
        provider.onItemClick.invoke(position)
    }

    override fun k(): Int {
        return R.layout.qd_main_edit_app_use_child
    }

    override fun j(): Int {
        return 0
    }

    override fun c(helper: BaseViewHolder, item: AppBaseBean) {
        val rl_list = helper.getView<RecyclerView>(R.id.rl_list)
        val item_title = helper.getView<TextView>(R.id.item_title)
        item_title.text = item.name
        val item_dsc = helper.getView<TextView>(R.id.item_dsc)
        item_dsc.setText(R.string.qd_main_app_edit_dsc)

        rl_list.layoutManager = GridLayoutManager(rl_list.context, 4)

        adapter = EditAppUseMAdapter(item.childList)
        adapter.r(R.id.ll_item_menu)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onChildItemClick(
                this,
                adapter,
                view,
                position
            )
        }
        adapter.W().x(true)
        adapter.W().setOnItemDragListener(listener)
        // The empty view is added only for a null or empty list. Unlike on the app screen, it gets
        // no add-click handler.
        if(item.childList.isNullOrEmpty()) {
            val emptyView: View = LayoutInflater.from(o1.a())
                .inflate(R.layout.qd_main_app_layout_empty, null, false)
            adapter.c1(emptyView)
        }
        rl_list.adapter = adapter
    }

    class EditAppUseMAdapter(list: ArrayList<AppDataItem>?) :
        BaseQuickAdapter<AppDataItem, BaseViewHolder>(R.layout.qd_main_app_edit_use_child_item, list),
        d_2 {
        override fun I(holder: BaseViewHolder, item: AppDataItem) {
            val tispText: TextView = holder.getView(R.id.tv_bottom)
            tispText.setText(item.applicationName)
            ImageLoader.loadImage(tispText.context, item.applicationIcon, holder.getView(R.id.iv_top))
        }

    }

    private class ItemDragListener : h_2 {
        /**
         * This is logged as drag end and restores the full opacity that c() lowered to 0.5.
         */
        override fun a(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            k0.F("sampleDev", "drag end")
            // The cast throws ClassCastException if the holder is not a BaseViewHolder.
            val holder = viewHolder as BaseViewHolder
            holder.itemView.alpha = 1.0f
        }

        override fun b(
            source: RecyclerView.ViewHolder,
            from: Int,
            target: RecyclerView.ViewHolder,
            to: Int
        ) {
            // This only logs the move; no list data is reordered here.
            k0.F("sampleDev", "move from: " + source.adapterPosition + " to: " + target.adapterPosition)
        }

        override fun c(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            k0.F("sampleDev", "start")
            val holder = viewHolder as BaseViewHolder
            // Half opacity marks the item being dragged until a() resets it.
            holder.itemView.alpha = 0.5f
        }
    }
}
