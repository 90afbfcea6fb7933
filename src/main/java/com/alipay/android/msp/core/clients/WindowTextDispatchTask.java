/*
 * Runnable that passes its text and the client's mBizId to MspWindowClient.access$000 when run.
 */
package com.alipay.android.msp.core.clients;

final class WindowTextDispatchTask implements Runnable
{
    final MspWindowClient client;
    final String text;

    WindowTextDispatchTask(MspWindowClient client, String text)
    {
        this.client = client;
        this.text = text;
    }

    @Override
    public final void run()
    {
        // mBizId is read at run time, not when the task is created.
        MspWindowClient.access$000(this.client, this.text, this.client.mBizId);
    }
}
