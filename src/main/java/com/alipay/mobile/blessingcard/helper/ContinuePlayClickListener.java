/*
 * Dialog click handler that plays the stored video URL with the stored activity through
 * VideoPlayHelper.doPlayVideo, without running the network check again.
 */
package com.alipay.mobile.blessingcard.helper;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * Continue play click listener on alert no wifi on play video
 * 
 */
public final class ContinuePlayClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final BaseFragmentActivity activity;
    final String videoUrl;

    ContinuePlayClickListener(BaseFragmentActivity activity, String videoUrl) {
        this.activity = activity;
        this.videoUrl = videoUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so any button wired to this listener plays the video.
        // VideoPlayHelper attaches it only to the continue button.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, patchRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        VideoPlayHelper.doPlayVideo(activity, videoUrl);
    }
}
