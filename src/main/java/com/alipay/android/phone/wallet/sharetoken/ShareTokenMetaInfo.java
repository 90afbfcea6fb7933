package com.alipay.android.phone.wallet.sharetoken;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Joins the share token module at start (a metainfo row of the framework's table): the token
 * check receiver listens for the app coming back to the foreground, when a token may have been
 * copied in another app.
 */
public class ShareTokenMetaInfo {

    static final String ACTION_BROUGHT_TO_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";

    public ShareTokenMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new ShareTokenCheckReceiver(),
                new IntentFilter(ACTION_BROUGHT_TO_FOREGROUND));
    }
}
