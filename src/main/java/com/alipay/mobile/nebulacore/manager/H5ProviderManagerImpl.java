package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one provider manager of the process. A provider is either set as an object, or named by the
 * class that implements it (setProviderClass): such a class is created on first use.
 */
public class H5ProviderManagerImpl implements H5ProviderManager {

    private static final String TAG = "H5ProviderManager";
    private static volatile H5ProviderManagerImpl instance;

    private final Map<String, Object> providers = new ConcurrentHashMap<>();
    private final Map<String, String> providerClasses = new ConcurrentHashMap<>();

    public static H5ProviderManagerImpl getInstance() {
        if (instance == null) {
            synchronized (H5ProviderManagerImpl.class) {
                if (instance == null) {
                    instance = new H5ProviderManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Object getProvider(String name) {
        if (name == null) {
            return null;
        }
        Object provider = providers.get(name);
        if (provider != null) {
            return provider;
        }
        String className = providerClasses.get(name);
        if (className == null) {
            return null;
        }
        synchronized (this) {
            provider = providers.get(name);
            if (provider == null) {
                try {
                    provider = Class.forName(className).getDeclaredConstructor().newInstance();
                    providers.put(name, provider);
                } catch (Throwable t) {
                    H5Log.e(TAG, "cannot create provider " + className, t);
                    providerClasses.remove(name);
                    return null;
                }
            }
        }
        return provider;
    }

    @Override
    public Object getProviderUseCache(String name, boolean useCache) {
        return getProvider(name);
    }

    @Override
    public void setProvider(String name, Object provider) {
        if (name == null) {
            return;
        }
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    /** Names the class that implements a provider; it is created the first time it is asked for. */
    public void setProviderClass(String name, String className) {
        if (name != null && className != null) {
            providerClasses.put(name, className);
        }
    }

    @Override
    public void removeProvider(String name) {
        if (name != null) {
            providers.remove(name);
            providerClasses.remove(name);
        }
    }
}
