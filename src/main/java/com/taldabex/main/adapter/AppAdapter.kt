/*
 * Multi-type list adapter that uses each bean's code as its row type, so each row renders with the
 * provider registered for that itemViewType.
 */
package com.taldabex.main.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.taldabex.main.entity.AppBaseBean

internal class AppAdapter : BaseProviderMultiAdapter<AppBaseBean>() {

    override fun getItemType(data: List<AppBaseBean>, position: Int): Int {
        return data[position].code
    }

    fun addProvider(appChildProvider: AppChildProvider) {
        addItemProvider(appChildProvider)
    }
}
