/*
 * Gives the edit-mode action button a spoken description that matches its add or delete state.
 * AppViewHolder.setAccessibilityInfo builds one of these per call with the holder and the item's
 * AppEditState. The description text comes from the holder's context strings.
 */
package com.alipay.android.phone.home.market.viewholder;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

import com.alipay.android.phone.home.market.constants.AppEditState;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class AppViewHolder$1 extends AccessibilityDelegateCompat {
	public static ChangeQuickRedirect changeQuickRedirect;
	final AppViewHolder holder;
	final AppEditState state;
	
	AppViewHolder$1(AppViewHolder holder, AppEditState state) {
		this.holder = holder;
		this.state = state;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		if (PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class,AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onInitializeAccessibilityNodeInfo(host, info);
		// Only TOADD and TODELETE set a description. Any other state leaves the node as the
		// superclass filled it in, after the normal setup above.
		if (state == AppEditState.TOADD) {
		    info.setContentDescription(holder.context.getString(R.string.edit_add));
		}else if(state == AppEditState.TODELETE){
		    info.setContentDescription(holder.context.getString(R.string.edit_del));
		}
	}
}
