package com.alipay.mobile.nebulax.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services that the client provides to the NebulaX runtime, by the interface they implement.
 * The client sets them once at start (set); the runtime looks them up (get).
 */
public class NXProxy {

    /** Where the registry reports what is set and what is missing. */
    public interface Printer {
        void print(String message);
    }

    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();
    private static volatile Printer printer;

    public static void setPrinter(Printer p) {
        printer = p;
    }

    public static <T extends Proxiable> void set(Class<T> clazz, T impl) {
        if (clazz == null) {
            return;
        }
        if (impl == null) {
            PROXIES.remove(clazz);
        } else {
            PROXIES.put(clazz, impl);
        }
        Printer p = printer;
        if (p != null) {
            p.print("NXProxy set " + clazz.getName() + " = " + (impl == null ? null : impl.getClass().getName()));
        }
    }

    /** The service set for the interface, or null when the client set none. */
    @SuppressWarnings("unchecked")
    public static <T extends Proxiable> T get(Class<T> clazz) {
        Object impl = PROXIES.get(clazz);
        if (impl == null) {
            Printer p = printer;
            if (p != null) {
                p.print("NXProxy missing " + (clazz == null ? null : clazz.getName()));
            }
        }
        return (T) impl;
    }
}
