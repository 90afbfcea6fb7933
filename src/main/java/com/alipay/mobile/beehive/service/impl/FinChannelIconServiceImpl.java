package com.alipay.mobile.beehive.service.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.beehive.service.FinChannelIconService;

import java.util.Collections;
import java.util.Map;

/**
 * The channel icon service without its server: the icons come from the server, which can't be
 * had, so every query answers with no icon and no name (the pages then hide the icon).
 */
public class FinChannelIconServiceImpl extends FinChannelIconService {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void queryChannelIcon(String channelId, final Callback callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null, null, Collections.<String, String>emptyMap());
            }
        });
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
