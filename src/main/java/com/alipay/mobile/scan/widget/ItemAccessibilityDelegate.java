/*
 * Accessibility delegate that reports a BfItemView's own selection flag to accessibility services,
 * so the node for the item is marked selected exactly when itemSelected is true.
 */
package com.alipay.mobile.scan.widget;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ItemAccessibilityDelegate extends View.AccessibilityDelegate {
	public static ChangeQuickRedirect changeQuickRedirect;
	final BfItemView itemView;

	ItemAccessibilityDelegate(BfItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		if (PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false,
				"onInitializeAccessibilityNodeInfo(android.view.View,android.view.accessibility.AccessibilityNodeInfo)",
				new Class[]{View.class, AccessibilityNodeInfo.class}, void.class).isSupported) {
			return;
		}
	    // The default node is filled first, so the selected state set next is applied on top of
	    // it.
	    super.onInitializeAccessibilityNodeInfo(host, info);
	    info.setSelected(itemView.itemSelected);
	}
}
