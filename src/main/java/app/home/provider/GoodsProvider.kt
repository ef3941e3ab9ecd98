/*
 * Binds the home-list goods row as a two-column vertical staggered grid. One goodsAdapter is held
 * by the provider and reused on every bind. convert hands goodsList to that adapter and wires item
 * taps to open the tapped item's detailUrl. appendGoods resets or grows that same list for paging
 * and then refreshes the adapter.
 */
package app.home.provider

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.main.R
import com.taldabex.main.adapter.GoodsItemAdapter
import com.taldabex.main.entity.GoodsBean
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.HomeGoodsItemBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.core.common.session.ActionGuard

class GoodsProvider : BaseItemProvider<HomeBaseBean>() {
    val goodsAdapter = GoodsItemAdapter()
    var goodsList = arrayListOf<HomeGoodsItemBean>()

    override val layoutId: Int get() {
        return R.layout.qd_main_home_goods
    }
    override val itemViewType: Int = 8

    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        if (item is GoodsBean) {
            val recyclerView = helper.getView(R.id.rv_goods) as RecyclerView
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

            goodsAdapter.setNewInstance(goodsList)
            recyclerView.adapter = goodsAdapter

            // The listener is attached on every bind; it reads the item from the adapter's data at
            // the tapped position.
            goodsAdapter.setOnItemClickListener { adapter, _, position ->
                ActionGuard.guard {
                    val data = adapter.data[position] as HomeGoodsItemBean
                    val detailUrl = data.detailUrl
                    // Items without a detailUrl ignore the tap.
                    if (detailUrl != null) {
                        RouterByUrl.goToForRouterTest(context, "2", detailUrl) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Page 0 starts over, so page 0 with 10 items leaves 10, and a following page 1 with 10 more
     * leaves 20. Any other page number only appends, so sending the same page twice lists its
     * items twice.
     */
    fun appendGoods(page: Int, goodsList: List<HomeGoodsItemBean>) {
        if (page == 0) {
            this.goodsList.clear()
        }
        this.goodsList.addAll(goodsList)
        goodsAdapter.notifyDataSetChanged()
    }
}
