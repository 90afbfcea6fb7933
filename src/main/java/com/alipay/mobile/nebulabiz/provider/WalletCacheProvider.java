/*
 * Implements the H5 cache provider on top of SecurityCacheService, passing the fixed group name in
 * dataKey with every read and write. The service is looked up once in the constructor. If that
 * lookup returns null, get and remove return an empty string, has returns false and set does
 * nothing.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.nebula.provider.H5CacheProvider;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class WalletCacheProvider implements H5CacheProvider {

    public static final String TAG = "H5WalletCacheProvider";

    private SecurityCacheService securityService;
    /**
     * Group name sent with every getString and set call.
     */
    private String dataKey = "h5_share";

    public WalletCacheProvider(){
        securityService = (SecurityCacheService)NebulaBiz.findServiceByInterface(SecurityCacheService.class.getName());
    }

    @Override
    public String get(String key) {
        // This empty default is returned only when the service is absent.
        String result = "";
        if(securityService != null){
            result = securityService.getString(dataKey, key);
        }
        return result;
    }

    @Override
    public boolean has(String key) {
        String result = "";
        if(securityService != null){
            result = securityService.getString(dataKey, key);
        }
        // Null and empty values both count as not present.
        return !TextUtils.isEmpty(result);
    }

    @Override
    public String remove(String key) {
        // Read before removing so the old value can be returned.
        String result = get(key);
        if(securityService != null){
            securityService.remove(key);
        }
        return result;
    }

    @Override
    public void set(String key, String value) {
        if(securityService != null){
            securityService.set(dataKey, key, value);
        }
    }

    /**
     * The multi flag is ignored, and the value is stored exactly as by the two-argument set.
     */
    @Override
    public void set(String key, String value, boolean multi) {
        set(key, value);
    }
}
