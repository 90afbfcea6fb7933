/*
 * Runnable that refreshes the view of the client's current presenter, doing nothing when there is
 * no presenter or view.
 */
package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.ui.presenters.MspBasePresenter;
import com.alipay.android.msp.utils.LogUtil;

final class PresenterViewNotifyTask implements Runnable
{
    final MspUIClient client;

    PresenterViewNotifyTask(MspUIClient client)
    {
        this.client = client;
    }

    @Override
    public final void run()
    {
        try
        {
            MspBasePresenter currentPresenter = this.client.getCurrentPresenter();
            // Presenter and view are looked up when the task runs, so a presenter set after the
            // task was posted is the one refreshed.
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
