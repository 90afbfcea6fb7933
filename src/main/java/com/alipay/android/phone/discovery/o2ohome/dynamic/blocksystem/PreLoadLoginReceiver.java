/*
 * Runs when a login broadcast arrives, and acts only if the intent's "switchaccount" extra is
 * true. It then logs the event, queues a PreLoadRunnable on the urgent executor of
 * TaskScheduleService, and posts a route message with identifier ROUTE_BIZ_LOGIN_SWITCH_ACCOUNT to
 * the "O2oMarketingPresenter" target.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.PreLoadRunnable;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 切换账号后刷新数据
 */
public class PreLoadLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as false, so broadcasts without it do nothing.
        boolean switchAccount = intent.getBooleanExtra("switchaccount", false);
        if(switchAccount){
            O2OLog.getInstance().debug("MIST-Home","SECURITY_LOGIN_SWITCHACCOUNT");
            ((TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class)).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new PreLoadRunnable());
            // The preload runs on the executor, so this message may reach its listener before the
            // preload is done.
            BaseRouteMessage message = new BaseRouteMessage();
            message.setIdentifier("ROUTE_BIZ_LOGIN_SWITCH_ACCOUNT");
            RouteManager.getInstance().post(message,"O2oMarketingPresenter");
        }

    }
}
