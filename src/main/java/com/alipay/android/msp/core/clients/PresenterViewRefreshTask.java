/*
 * Refreshes the current presenter's view at run time, skips the call when either the presenter or
 * its view is missing, and logs anything thrown.
 */
package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.ui.presenters.MspBasePresenter;
import com.alipay.android.msp.utils.LogUtil;

/**
 * Presenter视图刷新Task
 */
final class PresenterViewRefreshTask implements Runnable
{
    final MspUIClient client;

    PresenterViewRefreshTask(MspUIClient client)
    {
        this.client = client;
    }

    @Override
    public final void run()
    {
        try
        {
            // getCurrentPresenter is read when the task runs, not when it is created, so the
            // refresh reaches whichever presenter is current at that time.
            MspBasePresenter currentPresenter = this.client.getCurrentPresenter();
            if ((currentPresenter != null) && (currentPresenter.getIView() != null))
            {
                currentPresenter.getIView().refreshView();
            }
        }
        catch (Throwable e)
        {
            LogUtil.printExceptionStackTrace(e);
        }
    }
}
