/*
 * Runnable that calls refreshView on the client's current presenter view, ignoring the call when
 * the presenter or view is absent.
 */
package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.ui.presenters.MspBasePresenter;
import com.alipay.android.msp.utils.LogUtil;

final class PresenterViewReloadTask implements Runnable
{
    final MspUIClient client;

    PresenterViewReloadTask(MspUIClient client)
    {
        this.client = client;
    }

    @Override
    public final void run()
    {
        try
        {
            // The presenter is looked up on each run, so posting this task early is fine even if
            // the presenter changes before it runs.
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
