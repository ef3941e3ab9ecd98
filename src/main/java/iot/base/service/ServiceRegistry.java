package iot.base.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * description:服务注册表, 以接口的简单类名保存和获取服务实现
 * </p>
 */
public final class ServiceRegistry {
    /**
     * Single shared registry. The map is static, so every holder sees the same registrations.
     */
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private static ConcurrentHashMap services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public final <T> T getService(Class<T> classOfT) {
        // The key is only the simple name, so interfaces with equal simple names in different
        // packages share one slot.
        // A lookup for a name never registered yields null, and callers must handle that.
        return (T) services.get(classOfT.getSimpleName());
    }

    public final <T> void registerService(Class<T> classOfT, T impl) {
        // A later registration under the same simple name replaces the earlier one.
        // ConcurrentHashMap rejects a null impl with NullPointerException.
        services.put(classOfT.getSimpleName(), impl);
    }
}
