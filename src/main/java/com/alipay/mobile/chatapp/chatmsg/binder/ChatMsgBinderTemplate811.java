/*
 * Binds a text message that can be locked behind a countdown. Side 1 messages are parsed straight
 * into the text view with span listeners. For other sides, a started countdown shows the remaining
 * seconds in a badge next to the parsed text; otherwise a lock badge and a tap-to-read prompt
 * replace the text. After that, an optional app row shows the app's logo and name.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate811;
import com.alipay.mobile.chatapp.span.ChatSpanUtil;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.SWebClickableSpanListener;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.Map;

public class ChatMsgBinderTemplate811 extends ChatMsgBinder<ChatMsgTemplate811> {
	private ClickableSpanListener textSpanListener;
	private ClickableSpanListener linkSpanListener;
	private SWebClickableSpanListener webSpanListener;
	private MultimediaImageService imageService;
	/**
	 * Badge widths and end margins in pixels, converted once from dp when the binder is built;
	 * minBadgeWidth is the threshold that tells the wide badge from the normal one.
	 */
	private int minBadgeWidth = DensityUtil.dip2px(
			AlipayApplication.getInstance().getApplicationContext(),
			20);
	private int normalBadgeWidth = DensityUtil.dip2px(
			AlipayApplication.getInstance().getApplicationContext(),
			16);
	private int wideBadgeWidth = DensityUtil.dip2px(
			AlipayApplication.getInstance().getApplicationContext(),
			26.7f);

	private int normalMarginEnd = DensityUtil.dip2px(
			AlipayApplication.getInstance().getApplicationContext(),
			-8);
	private int wideMarginEnd = DensityUtil.dip2px(
			AlipayApplication.getInstance().getApplicationContext(),
			-13.3f);

	public ChatMsgBinderTemplate811(ClickableSpanListener textSpanListener,
									ClickableSpanListener linkSpanListener,
									SWebClickableSpanListener webSpanListener,
									MultimediaImageService imageService) {
		this.textSpanListener = textSpanListener;
		this.linkSpanListener = linkSpanListener;
		this.webSpanListener = webSpanListener;
		this.imageService = imageService;
	}

	@Override
	public final void refresh(int pos) {
		setUploadState();
		// The final false argument here, against true in the countdown branch below, selects how
		// parseAll renders the text.
		if(wrapperItem.record.side == 1){
			Map<String, Object> params = AppLaunchUtil.getCardReportMap(wrapperItem);
			ChatSpanUtil.parseAll(templateView.getContext(), templateView.messageText, wrapperItem.chatMsgTemplateData.m, params, false, textSpanListener, linkSpanListener, webSpanListener, false);
		}else {
			// Current measured width of the badge, used to tell whether it is in its wide or
			// normal layout before resizing.
			int width = templateView.lockOrFireText.getWidth();
			if (wrapperItem.fireModeMsgState.startCount) {
				int totalTime = FireModeTimeCountManager.getTime(wrapperItem);
				// Whole seconds since the countdown began, truncated; e.g. totalTime 120 with 30.5
				// s elapsed gives usedTime 30 and leftTime 90.
				int usedTime = (int)((System.currentTimeMillis() - wrapperItem.fireModeMsgState.startTime)/1000);
				int leftTime = totalTime - usedTime;
				// Once time is up, refresh returns early and skips the text update and the app
				// row.
				if (leftTime <= 0) {
					return ;
				}
				// A count above 99 needs three digits, so a badge narrower than minBadgeWidth is
				// widened; e.g. 100 seconds left on a 16 dp badge switches it to 26.7 dp with the
				// wider negative margin.
				if (leftTime > 99 && width < minBadgeWidth) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templateView.lockOrFireText.getLayoutParams();
					params.width = wideBadgeWidth;
					params.setMargins(0, 0, wideMarginEnd, 0);
					templateView.lockOrFireText.setLayoutParams(params);
				}
				// When the count falls below 100, a badge still wider than minBadgeWidth goes back
				// to the normal width and margin.
				if (leftTime < 100 && width > minBadgeWidth) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templateView.lockOrFireText.getLayoutParams();
					params.width = normalBadgeWidth;
					params.setMargins(0, 0, normalMarginEnd, 0);
					templateView.lockOrFireText.setLayoutParams(params);
				}
				LoggerFactory.getTraceLogger().info("SocialSdk_chatapp_fire", "show left time clientmsgId = "+
						wrapperItem.record.clientMsgId + " 811 setleftTime = "+leftTime);
				templateView.lockOrFireText.setText(String.valueOf(leftTime));
				templateView.lockOrFireText.setBackgroundResource(R.drawable.fire);
				// Clears any trailing icon left from the locked state on this recycled view.
				templateView.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				Map<String, Object> params = AppLaunchUtil.getCardReportMap(wrapperItem);
				ChatSpanUtil.parseAll(templateView.getContext(), templateView.messageText, wrapperItem.chatMsgTemplateData.m, params, false, textSpanListener, linkSpanListener, webSpanListener, true);
			}else {
				// The locked state always uses the normal badge, so a wide badge left from a
				// countdown is reset.
				if (width > minBadgeWidth) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templateView.lockOrFireText.getLayoutParams();
					params.width = normalBadgeWidth;
					params.setMargins(0, 0, normalMarginEnd, 0);
					templateView.lockOrFireText.setLayoutParams(params);
				}
				templateView.lockOrFireText.setText("");
				ImgResLoadUtil.loadResBgSync(templateView.lockOrFireText, R.drawable.msg_lock);
				templateView.messageText.setText(templateView.getResources().getText(R.string.click_to_read)+" ");
				templateView.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fire_mode_txt_icon, 0);
			}
		}


		// Shown only when template data carries app info; an empty name is written as an empty
		// string so stale text never remains.
		if (wrapperItem.chatMsgTemplateData.getAppInfo() != null) {
			int size = templateView.getContext()
					.getResources()
					.getDimensionPixelOffset(R.dimen.msg_share_app_icon_size);
			templateView.appLayout.setVisibility(View.VISIBLE);
			imageService.loadImage(wrapperItem.chatMsgTemplateData.getAppInfo().getLogo(),
					templateView.appIcon,
					new ColorDrawable(0xffeeeeee), size, size, MultiCleanTag.ID_OTHERS);
			if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.getAppInfo()
					.getName())) {
				templateView.appNameText.setText("");
			}else {
				templateView.appNameText.setText(wrapperItem.chatMsgTemplateData.getAppInfo()
						.getName());
			}
		} else {
			templateView.appLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final View getContentView() {
		// Uses the message text view as the content view.
		return templateView.messageText;
	}
}
