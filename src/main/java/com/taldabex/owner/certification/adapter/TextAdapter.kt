package com.taldabex.owner.certification.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.adapter.BaseAdapter
import com.taldabex.commonlib.bean.BaseBean
import com.taldabex.commonlib.bean.ProjectBean
import com.taldabex.owner.certification.R
import com.taldabex.owner.certification.databinding.QdCertificationItemTextBinding

/**
 * Project rows: the project's name, in the accent colour when selected; the flat list (grouped
 * false) names the city too, as it mixes cities.
 */
class TextAdapter(list: ArrayList<BaseBean>, private val grouped: Boolean = true) :
    BaseAdapter<BaseBean, QdCertificationItemTextBinding>(list, R.layout.qd_certification_item_text) {

    override fun convert(binding: QdCertificationItemTextBinding?, item: BaseBean, holder: BaseViewHolder) {
        val project = item as? ProjectBean ?: return
        binding?.text?.text = if (grouped || project.cityName.isNullOrEmpty()) project.communityName
            else "${project.communityName}(${project.cityName})"
        binding?.text?.setTextColor(context.resources.getColor(
            if (item.isSelected()) com.taldabex.commonlib.R.color.qd_base_c8 else com.taldabex.commonlib.R.color.qd_base_c3))
    }
}
