package com.lorrezo.android.o2oadapter.api.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

/**
 * Share panel of the O2O modules: a title, one ShareConfig per channel (by channel id) and a
 * default config for channels without one of their own.
 */
public interface IShare {

    void share(Context context, View anchor, View contentView, String title, HashMap<Integer, ShareConfig> shareTypeConfig,
               ShareConfig defConfig, String appId, HashMap<String, String> extInfo, ShareListener shareListener);

    void share(Context context, View contentView, String title, HashMap<Integer, ShareConfig> shareTypeConfig,
               ShareConfig defConfig, String appId, HashMap<String, String> extInfo, ShareListener shareListener);

    /** What one channel shares. */
    class ShareConfig {
        public String title;
        public String content;
        public String contentType;
        public byte[] image;
        public String iconUrl;
        public String imgUrl;
        public String url;
        public String localImageUrl;
        public String extData;
        public HashMap<String, Object> extraInfo;
    }

    interface ShareListener {
        void onShareItemSelected(int shareType, String appId);
    }

    interface ActionCallback {
        void onAction(int action, String bizCode, String actionData);

        void onCallback(Bundle bundle);
    }
}
