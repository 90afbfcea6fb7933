package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

/**
 * Stand-in for the DingTalk share SDK's factory (no registry serves the SDK). The SDK's link to
 * the DingTalk app is not here, so its API answers that the app is neither installed nor supported.
 */
public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public boolean isDDSupportAPI() {
                return false;
            }
        };
    }
}
