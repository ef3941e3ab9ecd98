/*
 * Renders a titled four-column grid of apps that can be added in the edit screen. Each bind stores
 * a new EditAppMAdapter in the adapter field, and a tap on an item's menu view looks up the bean
 * in that field's data. An unchecked app is marked checked and passed to onItemClick while the
 * shared selectedCount is below maxCount; otherwise a toast shows the limit. EditAppMAdapter hides
 * the add badge on checked apps.
 */
package com.taldabex.main.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.AppBaseBean
import com.taldabex.main.entity.AppDataItem
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.common.util.ToastUtils2
import velrozo.media.ImageLoader

internal class EditAppChildProvider(
    private val index: Int,
    val onItemClick: (appBean: AppDataItem) -> Unit
) : BaseItemProvider<AppBaseBean>() {
    /**
     * Replaced on every convert, so it holds the adapter of the most recently bound row.
     */
    var adapter: EditAppMAdapter? = null

    private fun onChildItemClick(
        provider: EditAppChildProvider,
        bAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // If adapter is null the lookup yields null and the tap does nothing; a tap on an app that
        // is already checked also does nothing.
        val bean = provider.adapter?.data?.get(position)
        bean?.apply {
            if (!isChecked) {
                // Example: with maxCount 7 and selectedCount 7 the tap is refused, and the toast
                // formats 7 into the tip string.
                if (selectedCount < maxCount) {
                    bean.isChecked = true
                    // onItemClick hands the app to the editor, which sets selectedCount to the
                    // number of chosen apps.
                    provider.onItemClick.invoke(bean)
                    // Redraws the grid so the newly checked app loses its add badge.
                    provider.adapter?.notifyDataSetChanged()
                } else {
                    val tipFormat: String = provider.context.getString(R.string.qd_main_app_add_tips)
                    val tip = String.format(tipFormat, maxCount)
                    ToastUtils2.show(tip)
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: AppBaseBean) {
        val rl_list = helper.getView<RecyclerView>(R.id.rl_list)
        val item_title = helper.getView<TextView>(R.id.item_title)
        item_title.text = item.name
        rl_list.layoutManager = GridLayoutManager(rl_list.context, 4)
        adapter = EditAppMAdapter(item.childList)
        adapter?.addChildClickViewIds(R.id.ll_item_menu)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onChildItemClick(
                this,
                adapter,
                view,
                position
            )
        }
        rl_list.adapter = adapter
    }

    override val layoutId: Int get() {
        return R.layout.qd_main_edit_app_child
    }

    override val itemViewType: Int get() {
        return index
    }

    /**
     * Companion fields are shared by every instance, so the count and the limit apply across all
     * sections. selectedCount starts at 0 and maxCount at 7.
     */
    companion object {
        internal var selectedCount = 0
        internal var maxCount = 7
    }

    class EditAppMAdapter(list: ArrayList<AppDataItem>?) :
        BaseQuickAdapter<AppDataItem, BaseViewHolder>(R.layout.qd_main_app_edit_child_item, list) {

        override fun convert(holder: BaseViewHolder, item: AppDataItem) {
            holder.setText(R.id.tv_bottom, item.applicationName)
            val rlIconAdd: RelativeLayout = holder.getView(R.id.rl_icon_add)
            if (item.isChecked) {
                rlIconAdd.visibility = View.GONE
            } else {
                rlIconAdd.visibility = View.VISIBLE
            }
            ImageLoader.loadImage(rlIconAdd.context, item.applicationIcon, holder.getView(R.id.iv_top))
        }
    }
}
