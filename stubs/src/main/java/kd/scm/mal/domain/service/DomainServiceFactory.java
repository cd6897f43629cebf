/* Stand-in for the mall domain service factory: one shared instance per service class. */
package kd.scm.mal.domain.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DomainServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> T serviceOf(Class<T> type) {
        return type.cast(SERVICES.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
