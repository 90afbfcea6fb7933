package com.alipay.mobile.citycard.scheme;

/**
 * Holds the one SchemeServiceProvider of the city card module, made on first use.
 */
public final class SchemeServiceLocator {
    private static SchemeServiceProvider provider;

    private SchemeServiceLocator() {
    }

    public static synchronized SchemeServiceProvider getSchemeServiceProvider() {
        if (provider == null) {
            provider = new SchemeServiceProvider((byte) 0);
        }
        return provider;
    }
}
