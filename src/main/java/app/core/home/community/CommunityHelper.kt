package app.core.home.community

import app.core.common.session.ActionGuard
import com.taldabex.commonlib.entity.Community

/**
 * Settles the home page's community from a loaded list: the stored one when the list holds it,
 * else the first of the list, which is then stored as the current community.
 */
object CommunityHelper {
    fun communityNames(records: ArrayList<Community>): String? {
        val current = records.firstOrNull { it.communityId == ActionGuard.communityId() }
            ?: records.firstOrNull() ?: return null
        if (current.communityId != ActionGuard.communityId()) {
            ActionGuard.setCommunityId(current.communityId)
            ActionGuard.setTenantId(current.tenantId)
            ActionGuard.setCommunity(current)
            if (!current.cityId.isNullOrEmpty()) ActionGuard.setCity(current.cityId, current.cityName)
        }
        return current.communityName
    }
}
