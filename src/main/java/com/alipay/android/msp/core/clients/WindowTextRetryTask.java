/*
 * Runnable that passes its stored text and the client's mBizId to MspWindowClient.access$000.
 */
package com.alipay.android.msp.core.clients;

final class WindowTextRetryTask implements Runnable
{
    final MspWindowClient client;
    final String text;

    WindowTextRetryTask(MspWindowClient client, String text)
    {
        this.client = client;
        this.text = text;
    }

    @Override
    public final void run()
    {
        // The text is fixed at construction, while mBizId is read when the task runs.
        MspWindowClient.access$000(this.client, this.text, this.client.mBizId);
    }
}
