/*
 * Screen for choosing the user's role. initView copies roleCode and the name from the extras into
 * the view model, with a missing name becoming empty, and shows the name. initData and
 * observeViewModel do nothing here. The role rows' clicks are set in the binding's setVariable.
 */
package com.taldabex.owner.certification.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.taldabex.base.activity.BaseActivity
import com.taldabex.owner.certification.R
import com.taldabex.owner.certification.databinding.QdCertificationAcSelectRoleBinding
import com.taldabex.owner.certification.viewmodel.SelectRoleViewModel
import e.u.n.PageTypes

/**
 * Picking the user's role in the house: extras name and roleCode.
 */
@Route(path = "/certification/SelectRoleActivity")
class SelectRoleActivity : BaseActivity<QdCertificationAcSelectRoleBinding, SelectRoleViewModel>() {

    override fun getLayoutId(): Int = R.layout.qd_certification_ac_select_role

    override fun getPageType(): PageTypes = PageTypes.DEFAULT

    override fun initView() {
        initTitleBar()
        viewModel.roleCode = intent.getStringExtra("roleCode")
        viewModel.nameField.set(intent.getStringExtra("name") ?: "")
        binding.tvName.text = viewModel.nameField.get()
    }

    override fun initData() {
    }

    override fun observeViewModel() {
    }
}
