package app.core.common.session

import android.os.SystemClock
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.taldabex.commonlib.entity.CityLocalInfo
import com.taldabex.commonlib.entity.Community
import com.taldabex.commonlib.entity.LoginData

/**
 * The signed-in user's session, kept in the user preferences file, and the guard that runs a tap's
 * block once however often the tap repeats within [GUARD_WINDOW_MS].
 */
object ActionGuard {
    private const val GUARD_WINDOW_MS = 500L
    private var lastGuardedAt = -GUARD_WINDOW_MS

    private val sp: SPUtils get() = SPUtils.getInstance("com.taldabex.owner_QD_USER")

    fun guard(block: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (now in lastGuardedAt until lastGuardedAt + GUARD_WINDOW_MS) return
        lastGuardedAt = now
        block()
    }

    fun runIfAllowed(allowed: Boolean, block: () -> Unit) {
        if (allowed) block()
    }

    /** True while no user has signed in (a visitor). */
    fun isVisitor(): Boolean = sp.getBoolean("visitor", true)

    /** Keeps the signed-in user; from now on the app no longer treats them as a visitor. */
    fun saveUser(user: LoginData) {
        put("token", user.auth)
        put("user_name", user.name)
        put("nickname", user.nickname)
        put("head_pic", user.headPic)
        put("phone", user.phone)
        put("tenant_id", user.tenantId)
        user.communityId?.let { put("community_id", it) }
        put("account_id", user.accountId)
        put("user_id", user.personId)
        put("owner_id", user.ownerId)
        put("cloud_talk_secret", user.cloudTalkSecret)
        sp.put("visitor", false)
    }

    fun getToken(): String? = get("token")

    fun communityId(): String? = get("community_id")

    fun setCommunityId(id: String?) = put("community_id", id)

    fun tenantId(): String? = get("tenant_id")

    fun setTenantId(id: String?) = put("tenant_id", id)

    fun setCurrentTenantId(id: String?) = put("current_tenant_id", id)

    fun saveTenantKey(key: String?) = put("tenant_key", key)

    fun hasHouseAuth(): Boolean = sp.getBoolean("house_auth", false)

    fun markBound(bound: Boolean) = sp.put("house_auth", bound)

    fun setCommunity(community: Community) = put("community", GsonUtils.toJson(community))

    fun getCommunity(): Community? = get("community")?.let { GsonUtils.fromJson(it, Community::class.java) }

    /** The stored city, or null before one is set. */
    fun cityInfo(): CityLocalInfo? = get("city_id")?.let { CityLocalInfo(it, get("city_name")) }

    fun setCity(cityId: String?, cityName: String?) {
        put("city_id", cityId)
        put("city_name", cityName)
    }

    fun savePhone(phone: String?) = put("phone", phone)

    fun saveCountryCode(code: String?) = put("country_code", code)

    fun headPic(): String? = get("head_pic")

    fun nickname(): String? = get("nickname")

    fun openId(): String? = get("open_id")

    fun accountId(): String? = get("account_id")

    fun cloudTalkSecret(): String? = get("cloud_talk_secret")

    fun getOwnerId(): String? = get("owner_id")

    /** The project is the current community. */
    fun getProjectId(): String? = communityId()

    fun getUserId(): String? = get("user_id")

    fun getUserName(): String = get("user_name") ?: ""

    fun getUserPhone(): String = get("phone") ?: ""

    fun clear() = sp.clear()

    private fun get(key: String): String? = sp.getString(key, null)

    private fun put(key: String, value: String?) {
        if (value == null) sp.remove(key) else sp.put(key, value)
    }
}
