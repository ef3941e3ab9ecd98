package app.home.provider

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.PayBean
import e.f.a.c.a.w.a_2

class PayProvider: a_2<HomeBaseBean>() {
    override fun j():Int{
        return 3
    }

    override fun k():Int{
        return R.layout.qd_main_home_pay
    }

    override fun c(helper: BaseViewHolder, item: HomeBaseBean) {
        // Items of other types leave the row untouched, keeping its previous title.
        if (item is PayBean) {
            helper.getView<TextView>(R.id.tv_title).text = item.content
        }
    }
}
