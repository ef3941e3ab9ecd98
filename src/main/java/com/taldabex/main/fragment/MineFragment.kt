/*
 * Fragment backed by MineViewModel that reloads its data in four cases: on pull-to-refresh, on the
 * tenant-switch bus event, on the login-success bus event, and when the login state is refreshed
 * for a non-visitor. The change_info and change_info_head bus events write straight into the view
 * model's nickname and head URL fields. The refresh spinner stops only when the view model's
 * refreshLiveData posts code 6. Views looked up by id are cached until the view is destroyed.
 */
package com.taldabex.main.fragment

import android.view.View
import app.core.common.session.ActionGuard
import app.base.event.RefreshEvent
import app.common.binding.BindingIds
import com.taldabex.base.fragment.BaseFragment
import com.taldabex.base.livebus.LiveBus
import com.taldabex.main.R
import com.taldabex.main.databinding.QdMainFrMineBinding
import com.taldabex.main.viewmodel.MineViewModel
import com.blankj.utilcode.util.StringUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MineFragment : BaseFragment<QdMainFrMineBinding, MineViewModel>() {

    /**
     * Id-to-view cache filled by findViewCached and emptied in onDestroyView, so it never keeps
     * views from a destroyed layout.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * 初始化页面
     */
    override fun initView() {
        initBaseView()

        /**
         * 初始化刷新
         */
        initRefreshLayout()

    }


    private fun initRefreshLayout() {
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.finishLoadMore(false)
        // Only onRefresh reloads data. onLoadMore has an empty body, so that callback does nothing.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                vm.refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
    }

    /**
     * view和viewModel的绑定关系使用
     */
    override fun getBindingVariable(): Int {
        // Given to the base class as the binding variable id for the view model.
        return BindingIds.viewModel
    }

    override fun observeLiveData() {
        LiveBus.get().with("change_info", String::class.java).observe(this) { value: String ->
            vm.nickName().set(value)
        }
        LiveBus.get().with("change_info_head", String::class.java).observe(this) { value: String ->
            vm.headUrl().set(value)
        }
        LiveBus.get().with<String>("com.taldabex.owner_switch_tenant_refresh_page", String::class.java).observeEvent(this, { value: String ->
            vm.refreshData()
        }, true)
        vm.refreshLiveData.observe(this) { value: RefreshEvent ->
            if (value.code == 6) {
                binding.refreshLayout.finishRefresh()
            }
        }
        LiveBus.get().with<Boolean?>("key_login_success_refresh", Boolean::class.java).observeEvent(this, { t ->
            vm.refreshData()
        }, true)
    }

    override fun refreshLoginState() {
        // Visitors get a login prompt as the nickname and have the loginTip view hidden, with no
        // data reload.
        if (ActionGuard.isVisitor()) {
            vm.nickName().set(StringUtils.getString(R.string.qd_main_mine_click_login))
            binding.loginTip.visibility = View.GONE
        } else {
            vm.refreshData()
            onLoggedInState()
        }
    }


    private fun onLoggedInState() {
    }

    override fun getLayoutId(): Int {
        return R.layout.qd_main_fr_mine
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(id: Int): View? {
        // Only non-null views are stored, so an id that isn't found, or a call while there is no
        // view, returns null and is looked up again on the next call.
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
