/*
 * Shows a one-line notice bar with an icon on the left, white single-line text, and a close area
 * on the right. Tapping the bar calls the callback's onJump, and tapping the close area hides the
 * bar and calls onCloseButtonClick. setType stores a flag word in which bit 2 shows the close area
 * and bit 4 turns on auto-hide. Each time the view is attached it scales in; with auto-hide on, a
 * delayed task later plays the scale-out, and the end of that animation asks the advertisement
 * service for the next notice in the same space.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APSelfDrawIconButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.ui.R;

/**
 * 小通知
 * 
 *
 */
public class APNotifyView extends APFrameLayout {

	/**
	 * Space code that checkHasMoreNotify queries for a follow-up notice after this one scales out.
	 */
	public static final String DEFAULT_NOTIFY_SPACECODE = "CDP_NOTIFY";

	/**
	 * Eight hex digits, so Color.parseColor reads the first pair as alpha (0x80, about half
	 * opacity).
	 */
	public static final String COLORNORMAL = "#801b1b11";

	private APImageView iconView;

	private APTextView contentText;

	private APSelfDrawIconButton closeButton;

	/**
	 * Receives both click events; while it is null, taps on the bar do nothing and the close area
	 * only hides the bar.
	 */
	APAnnouncementView.UserBehaviorCallBack callback;

	/**
	 * Its listener does the final hide and then triggers checkHasMoreNotify.
	 */
	ScaleAnimation hideAnimation;

	private ScaleAnimation showAnimation;

	/**
	 * Flag word saved by setType; onAttachedToWindow reads bit 4 to decide on auto-hide.
	 */
	private int typeFlags;

	/**
	 * Seconds the bar stays up when auto-hide is on; zero or negative values count as 1.
	 */
	private int durationSeconds;

	/**
	 * Posted by onAttachedToWindow; if the bar is already gone, for example closed by the button,
	 * it does nothing.
	 */
	private Runnable autoHideTask = new Runnable() {

		@Override
		public void run() {
			if (APNotifyView.this.getVisibility() == View.VISIBLE) {
				Activity topActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
				// Animates only when the top activity has the same class as this view's context;
				// otherwise the bar just goes GONE, which also skips checkHasMoreNotify because
				// that runs only from the hide animation's end.
				if (topActivity != null && topActivity.getClass().equals(getContext().getClass())) {
					APNotifyView.this.startAnimation(hideAnimation);
				} else {
					APNotifyView.this.setVisibility(View.GONE);
				}
			}
		}
	};

