/*
 * Drives the applications screen: it loads the user's own apps and the full grouped app list
 * through PageLoader, then publishes the grouped list on listLiveData as RefreshEvent(1, data).
 * bindAppGroups turns that list into adapter groups and puts the stored myApps in front. myApps is
 * filled only by loadApps or loadAllApps, so the personal group appears only after one of them has
 * returned data. openApp asks the repository whether the app is enabled for the current community
 * before routing to it. clickCommand opens the edit screen or posts a back event.
 */
package com.taldabex.main.viewmodel

import android.content.Context
import android.view.View

import androidx.databinding.ObservableInt

import com.qd.base.http.entity.ApiResult
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.activity.EditAppActivity
import com.taldabex.main.adapter.AppAdapter
import com.taldabex.main.adapter.AppChildProvider
import com.taldabex.main.entity.AppBaseBean
import com.taldabex.main.entity.AppData
import com.taldabex.main.entity.AppDataItem
import com.taldabex.qdui.dialog.actionsheet.QDBottomSheet

import com.blankj.utilcode.util.ActivityUtils
import modules.shared.base.binding.BindingCommand
import app.base.event.RefreshEvent
import app.core.common.session.ActionGuard
import app.common.util.ToastUtils2
import app.main.holder.CallSheetHelper
import app.main.callback.AppDataCallback
import app.main.callback.PageLoader
import modules.shared.main.repository.AppRepository

class AppViewModel : BaseViewModel<AppRepository>() {
    internal var adapter = AppAdapter()

    var editVisibility = ObservableInt(View.VISIBLE)
    var emptyViewVisibility = ObservableInt(View.GONE)
    var loadingVisibility = ObservableInt(View.GONE)

    /**
     * Stays null until PageLoader.getMyApps returns non-null data. While null, bindAppGroups
     * leaves out the personal group.
     */
    var myApps: ArrayList<AppDataItem>? = null

    /**
     * 编辑字段
     */
    var editLabel = getValuesString(R.string.qd_main_app_edit)

    private var bottomSheet: QDBottomSheet? = null

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Clicks on views other than item_edit and back are ignored.
     */
    val clickCommand: BindingCommand<View> = BindingCommand {
        when (it.id) {
            //编辑
            R.id.item_edit -> {
                ActivityUtils.startActivity(EditAppActivity::class.java)
                val map = hashMapOf<String, Any>(
                        "click_page" to "application",
                        "click_position" to "click_icon_edit"
                )

                QDStatistics.reportEvents("click_event", map)
            }

            //返回
            R.id.back -> {
                // Back is signalled to the observer of eventLiveData as RefreshEvent(2), the same
                // code the back button in ChangeCommunityViewModel posts.
                eventLiveData.value = RefreshEvent(2)
            }

        }
    }

    fun openApp(context: Context, appDataItem: AppDataItem) {
        // An item whose skipRoute equals this exact value skips the service check and loading
        // indicator and only shows the call sheet.
        if ("WDGJ_231110" == appDataItem.skipRoute) {
            CallSheetHelper.showCallSheet(context)
            return
        }

        showLoading()
        repository.checkApplication(appDataItem.applicationId, ActionGuard.communityId()) {
            hideLoading()
            when (it) {
                is ApiResult.Success -> {
                    // Only an explicit true routes to the app; false or null data shows the
                    // "service not opened for this community" toast.
                    if (it.data == true) {
                        // A null skipType or skipRoute becomes an empty string. The flag is true
                        // only when bindingHouseAuth is "2" and the session has house
                        // authorisation, so bindingHouseAuth "1" gives false either way. The
                        // trailing callback is empty.
                        RouterByUrl.goToForRouterTest(context, appDataItem.skipType?.toString() ?: "", appDataItem.skipRoute
                                ?: "", appDataItem.bindingHouseAuth == "2" && ActionGuard.hasHouseAuth()) {
                        }
                    } else {
                        ToastUtils2.show("当前小区未开通此服务")
                    }
                }
                is ApiResult.Failure -> {
                    ToastUtils2.show(it.errorMsg)
                }
            }
        }
    }

