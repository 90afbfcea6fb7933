/*
 * Callback that the render plugin uses to report events and page state for a template. Events
 * become submit actions dispatched through the context's ActionsCreator. onPageReady has three
 * outcomes. A null view records a failure and, when an H5 service exists, reverts the frame's
 * template id and calls renderTpl again with this same callback. A ready view is shown through
 * access$400 and its render time is logged. A view that is not yet ready is queued as a pending
 * view on the main presenter's view.
 */
package com.alipay.android.msp.core.clients;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.android.msp.core.callback.IRenderCallback;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.actions.MspEventCreator;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.ui.contracts.MspMainContract;
import com.alipay.android.msp.utils.LogUtil;

final class H5RenderCallback implements IRenderCallback
{
    final StatisticManager manager;
    final String tplId;
    final MspWindowFrame frame;
    final String renderParams;
    final MspWindowClient client;

    H5RenderCallback(MspWindowClient client, StatisticManager manager, String tplId, MspWindowFrame frame, String renderParams)
    {
        this.client = client;
        this.manager = manager;
        this.tplId = tplId;
        this.frame = frame;
        this.renderParams = renderParams;
    }

    @Override
    public final void onEvent(Object sender, String event)
    {
        MspEventCreator.getInstance();
        // createEventAction may return null; the sender and the submit type are set only on a
        // non-null action, and dispatchAction is called in both cases.
        EventAction action = MspEventCreator.createEventAction(event);
        if (action != null)
        {
            action.setSender(sender);
            action.setActionType("submit");
        }
        ActionsCreator.get(this.client.mMspContext).dispatchAction(action, true);
    }

    @Override
    public final void onPageReady(@Nullable View view, boolean ready)
    {
        if (view == null)
        {
            if (this.manager != null)
            {
                this.manager.recordEvent("h5render", "f-notify", this.tplId);
                this.manager.recordError("ex", "h5renderFail", this.tplId);
            }
            // fall back to the native template and render again
            if (this.client.mCashierH5Service != null)
            {
                // revertTplId maps the current id to the one used for the retry, and renderTpl
                // receives this callback again, so a second null view repeats the same path.
                this.frame.setTplId(this.client.mCashierH5Service.revertTplId(this.frame.getTplId()));
                this.frame.setTplString("");
                this.client.renderTpl(this.frame, this.renderParams, this);
            }
        }
        else if (ready)
        {
            if (this.manager != null)
            {
                this.manager.recordEvent("h5render", "s-notify", this.frame.getTplId());
            }
            try
            {
                MspWindowClient.access$400(this.client, view, this.frame);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // endTime minus the startTime that PreloadTemplateTask stored on the client gives the
            // milliseconds logged below.
            this.client.endTime = SystemClock.elapsedRealtime();
            LogUtil.record(2, "qqq", "time=" + (this.client.endTime - this.client.startTime));
        }
        else
        {
            // Without a main presenter or its view there is nothing to queue the pending view on,
            // so the not-ready page is dropped.
            if (this.client.mMainPresenter == null || this.client.mMainPresenter.getIView() == null) {
                return;
            }
            ((MspMainContract.View)this.client.mMainPresenter.getIView()).addPendingView(view, this.frame, 1);
        }
    }
}
