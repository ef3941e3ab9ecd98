/*
 * Shows the user's phone number in masked form. ARouter fills the phone field from the route
 * extras, PhoneMasker masks it, and the result goes into the view model's observable, which the
 * layout reads.
 */
package com.taldabex.mine.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.taldabex.base.activity.BaseActivity
import com.taldabex.mine.R
import com.taldabex.mine.databinding.QdMineActPhoneDetailBinding
import com.taldabex.mine.viewmodel.MinePhoneDetailViewModel
import e.u.e.g.PhoneMasker
import e.u.n.PageTypes
import kotlin.jvm.JvmField

@Route(path = "/mine/MinePhoneDetail")
class MinePhoneDetail : BaseActivity<QdMineActPhoneDetailBinding, MinePhoneDetailViewModel>() {

    /**
     * Set by ARouter from the route extra named "phone". It stays empty if the caller passes no
     * such extra.
     */
    @JvmField
    @Autowired
    var phone = ""

    override fun getLayoutId() = R.layout.qd_mine_act_phone_detail
    override fun getPageType() = PageTypes.DEFAULT

    override fun initView() {
        // Injection must happen before phone is read. Otherwise the empty default would be masked
        // instead of the passed number.
        ARouter.getInstance().inject(this)
        viewModel.getPhone().set(PhoneMasker.mask(phone))
        initTitleBar()
        titleBar.setTitleRes(R.string.qd_mine_phone_detail_phone)
    }

    override fun initData() {
    }

    override fun observeViewModel() {
    }

}
