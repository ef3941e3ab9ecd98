/*
 * Multi-type adapter for the home list. Each HomeBaseBean's code string is mapped to a view type,
 * and one item provider per section is registered in init. The category and goods providers are
 * kept in fields so that callers can reach them. updateGoods passes a page of goods to the goods
 * provider and then shows or hides the category row.
 */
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
    private val goodsProvider = GoodsProvider()

    /**
     * 商品分类适配器
     */
    private val categoryProvider = CategoryProvider()

    /**
     * Registration happens once, at construction. HomeFunctionProvider reports type 4, which
     * matches the "FUNC_LIST" branch of getItemType.
     */
    init {
        addItemProvider(HomeBannerDelegate())
        addItemProvider(NoticeProvider())
        addItemProvider(PromotionsProvider())
        addItemProvider(PayProvider())
        addItemProvider(HomeFunctionProvider())
        addItemProvider(PropertyProvider())
        addItemProvider(categoryProvider)
        addItemProvider(goodsProvider)
        addItemProvider(HomeActiveDelegate(fragmentManager))
    }

    fun getCategoryProvider(): CategoryProvider {
        return categoryProvider
    }

    fun getGoodsProvider(): GoodsProvider {
        return goodsProvider
    }

    fun getFragmentManager(): FragmentManager {
        return fragmentManager
    }

    /**
     * The match is exact and case-sensitive: "FUNC_LIST" is upper case while the other codes are
     * lower case. Any code not listed gets -1, and none of the registered providers shown here
     * declare that type. For example, code "good_list" gives type 8.
     */
    override fun getItemType(data: List<HomeBaseBean>, position: Int): Int {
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
    fun updateGoods(page: Int, goodsData: MutableList<HomeGoodsItemBean>, categoryId: String?) {
        goodsProvider.appendGoods(page, goodsData)
        // The category row is hidden only when page is 0, no goods arrived and categoryId is null or
        // empty. Every other call shows it again.
        if (page == 0 && goodsData.isEmpty() && categoryId.isNullOrEmpty()){
            categoryProvider.setCategoryVisibility(View.GONE)
        }else{
            categoryProvider.setCategoryVisibility(View.VISIBLE)
        }
    }

    /**
     * Only the field changes. HomeActiveDelegate keeps the manager it received in init, so only
     * getFragmentManager sees the new value.
     */
    fun setFragmentManager(manager: FragmentManager){
        this.fragmentManager = manager
    }
}
