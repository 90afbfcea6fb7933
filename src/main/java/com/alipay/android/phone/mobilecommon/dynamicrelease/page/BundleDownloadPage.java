package com.alipay.android.phone.mobilecommon.dynamicrelease.page;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseListCallback;

import java.util.List;

/**
 * The bundle download page: it asks for the bundles and tells the caller when they are ready or
 * failed. The page's own screen (drawn from the template) is not in the client, so the request
 * runs without one; bundles already installed are ready at once.
 */
public class BundleDownloadPage {

    public static void startPage(Context context, List<String> bundleNames, BundleDownloadPageConfig config,
                                 final BundleDownloadPageCallback callback) {
        DynamicReleaseApi api = DynamicReleaseApi.getInstance(context);
        if (api.isBundleExist(bundleNames)) {
            if (callback != null) {
                callback.onBundleReady();
            }
            return;
        }
        api.requireBundle(bundleNames, new DynamicReleaseListCallback() {
            @Override
            public void onFinish(boolean needRestart) {
                if (callback != null) {
                    callback.onBundleReady();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onBundleFailed(code, message);
                }
            }
        });
    }
}
