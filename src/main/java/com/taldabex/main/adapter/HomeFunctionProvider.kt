/*
 * Item provider for the home function grid. On each bind of a FunctionBean it sets up a
 * four-column grid with spacing, creates a new inner adapter over content.menuList, and wires the
 * item clicks. A click posts the tapped AppDataItem on the LiveBus key
 * "key_check_application_in_home" inside ActionGuard.guard, so the real handling is done by
 * whoever observes that key.
 */
package com.taldabex.main.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.R
import com.taldabex.main.entity.AppDataItem
import com.taldabex.main.entity.FunctionBean
import com.taldabex.main.entity.HomeBaseBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.core.common.session.ActionGuard
import velrozo.media.ImageLoader
import velrozo.util.dp2px

class HomeFunctionProvider : BaseItemProvider<HomeBaseBean>(){
    override val layoutId: Int get() {
        return R.layout.qd_main_home_function
    }

    /**
     * Items that are not a FunctionBean are skipped, and the row keeps its current content.
     */
    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        if (item is FunctionBean) {
            val menuRecyclerView = helper.getView<RecyclerView>(R.id.rlv_menu)
            val menuContainer = helper.getView<LinearLayout>(R.id.ll_function_root)
            // The layout manager and the adapter are both replaced on every bind.
            menuRecyclerView.layoutManager = GridLayoutManager(menuRecyclerView.context, 4)
            // This check stops decorations from stacking up on rebind. Each added decoration would
            // add its offsets again. With 4 columns and spacing s: column 0 gets right 3s/4 and
            // column 1 gets left s/4, so the gap between them is s.
            if (menuRecyclerView.itemDecorationCount <= 0) {
                menuRecyclerView.addItemDecoration(
                    FunctionSpaceItemDecoration(4, dp2px(33)))
            }
            val appMenuAdapter = object : BaseQuickAdapter<AppDataItem, BaseViewHolder>(
                R.layout.qd_main_ad_function,
                item.content?.menuList
            ) {
                override fun convert(holder: BaseViewHolder, dto: AppDataItem) {
                    holder.setText(R.id.tv_bottom, dto.applicationName)
                    val menuIcon = holder.getView<ImageView>(R.id.iv_top)
                    if ("-1" == dto.applicationId) {
                        //加载全部应用图片
                        menuIcon.setImageResource(R.mipmap.qd_main_app_ic_all)
                    } else {
                        ImageLoader.loadImage(menuRecyclerView.context, dto.applicationIcon, menuIcon)
                    }
                }
            }
            appMenuAdapter.addChildClickViewIds(R.id.ll_item_menu)
            appMenuAdapter.setOnItemChildClickListener { _, _, position ->
                val dto = appMenuAdapter.data[position]
                // The post happens inside ActionGuard.guard, so whether and when it is sent
                // depends on that guard.
                ActionGuard.guard {
                    LiveBus.get().with("key_check_application_in_home",AppDataItem::class.java).value = dto
                }
            }
            menuRecyclerView.adapter = appMenuAdapter

        }
    }

    /**
     * This must equal the 4 that HomeAdapter.getItemType returns for "FUNC_LIST", or function rows
     * find no provider.
     */
    override val itemViewType: Int get() {
        return 4
    }

    /**
     * A negative top margin of qd_base_px70 pulls the menu up over the row above it. The cast
     * throws if the params are not RecyclerView.LayoutParams.
     */
    private fun setMenuTopMargin(menuLayout: LinearLayout) {
        val layoutParams = menuLayout.layoutParams as RecyclerView.LayoutParams
        val y = -menuLayout.context.resources.getDimension(R.dimen.qd_base_px70)
        layoutParams.setMargins(0, y.toInt(), 0, 0)
        menuLayout.layoutParams = layoutParams
    }
}
