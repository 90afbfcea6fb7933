/*
 * Runnable that holds a frame, template id, existing view, JSON data, render parameters and
 * callback, and passes them all to MspWindowClient.access$800 on whichever thread runs the task.
 */
package com.alipay.android.msp.core.clients;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.callback.IRenderCallback;
import com.alipay.android.msp.core.frame.MspWindowFrame;

final class ViewRenderTask implements Runnable
{
    final MspWindowFrame frame;
    final String tplId;
    final View view;
    final JSONObject data;
    final String renderParams;
    final IRenderCallback callback;
    final MspWindowClient client;

    ViewRenderTask(MspWindowClient client, MspWindowFrame frame, String tplId, View view, JSONObject data, String renderParams, IRenderCallback callback)
    {
        this.client = client;
        this.frame = frame;
        this.tplId = tplId;
        this.view = view;
        this.data = data;
        this.renderParams = renderParams;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // Every argument is the value captured at construction; the task adds no checks or error
        // handling of its own, so anything access$800 throws reaches the running thread.
        MspWindowClient.access$800(this.client, this.frame, this.tplId, this.view, this.data, this.renderParams, this.callback);
    }
}
