/*
 * Binds the home-list row for a CategoryBean. When the bean has contents, it fills a horizontal
 * list with them and preselects the first entry; otherwise the row is hidden. The provider keeps
 * the last bound item view in categoryView, so setCategoryVisibility can show or hide that row
 * later from outside. A tap on the "more" label opens the URL from CallSheetHelper.getMkHomeUrl()
 * through RouterByUrl.
 */
package app.home.provider

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.main.R
import com.taldabex.main.adapter.CategoryItemAdapter
import com.taldabex.main.entity.CategoryBean
import com.taldabex.main.entity.HomeBaseBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.core.common.session.ActionGuard
import app.main.holder.CallSheetHelper

class CategoryProvider : BaseItemProvider<HomeBaseBean>() {

    /**
     * Last item view bound by convert. It stays null until the first CategoryBean is bound, and
     * until then setCategoryVisibility does nothing.
     */
    var categoryView: View? = null

    override val itemViewType: Int = 7

    override val layoutId: Int get() {
        return R.layout.qd_main_home_cateroty
    }

    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        if (item is CategoryBean) {
            categoryView = helper.itemView
            // The row shows whenever it has contents; setCategoryVisibility acts on the itemView
            // bound last.
            val contents = item.contents
            categoryView?.visibility = if (contents.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!contents.isNullOrEmpty()) {
                val recyclerView = helper.getView(R.id.rv_category) as RecyclerView
                recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val cateAdapter = CategoryItemAdapter().apply { setList(contents) }
                // If the adapter reports no selection, the first entry becomes selected; for
                // contents [A, B, C] that is A.
                if (null == cateAdapter.selectedItem) {
                    cateAdapter.selectedItem = contents[0]
                }
                recyclerView.adapter = cateAdapter
            }

            // This listener is set even when contents is empty and the row is GONE.
            helper.getView<TextView>(R.id.tv_category_more).setOnClickListener {
                ActionGuard.guard {
                    val url = CallSheetHelper.getMkHomeUrl()
                    // A null URL makes the "more" tap do nothing.
                    if (url != null) {
                        RouterByUrl.goToForRouterTest(context, "2", url) {

                        }
                    }
                }
            }
        }
    }

    fun setCategoryVisibility(visibility: Int) {
        categoryView?.visibility = visibility
    }
}
