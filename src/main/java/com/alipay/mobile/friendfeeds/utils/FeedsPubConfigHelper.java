package com.alipay.mobile.friendfeeds.utils;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.config.SocialConfigManager;

/**
 * The feeds page's publish settings: the tip of the banner over feeds that failed to send, read
 * from the config and followed while the page lives. The config key is not known from the tree;
 * without a value the default tip stands.
 */
public class FeedsPubConfigHelper {
    private static final String KEY_PUB_FAIL_TEXT = "STLine_PubFailText";
    private static final String DEFAULT_PUB_FAIL_TEXT = "\u53d1\u9001\u5931\u8d25";

    private volatile String publishFailText;

    private final SocialConfigManager.SyncReceiverListener configListener = new SocialConfigManager.SyncReceiverListener() {
        @Override
        public void onReceive(String key, String value) {
            publishFailText = value;
        }
    };

    public void loadConfig() {
        publishFailText = SocialConfigManager.getInstance().getString(KEY_PUB_FAIL_TEXT, "", configListener);
    }

    public void unregisterConfigListener() {
        SocialConfigManager.getInstance().unregisterListener(KEY_PUB_FAIL_TEXT, configListener);
    }

    public String getPublishFailText() {
        String text = publishFailText;
        return TextUtils.isEmpty(text) ? DEFAULT_PUB_FAIL_TEXT : text;
    }
}
