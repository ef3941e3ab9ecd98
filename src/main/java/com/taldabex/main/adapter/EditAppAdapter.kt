package com.taldabex.main.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.taldabex.main.entity.AppBaseBean
import com.chad.library.adapter.base.provider.BaseItemProvider

internal class EditAppAdapter : BaseProviderMultiAdapter<AppBaseBean>() {

    override fun getItemType(data: List<AppBaseBean>, position: Int): Int {
        return data[position].code
    }

    /**
     * Unlike AppAdapter, this accepts any BaseItemProvider of AppBaseBean, so different provider classes can
     * share it.
     */
    fun addProvider(appChildProvider: BaseItemProvider<AppBaseBean>) {
        addItemProvider(appChildProvider)
    }
}
