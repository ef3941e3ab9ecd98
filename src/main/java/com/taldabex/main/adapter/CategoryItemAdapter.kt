/*
 * Shows the home category tabs and keeps one of them selected. Binding styles each tab by its
 * isSelect flag. A tap on a different tab moves the flag to that tab, sets its id on the LiveBus
 * channel "key_HOME_GOODS_CATEGORY" and redraws the list. selectedItem links the two paths:
 * binding records the selected bean there, and a click compares ids against it.
 */
package com.taldabex.main.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.R
import com.taldabex.main.entity.CategoryItemBean

class CategoryItemAdapter : BaseQuickAdapter<CategoryItemBean, BaseViewHolder>(R.layout.qd_main_home_category_item) {
    /**
     * Null until a selected bean is bound or clicked; while it is null, any tap counts as a new
     * selection.
     */
    var selectedItem: CategoryItemBean? = null

    /**
     * 选中状态的字体样式
     */
    fun updateItemStyle(
        item: CategoryItemBean,
        tvCategoryName: TextView,
        ivCategoryTip: ImageView
    ) {
        // Binding a selected bean also records it as selectedItem, so if several beans arrive
        // flagged, the last one bound wins.
        if (item.isSelect) {
            selectedItem = item
            ivCategoryTip.visibility = View.VISIBLE
            tvCategoryName.setTextColor(Color.parseColor("#111111"))
            tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        } else {
            ivCategoryTip.visibility = View.GONE
            tvCategoryName.setTextColor(Color.parseColor("#8E93A5"))
            tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CategoryItemBean) {
        holder.setText(R.id.tv_category_name, item.name)
        val view = holder.getView<ImageView>(R.id.iv_category_tip)
        val tvCategoryName = holder.getView<TextView>(R.id.tv_category_name)
        updateItemStyle(item, tvCategoryName, view)
        holder.itemView.setOnClickListener({ view -> onCategoryClick(this, item, view) })
    }

    private fun onCategoryClick(
        categoryAdapter: CategoryItemAdapter,
        item: CategoryItemBean,
        view: View?
    ) {
        // Tapping the tab that is already selected does nothing. Beans are compared by id, so a
        // different object with the same id counts as the same tab.
        if (categoryAdapter.selectedItem?.id != item.id) {
            item.isSelect = true
            categoryAdapter.selectedItem?.isSelect = false
            categoryAdapter.selectedItem = item
            LiveBus.get().with("key_HOME_GOODS_CATEGORY", String::class.java)
                .setValue(item.id)
            // The full refresh rebinds every row, so the previously selected tab loses its larger
            // dark style and tip icon.
            categoryAdapter.notifyDataSetChanged()
        }
    }
}