	public APNotifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public APNotifyView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * The text's 42 dp left margin clears the icon (14 dp margin plus 18 dp width is 32 dp,
	 * leaving a 10 dp gap), and its 32 dp right margin matches the close area's width.
	 */
	private void initViews(Context context) {

		iconView = new APImageView(context);
		LayoutParams iconViewLayoutParam = new LayoutParams(DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 18));
		iconViewLayoutParam.leftMargin = DensityUtil.dip2px(context, 14);
		iconViewLayoutParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		iconView.setImageResource(R.drawable.default_notice_icon);
		addView(iconView, iconViewLayoutParam);

		contentText = new APTextView(context);
		LayoutParams contentTextLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentTextLayoutParam.leftMargin = DensityUtil.dip2px(context, 42);
		contentTextLayoutParam.rightMargin = DensityUtil.dip2px(context, 32);
		contentTextLayoutParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		contentText.setTextColor(Color.parseColor("#ffffff"));
		contentText.setTextSize(12);
		contentText.setSingleLine(true);
		contentText.setEllipsize(TextUtils.TruncateAt.END);
		addView(contentText, contentTextLayoutParam);

		// The 8 dp close icon sits centered in a 32 dp wide, full-height frame that takes the
		// clicks, so the touch target is larger than the icon.
		FrameLayout buttonFrame = new FrameLayout(context);
		closeButton = new APSelfDrawIconButton(context);
		LayoutParams closeButtonLayoutParam = new LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
		closeButtonLayoutParam.gravity = Gravity.CENTER;
		closeButton.setColor(Color.WHITE);
		buttonFrame.addView(closeButton, closeButtonLayoutParam);
		LayoutParams buttonFrameLayoutParam = new LayoutParams(DensityUtil.dip2px(context, 32), ViewGroup.LayoutParams.MATCH_PARENT);
		buttonFrameLayoutParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		addView(buttonFrame, buttonFrameLayoutParam);
		buttonFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides at once without the hide animation, so no follow-up notice is requested.
				setVisibility(View.GONE);
				if (callback != null) {
					callback.onCloseButtonClick();
				}
			}
		});

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onJump();
				}
			}
		});

		// Only the Y scale changes, from 0 to 1; with the default pivot at the top-left corner,
		// the bar grows down from its top edge.
		showAnimation = new ScaleAnimation(1, 1, 0, 1);
		showAnimation.setDuration(500);

		hideAnimation = new ScaleAnimation(1, 1, 1, 0);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
				checkHasMoreNotify();
			}
		});

	}

	/**
	 * The view's context must be an Activity, because the result is shown through it on the UI
	 * thread. When the service lookup returns null, the method only logs. When the CDP_NOTIFY
	 * space has at least one object, it is passed to showSpaceInfoAd; an empty or null result, or
	 * onFail, shows nothing.
	 */
	public void checkHasMoreNotify() {
		LogUtil2.logMessage("checkHasMoreNotify");
		final AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
		if (advertisementService == null) {
			LogUtil2.logWarning("advertisementService == null");
			return;
		}
		advertisementService.getSpaceInfoByCode(DEFAULT_NOTIFY_SPACECODE, null, false, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
			@Override
			public void onSuccess(final SpaceInfo info) {
				if (info != null && info.spaceObjectList != null && info.spaceObjectList.size() != 0) {
					Activity activity = (Activity) getContext();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							advertisementService.showSpaceInfoAd((Activity) getContext(), info);
						}
					});
				}
			}

			@Override
			public void onFail() {
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// auto-hide flag
		if ((typeFlags & 4) == 4) {
			// Example: with durationSeconds 3, the task runs after 2500 ms, and the 500 ms hide
			// animation ends at about 3 s; with 0, it counts as 1 s and the task runs after 500
			// ms.
			int showDurationTime = (durationSeconds <= 0) ? 1 : durationSeconds;
			postDelayed(autoHideTask, showDurationTime * 1000 - 500);
		}
		// Runs on every attach, whether or not auto-hide is on.
		startAnimation(showAnimation);
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so the order matters. Pressed
	 * or focused while enabled gives pressedColor, enabled alone gives normalColor, focused alone
	 * gives pressedColor, and the empty set catches every other state with normalColor.
	 */
	public void setBackgroundColor(int normalColor, int pressedColor) {
		StateListDrawable bgDrawable = new StateListDrawable();
		ColorDrawable normalDraw = new ColorDrawable(normalColor);
		ColorDrawable pressedDraw = new ColorDrawable(pressedColor);
		bgDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDraw);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, pressedDraw);
		bgDrawable.addState(new int[] { android.R.attr.state_enabled }, normalDraw);
		bgDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDraw);
		bgDrawable.addState(new int[] {}, normalDraw);
		this.setBackgroundDrawable(bgDrawable);
	}

	public void setCallBack(APAnnouncementView.UserBehaviorCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Toggles the button's parent frame, so the 32 dp touch area is hidden or shown along with the
	 * icon.
	 */
	public void setColseBtnVisable(boolean isVisble) {
		if (isVisble) {
			((View) closeButton.getParent()).setVisibility(View.VISIBLE);
		} else {
			((View) closeButton.getParent()).setVisibility(View.GONE);
		}
	}

	public void setContent(String deString) {
		contentText.setText(deString);

	}

	/**
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
	 */
	public void setContentColor(String colorNormaldrawable) {
		contentText.setTextColor(Color.parseColor(colorNormaldrawable));
	}

	public void setIcon(int defaultNoticeIcon) {
		iconView.setImageResource(defaultNoticeIcon);
	}

	public void setRightIconColor(String colorNormal) {
		closeButton.setColor(Color.parseColor(colorNormal));
	}

	/**
	 * Bit 2 is applied right away, but bit 4 and the duration are read only in onAttachedToWindow,
	 * so call this before the view is attached.
	 */
	public void setType(int flag, int durationSeconds) {
		// close-button flag
		this.setColseBtnVisable((flag & 2) == 2);
		this.typeFlags = flag;
		this.durationSeconds = durationSeconds;
	}
}
