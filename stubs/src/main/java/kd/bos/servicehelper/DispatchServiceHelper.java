/*
 * Stand-in for the platform's cross-application service dispatch: the host registers service
 * objects by cloud, app and name, and invokeBizService calls the named public method on one.
 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DispatchServiceHelper {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static void register(String cloud, String app, String serviceName, Object service) {
        SERVICES.put(cloud + "/" + app + "/" + serviceName, service);
    }

    public static Object invokeBizService(String cloud, String app, String serviceName, String methodName, Object... params) {
        Object service = SERVICES.get(cloud + "/" + app + "/" + serviceName);
        if (service == null) {
            throw new IllegalStateException("no service registered: " + cloud + "/" + app + "/" + serviceName);
        }
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                try {
                    return method.invoke(service, params);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no method " + methodName + " on " + serviceName);
    }
}
