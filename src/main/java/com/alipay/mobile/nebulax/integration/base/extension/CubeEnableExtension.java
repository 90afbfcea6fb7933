/*
 * Reports whether cube is forced on for an app. It returns true only when the app's app_id appears
 * in the "nebulax_newyear_downgrade" list checked by ConfigChecker.valueInConfigList2, and false
 * when app_id is null or empty.
 */
package com.alipay.mobile.nebulax.integration.base.extension;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.config.ConfigChecker;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.extension.CubeEnablePoint;

public class CubeEnableExtension implements CubeEnablePoint {

    private static final String TAG = "NebulaXInt:CubeEnableExtension";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public boolean isCubeForceEnable(AppInfo appInfo) {
        NXLogger.d(TAG, "isCubeForceEnable: appInfo = " + appInfo);
        String appId = appInfo.app_id;
        boolean newYearDownGrade;

        // TextUtils.isEmpty covers both null and "", so the config lookup only runs with a real
        // id.
        if (!TextUtils.isEmpty(appId)) {
            newYearDownGrade = ConfigChecker.valueInConfigList2("nebulax_newyear_downgrade", appId);
            NXLogger.d(TAG, "isCubeForceEnable: newYearDownGrade = " + newYearDownGrade);
        } else {
            NXLogger.d(TAG, "isCubeForceEnable: appId = null");
            newYearDownGrade = false;
        }

        return newYearDownGrade;
    }
}
