/*
 * First stage of template rendering. The render plugin preloads the frame's template from its id,
 * content, render parameters and window data, and the call is timed. A GenerateViewTask is then
 * posted to the UI thread to build the view from the result. A thrown error or a null result ends
 * the flow instead: statistics are recorded, a render failure broadcast goes to the receiver named
 * by mFailNotifyName, and an error message is sent to the UI.
 */
package com.alipay.android.msp.core.clients;

import android.os.SystemClock;

import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.callback.IRenderCallback;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.BroadcastUtil;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.LogUtil;

final class PreloadTemplateTask implements Runnable
{
    final MspWindowFrame frame;
    final String renderParams;
    final IRenderCallback callback;
    final MspWindowClient client;

    PreloadTemplateTask(MspWindowClient client, MspWindowFrame frame, String renderParams, IRenderCallback callback)
    {
        this.client = client;
        this.frame = frame;
        this.renderParams = renderParams;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        long startTime = SystemClock.elapsedRealtime();
        // The start time is stored on the client so that H5RenderCallback can log the total render
        // time when an H5 page reports ready.
        this.client.startTime = startTime;
        String tplId = this.frame.getTplId();
        StatisticManager manager = StatisticManager.getInstance(this.client.mBizId);
        Object preloadResult;
        try
        {
            // Throwing here sends a missing current presenter or view through the same failure
            // handling as a preload error.
            if ((this.client.mCurrentPresenter == null) || (this.client.mCurrentPresenter.getIView() == null))
            {
                throw new AppErrorException("curP is null");
            }
            preloadResult = PluginManager.getRender().preloadView(this.client.mMainPresenter.getActivity(), this.client.mBizId, this.frame.getTplId(), this.frame.getTemplateContent(), this.renderParams, this.frame.getWindowData(), this.callback);
        }
        catch (Throwable e)
        {
            LogUtil.printExceptionStackTrace(e);
            if (manager != null)
            {
                // Failures for templates the H5 service reports as H5-rendered are counted under
                // h5render/f-before; every other failure is counted under tpl/render-fail.
                if ((this.client.mCashierH5Service != null) && (this.client.mCashierH5Service.isH5Render(tplId)))
                {
                    manager.recordEvent("h5render", "f-before", tplId);
                }
                else
                {
                    manager.recordEvent("tpl", "render-fail", tplId);
                }
            }
            // The exception record and the user message need the main presenter's activity to load
            // the string resource, so they are skipped without it; the broadcast below is sent in
            // both cases.
            if ((this.client.mMainPresenter != null) && (this.client.mMainPresenter.getIView() != null))
            {
                String message = this.client.mMainPresenter.getActivity().getString(R.string.rn);
                if (manager != null)
                {
                    manager.recordException("de", "handlebirdresponse_error", e, "template_error:" + e.getClass().getName());
                }
                ExceptionUtils.sendUiMsgWhenException(this.client.mBizId, new AppErrorException(ExceptionUtils.createExceptionMsg(message, 6)));
            }
            BroadcastUtil.sendRendPageResultToSource(this.client.mFailNotifyName, this.client.mContext, this.client.mBizId);
            return;
        }

        LogUtil.record(1, "MspWindowClient:nonPreRendTpl", "buildFBDocumentTime=" + (SystemClock.elapsedRealtime() - startTime));

        // The recorded preload time is taken after the log call above, so it can be slightly
        // larger than the logged build time.
        if (manager != null)
        {
            manager.recordPreloadTime(SystemClock.elapsedRealtime() - startTime);
        }

        // A null result without an exception still counts as a failure and gets its own error
        // record and message instead of a view.
        if (preloadResult != null)
        {
            TaskHelper.runOnUIThread(new GenerateViewTask(this, preloadResult, manager));
        }
        else
        {
            if (manager != null)
            {
                manager.recordError("ui", "preloadResultNull", "template_error:" + this.frame.getTplId());
            }
            BroadcastUtil.sendRendPageResultToSource(this.client.mFailNotifyName, this.client.mContext, this.client.mBizId);

            String message = this.client.mMainPresenter.getActivity().getString(R.string.rg);
            ExceptionUtils.sendUiMsgWhenException(this.client.mBizId, new AppErrorException(ExceptionUtils.createExceptionMsg(message, 6)));
        }
    }
}
