package app.common.config

/**
 * Router paths of screens opened from code.
 */
object RouteConfig {
    fun activeListRoute(): String = "/main/ActiveListActivity"
}
