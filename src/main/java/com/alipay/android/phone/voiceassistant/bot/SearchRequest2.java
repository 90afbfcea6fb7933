/*
 * Reads a launch Intent into the entrance, the parameters forwarded to search and the launch
 * options, then lazily builds one SearchSession from them.
 */
package com.alipay.android.phone.voiceassistant.bot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.voiceassistant.core.util.SearchDispatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class SearchRequest2 {
    public Map<String, String> actionSrcMap;
    public SearchDispatcher context;
    public String entrance;
    public Map<String, String> intentParams;
    private Map<String, String> launchOptions;
    public boolean resultFlag;
    private SearchSession session;

    public SearchRequest2(Intent intent) {
        this.intentParams = new HashMap<>();
        this.actionSrcMap = new HashMap<>();
        this.launchOptions = new HashMap<>();
        this.resultFlag = false;
        this.intentParams.clear();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The entrance key sets entrance, hotWordKey and closeHelper are dropped, and any
            // other key is copied to intentParams. Each copied key defaults entrance to homeTab
            // and records it in actionSrcMap. Because this runs per key, actionSrcMap holds the
            // entrance as of the last other key read, and it stays empty if there is no other key.
            for (String key : extras.keySet()) {
                if ("entrance".equalsIgnoreCase(key)) {
                    this.entrance = intent.getStringExtra(key);
                } else if (!"hotWordKey".equalsIgnoreCase(key) && !"closeHelper".equalsIgnoreCase(key)) {
                    this.intentParams.put(key, intent.getStringExtra(key));
                    if (TextUtils.isEmpty(this.entrance)) {
                        this.entrance = "homeTab";
                    }
                    this.actionSrcMap.put("actionSrc", this.entrance);
                }
            }
        }
        // When present, this must be a Map; absent options leave the map empty.
        Serializable serializable = intent.getSerializableExtra("launchOptions");
        this.launchOptions.clear();
        if (serializable != null) {
            this.launchOptions.putAll((Map) serializable);
        }
    }

    public final void clearSessionInfo() {
        // Works only after getSession has created the session.
        this.session.setBankTransferSessionInfo(null);
    }

    public final SearchSession getSession() {
        // Built once from the values read at construction. SearchSession copies intentParams but
        // keeps launchOptions by reference.
        if (this.session == null) {
            this.session = new SearchSession(this.entrance, this.intentParams, this.launchOptions);
        }
        return this.session;
    }
}
