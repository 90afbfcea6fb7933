package com.alipay.mobile.rome.syncsdk.config;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VIP whitelist of the sync dispatch: a business is on it when a provider lists it. The
 * providers are asked on each lookup, so a list that follows config stays current.
 */
public class DispatchVipWhitelistManager {

    private static final DispatchVipWhitelistManager INSTANCE = new DispatchVipWhitelistManager();

    private final CopyOnWriteArrayList<DispatchVipWhitelistProvider> providers =
            new CopyOnWriteArrayList<DispatchVipWhitelistProvider>();

    public static DispatchVipWhitelistManager getInstance() {
        return INSTANCE;
    }

    public void addProvider(DispatchVipWhitelistProvider provider) {
        if (provider != null) {
            providers.addIfAbsent(provider);
        }
    }

    public void removeProvider(DispatchVipWhitelistProvider provider) {
        providers.remove(provider);
    }

    public boolean hasBizVipWhiteList(String biz) {
        if (biz == null) {
            return false;
        }
        for (DispatchVipWhitelistProvider provider : providers) {
            try {
                List<String> list = provider.getDispatchVipWhitelist();
                if (list != null && list.contains(biz)) {
                    return true;
                }
            } catch (Throwable t) {
                LogUtils.e("DispatchVipWhitelist", "provider failed: " + t);
            }
        }
        return false;
    }
}
