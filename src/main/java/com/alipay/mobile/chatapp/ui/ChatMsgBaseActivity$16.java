/*
 * Click handler that reports the chat messages checked in the activity's adapter. It turns each
 * checked item into a '#'-joined key string and posts the keys with the checked set on the event
 * bus under "reportMsg". It also puts the set into the activity result and then closes the
 * activity.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;

import java.io.Serializable;
import java.util.Set;

public class ChatMsgBaseActivity$16 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$16(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            if (this.activity.chatAdapter != null) {
                Set<ChatMsgWrapperItem> tmp = this.activity.chatAdapter.checkedItems;
                // The array is sized from the set before the loop, so the set must not change
                // while the array is filled; an empty set gives an empty msgs array.
                String[] msgs = new String[tmp.size()];
                int index = 0;
                for (ChatMsgWrapperItem item : tmp) {
                    StringBuffer buf = new StringBuffer();
                    // Each key is sender id, chat target id, chat type, the record's msgId and its
                    // clientMsgId, joined by '#'. For example u1, u2, 1, m9 and c9 give
                    // u1#u2#1#m9#c9.
                    buf.append(this.activity.getSenderUserId(item)).append("#").append(this.activity.getChatTargetId(item)).append("#").append(this.activity.chatType).append("#").append(item.record.msgId).append("#").append(item.record.clientMsgId);
                    int index2 = index + 1;
                    msgs[index] = buf.toString();
                    index = index2;
                }
                JSONObject retJson = new JSONObject();
                retJson.put("msgs", (Object) msgs);
                retJson.put("code", (Object) "0");
                retJson.put("checked_item_list", tmp);
                EventBusManager.getInstance().post(retJson, "reportMsg");
                Intent intent = new Intent();
                // This cast needs the concrete set held in checkedItems to be Serializable, or it
                // throws ClassCastException.
                intent.putExtra("checked_item_list", (Serializable) tmp);
                // -1 is Activity.RESULT_OK.
                this.activity.setResult(-1, intent);
            }
            // This runs even when chatAdapter is null, so in that case the activity closes without
            // a result.
            this.activity.finishCurrentActivity();
        }
    }
}
