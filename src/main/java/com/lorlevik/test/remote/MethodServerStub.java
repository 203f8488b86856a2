package com.lorlevik.test.remote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import wt.method.RemoteMethodServer;

/**
 * A method-server stub in the test's VM. While it is enabled, a call on a proxied service that
 * comes through the method server reaches the handler's method of the same name and parameter
 * types; calls the handlers do not answer go on to the service itself. What a handler throws
 * reaches the caller as it is.
 */
public class MethodServerStub {

    private final Map<Class<?>, Object> proxies = new LinkedHashMap<>();
    private boolean enabled;

    /**
     * Answers calls on the service with the handler's methods.
     */
    public void addProxy(Class<?> service, Object handler) {
        proxies.put(service, handler);
    }

    public void enable() {
        RemoteMethodServer.getDefault().setLocalStub(this::dispatch);
        enabled = true;
    }

    public void disable() {
        RemoteMethodServer.getDefault().setLocalStub(null);
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private Object dispatch(Object target, Method method, Object[] args) throws Throwable {
        try {
            for (Map.Entry<Class<?>, Object> proxy : proxies.entrySet()) {
                if (method.getDeclaringClass().isAssignableFrom(proxy.getKey())) {
                    Method handled = handlerMethod(proxy.getValue(), method);
                    if (handled != null) {
                        return handled.invoke(proxy.getValue(), args);
                    }
                }
            }
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Method handlerMethod(Object handler, Method method) {
        try {
            Method handled = handler.getClass().getMethod(method.getName(), method.getParameterTypes());
            // the handler is usually an anonymous class, whose methods reflection cannot call as is
            handled.setAccessible(true);
            return handled;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
