/*
 * Hides the holder's progress view when run, so the change can be posted to the thread that owns
 * the view.
 */
package com.alipay.mobile.pubsvc.ui;

import android.view.View;
import com.alipay.android.hackbyte.ClassVerifier;

final class HideViewRunnable
    implements Runnable
{

    final ProgressViewHolder holder;

    public final void run()
    {
        holder.progressView.setVisibility(View.GONE);
    }

    HideViewRunnable(ProgressViewHolder progressviewholder)
    {
        this.holder = progressviewholder;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
