/*
 * Inflates the single system-message layout, ignoring viewType, and keeps its text view in
 * sysMsgText for later code to fill. If the patch proxy reports the call as supported, setupView
 * returns first and sysMsgText stays null.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 系统消息
 */
public class ChatMsgTemplateSys extends ChatMsgBaseView{
	public static ChangeQuickRedirect changeRedirect;
	public APTextView sysMsgText;
	
	public ChatMsgTemplateSys(Context context, int viewType) {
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
        // viewType is not checked, so left and right messages share this layout.
        inflate(context, R.layout.chat_msg_template_sys, this);
        sysMsgText = (APTextView) findViewById(R.id.sys_msg_tv);
    }
    
    
}
