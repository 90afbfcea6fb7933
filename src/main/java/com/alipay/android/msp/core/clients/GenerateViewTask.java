/*
 * Second stage of template rendering: PreloadTemplateTask posts this task with its preload result,
 * and this task turns the result into an Android View with the render plugin. It then passes the
 * view and frame to the client through MspWindowClient.access$400 and clears the frame's preload
 * flag. Any Throwable is logged, recorded under the frame's template id, and reported by a failure
 * broadcast and a UI message.
 */
package com.alipay.android.msp.core.clients;

import android.os.SystemClock;
import android.view.View;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.BroadcastUtil;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.FlybirdUtil;
import com.alipay.android.msp.utils.LogUtil;

final class GenerateViewTask implements Runnable
{
    final Object preloadResult;
    final StatisticManager manager;
    final PreloadTemplateTask preloadTask;

    GenerateViewTask(PreloadTemplateTask preloadTask, Object preloadResult, StatisticManager manager)
    {
        this.preloadTask = preloadTask;
        this.preloadResult = preloadResult;
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        try
        {
            // onPreloadFinished runs before the presenter check, so it is called even when no view
            // is generated.
            this.preloadTask.client.onPreloadFinished();

            if ((this.preloadTask.client.mMainPresenter == null) || (this.preloadTask.client.mMainPresenter.getIView() == null))
            {
                return;
            }
            // Only the generateView call is timed, and the elapsed milliseconds go to
            // recordGenerateTime when a manager exists.
            long startTime = SystemClock.elapsedRealtime();
            View view = PluginManager.getRender().generateView(this.preloadTask.client.mMainPresenter.getActivity(), this.preloadTask.client.mBizId, this.preloadResult);
            if (this.manager != null)
            {
                this.manager.recordGenerateTime(SystemClock.elapsedRealtime() - startTime);
            }
            MspWindowClient.access$400(this.preloadTask.client, view, this.preloadTask.frame);
            // Reached only when generation and access$400 both return normally, so a failed render
            // leaves the preload flag set.
            this.preloadTask.frame.setNeedPreload(false);
        }
        catch (Throwable e)
        {
            LogUtil.printExceptionStackTrace(e);

            if (this.manager != null)
            {
                this.manager.recordEvent("tpl", "render-fail", this.preloadTask.frame.getTplId());
            }

            BroadcastUtil.sendRendPageResultToSource(this.preloadTask.client.mFailNotifyName, this.preloadTask.client.mContext, this.preloadTask.client.mBizId);
            ExceptionUtils.sendUiMsgWhenException(this.preloadTask.client.mBizId, e);
        }

        // Runs after success and after a caught failure, but not after the early return for a
        // missing main presenter or view.
        if (FlybirdUtil.isShowResultPage(this.preloadTask.frame.getTplId()))
        {
            this.preloadTask.client.mMspContext.onShowResultPage(this.preloadTask.frame.getTplId());
        }
    }
}
