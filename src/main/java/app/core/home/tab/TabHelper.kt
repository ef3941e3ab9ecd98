package app.core.home.tab

import com.taldabex.main.entity.HomeBaseBean

/**
 * Keeps the rows the home page shows, in their order, for the parts that read them after a refresh.
 */
object TabHelper {
    val rows = ArrayList<HomeBaseBean>()

    fun sync(items: ArrayList<HomeBaseBean>) {
        rows.clear()
        rows.addAll(items)
    }
}
