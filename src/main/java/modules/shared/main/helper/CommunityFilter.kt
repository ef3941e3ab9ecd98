package modules.shared.main.helper

import app.core.common.session.ActionGuard
import com.taldabex.commonlib.entity.Community

/**
 * Marks the current community as checked in a community list.
 */
object CommunityFilter {
    fun filter(list: ArrayList<Community>): Collection<Community> {
        val currentId = ActionGuard.communityId()
        list.forEach { it.checked = it.communityId == currentId }
        return list
    }
}
