/*
 * Runnable that paints the activity's main view with the chat_activity_background color.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;

public class ChatMsgBaseActivity$5 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$5(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // Resources.getColor turns the resource id into a color int. mainView must exist when
            // this runs, since a null view throws here.
            this.activity.mainView.setBackgroundColor(this.activity.getResources().getColor(R.color.chat_activity_background));
        }
    }
}
