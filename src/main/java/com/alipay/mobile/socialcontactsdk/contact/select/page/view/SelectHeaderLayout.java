/*
 * Vertical container for header rows, drawn with select_header_divider between children. Rows are
 * marked by an Integer tag: enableHeader and disableHeader find the first child tagged 1 and
 * toggle its enabled state, while hide and show change the visibility of every child rather than
 * of the container itself.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcontactsdk.R;

/**
 * 选择中 头部的 布局
 */
public class SelectHeaderLayout extends APLinearLayout {
	public static ChangeQuickRedirect quickRedirect;
	
	public SelectHeaderLayout(Context context) {
		super(context);
		initLayout();
	}
	
	public SelectHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	/**
	 * Called from both constructors, so orientation and divider are set before any child is added.
	 */
	private void initLayout() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "initLayout()", new Class[0], Void.TYPE).isSupported) {
			setShowDividers(SHOW_DIVIDER_MIDDLE);
			setDividerDrawable(getResources().getDrawable(R.drawable.select_header_divider));
			setOrientation(VERTICAL);
		}
	}

	/**
	 * Returns the first child whose tag equals 1, or null; a tag that is not an Integer throws
	 * ClassCastException, which is logged and that child skipped.
	 */
	private View findHeaderByType() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(1)}, this, quickRedirect, false, "findHeaderByType(int)", new Class[]{Integer.TYPE}, View.class);
		if (proxy.isSupported) {
			return (View) proxy.result;
		}
		int count =getChildCount();
		for (int i = 0; i < count; i++) {
			try {
				View childView = getChildAt(i);
				Object tag = childView.getTag();
				if (tag != null && ((Integer) tag).intValue() == 1) {
					return childView;
				}
			} catch (Exception e) {
				SocialLogger.error("select", e);
			}
		}
		return null;
	}

	public final void hide() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "hide()", new Class[0], Void.TYPE).isSupported) {
			int childCount = getChildCount();
			// With no children the container itself goes GONE; otherwise only the children change
			// and the container keeps its own visibility.
			if (childCount <= 0) {
				setVisibility(View.GONE);
				return;
			}
			for (int i = 0; i < childCount; i++) {
				getChildAt(i).setVisibility(GONE);
			}
		}
	}

	public final void show() {
		if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
			int childCount = getChildCount();
			// Same rule as hide: an empty container is set GONE, and with children only their
			// visibility changes, so show never sets the container itself VISIBLE.
			if (childCount <= 0) {
				setVisibility(View.GONE);
				return;
			}
			for (int i = 0; i < childCount; i++) {
				getChildAt(i).setVisibility(VISIBLE);
			}
		}
	}

	public final void enableHeader() {
		if (!PatchProxy.proxy(new Object[]{new Integer(1)}, this, quickRedirect, false, "enableHeader(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			// No-op when no child carries tag 1.
			View headerView = findHeaderByType();
			if (headerView != null) {
				headerView.setEnabled(true);
			}
		}
	}

	public final void disableHeader() {
		if (!PatchProxy.proxy(new Object[]{new Integer(1)}, this, quickRedirect, false, "disableHeader(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			View headerView = findHeaderByType();
			if (headerView != null) {
				headerView.setEnabled(false);
			}
		}
	}

}
