/*
 * Binds a template by applying the upload state and then filling three text views. The template's
 * title goes to the location text, its subtitle to the title view and its desc to the description
 * view; no image is loaded.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz208;

public class ChatMsgBinderTemplateBiz208 extends ChatMsgBinder<ChatMsgTemplateBiz208> {

	
	public static ChangeQuickRedirect redirect;
	@Override
	public final void refresh(int position) {
		if (PatchProxy.proxy(new Object[]{new Integer(position)},this,redirect,false,"refresh(int)",new Class[]{Integer.TYPE},Void.TYPE).isSupported){
			return;
		}

		//根据上线状态发送状态调整ui文案和视图
		setUploadState();

		//标题
		if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)){
			// Empty fields use INVISIBLE rather than GONE, so each row keeps its space and the
			// bubble's layout does not shift from one message to the next.
			templateView.locationText.setText("");
			templateView.locationText.setVisibility(View.INVISIBLE);
		}else{
			templateView.locationText.setVisibility(View.VISIBLE);
			templateView.locationText.setText(wrapperItem.chatMsgTemplateData.title);
		}
		//副标题
		if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.subTitle)){
			// The subtitle, not the title, fills the title view.
			templateView.title.setText("");
			templateView.title.setVisibility(View.INVISIBLE);
		}else{
			templateView.title.setVisibility(View.VISIBLE);
			templateView.title.setText(wrapperItem.chatMsgTemplateData.subTitle);
		}
		//描述
		if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.desc)){
			templateView.desc.setText("");
			templateView.desc.setVisibility(View.INVISIBLE);
		}else{
			templateView.desc.setVisibility(View.VISIBLE);
			templateView.desc.setText(wrapperItem.chatMsgTemplateData.desc);
		}
		/**无需加载额外图片*/
	}

	@Override
	public final View getContentView() {
		return templateView.bubble;
	}

}
