/*
 * Title bar for the pay success page: it inflates its layout into itself, caches its title, ad
 * button, badge, side buttons and bottom line, and offers setters that act only on non-empty text.
 * The title and the ad button share one slot: whichever of setTitleText and setAdButtonText last
 * gets non-empty text is shown and the other is hidden. setAlpha fades the bar by recoloring
 * instead of changing the view's alpha.
 */
package com.alipay.mobile.onsitepay9.payer.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.onsitepay.OnsitePayResources;

public class PaySuccTitleBar extends RelativeLayout {

	public PaySuccTitleBar(Context context) {
		super(context);

		inflateLayout(context);
	}

	public PaySuccTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflateLayout(context);
	}

	public PaySuccTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		// The layout is attached to this view as root; the child views are read in
		// onFinishInflate, not here.
		LayoutInflater.from(context).inflate(OnsitePayResources.LayoutRes2.pay_succ_title_bar, this, true); 
	}
	
	public APButton getLeftButton() {
		return leftButton;
	}

	public APButton getRightButton() {
		return rightButton;
	}

	private APTextView titleView;
	private APButton adButton;
	private APButton leftButton;
	private APButton rightButton;
	private View bottomLine;
	private BadgeView badgeView;
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = (APTextView) findViewById(OnsitePayResources.IdRes2.title_bar_title); 
		adButton = (APButton) findViewById(OnsitePayResources.IdRes2.title_bar_ad_btn); 
		badgeView = (BadgeView) findViewById(OnsitePayResources.IdRes2.title_bar_badge_view);
		leftButton = (APButton) findViewById(OnsitePayResources.IdRes2.title_bar_left_btn); 
		rightButton = (APButton) findViewById(OnsitePayResources.IdRes2.title_bar_right_btn); 
		bottomLine = findViewById(OnsitePayResources.IdRes2.title_bar_bottom_line); 
	}
	
	public void setAdButtonListener(OnClickListener listener) {
		adButton.setOnClickListener(listener);
	}
	
	public void setAdButtonText(CharSequence text) {
		// Empty or null text is ignored, leaving the current title or ad button as it is.
		if (!TextUtils.isEmpty(text)) {
			adButton.setText(text);

			adButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		} 
	}

	@Override
	public void setAlpha(float alpha) {
		int alphaInt = (int)(alpha * 255);
		
		setBackgroundColor(alphaInt << 24 | 0xffffff);
		bottomLine.setBackgroundColor(alphaInt << 24 | 0xbabcbd);
		titleView.setTextColor(alphaInt << 24 | 0x00);
	}
	
	public void setBadgeViewStyle(String style) {
		BadgeStyle badgeStyle = null;
		// Names match ignoring case; any other value, null included, leaves badgeStyle null.
		if ("redpoint".equalsIgnoreCase(style)) {
			badgeStyle = BadgeStyle.POINT;
		} else if ("new".equalsIgnoreCase(style)) {
			badgeStyle = BadgeStyle.NEW;
		} else if ("discount".equalsIgnoreCase(style)) {
			badgeStyle = BadgeStyle.HUI;
		}

		if (badgeStyle == null) {
			LoggerFactory.getTraceLogger().debug(TAG, "invalid badge style: " + style);
		} else {
			// Shows the chosen style with a count of 1; an unknown style only logs and leaves the
			// badge as it was.
			badgeView.setStyleAndMsgCount(badgeStyle, 1);

			badgeView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLeftButtonListener(OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}
	
	public void setLeftButtonText(CharSequence text) {
		// The side buttons are only ever made visible, never hidden, by this class.
		if (!TextUtils.isEmpty(text)) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(text);
		} 
	}
	
	public void setRightButtonListener(OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
	
	public void setRightButtonText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(text);
		} 
	}

	public void setTitleText(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(text);

			// Hides the ad button, undoing an earlier setAdButtonText.
			adButton.setVisibility(View.GONE);
		} 
	}

	private static final String TAG = "PaySuccTitleBar";
}
