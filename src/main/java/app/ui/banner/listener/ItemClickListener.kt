package app.ui.banner.listener

/** A tap on item [t] at [position] of a banner or list. */
interface ItemClickListener<T> {
    fun onItemClick(t: T?, position: Int)
}
