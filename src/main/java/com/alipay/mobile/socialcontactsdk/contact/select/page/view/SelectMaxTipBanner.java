/*
 * Banner with a text and a close button. Pressing close marks closedByUser, fires the cancel
 * listener once and, unless setIsGoneWhenClickCancelTextView(false) was called, hides the banner;
 * showOneShot afterwards refuses to show it again while that flag stays set. Views are found in
 * onFinishInflate, so setBannerText and the close handling need the inflated layout.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.socialcontactsdk.R;

/**
 * 选择上限 提示的 布局
 */
public class SelectMaxTipBanner extends APRelativeLayout {
	public static ChangeQuickRedirect quickRedirect;
	/**取消按钮*/
	private TextView closeButton;
	/**
	 * Public, so callers can clear it to let showOneShot display the banner again.
	 */
	public boolean closedByUser;
	/**
	 * 提示 温馨文字
	 */
	private TextView bannerTextView;
	private String bannerText;
	/**
	 * Defaults to true, so pressing close hides the banner.
	 */
	private boolean goneWhenCancel = true;
	
	public SelectMaxTipBanner(Context context) {
		this(context, null);
	}

	public SelectMaxTipBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectMaxTipBanner(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/** Shows the banner unless the user closed it before. */
	public final void showOneShot() {
		if (!closedByUser) {
			setVisibility(View.VISIBLE);
		}
	}

	public final void hide() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "hide()", new Class[0], Void.TYPE).isSupported) {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onFinishInflate() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
			super.onFinishInflate();
			// 取消按钮
			closeButton = (TextView) findViewById(R.id.select_banner_close);
			bannerTextView = (TextView) findViewById(R.id.select_banner_text);
			closeButton.setOnClickListener(new OnClickListener() {
				public static ChangeQuickRedirect quickRedirect;

				@Override
				public void onClick(View v) {
					if (!PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
						// Set before the listener runs, so the listener already sees the banner
						// marked closed.
						closedByUser = true;
						if (cancelListener != null) {
							cancelListener.onCancel();
							// Cleared after firing so a second tap does not call it again;
							// setOnCancelListener must be called again for another callback.
							cancelListener = null;
						}
						if (goneWhenCancel) {
							setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	public void setBannerText(String newText) {
		if (!PatchProxy.proxy(new Object[]{newText}, this, quickRedirect, false, "setBannerText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			// Skips setText when the text is unchanged; since bannerText starts null, a first call
			// with null changes nothing.
			if (!TextUtils.equals(bannerText, newText)) {
				bannerTextView.setText(newText);
			}
			bannerText = newText;
		}
	}

	public void setIsGoneWhenClickCancelTextView(boolean isGoneWhenCancel) {
		this.goneWhenCancel = isGoneWhenCancel;
	}

	public interface OnCancelListener {
    	/**
    	 * 回调
    	 */
		public void onCancel();
	}
	
	public void setOnCancelListener(OnCancelListener cancelListener2) {
		this.cancelListener = cancelListener2;
	}
	/**
	 * Null until set, and again after it has fired once.
	 */
	private OnCancelListener cancelListener;
}
