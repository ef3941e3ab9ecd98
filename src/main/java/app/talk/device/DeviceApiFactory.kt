/*
 * Builds the DeviceApi Retrofit service against Common.mHost.mkHost. Because it is a function
 * object, it can be passed directly to lazy.
 */
package app.talk.device

import com.taldabex.commonlib.api.Common
import lib.shared.common.network.service.ServiceFactory

object DeviceApiFactory : () -> DeviceApi {

    /**
     * Each call builds a new ServiceFactory and service, so callers should go through
     * DeviceApiProvider's cached instance.
     */
    override operator fun invoke() : DeviceApi{
        return ServiceFactory<DeviceApi>().create(DeviceApi::class.java, Common.mHost.mkHost) //生成retrofit
    }
}
