package com.lorrezo.android.o2oadapter.api.share;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * Share entry of the O2O modules; O2OShareImpl in the platform package supplies the instance.
 */
public abstract class O2OShare implements IShare {

    private static final String IMPL = "com.lorrezo.android.o2oadapter.alipayimpl.share.O2OShareImpl";

    private static volatile O2OShare instance;

    public static O2OShare getInstance() {
        if (instance == null) {
            synchronized (O2OShare.class) {
                if (instance == null) {
                    try {
                        instance = (O2OShare) Class.forName(IMPL).newInstance();
                    } catch (Throwable t) {
                        throw new IllegalStateException("no O2OShare implementation", t);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Shows the share panel with the given channels; an ActionCallback gets the chosen channel
     * through onAction with no biz code or action data.
     */
    public void share(Context context, View contentView, String title, HashMap<Integer, ShareConfig> shareTypeConfig,
                      ShareConfig defConfig, String appId, HashMap<String, String> extInfo, final ActionCallback callback) {
        share(context, contentView, title, shareTypeConfig, defConfig, appId, extInfo, new ShareListener() {
            @Override
            public void onShareItemSelected(int shareType, String selectedAppId) {
                if (callback != null) {
                    callback.onAction(shareType, null, null);
                }
            }
        });
    }

    /**
     * Runs the action chosen on the share panel: the channel, a biz code and its data. Without a
     * share config for the channel there is nothing to send.
     */
    public void share(Context context, int action, String bizCode, String actionData) {
    }
}
