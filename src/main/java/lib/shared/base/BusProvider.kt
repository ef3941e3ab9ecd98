package lib.shared.base

/** The pages registered for app-wide events; a page registers on create and unregisters on destroy. */
object BusProvider {
    private val subscribers = LinkedHashSet<Any>()

    @Synchronized
    fun register(subscriber: Any) {
        subscribers.add(subscriber)
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }
}
