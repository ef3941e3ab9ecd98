/*
 * Builds every page's view in code: a vertical LinearLayout holding a TitleBar and, under it, the
 * inflated layout stretched over the remaining height. The binding and view-model classes are read
 * by reflection from the type arguments that the concrete subclass gives to BaseActivity. The view
 * model is set on the binding, and its loading LiveData drives one LoadingDialog per page. All
 * four lateinit fields are set before the hooks run, so the hooks may use them.
 */
package com.taldabex.base.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.common.binding.BindingIds
import com.taldabex.base.LoadingDialog
import com.taldabex.base.createBinding
import com.taldabex.base.typeArgument
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.base.widget.TitleBar
import e.u.n.PageTypes

/**
 * A page: the title bar above the layout [getLayoutId], its binding [B] and view model [VM]; then
 * [initView], [initData] and [observeViewModel] run in that order.
 */
abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel<*>> : AppCompatActivity() {
    lateinit var binding: B
    lateinit var viewModel: VM
    lateinit var mContext: Context
    lateinit var titleBar: TitleBar

    abstract fun getLayoutId(): Int

    abstract fun getPageType(): PageTypes

    abstract fun initView()

    abstract fun initData()

    abstract fun observeViewModel()

    open fun getBindingVariable(): Int = BindingIds.viewModel

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        titleBar = TitleBar(this)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        val content = LayoutInflater.from(this).inflate(getLayoutId(), page, false)
        page.addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 lets the content take all the height that the title bar
        // leaves.
        page.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(page)
        // Binds the inflated content only, not the title bar. The class that extends BaseActivity
        // directly must name B as a concrete class, because a type variable there fails the cast
        // inside typeArgument.
        binding = createBinding(BaseActivity::class.java, content)
        viewModel = ViewModelProvider(this).get(typeArgument(BaseActivity::class.java, 1) as Class<VM>)
        binding.lifecycleOwner = this
        binding.setVariable(getBindingVariable(), viewModel)
        val loadingDialog = LoadingDialog(this)
        // Null counts as false, so the dialog shows only while loading is true.
        viewModel.loading.observe(this) { loadingDialog.show(it == true) }
        initView()
        initData()
        observeViewModel()
    }

    /** Shows the title bar's back button, which closes the page. */
    fun initTitleBar() {
        titleBar.setOnBackClick { onBackPressed() }
    }

    fun setPageTitle(@StringRes title: Int) {
        titleBar.setTitleRes(title)
    }
}
