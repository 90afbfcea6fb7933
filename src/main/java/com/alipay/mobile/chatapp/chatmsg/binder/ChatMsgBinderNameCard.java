/*
 * Binder for name-card messages: refresh updates the upload state, writes the card's name into the
 * template and loads its head image through the image service passed in, with the contact icon as
 * placeholder.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateNameCard;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 个人二维码消息binder
 */
public class ChatMsgBinderNameCard extends
		ChatMsgBinder<ChatMsgTemplateNameCard> {

	private MultimediaImageService imageService;

	/**
	 * The image service comes in through the constructor and is used on every refresh.
	 */
	public ChatMsgBinderNameCard(MultimediaImageService imageService) {
		super();
		this.imageService = imageService;
	}

	@Override
	public final void refresh(int old) {
		setUploadState();
		// The head image is requested as a square, with this dimension as both width and height.
		int dimen = templateView.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.msg_card_head_width);
		templateView.name.setText(wrapperItem.chatMsgTemplateData.mNameCardMediaInfo
				.getN());
		String headUrl = wrapperItem.chatMsgTemplateData.mNameCardMediaInfo
         .getI();
		imageService.loadImage(
				headUrl,
				templateView.headImg,
				templateView.getContext().getResources()
						.getDrawable(R.drawable.contact_account_icon), dimen,
				dimen, MultiCleanTag.ID_OTHERS);
	}

	@Override
	public final View getContentView() {
		return templateView.bubbleLayout;
	}

}
