/*
 * Dialog button listener that opens another app with a chatpopup source marker and logs which
 * popup was clicked. When the captured app id equals 20000031, the marker goes under sourceBiz and
 * a photo click is logged. Any other id puts it under NICKNAME_SOURCE_KEY and logs a nickname
 * click.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.LogAgentUtil;

public class ChatMsgBaseActivity$78 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity and app id are captured at construction, not read from an outer instance.
     */
    final ChatMsgBaseActivity val$activity;
    final String val$appId;

    ChatMsgBaseActivity$78(final ChatMsgBaseActivity activity, final String str) {
        this.val$activity = activity;
        this.val$appId = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Bundle param = new Bundle();
            if (TextUtils.equals(this.val$appId, "20000031")) {
                param.putString("sourceBiz", "chatpopup");
                LogAgentUtil.logPopupPhotoClick();
            } else {
                param.putString("NICKNAME_SOURCE_KEY", "chatpopup");
                LogAgentUtil.logPopupNicknameClick();
            }
            // The captured app id is launched through the activity's mApp context, with a null
            // first argument and the bundle built above.
            this.val$activity.mApp.getMicroApplicationContext().startApp(null, this.val$appId, param);
        }
    }
}
