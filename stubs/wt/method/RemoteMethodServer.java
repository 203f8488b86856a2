/**
 * Stand-in for the server's method server, in process: the helpers run inside it, so ServerFlag is
 * true, and invoke calls the named method by reflection. While a local stub is set (a test's
 * method-server stub), the calls that come through here are handed to it first.
 */
package wt.method;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

public class RemoteMethodServer {

    public static boolean ServerFlag = true;

    private static final RemoteMethodServer DEFAULT = new RemoteMethodServer();

    private volatile InvocationHandler localStub;
    private final MethodAuthenticator authenticator = new MethodAuthenticator(this);
    private String userName;
    private String password;

    public static RemoteMethodServer getDefault() {
        return DEFAULT;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public MethodAuthenticator getAuthenticator() {
        return authenticator;
    }

    /**
     * Calls the method of that name and exactly those parameter types (null: none) on the target,
     * or statically when the target is null. What it throws comes back wrapped.
     */
    public Object invoke(String methodName, String className, Object target, Class[] argTypes, Object[] args)
            throws RemoteException, InvocationTargetException {
        Method method;
        try {
            method = find(Class.forName(className), methodName, argTypes == null ? new Class[0] : argTypes);
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("cannot invoke " + className + "." + methodName, e);
        }
        InvocationHandler stub = localStub;
        try {
            if (stub != null) {
                return stub.invoke(target, method, args);
            }
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e;
        } catch (Throwable e) {
            throw new InvocationTargetException(e);
        }
    }

    /**
     * Sets the handler that answers the calls coming through the method server, or clears it with
     * null. It is given the call's target, the method and the arguments.
     */
    public void setLocalStub(InvocationHandler stub) {
        localStub = stub;
    }

    /** A service whose every call goes through the method server to the given implementation. */
    public static <T> T forwarder(Class<T> service, T implementation) {
        InvocationHandler handler = (proxy, method, args) -> {
            try {
                return getDefault().invoke(method.getName(), service.getName(), implementation,
                        method.getParameterTypes(), args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, handler));
    }

    private static Method find(Class<?> type, String name, Class<?>[] argTypes) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, argTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return type.getMethod(name, argTypes);
    }
}
