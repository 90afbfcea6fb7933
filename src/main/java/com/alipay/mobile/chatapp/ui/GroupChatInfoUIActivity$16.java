/*
 * Dialog click handler that launches the ownership transfer. It puts actionType "transferOwner"
 * and the current groupId into a Bundle, then calls startApp on the activity's
 * MicroApplicationContext with two fixed app id strings.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class GroupChatInfoUIActivity$16 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity this$0;

    GroupChatInfoUIActivity$16(GroupChatInfoUIActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Any exception from building the Bundle or from startApp is caught and written to the
            // trace logger with an empty message. The click then ends with nothing shown to the
            // user.
            try {
                Bundle params = new Bundle();
                params.putString("actionType", "transferOwner");
                params.putString("groupId", this.this$0.groupId);
                this.this$0.mApp.getMicroApplicationContext().startApp("20000167", "20000673", params);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("", e);
            }
        }
    }
}
