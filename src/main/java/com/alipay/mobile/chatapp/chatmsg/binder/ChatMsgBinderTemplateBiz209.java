/*
 * Binds its message template. refresh applies the upload state and fills the title, body and
 * footer text. It then starts two image loads: the body picture at the width and height given to
 * the constructor, and the app icon at a square icon size. Because the sizes come from the caller
 * rather than from resources, whoever builds the binder decides the image dimensions.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz209;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 消息模板：转账
 */
public class ChatMsgBinderTemplateBiz209 extends ChatMsgBinder<ChatMsgTemplateBiz209> {
	private MultimediaImageService imageService;
	private int imageWidth;
	private int imageHeight;
	private int iconSize;

	public ChatMsgBinderTemplateBiz209(MultimediaImageService imageService, int imageWidth, int imageHeight, int iconSize) {
		this.imageService = imageService;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.iconSize = iconSize;
	}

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
			// Title and body collapse with GONE when empty, but the footer only has its text
			// cleared and keeps whatever visibility it already had.
			templateView.title.setText("");
			templateView.title.setVisibility(View.GONE);
		}else{
			templateView.title.setVisibility(View.VISIBLE);
			templateView.title.setText(wrapperItem.chatMsgTemplateData.title);
		}
		//正文
		if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.subTitle)){
			templateView.desc.setText("");
			templateView.desc.setVisibility(View.GONE);
		}else{
			templateView.desc.setVisibility(View.VISIBLE);
			templateView.desc.setText(wrapperItem.chatMsgTemplateData.subTitle);
		}
		//底部文案
		if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.appName)){
			templateView.appDesc.setText("");
		}else{
			// The footer shows the template's appName field. The placeholder drawables for both
			// image loads below are fetched from the view's resources on every refresh rather than
			// being cached.
			templateView.appDesc.setText(wrapperItem.chatMsgTemplateData.appName);
		}
		//正文图
		imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image,
				templateView.getContext().getResources().getDrawable(R.drawable.biz_transfer_default),
				imageWidth, imageHeight, MultiCleanTag.ID_OTHERS);
		//icon
		imageService.loadImage(wrapperItem.chatMsgTemplateData.icon, templateView.appIcon,
				templateView.getContext().getResources().getDrawable(R.drawable.chat_msg_biz_icon),
				iconSize, iconSize, MultiCleanTag.ID_OTHERS);
	}

	@Override
	public final View getContentView() {
		return templateView.bubble;
	}

}
