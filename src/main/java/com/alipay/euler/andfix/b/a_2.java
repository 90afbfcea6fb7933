/*
 * Replaces one Java method's runtime body with another's by writing the ART fields behind
 * java.lang.reflect.Method. The static block opens the method-to-ArtMethod link, the ArtMethod's
 * declaring class, and the class loader, init thread id and status fields of Class. If a lookup
 * fails, the fields after it stay null and each call to a() ends in an a_2 "replace failed". The
 * replacement runs in three guarded steps, and each step logs a failure and rethrows it as the
 * andfix a_2.
 */
package com.alipay.euler.andfix.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * art方法替换器
 *
 */
public class a_2 {

    private static Field a;
    private static Field b;
    private static Field c;
    private static Field d;
    private static Field e;

    static {
        try {
            a = Class.forName("java.lang.reflect.AbstractMethod").getDeclaredField("artMethod");
            a.setAccessible(true);
            b = Class.forName("java.lang.reflect.ArtMethod").getDeclaredField("declaringClass");
            b.setAccessible(true);
            c = Class.class.getDeclaredField("classLoader");
            c.setAccessible(true);
            d = Class.class.getDeclaredField("clinitThreadId");
            d.setAccessible(true);
            e = Class.class.getDeclaredField("status");
            e.setAccessible(true);
        } catch (Throwable throwable) {
            com.alipay.euler.andfix.log.AndFixLogger.error("MethodReplace5_0", throwable);
        }
    }
    /**
     * replace old method
     * @param destMethod
     * @param srcMethod
     */
    public void a(Object destMethod, Object srcMethod) {
        try {
            Object destArtMethod = a.get(destMethod);
            Object srcArtMethod = a.get(srcMethod);
            Class<?> artMethodClazz = destArtMethod.getClass();
            try {
                // the source's declaring class takes over class loader, init thread and status of the destination's
                c.set(b.get(srcArtMethod),  c.get(b.get(destArtMethod)));

                d.set(b.get(srcArtMethod), d.get(b.get(destArtMethod)));

                // Sets the source class's status one below the destination class's. With a
                // destination status of 10, the source class goes to 9 here and back to 10 at the
                // end.
                e.set(b.get(srcArtMethod), (Integer) e.get(b.get(destArtMethod)) - 1);

            } catch (Throwable throwable) {
                com.alipay.euler.andfix.log.AndFixLogger.error("MethodReplace5_0", throwable);
                throw new com.alipay.euler.andfix.a.a_2("replaceReal failed", throwable);
            }

            try {
                // Walks from the ArtMethod's class up to Object and copies every instance field
                // from source to destination, skipping static fields and keeping the destination's
                // own methodIndex.
                while (artMethodClazz != Object.class) {
                    Field[] fields = artMethodClazz.getDeclaredFields();
                    for (Field field : fields) {
                        field.setAccessible(true);
                        if ((field.getModifiers() & Modifier.STATIC) != 0 ||
                                field.getName().equals("methodIndex"))
                            continue;
                        field.set(destArtMethod, field.get(srcArtMethod));
                    }
                    artMethodClazz = artMethodClazz.getSuperclass();
                }

            } catch (Throwable throwable) {
                com.alipay.euler.andfix.log.AndFixLogger.error("MethodReplace5_0", throwable);
                throw new com.alipay.euler.andfix.a.a_2("replaceReal failed", throwable);
            }
            try {
                // declaringClass was copied in the loop, so this reaches the source's declaring
                // class and raises the status lowered earlier by one.
                e.set(b.get(destArtMethod), (Integer) e.get(b.get(destArtMethod)) + 1);
            } catch (Throwable throwable) {
                com.alipay.euler.andfix.log.AndFixLogger.error("MethodReplace5_0", throwable);
                throw new com.alipay.euler.andfix.a.a_2("replaceReal failed", throwable);
            }

        } catch (Throwable throwable) {
            com.alipay.euler.andfix.log.AndFixLogger.error("MethodReplace5_0", throwable);
            throw new com.alipay.euler.andfix.a.a_2("replace failed", throwable);
        }
    }
}
