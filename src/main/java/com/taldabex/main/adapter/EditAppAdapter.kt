package com.taldabex.main.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.taldabex.main.entity.AppBaseBean
import e.f.a.c.a.w.a_2

internal class EditAppAdapter : BaseProviderMultiAdapter<AppBaseBean>() {

    override fun getItemType(data: List<AppBaseBean>, position: Int): Int {
        return data[position].code
    }

    /**
     * Unlike AppAdapter, this accepts any a_2 of AppBaseBean, so different provider classes can
     * share it.
     */
    fun addProvider(appChildProvider: a_2<AppBaseBean>) {
        addItemProvider(appChildProvider)
    }
}
