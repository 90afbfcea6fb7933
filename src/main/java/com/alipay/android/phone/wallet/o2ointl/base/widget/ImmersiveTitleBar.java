/*
 * A title bar that turns offsets into the AUTitleBar's built-in scroll effect and into the alpha
 * of the title text, and reports when that effect's reversed state flips. setOffsets clamps both
 * offsets to the range 0..1 and returns the alpha it applied.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.mobile.antui.api.ScrollTitleChangeListener;
import com.alipay.mobile.antui.basic.AUTitleBar;

public class ImmersiveTitleBar extends AUTitleBar {
	private boolean reversed = false;
	public interface Listener {
		void onReversed(boolean reversed);
	}
	public boolean getReversed() {
		return reversed;
	}
	private Listener listener;
	public ImmersiveTitleBar(Context context) {
		super(context);
	}

	public ImmersiveTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImmersiveTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Starts with the status-bar part fully scrolled and the title fully transparent.
	 */
	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		setOffsets(1.0f, 0.0f);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public float setOffsets(float offset) {
		return setOffsets(offset, offset);
	}

	/**
	 * statusBarOffset scales mDefaultScrollHeight, so a height of 200 with an offset of 0.25 gives
	 * a scroll of 50. titleOffset becomes the alpha directly, so 1.5 gives 1 and -0.2 gives 0.
	 */
	public float setOffsets(float statusBarOffset, float titleOffset) {
		int scrollBy;
		if (statusBarOffset <= 0) {
			scrollBy = 0;
		} else if (statusBarOffset >= 1) {
			scrollBy = mDefaultScrollHeight;
		} else {
			scrollBy = Math.round(mDefaultScrollHeight * statusBarOffset);
		}

		handleScrollChange(mDefaultScrollHeight, scrollBy, scrollTitleChangeListener);

		float titleAlpha;
		if (titleOffset <= 0.0f) {
			titleAlpha = 0.0f;
		} else if (titleOffset >= 1.0f) {
			titleAlpha = 1.0f;
		} else {
			titleAlpha = 0.0f + (1.0f * titleOffset);
		}

		TextView titleText = getTitleText();
		// The title text takes titleAlpha as its alpha; a value of 0 hides it.
		titleText.setTextColor(IntlUtils.applyAlpha(titleText.getCurrentTextColor(), titleAlpha));

		return titleAlpha;
	}

	/**
	 * Forwards the base class's change only when reversed differs from the stored value, so
	 * repeated callbacks with the same state never reach the listener.
	 */
	private final ScrollTitleChangeListener scrollTitleChangeListener = new ScrollTitleChangeListener() {
		@Override
		public void onChange(boolean reversed) {
			if (ImmersiveTitleBar.this.reversed != reversed) {
				ImmersiveTitleBar.this.reversed = reversed;
				if (listener != null) {
					listener.onReversed(reversed);
				}
			}
		}
	};
}
