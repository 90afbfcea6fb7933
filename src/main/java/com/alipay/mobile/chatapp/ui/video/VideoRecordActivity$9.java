/*
 * Click handler that calls access$11300 on the activity, but only while the camera is idle; clicks
 * in any other camera state are ignored.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class VideoRecordActivity$9 implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final VideoRecordActivity activity;

	VideoRecordActivity$9(VideoRecordActivity videoRecordActivity) {
		this.activity = videoRecordActivity;
	}

	public void onClick(View view) {
        // The idle check comes after the patch-proxy check, so a supported patch skips both.
        if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && this.activity.cameraState == VideoRecordActivity.CAMERA_STATE.STATE_IDLE) {
			VideoRecordActivity.access$11300(this.activity);
		}
	}
}
