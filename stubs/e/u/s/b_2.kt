// Stand-in for the shrunk analytics SDK entry point (not served).
package e.u.s

import android.app.Application
import e.u.e.o.a_2

/**
 * Stands in for the analytics SDK's entry point (not served here): a builder started with the
 * Application, its plugins and common-property provider, and the global properties set after.
 */
class b_2 private constructor(val app: Application) {
    val plugins = mutableListOf<Any>()
    var provider: a_2? = null
        private set
    var debug = false
        private set
    val properties = mutableMapOf<String, Any?>()

    fun l(plugin: Any): b_2 = apply { plugins.add(plugin) }

    fun m(provider: a_2): b_2 = apply { this.provider = provider }

    fun I(debug: Boolean): b_2 = apply { this.debug = debug }

    fun B(): b_2 = apply { instance = this }

    fun E(key: String, value: Any?) {
        properties[key] = value
    }

    companion object {
        private var instance: b_2? = null

        @JvmStatic
        fun L(app: Application): b_2 = b_2(app)

        @JvmStatic
        fun r(): b_2 = instance ?: throw IllegalStateException("analytics not started")
    }
}
