/*
 * Displays the lower template image, in the same way SnsCouponDetailActivity$3 handles the upper
 * one. A delivered drawable is kept in templateDownDrawable, and the down-image timing link is
 * ended and committed. While templateDownReady is false, it calls access$13500 and then
 * access$9900 with the captured refresh flag. Unlike the up displayer, it never calls
 * access$13400.
 */
package com.alipay.android.phone.discovery.envelope.get;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

/**
 *         APDisplayer: down image
 */
public final class SnsCouponDetailActivity$5 implements APDisplayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;
    final boolean val$refresh;

    SnsCouponDetailActivity$5(SnsCouponDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.val$refresh = refresh;
    }

    @Override
    public final void display(View view, Drawable drawable, String source) {
        if (PatchProxy.proxy(new Object[]{view, drawable, source}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The drawable is stored only when both the image view and the drawable are non-null.
        // Otherwise templateDownDrawable keeps whatever it held before.
        if(this.activity.templateDownImage != null && drawable != null) {
            this.activity.templateDownDrawable = drawable;
        }
        // Timing is closed on every display call, including calls that skip the follow-up below
        // because templateDownReady is already true.
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN", "PHASE_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_DOWN");
        if(!this.activity.templateDownReady) {
            SnsCouponDetailActivity.access$13500(this.activity);
            SnsCouponDetailActivity.access$9900(this.activity, this.val$refresh);
        }
    }
}
