/*
 * Handles a touch that lands on no grid item: it hides the activity's recent panel when that panel
 * is showing.
 */
package com.alipay.mobile.chatapp.ui.video;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.view.GridViewWithHeaderAndFooter;

public class VideoRecordActivity$5 implements GridViewWithHeaderAndFooter.OnTouchInvalidPositionListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final VideoRecordActivity activity;

	VideoRecordActivity$5(VideoRecordActivity videoRecordActivity) {
		this.activity = videoRecordActivity;
	}

	@Override
	public final boolean onTouchInvalidPosition(int position) {
        boolean handled;
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "onTouchInvalidPosition(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        // When the patch proxy supports the call, its result replaces the body and sets the return
        // value.
        if (patchProxyResult.isSupported) {
			handled = ((Boolean)patchProxyResult.result).booleanValue();
		}
        else {
			// Starts true and stays true, so the touch counts as consumed whether or not the panel
			// was open.
			handled = true;
			if(this.activity.recentPanel.isShowing()) {
				this.activity.recentPanel.hide(0);
				handled = true;
			}
		}

		return handled;
	}
}
