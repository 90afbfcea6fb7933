/*
 * Runs on the main looper for MspDispatchActivity. Message 0 hands the activity's mqpUrl to the
 * scheme service and closes the activity if processing reports a nonzero code, and message 1 just
 * closes it.
 */
package com.alipay.mobile.phonecashier.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

final class DispatchCallback
        implements android.os.Handler.Callback
{

    public final boolean handleMessage(Message message)
    {
        int i;
        i = message.what;
        switch (i)
        {
            case 0:
                SchemeService schemeservice = (SchemeService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                int j = schemeservice.process(Uri.parse(activity.mqpUrl));
                // A nonzero code is treated as failure and goes into the statistics tag; for
                // example, code 3 gives "uriProcessErr-3".
                if(j != 0)
                {
                    int k;
                    // Only the first 50 characters of the URL are recorded, so a 120-character URL
                    // is cut to 50 and a 30-character one is kept whole.
                    if(activity.mqpUrl.length() > 50)
                        k = 50;
                    else
                        k = activity.mqpUrl.length();
                    StatisticManager statisticmanager = StatisticManager.X(StatisticManager.fi());
                    if(statisticmanager != null)
                        statisticmanager.g("de", (new StringBuilder("uriProcessErr-")).append(j).toString(), activity.mqpUrl.substring(0, k));
                    activity.finish();
                }
                break;

            case 1:
                activity.finish();
                break;
        }
        // Every message, known or not, is reported as handled.
        return true;
    }
    final MspDispatchActivity activity;

    DispatchCallback(MspDispatchActivity mspdispatchactivity)
    {
        activity = mspdispatchactivity;

    }
}
