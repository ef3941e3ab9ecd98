package modules.shared.base.binding

/** A handler a binding runs, e.g. with the clicked view. */
class BindingCommand<T>(private val action: (T) -> Unit) {
    fun execute(value: T) {
        action(value)
    }
}
