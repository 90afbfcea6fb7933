/*
 * Inflates one fixed layout for this message bubble, whatever viewType is, and keeps its title,
 * description, image and bubble views in public fields for later code to fill. If the patch proxy
 * reports the call as supported, setupView returns before inflating and all four fields stay null.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplateBiz9004 extends ChatMsgBaseView {

    public static ChangeQuickRedirect changeRedirect;
    public APTextView title;
    public APTextView desc;
    public APImageView img;
    public View bubbleView2;

    public ChatMsgTemplateBiz9004(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public final void setupView(Context context, int viewType) {
        if(PatchProxy.proxy(new Object[]{context, new Integer(viewType)}, this,
                changeRedirect, false,
                "inflateView(android.content.Context,int)", new Class[]{Context.class,int.class},
                Void.TYPE).isSupported){
            return;
        }
        // viewType is not checked here, so left and right messages share this layout.
        inflate(context, R.layout.chat_msg_template_biz_9004, this);
        title = (APTextView) findViewById(R.id.title);
        desc = (APTextView) findViewById(R.id.desc);
        img = (APImageView) findViewById(R.id.img);
        bubbleView2 = findViewById(R.id.bubble_view);

    }
}
