/*
 * Sets the holder's progress bar to a value fixed at construction. Each update posts its own
 * instance with its own value.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.android.hackbyte.ClassVerifier;

final class SetProgressRunnable
    implements Runnable
{

    final ProgressViewHolder holder;
    final int progress;

    public final void run()
    {
        holder.progressBar.setProgress(progress);
    }

    SetProgressRunnable(ProgressViewHolder progressviewholder, int i)
    {
        this.holder = progressviewholder;
        this.progress = i;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
