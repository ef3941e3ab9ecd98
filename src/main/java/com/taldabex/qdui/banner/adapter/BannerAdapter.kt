package com.taldabex.qdui.banner.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.banner.listener.ItemClickListener

/**
 * Adapter of a [com.taldabex.qdui.banner.QDBanner]: one full-size page per item of the list it is
 * given (the same list instance, so a caller refills it and notifies). A tap on a page reaches the
 * banner listener with the page's item and position.
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(dataList: MutableList<T>?) :
    RecyclerView.Adapter<VH>() {

    private val mDatas: MutableList<T> = dataList ?: ArrayList()
    private var listener: ItemClickListener<in T>? = null

    abstract fun onCreateHolder(parent: ViewGroup?, viewType: Int): VH

    abstract fun convert(holder: VH?, data: T?, position: Int, size: Int)

    fun setOnBannerListener(listener: ItemClickListener<in T>) {
        this.listener = listener
    }

    fun getData(position: Int): T? = mDatas.getOrNull(position)

    override fun getItemCount(): Int = mDatas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateHolder(parent, viewType)
        holder.itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = getData(position)
        convert(holder, data, position, itemCount)
        holder.itemView.setOnClickListener { listener?.onItemClick(data, position) }
    }
}
