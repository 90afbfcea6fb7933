/*
 * Displays the upper template image. When the loader delivers a drawable, it stores it in the
 * activity and closes the up-image download timing link in MainLinkRecorder. If templateUpReady is
 * still false, it then calls access$13400 followed by access$9900 with the captured refresh flag.
 * The error path of the same download is handled by SnsCouponDetailActivity$4.
 */
package com.alipay.android.phone.discovery.envelope.get;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

/**
 *         APDisplayer: up image
 */
public final class SnsCouponDetailActivity$3 implements APDisplayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;
    final boolean val$refresh;

    SnsCouponDetailActivity$3(SnsCouponDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.val$refresh = refresh;
    }

    @Override
    public final void display(View view, Drawable drawable, String source) {
        if (PatchProxy.proxy(new Object[]{view, drawable, source}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The drawable is stored only when both it and templateUpImage are non-null. Otherwise
        // templateUpDrawable keeps its earlier value, which may be null, and
        // SnsCouponDetailActivity$7 then takes its fallback branch.
        if(this.activity.templateUpImage != null && drawable != null) {
            this.activity.templateUpDrawable = drawable;
        }
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP", "PHASE_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_REDENVELOPE_CHAI_TEMPLATE_DOWNLOAD_UP");
        // The follow-up calls run only while templateUpReady is false. A display call made after
        // it is true ends with just the timing record.
        if(!this.activity.templateUpReady) {
            SnsCouponDetailActivity.access$13400(this.activity);
            SnsCouponDetailActivity.access$9900(this.activity, this.val$refresh);
            return;
        }
    }
}
