package com.taldabex.commonlib.adapter

import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.base.typeArgument

/**
 * A list adapter whose rows are bound through the binding class [B] of the row layout: each row
 * gets its binding once, when its holder is created, and [convert] fills it for an item.
 */
abstract class BaseAdapter<T, B : ViewDataBinding>(list: MutableList<T>, @LayoutRes layoutId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutId, list) {

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        setOnItemClickListener { _, _, position -> listener.onItemClick(data[position], position) }
    }

    abstract fun convert(binding: B?, item: T, holder: BaseViewHolder)

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.itemView.tag = typeArgument(BaseAdapter::class.java, 1).getConstructor(View::class.java).newInstance(viewHolder.itemView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(holder: BaseViewHolder, item: T) {
        convert(holder.itemView.tag as? B, item, holder)
    }
}
