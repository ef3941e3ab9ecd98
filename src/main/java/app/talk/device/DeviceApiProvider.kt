/*
 * Keeps one lazily built DeviceApi that all callers share.
 */
package app.talk.device

object DeviceApiProvider {
    /**
     * Kotlin's default synchronized lazy runs the factory only once, even if the first calls
     * arrive concurrently.
     */
    private val apiLazy = lazy(DeviceApiFactory) //第一次调用getApi，会触发DeviceApiFactory.invoke() 生成api

    fun getApi(): DeviceApi = apiLazy.value

}
