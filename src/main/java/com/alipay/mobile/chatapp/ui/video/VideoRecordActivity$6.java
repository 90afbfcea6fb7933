/*
 * Ends a recording when its animation finishes: if the activity is still recording, it picks a
 * finish mode, shows a sent notice for mode 1 and calls finishRecord; otherwise it only logs.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.view.animation.Animation;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class VideoRecordActivity$6 implements Animation.AnimationListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final VideoRecordActivity activity;

	VideoRecordActivity$6(VideoRecordActivity videoRecordActivity) {
		this.activity = videoRecordActivity;
	}

	public void onAnimationEnd(Animation animation) {
		if(!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
			// Recording may already have stopped by the time the animation ends; then nothing is
			// finished.
			if(!this.activity.isRecording()) {
				SocialLogger.info("VideoRecordActivity", "Animation end but not recording");
			}
            else {
				// access$10600 returning true gives mode 2 and false gives mode 1; only mode 1
				// shows the toast before finishRecord runs.
				this.activity.finishMode = (VideoRecordActivity.access$10600(this.activity)?2:1);
				if(this.activity.finishMode == 1) {
					this.activity.toast(this.activity.getString(R.string.video_had_sent), 0);
				}

				this.activity.finishRecord();
			}
		}
	}

	public void onAnimationRepeat(Animation animation){
    }

	public void onAnimationStart(Animation animation) {
	}
}
