/*
 * Calls a static method with no parameters, named by strings, through reflection and caches the
 * Method objects it finds. The public invokeMethod loads the class, then passes a null receiver
 * and null parameter and argument arrays through the private invokeMethod and doInvokeMethod to
 * doGetMethod. doGetMethod searches the class and then each superclass for a declared method,
 * makes it accessible and caches it under "className.methodName". Any failure, checked or not,
 * leaves the public method unchanged through sneakyThrow, so that method declares no checked
 * exceptions.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Concurrent map keyed by declaring class name, ".", and method name; the key holds no
     * parameter types, so one entry is returned for any parameter types asked under the same name.
     */
    private static final Map<String, Method> methodCache = new ConcurrentHashMap<String, Method>();

    /**
     * 反射调用目标工具类中的无参静态方法
     * 
     * @param className
     *            目标工具类的className
     * @param methodName
     *            目标工具类中要调用的无参静态方法名
     */
    public static Object invokeMethod(String className, String methodName) {
        Class<?> clazz;
        try {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className, methodName}, null,
                    changeQuickRedirect, true, "invokeMethod(java.lang.String,java.lang.String)",
                    new Class[]{String.class, String.class}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            // An unknown class name raises ClassNotFoundException, which sneakyThrow rethrows
            // unwrapped.
            clazz = Class.forName(className);
            // The null receiver targets a static method, and the null arrays mean no parameters
            // and no arguments.
            return invokeMethod(clazz, null, methodName, (Class<?>[]) null, (Object[]) null);
        } catch (Throwable e) {
            // checked exceptions are rethrown unchanged
            throw sneakyThrow(e);
        }
    }

    private static Object invokeMethod(Class<?> clazz, Object receiver, String methodName,
                                       Class<?>[] parameterTypes, Object[] args) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, receiver, methodName, parameterTypes, args},
                null, changeQuickRedirect, true,
                "invokeMethod(java.lang.Class,java.lang.Object,java.lang.String,java.lang.Class[],java.lang.Object[])",
                new Class[]{Class.class, Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // The class name is passed separately so a not-found error can name the class first asked
        // for, even after the search has moved up to a superclass.
        return doInvokeMethod(clazz.getName(), clazz, receiver, methodName, parameterTypes, args);
    }

    private static Object doInvokeMethod(String className, Class<?> clazz, Object receiver, String methodName,
                                         Class<?>[] parameterTypes, Object[] args) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{className, clazz, receiver, methodName, parameterTypes, args}, null, changeQuickRedirect,
                true,
                "doInvokeMethod(java.lang.String,java.lang.Class,java.lang.Object,java.lang.String,java.lang.Class[],java.lang.Object[])",
                new Class[]{String.class, Class.class, Object.class, String.class, Class[].class, Object[].class},
                Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        Method method = doGetMethod(className, clazz, methodName, parameterTypes);
        // An exception thrown by the target method arrives wrapped in InvocationTargetException,
        // not as itself.
        Object result = method.invoke(receiver, args);
        return result;
    }

    private static Method doGetMethod(String className, Class<?> clazz, String methodName,
                                      Class<?>[] parameterTypes) throws NoSuchMethodException {
        // Each pass checks one class; a miss moves clazz to its superclass and loops, re-running
        // the proxy check each time.
        while (true) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className, clazz, methodName, parameterTypes},
                    null, changeQuickRedirect, true,
                    "doGetMethod(java.lang.String,java.lang.Class,java.lang.String,java.lang.Class[])",
                    new Class[]{String.class, Class.class, String.class, Class[].class}, Method.class);
            if (proxyResult.isSupported) {
                return (Method) proxyResult.result;
            }
            // The key uses the class currently searched, so a method found on Parent while looking
            // from Child is cached as "Parent.foo"; the next lookup from Child misses the cache
            // and walks up again.
            String key = clazz.getName().concat(".").concat(methodName);
            Method result = null;
            try {
                // Reads the cache without holding a lock; any error from the read is swallowed and
                // the method is looked up afresh instead.
                if (methodCache.containsKey(key)) {
                    result = methodCache.get(key);
                }
            } catch (Throwable e) {
                // ignore
            }
            if (result != null) {
                return result;
            }
            try {
                // getDeclaredMethod sees only methods declared on this exact class, including
                // private ones, which is why the loop walks superclasses by hand; a null parameter
                // array is treated as empty.
                result = clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    // Thrown once the walk passes the top of the hierarchy, with a message such as
                    // "com.x.Foo.bar" built from the original class name.
                    throw new NoSuchMethodException(className + "." + methodName);
                }
                continue;
            }
            // Needed so private or otherwise inaccessible methods can be invoked; the accessible
            // Method is then cached for reuse.
            result.setAccessible(true);
            methodCache.put(key, result);
            return result;
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
     * checked Throwable without declaring it. The erased cast lets the original object be thrown
     * as is, and the RuntimeException return type lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
