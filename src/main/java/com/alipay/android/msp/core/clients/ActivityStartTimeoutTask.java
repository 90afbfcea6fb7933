/*
 * Timer task that, when it fires, exits the client's MspContext with code 0 and records a
 * statistics event, unless a current presenter exists by then.
 */
package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.framework.statistics.StatisticManager;

import java.util.TimerTask;

final class ActivityStartTimeoutTask extends TimerTask
{
    final MspWindowClient client;

    ActivityStartTimeoutTask(MspWindowClient client)
    {
        this.client = client;
    }

    @Override
    public final void run()
    {
        // A null presenter at firing time is taken to mean the activity never started; otherwise
        // the task does nothing.
        if (this.client.mCurrentPresenter == null)
        {
            this.client.mMspContext.exit(0);
            StatisticManager.getInstance(this.client.mBizId).recordEvent("ex", "ActivityNotStartExit", "ActivityNotStartExit");
        }
    }
}
