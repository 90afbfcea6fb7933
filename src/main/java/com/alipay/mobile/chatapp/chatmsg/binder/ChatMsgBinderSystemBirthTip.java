/*
 * Binder for birthday card system messages that chooses between a newer and an older card layout
 * inside the same template. refresh logs the card info, then shows the new card only when the info
 * has a title, a description and button text, and loads its background image. Otherwise it shows
 * the old card with the template data's title and description and an optional image. The per-user
 * getters return null, and the card area serves as the content view.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateSystemBirthTip;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.BirthdayCardInfo;

/**
 * 新生日卡片类型消息
 */
public class ChatMsgBinderSystemBirthTip extends
		ChatMsgBinder<ChatMsgTemplateSystemBirthTip> {

	/**
	 * Assigned by the caller, since there is no constructor; refresh uses it in the new-card
	 * branch and whenever the old card has an image.
	 */
	public MultimediaImageService imageService;

	/**
	 * Passed as the last argument of every image load made by refresh.
	 */
	public String imageTag;

	@Override
	public final void refresh(int old) {
		BirthdayCardInfo birthdayCardInfo = wrapperItem.chatMsgTemplateData.mBirthdayCardInfo;

		if (birthdayCardInfo != null) {
            SocialLogger.info("ChatMsgBinderSystemBirthTip",
                    "birthdayCardInfo Title=" + birthdayCardInfo.getNewTitle()
                            + " ,NewDesc=" + birthdayCardInfo.getNewDesc()
                            + " ,ButtonText=" + birthdayCardInfo.getButtonText()
                            + " ,BgImageAndroid=" + birthdayCardInfo.getBgImageAndroid());
		} else {
            SocialLogger.info("ChatMsgBinderSystemBirthTip", "birthdayCardInfo = null");
		}

		// All three texts must be non-empty; a missing background image alone does not force the
		// old card.
		if (birthdayCardInfo != null
				&& !TextUtils.isEmpty(birthdayCardInfo.getNewTitle())
				&& !TextUtils.isEmpty(birthdayCardInfo.getNewDesc())
				&& !TextUtils.isEmpty(birthdayCardInfo.getButtonText())) {
			// Both cards live in one template, so each branch sets both visibilities to show
			// exactly one of them.
			templateView.oldBirthdayCard.setVisibility(View.GONE);
			templateView.newBirthCard.setVisibility(View.VISIBLE);
			templateView.newTitle.setText(birthdayCardInfo.getNewTitle());
			templateView.newDesc.setText(birthdayCardInfo.getNewDesc());
			templateView.actionButton.setText(birthdayCardInfo.getButtonText());
			// The system tip background drawable stands as placeholder while the background image
			// loads.
			imageService.loadImage(
					birthdayCardInfo.getBgImageAndroid(),
					templateView.newBirthdayCardBg,
					templateView
							.getContext()
							.getResources()
							.getDrawable(
									R.drawable.chat_msg_template_sys_tip_bg),
					imageTag);
		} else {
			templateView.oldBirthdayCard.setVisibility(View.VISIBLE);
			templateView.newBirthCard.setVisibility(View.GONE);
			templateView.title.setText(wrapperItem.chatMsgTemplateData.title);
			templateView.desc.setText(wrapperItem.chatMsgTemplateData.desc);
			// A null or empty image URL hides the image view without starting any load.
			if (!TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.image)) {
				imageService.loadImage(
						wrapperItem.chatMsgTemplateData.image, templateView.img,
						null, imageTag);
				templateView.img.setVisibility(View.VISIBLE);
			} else {
				templateView.img.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With this and the other getters returning null, setUploadState, setUserNameView and the
	 * check-box test skip their work for this template.
	 */
	@Override
	public final APImageView getAvatarImage() {
		return null;
	}

	@Override
	public final APCheckBox getCheckBox() {
		return null;
	}

	@Override
	public final View getStatusView() {
		return null;
	}

	/**
	 * 获取发送失败图标
	 */
	@Override
	public final APImageView getSendFailImage() {
		return null;
	}

	/**
	 * 获取进度条
	 */
	@Override
	public final APProgressBar getProgressBar() {
		return null;
	}

	@Override
	public final APTextView getNameView() {
		return null;
	}

	@Override
	public final APTextView getTimeView() {
		return null;
	}

	@Override
	public final View getContentView() {
		return templateView.bubbleView3;
	}

	@Override
	public final View getBubbleView() {
		return null;
	}

}
