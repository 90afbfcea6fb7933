package com.alipay.android.app.birdnest.manager;

import com.alipay.android.app.birdnest.provider.BNProviderManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/** The process's providers of template pages, by name. */
public class BNProviderManagerImpl implements BNProviderManager {
    private static final BNProviderManagerImpl INSTANCE = new BNProviderManagerImpl();

    private final Map<String, Object> providers = new ConcurrentHashMap<String, Object>();

    public static BNProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void setProvider(String name, Object provider) {
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    @Override
    public Object getProvider(String name) {
        return providers.get(name);
    }
}
