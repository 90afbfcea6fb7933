package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate814 extends ChatMsgTemplate4 {
    public static ChangeQuickRedirect patchRedirect14;

    public ChatMsgTemplate814(Context context, int type) {
        super(context, type);
    }

    @Override
    public final void setupView(Context context, int type) {
        // Uses patchRedirect14 rather than ChatMsgTemplate4.patchRedirect, so this override is
        // redirected separately. The left side binds lockOrFireText and the right binds
        // clickCoverView; neither field is assigned here for the other side. initViews then binds
        // the shared views.
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect14, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_814_left, this);
                this.lockOrFireText = (APTextView) findViewById(R.id.tv_lock_or_fire);
            } else {
                inflate(context, R.layout.chat_msg_template_814_right, this);
                this.clickCoverView = findViewById(R.id.click_cover);
            }
            initViews();
        }
    }
}
