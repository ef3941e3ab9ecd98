package app.home.provider

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import e.f.a.c.a.w.b_2

class AppChildItem(val position: kotlin.Int) :
    b_2() {

    override
    fun j(): kotlin.Int {
        return position
    }

    override
    fun k(): kotlin.Int {
        return R.layout.qd_main_app_child
    }

    /**
     * Binds nothing, so the qd_main_app_child layout shows exactly as inflated.
     */
    override fun c(helper: BaseViewHolder, item: e.f.a.c.a.s.d.b_2) {
    }

}
