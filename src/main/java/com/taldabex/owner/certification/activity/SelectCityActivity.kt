/*
 * Screen for choosing a community in one city. initView takes the city id and name from the
 * extras, falling back to the session's city, and treats a missing fromType as the login flow.
 * initData loads the area's projects, adds the sticky decoration to the list and requests a
 * location to look up the nearby community. The flat list shows only while successLiveData is
 * true, and event code 2 closes the screen.
 */
package com.taldabex.owner.certification.activity

import android.view.View
import app.common.util.LocationHelper
import app.core.common.session.ActionGuard
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocation
import com.taldabex.base.activity.BaseActivity
import com.taldabex.owner.certification.R
import com.taldabex.owner.certification.databinding.QdCertificationAcSelectProjectBinding
import com.taldabex.owner.certification.viewmodel.SelectProjectViewModel
import e.u.n.PageTypes

/**
 * Picking a project (community) of a city: extras cityId, cityName and fromType, the city stored
 * in the session otherwise; a user arriving from login comes here without extras.
 */
@Route(path = "/certification/SelectCityActivity")
class SelectCityActivity : BaseActivity<QdCertificationAcSelectProjectBinding, SelectProjectViewModel>() {

    override fun getLayoutId(): Int = R.layout.qd_certification_ac_select_project

    override fun getPageType(): PageTypes = PageTypes.DEFAULT

    override fun initView() {
        initTitleBar()
        val city = ActionGuard.cityInfo()
        viewModel.cityId = intent.getStringExtra("cityId") ?: city?.cityId
        viewModel.cityName = intent.getStringExtra("cityName") ?: city?.cityName
        viewModel.fromType = intent.getStringExtra("fromType") ?: "from_type_login"
        // The title is empty when neither the extra nor the session supplies a city name.
        titleBar.setTitleText(viewModel.cityName ?: "")
    }

    override fun initData() {
        // An empty id is sent when neither the extra nor the session supplies one.
        viewModel.loadProjectsByArea(viewModel.cityId ?: "")
        binding.rvProject.addItemDecoration(viewModel.buildStickyDecoration())
        LocationHelper.getLocation(object : LocationHelper.LocationCallback {
            override fun onSuccess(aMapLocation: AMapLocation) {
                viewModel.loadLocatedCommunity(aMapLocation.longitude.toString(), aMapLocation.latitude.toString())
            }

            // A location failure is ignored, so no located community is requested.
            override fun onFailure() {
            }
        })
    }

    override fun observeViewModel() {
        viewModel.successLiveData.observe(this) { has ->
            binding.rvFlat.visibility = if (has == true) View.VISIBLE else View.GONE
        }
        viewModel.eventLiveData.observe(this) { event ->
            if (event.code == 2) finish()
        }
    }

    override fun onDestroy() {
        // Calls LocationHelper.destroy as the screen goes, pairing the getLocation call made in
        // initData.
        LocationHelper.destroy()
        super.onDestroy()
    }
}
