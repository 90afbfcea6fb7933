/*
 * Extends the chat SDK message with public-account fields and a private map of extras. putExtra
 * stores or replaces a value, getExtra reads it, and copyExtras merges one message's extras into
 * another without overwriting keys the target already holds.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.publiccore.client.message.BaseMsgEntry;

import java.util.HashMap;
import java.util.Map;

public final class PublicChatMessage extends ChatMessage {
    public BaseMsgEntry msgEntry;
    public String sourceId;
    public String targetId;
    public JSONObject extJson;
    public boolean isSent = false;
    public boolean isDeleted = false;
    private Map<String, Object> extras = new HashMap<>();

    /**
     * Keys already on the target keep their value; e.g. copying {a:1,b:2} into a target holding
     * {b:9} leaves the target with {a:1,b:9}.
     */
    public static void copyExtras(PublicChatMessage from, PublicChatMessage to) {
        for (String key : from.extras.keySet()) {
            if (!to.extras.containsKey(key)) {
                to.extras.put(key, from.getExtra(key));
            }
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public final Object getExtra(String key) {
        if (this.extras.containsKey(key)) {
            return this.extras.get(key);
        }
        return null;
    }

    public final void putExtra(String key, Object value) {
        if (this.extras.containsKey(key)) {
            this.extras.remove(key);
        }
        this.extras.put(key, value);
    }
}
