/*
 * Binds an image chat message into its template view, including the picture's size and load, an
 * optional app attribution row, and upload status for messages with side 1. setService2 must be
 * called first, because it supplies the image service, placeholder drawable, target size, context
 * and cache tag that every refresh reads. refresh first applies the upload state, then
 * refreshPhoto works out a display rectangle from the image's stored dimensions, resizes both the
 * image view and the template layout to it, and starts an image load. While a message is
 * uploading, a listener registered with UploadDeliver writes the progress percentage into the
 * view.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate4;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialchatsdk.chat.util.SmallImageLruCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;

public class ChatMsgBinderTemplate4 extends ChatMsgBinder<ChatMsgTemplate4> {
	protected MultimediaImageService imageService;
	/**
	 * Pixel side of a 125 dp square, used as the source size and clip rectangle when the message
	 * has no stored dimensions.
	 */
	protected int photoSize;
	/**
	 * The image service's nearest supported size for the photoSize square; its larger side limits
	 * the cut rectangle and its width and height are the requested load size.
	 */
	protected Size targetSize;
	protected Drawable defaultDrawable;
	private Context context;
	protected String cacheTag;
	/**
	 * Must run before refresh, because the refresh paths dereference imageService, targetSize,
	 * defaultDrawable and context. showReceiverAnimation selects the left or the right placeholder
	 * drawable.
	 */
	public ChatMsgBinderTemplate4 setService2(MultimediaImageService imageService, Context context, boolean showReceiverAnimation, String cacheTag) {
		this.imageService = imageService;
		if (showReceiverAnimation) {
			defaultDrawable = context
					.getResources()
					.getDrawable(R.drawable.chat_msg_photo_default_left);
		}else {
			defaultDrawable = context
					.getResources()
					.getDrawable(R.drawable.chat_msg_photo_default_right);
		}

		// Computed from the application context rather than the passed context, so the value
		// depends only on screen density.
		photoSize = DensityUtil.dip2px(
				AlipayApplication.getInstance().getApplicationContext(),
				125);
		targetSize = imageService.getDjangoNearestImageSize(
				new Size(photoSize, photoSize));
		this.cacheTag = cacheTag ;
        this.context = context ;
		return this;
	}

	@Override
	public void refresh(int pos) {
		// The upload state is set before the photo is refreshed; the app row below is handled
		// independently of both.
		setPhotoUploadState();
		refreshPhoto();

		// The app row appears only when the image info carries app info; otherwise the whole
		// content area is hidden.
		if (wrapperItem.chatMsgTemplateData.mImageMediaInfo.getAppInfo() != null) {
			int size = templateView.getContext()
					.getResources()
					.getDimensionPixelOffset(R.dimen.msg_share_app_icon_size);
			templateView.contentArea.setVisibility(View.VISIBLE);
			imageService.loadImage(wrapperItem.chatMsgTemplateData.mImageMediaInfo.getAppInfo().getLogo(),
					templateView.appIcon,
					new ColorDrawable(0xffeeeeee), size, size, cacheTag);
			// An empty or null name is written as an empty string, so a recycled view never keeps
			// the previous message's name.
			if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.mImageMediaInfo.getAppInfo()
					.getName())) {
				templateView.appNameText.setText("");
			}else {
				templateView.appNameText.setText(wrapperItem.chatMsgTemplateData.mImageMediaInfo.getAppInfo()
						.getName());
			}
			// A non-empty link gives the name the link color; without one it uses the white text
			// color.
			if (!TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.mImageMediaInfo.getAppInfo().getLink())) {
				//有链接
				templateView.appNameText.setTextColor(context.getResources().getColor(R.color.left_chat_link_text_color));
			}else {
				templateView.appNameText.setTextColor(context.getResources().getColor(R.color.TextColorWhite));
			}
		} else {
			templateView.contentArea.setVisibility(View.GONE);
		}
	}

	public void onStateChanged(int sendingState) {
	}

	@Override
	public final View getContentView() {
		return templateView.templateLayout;
	}

	public void refreshPhoto() {
		final ImageMediaInfo mediaInfo = wrapperItem.chatMsgTemplateData.mImageMediaInfo;
		String imagePath = mediaInfo.getI();
		// The view is tagged with the path it was last bound to.
		templateView.imageView.setTag(imagePath);

		Size sourceSize = null;
		// If either dimension is zero, the photoSize square stands in as the source size and clip
		// rectangle; otherwise any earlier clip rectangle is cleared.
		if (mediaInfo.getH() == 0 || mediaInfo.getW() == 0) {
			templateView.imageView.setRect(photoSize, photoSize);
			sourceSize = new Size(photoSize, photoSize);
		} else {
			templateView.imageView.clipRect = null;
			sourceSize = new Size(mediaInfo.getW(), mediaInfo.getH());
		}

		LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", " adapter picturePath = "+imagePath+"width:"+sourceSize.getWidth()
				+";height:"+sourceSize.getHeight());

		// Larger side of targetSize, which limits the longer edge of the computed rectangle.
		int maxValue = (targetSize.getWidth() > targetSize.getHeight() ? targetSize.getWidth() : targetSize.getHeight());

		int[] rect = imageService.calculateCutImageRect(sourceSize.getWidth(), sourceSize.getHeight(), maxValue, mediaInfo.getI());

		// The computed rectangle becomes the clip only when real dimensions exist; the fallback
		// path keeps the square set above.
		if (mediaInfo.getH() != 0 && mediaInfo.getW() != 0) {
			if (null != rect && rect.length >= 2) {
				templateView.imageView.setRect(rect[0], rect[1]);
			}
		}

		// Resizing runs in both cases, so fallback images are also laid out to whatever rectangle
		// the service returned.
		setImageViewSize(rect);

		if (imageService != null) {
			// A small bitmap already cached under the same path is shown as the placeholder;
			// without one, the side-specific default drawable is shown.
			Bitmap sourceBitmap = SmallImageLruCache.getInstance().get(imagePath);
			Drawable placeholder = (sourceBitmap != null) ? new BitmapDrawable(sourceBitmap)
					: defaultDrawable;
			imageService.loadImage(imagePath, templateView.imageView,
					placeholder, null, targetSize.getWidth(),
					targetSize.getHeight(), null, sourceSize, cacheTag);
		}
	}

	/**
	 * Does nothing for a null or shorter-than-two array. Otherwise it gives the image view and the
	 * template layout the same width and height, so the bubble matches the image.
	 */
	private void setImageViewSize(int[] arr){
		if(null == arr || arr.length < 2){
			return ;
		}
		ViewGroup.LayoutParams lpImage = templateView.imageView.getLayoutParams();
		lpImage.width = arr[0];
		lpImage.height = arr[1];
		templateView.imageView.setLayoutParams(lpImage);

		ViewGroup.LayoutParams lpLayout = templateView.templateLayout.getLayoutParams();
		lpLayout.width = arr[0];
		lpLayout.height = arr[1];
		templateView.templateLayout.setLayoutParams(lpLayout);
	}

	/**
	 * Background used for the failed and settled upload states; subclasses may override it to
	 * change that cover.
	 */
	public int getCoverResId() {
		return R.drawable.chat_msg_photo_cover_normal_right;
	}

	/**
	 * Does nothing when no item is bound. Only side 1 messages get status UI; for other sides the
	 * status, fail and uploading views keep their current visibility.
	 */
	public final void setPhotoUploadState() {
		if(wrapperItem == null)
			return;
		ChatMsgWrapperItem msgItem = wrapperItem;
		View statusView = getStatusView();
		APImageView imageView = getSendFailImage();
		if (msgItem.record.side == 1) {
			onStateChanged(msgItem.record.sendingState);

			// 2: sending failed, 1: sending
			if (msgItem.record.sendingState == 2) {
				statusView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				templateView.uploadingLayout.setVisibility(View.GONE);
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "upload failed");
				templateView.templateLayout.setBackgroundResource(getCoverResId());
			} else if(msgItem.record.sendingState == 1){
				statusView.setVisibility(View.GONE);
				templateView.uploadingLayout.setVisibility(View.VISIBLE);
				LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "uploading");
				templateView.templateLayout.setBackgroundResource(R.drawable.chat_msg_photo_cover_uploading_right);
				// Progress is requested by clientMsgId; the listener writes into this binder's
				// progressText.
				UploadDeliver.getInstance().getImageUploadInfo(msgItem.record.clientMsgId ,
						new UploadDeliver.OnResourceUploadListener() {
							@Override
							public void onUploadProcessChange(String tag, int percentage) {
								// Updates for any other tag are ignored, so another message's
								// progress never lands in this view.
								if (!TextUtils.isEmpty(tag) && tag.equals(msgItem.record.clientMsgId)) {
									templateView.progressText.setText(percentage + "%");
								}
							}

							@Override
							public String getTag() {
								if (templateView.progressText.getTag() instanceof String) {
									return (String) templateView.progressText.getTag();
								}
								return null;
							}

							@Override
							public void setTag(String tag) {
								// The passed tag is ignored; the message's clientMsgId is stored
								// instead, and getTag reads it back (null if the view tag is not a
								// String).
								templateView.progressText.setTag(msgItem.record.clientMsgId);
							}

						});
			} else {
				// Any state other than 1 or 2 hides both the status and the uploading views and
				// restores the normal cover.
				statusView.setVisibility(View.GONE);
				templateView.uploadingLayout.setVisibility(View.GONE);
				templateView.templateLayout.setBackgroundResource(getCoverResId());
			}
		}


	}

}
