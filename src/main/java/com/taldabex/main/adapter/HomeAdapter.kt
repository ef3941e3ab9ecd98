package com.taldabex.main.adapter

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.HomeGoodsItemBean
import app.home.provider.CategoryProvider
import app.home.provider.GoodsProvider
import app.home.provider.HomeActiveDelegate
import app.home.provider.HomeBannerDelegate
import app.home.provider.NoticeProvider
import app.home.provider.PayProvider
import app.home.provider.PromotionsProvider
import app.home.provider.PropertyProvider

class HomeAdapter(
    supportFragmentManager: FragmentManager
) : BaseProviderMultiAdapter<HomeBaseBean>() {

    /**
     *  fragment 管理器
     */
    private var fragmentManager: FragmentManager = supportFragmentManager

    /**
     * 商品适配器
     */
    private val functionAdapter = GoodsProvider()

    /**
     * 商品分类适配器
     */
    private val headerAdapter = CategoryProvider()

    /**
     * Providers kept in fields are the same instances registered here, so the getters and
     * updateGoods act on what is shown.
     */
    init {
        addItemProvider(HomeBannerDelegate())
        addItemProvider(NoticeProvider())
        addItemProvider(PromotionsProvider())
        addItemProvider(PayProvider())
        addItemProvider(HomeFunctionProvider())
        addItemProvider(PropertyProvider())
        addItemProvider(headerAdapter)
        addItemProvider(functionAdapter)
        addItemProvider(HomeActiveDelegate(fragmentManager))
    }

    fun getHeaderAdapter(): CategoryProvider {
        return headerAdapter
    }

    fun getFunctionAdapter(): GoodsProvider {
        return functionAdapter
    }

    fun getFragmentManager(): FragmentManager {
        return fragmentManager
    }

    override fun getItemType(data: List<HomeBaseBean>, position: Int): Int {
        // Each number must equal the item type reported by one registered provider.
        // HomeFunctionProvider reports 4, matching FUNC_LIST. Codes are compared case-sensitively,
        // and any other code yields -1.
        return when (data[position].code) {
            "banner_list" -> {
                0
            }
            "notice" -> {
                1
            }
            "active_prepaid" -> {
                2
            }
            "pay" -> {
                3
            }
            "FUNC_LIST" -> {
                4
            }
            "property" -> {
                5
            }
            "active_list" -> {
                6
            }
            "category_list" -> {
                7
            }
            "good_list" -> {
                8
            }

            else -> -1
        }
    }

    /***
     * 更新商品数据
     */
    fun updateGoods(tag: Int, goodsData: MutableList<HomeGoodsItemBean>, content: String?) {
        // Goods are appended before the visibility check, whatever the outcome.
        functionAdapter.appendGoods(tag, goodsData)
        // The category row is hidden only when tag is 0, no goods arrived and content is null or
        // empty. Every other call shows it again.
        if (tag == 0 && goodsData.isEmpty() && content.isNullOrEmpty()){
            headerAdapter.setCategoryVisibility(View.GONE)
        }else{
            headerAdapter.setCategoryVisibility(View.VISIBLE)
        }
    }

    fun setFragmentManager(manager: FragmentManager){
        this.fragmentManager = manager
    }
}
