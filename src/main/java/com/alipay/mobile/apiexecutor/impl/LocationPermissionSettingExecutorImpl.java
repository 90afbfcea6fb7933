/*
 * Adapter from the beehive LocationPermissionSettingExecutor interface to the static
 * LocationPermissionSetting helpers, passing each call straight through. For the guided setting
 * flow it wraps the caller's listener in a LocationSettingCallback, so results come back through
 * that proxy.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.content.Context;

import com.alipay.mobile.beehive.api.LocationPerSettingListenerProxy;
import com.alipay.mobile.beehive.api.LocationPermissionSettingExecutor;
import com.alipay.mobile.commonbiz.locpermissionsetting.LocationPermissionSetting;

import java.util.HashMap;

public class LocationPermissionSettingExecutorImpl implements LocationPermissionSettingExecutor {
    /* (non-Javadoc)
     * @see com.alipay.mobile.beehive.api.LocationPermissionSettingExecutor#isHasLocation(android.content.Context)
     */
    @Override
    public boolean isHasLocation(Context paramContext) {
        return LocationPermissionSetting.isHasLocation(paramContext);
    }
    
    /* (non-Javadoc)
     * @see com.alipay.mobile.beehive.api.LocationPermissionSettingExecutor#isSupportGuide(android.content.Context)
     */
    @Override
    public boolean isSupportGuide(Context paramContext) {
        // The context argument is ignored; the support check takes none.
        return LocationPermissionSetting.isSupportGuide();
    }
    
    /* (non-Javadoc)
     * @see com.alipay.mobile.beehive.api.LocationPermissionSettingExecutor#jumpPermissionPage(android.content.Context)
     */
    @Override
    public void jumpPermissionPage(Context paramContext) {
        LocationPermissionSetting.jumpPermissionPage(paramContext);
    }
    
    @Override
    public boolean locPerSetting(Context paramContext,
                                 LocationPerSettingListenerProxy paramLocationPerSettingListener,
                                 HashMap paramHashMap) {
        // "beehive" is passed as the caller tag, and the map is forwarded unchanged.
        LocationPermissionSetting.locPerSetting(paramContext, new LocationSettingCallback(
                this, paramLocationPerSettingListener), "beehive", paramHashMap);
        // Returns true whatever the flow does; the real outcome arrives only through the
        // listener's onLocationPerSettinged.
        return true;
    }
    
}
