/*
 * Hides progressView and shows templateView first, then needs both templateUpDrawable and
 * templateDownDrawable before drawing anything. If both are present, each bitmap goes into its
 * image view, and only a refresh also calls access$10400 on templateView. If either is missing,
 * stage is set to 0, templateView is hidden again, and access$9700 receives the wrapped result and
 * the refresh flag.
 */
package com.alipay.android.phone.discovery.envelope.get;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Shows the loaded template images, or falls back when one of them is missing.
 */
public final class SnsCouponDetailActivity$7 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;
    final boolean val$refresh;

    SnsCouponDetailActivity$7(SnsCouponDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.val$refresh = refresh;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.progressView.setVisibility(View.GONE);
        this.activity.templateView.setVisibility(View.VISIBLE);

        if(this.activity.templateUpDrawable != null && this.activity.templateDownDrawable != null) {
            // Both drawables are cast to BitmapDrawable, so each must be one when this branch
            // runs.
            this.activity.templateUpImage.setBitmap(((BitmapDrawable)this.activity.templateUpDrawable).getBitmap());
            this.activity.templateDownImage.setBitmap(((BitmapDrawable)this.activity.templateDownDrawable).getBitmap());
            // Without refresh, the images are set and nothing else runs. For example,
            // refresh=false with both drawables present ends here with templateView visible.
            if(!this.val$refresh) {
                return;
            }

            SnsCouponDetailActivity.access$10400(this.activity, this.activity.templateView);
        }
        else {
            // For example, if the up-image error callback cleared templateUpDrawable, the run
            // lands here even when the down image loaded.
            this.activity.stage = 0;
            this.activity.templateView.setVisibility(View.GONE);
            SnsCouponDetailActivity.access$9700(this.activity, this.activity.resultWrap.get(), this.val$refresh);
            return;
        }
    }
}
