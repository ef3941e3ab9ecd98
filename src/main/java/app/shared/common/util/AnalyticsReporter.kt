package app.shared.common.util

import com.alibaba.android.arouter.launcher.ARouter
import com.taldabex.commonlib.statistics.QDStatistics

/**
 * Entry points named after their events: the certification entry opens the screen the event
 * leads to, the others are reported through the app's statistics with where they came from.
 */
object AnalyticsReporter {
    /** Nothing to prepare: the events go through QDStatistics, which starts on first use. */
    fun init() {
    }

    /** Opens the owner certification (picking a project) for an entry of [fromType]. */
    fun openCertification(fromType: String) {
        ARouter.getInstance().build("/certification/SelectCityActivity").withString("fromType", fromType).navigation()
    }

    /** Reports a change of community in the given city; the caller opens the project picker. */
    fun switchCommunity(cityId: String?, cityName: String?, fromType: String) =
        send("switch_community", "city_id" to cityId, "city_name" to cityName, "from_type" to fromType)

    fun reportCommunityChange(fromType: String) = send("community_change", "from_type" to fromType)

    fun reportBack() = send("community_back")

    fun openNameSelection(fromType: String) = send("name_selection", "from_type" to fromType)

    fun trackMessageCenter() = send("message_center")

    fun onSearch(searchType: String, fromType: String, keyword: String?) =
        send("search", "search_type" to searchType, "from_type" to fromType, "keyword" to keyword)

    fun onProjectSelected() = send("project_selected")

    fun onManualCertification(project: Any?, fromType: String) =
        send("manual_certification", "from_type" to fromType, "project" to project?.toString())

    fun onSelectName(fromType: String) = send("select_name", "from_type" to fromType)

    fun onLoginCertification(project: Any?, fromType: String) =
        send("login_certification", "from_type" to fromType, "project" to project?.toString())

    fun onRoleSelected(room: Any?, roleType: Int, roleCode: String?) =
        send("role_selected", "room" to room?.toString(), "role_type" to roleType, "role_code" to roleCode)

    private fun send(event: String, vararg params: Pair<String, Any?>) {
        val map = HashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) map[key] = value
        }
        QDStatistics.reportEvents(event, map)
    }
}
