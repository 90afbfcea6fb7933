/*
 * Runnable that refreshes the given view only if the given frame is still unhandled when the task
 * runs.
 */
package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.ui.contracts.MspBaseContract;

final class FrameViewFallbackTask implements Runnable
{
    final MspWindowClient client;
    final MspWindowFrame frame;
    final MspBaseContract.IView view;

    FrameViewFallbackTask(MspWindowClient client, MspWindowFrame frame, MspBaseContract.IView view)
    {
        this.client = client;
        this.frame = frame;
        this.view = view;
    }

    @Override
    public final void run()
    {
        // isHandled is checked at run time, not at construction, so handling that happens in
        // between cancels the refresh.
        if (!this.frame.isHandled())
        {
            this.view.refreshView();
        }
    }
}
