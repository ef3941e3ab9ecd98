/*
 * Creates the binding and view model in onCreateView from the type arguments that the concrete
 * subclass gives to BaseFragment. Unlike BaseActivity, it adds no title bar and hands the view
 * model to the binding only when the subclass calls initBaseView. The view model comes from
 * ViewModelProvider(this), so it belongs to this fragment and is not shared with its activity.
 * Loading is observed per view, and each new view gets its own LoadingDialog on the hosting
 * activity.
 */
package com.taldabex.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.common.binding.BindingIds
import com.taldabex.base.LoadingDialog
import com.taldabex.base.createBinding
import com.taldabex.base.typeArgument
import com.taldabex.base.viewModel.BaseViewModel

/**
 * A tab page: the layout [getLayoutId] with its binding [B] and view model [vm]; [initView] then
 * [observeLiveData] run once the view exists, [refreshLoginState] on every resume.
 */
abstract class BaseFragment<B : ViewDataBinding, VM : BaseViewModel<*>> : Fragment() {
    lateinit var binding: B
    lateinit var vm: VM
    lateinit var mActivity: FragmentActivity

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun observeLiveData() {
    }

    open fun getBindingVariable(): Int = BindingIds.viewModel

    open fun reload() {
    }

    open fun refreshLoginState() {
    }

    /** Hands the view model to the binding. */
    fun initBaseView() {
        // Call this from initView or later, because binding is set only in onCreateView and
        // viewLifecycleOwner exists only while the view does.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(getBindingVariable(), vm)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutId(), container, false)
        binding = createBinding(BaseFragment::class.java, root)
        vm = ViewModelProvider(this).get(typeArgument(BaseFragment::class.java, 1) as Class<VM>)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadingDialog = LoadingDialog(mActivity)
        // The observer is tied to viewLifecycleOwner, so it goes away when the view is destroyed
        // and a new one is added in the next onViewCreated.
        vm.loading.observe(viewLifecycleOwner) { loadingDialog.show(it == true) }
        initView()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, not only on returns to the fragment.
        refreshLoginState()
    }
}
