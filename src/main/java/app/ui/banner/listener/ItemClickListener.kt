package app.ui.banner.listener

/** A tap on item [data] at [position] of a banner or list. */
interface ItemClickListener<T> {
    fun onItemClick(data: T?, position: Int)
}
