package app.common.binding

/** Variable ids handed to ViewDataBinding.setVariable, in place of generated BR ids. */
object BindingIds {
    const val viewModel = 1
}