    fun loadApps() {
        showLoading()

        // The visitor path asks for the full list at once. A signed-in user's path first fetches
        // my apps and registers their ids.
        if (ActionGuard.isVisitor()) {
            // The visitor path never shows the separate loadingVisibility indicator, and it leaves
            // myApps untouched.
            loadingVisibility.set(View.GONE)
            //获取应用列表
            PageLoader.getAllApps(object : AppDataCallback {
                override fun onAppsLoaded(data: ArrayList<AppData>?) {
                    hideLoading()
                    listLiveData.value = RefreshEvent(1, data)
                }
            })
        } else {
            loadingVisibility.set(View.VISIBLE)
            // If my apps come back null, listeners still get RefreshEvent(1, null), and myApps
            // keeps whatever it held before.
            PageLoader.getMyApps { data ->
                if (data != null) {
                    myApps = data
                    val ids = ArrayList<String>()
                    myApps?.forEach { item ->
                        item.applicationId?.let { ids.add(it) }
                    }
                    // Items with a null applicationId are skipped: three apps, one without an id,
                    // register two ids. The ids are set before the full list is requested.
                    PageLoader.setAppIds(ids)
                    //获取应用列表
                    PageLoader.getAllApps(object : AppDataCallback {
                        override fun onAppsLoaded(data: ArrayList<AppData>?) {
                            hideLoading()
                            loadingVisibility.set(View.GONE)
                            listLiveData.value = RefreshEvent(1, data)
                        }
                    })
                } else {
                    hideLoading()
                    loadingVisibility.set(View.GONE)
                    listLiveData.value = RefreshEvent(1, null)
                }
            }
        }
    }

    /**
     * 拉取应用列表
     */
    fun loadAllApps() {
        // Unlike loadApps, this uses getAllAppsChecked and never touches loadingVisibility. When
        // my apps come back null, it only hides loading and publishes nothing.
        showLoading()
        PageLoader.getMyApps { data ->
            if (data != null) {
                myApps = data
                val ids = ArrayList<String>()
                myApps?.forEach { item ->
                    item.applicationId?.let { ids.add(it) }
                }
                PageLoader.setAppIds(ids)

                PageLoader.getAllAppsChecked { list ->
                    hideLoading()
                    listLiveData.value = RefreshEvent(1, list)
                }
            } else
                hideLoading()
        }
    }

    /**
     * 绑定应用分组
     */
    fun bindAppGroups(dataList: ArrayList<AppData>) {
        // Group codes and provider indexes share this counter. The personal group uses 0, and each
        // dataList group increments before use. With myApps set and two groups, the codes are 0,
        // 1, 2. With myApps null they are 1, 2, and 0 goes unused.
        var index = 0

        val groups = ArrayList<AppBaseBean>()
        var baseBean: AppBaseBean
        if (myApps != null) {
            baseBean = AppBaseBean()
            baseBean.name = getValuesString(R.string.qd_main_app_mine_app)
            baseBean.code = 0
            baseBean.edit = editLabel
            baseBean.childList = myApps
            baseBean.let {//将分组应用保存
                adapter.addProvider(AppChildProvider(index))
                groups.add(it)//将分组对象赋予界面呈现的数组容器
            }
        }
        dataList.forEach {
            index++
            baseBean = AppBaseBean()
            // A null groupName gives an empty title. Only the personal group receives editLabel.
            baseBean.name = it.groupName ?: ""
            baseBean.code = index
            baseBean.childList = it.list
            baseBean.let {//将分组应用保存
                adapter.addProvider(AppChildProvider(index))
                groups.add(it)//将分组对象赋予界面呈现的数组容器
            }
        }
        adapter.setList(groups)
        adapter.notifyDataSetChanged()
    }

}
