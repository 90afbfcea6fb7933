/*
 * Binds a template whose only per-message work is setUploadState. It sets no text or image, and
 * getContentView returns the bubble.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz210;

public class ChatMsgBinderTemplateBiz210 extends ChatMsgBinder<ChatMsgTemplateBiz210> {

	
	public static ChangeQuickRedirect redirect;
	@Override
	public final void refresh(int position) {
		if (PatchProxy.proxy(new Object[]{new Integer(position)},this,redirect,false,"refresh(int)",new Class[]{Integer.TYPE},Void.TYPE).isSupported){
			return;
		}

		//根据上线状态发送状态调整ui文案和视图
		setUploadState();

		/**无需加载额外图片*/
	}

	@Override
	public final View getContentView() {
		return templateView.bubble;
	}

}
