/*
 * Inflates a left or right layout for a retired business message and keeps only the bubble view.
 * viewType 0 gives the left layout and any other value the right. If the patch proxy reports the
 * call as supported, nothing is inflated and bubbleBiz stays null.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;

/**
 * 已弃用的Biz消息模板
 */
public class ChatMsgTemplateDeprecated extends ChatMsgBaseView {

	public static ChangeQuickRedirect changeRedirect;
	public View bubbleBiz;

	public ChatMsgTemplateDeprecated(Context context, int viewType) {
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
		if(viewType == 0)
			inflate(context, R.layout.chat_msg_template_deprecated_left, this);
		else
			inflate(context, R.layout.chat_msg_template_deprecated_right, this);
		bubbleBiz = findViewById(R.id.chat_msg_bubble_biz);
	}
}
