/*
 * Returns whatever ServiceRegistry holds under the simple name "Logger", or the shared
 * DefaultLogger when nothing is registered, so the result is never null.
 */
package iot.base.log;

import iot.base.service.ServiceRegistry;

/**
 * <p>
 * description:iot-base 日志模块
 */
public final class LoggerProvider {

    /**
     * 获取日志能力
     *
     * @return iot 中 日志能力
     */
    public static final Logger getLogger() {
        Logger service = ServiceRegistry.INSTANCE.getService(Logger.class);
        if (service != null) {
            return service;
        } else {
            return DefaultLogger.getInstance();
        }
    }
}
