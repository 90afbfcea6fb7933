package com.lorrezo.android.abintellegince.configmng;

import com.lorrezo.android.abintellegince.configmng.impl.ConfigManageServiceImpl;

public class ConfigManageService$Impl {
    public ConfigManageService$Impl() {
    }

    /**
     * Returns a new ConfigManageServiceImpl on every call, though all instances share one static
     * cache.
     */
    public static ConfigManageService getInstance() {
        return new ConfigManageServiceImpl();
    }
}
