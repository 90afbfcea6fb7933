/*
 * Local broadcast receiver that tracks whether the o2o home page needs a refresh and reacts to app
 * lifecycle and login events. Refresh requests and logins that do not switch account set a pending
 * flag, and a user-leave hint sets isFromBack. Returning to the foreground starts pre-location and
 * posts a route message, and an account-switching login runs a PreLoadRunnable on the urgent
 * executor. The page reads needUpdate and calls setHasRefreshed to clear both flags.
 * registerBroadcast and unregisterBroadcast go through LocalBroadcastManager for the given
 * Context.
 */
package com.alipay.android.phone.discovery.o2ohome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.PreLoadRunnable;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.RouteMsgPageNameData;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class RefreshReceiverWrapper extends BroadcastReceiver {

    /**
     * Set only by openUpdateTag and cleared only by setHasRefreshed, so several refresh events
     * before one refresh collapse into a single pending refresh.
     */
    private boolean updatePending = false;

    /**
     * Public field that onReceive sets on the user-leave hint and that setHasRefreshed resets
     * together with updatePending.
     */
    public boolean isFromBack = false;

    /**
     * 页面是否需要刷新
     * true：需要刷新
     * false：不需要刷新
     */
    public boolean needUpdate(){
        return updatePending;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // An intent with a null action matches no branch, because each constant's equals(null)
            // is false.
            if ("NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH".equals(action)) {
                openUpdateTag();
            } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
                isFromBack = true;
            } else if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(action)) {
                // 回到前台时主动预定位
                LBSLocationWrap.getInstance().startPreLocate();
                BaseRouteMessage msg = new BaseRouteMessage();
                msg.setIdentifier("ROUTE_UI_BROUGHT_TO_FOREGROUND");
                RouteManager.getInstance().post(msg, "O2oMarketingPresenter");
            } else if ("com.alipay.security.login".equals(action)) {
                // A missing extra defaults to false, so a plain login takes the refresh branch.
                boolean isSecurityLoginSwitchAccount = intent.getBooleanExtra("switchaccount", false);
                if (isSecurityLoginSwitchAccount) {
                    O2OLog.getInstance().debug("MIST-Home","SECURITY_LOGIN_SWITCHACCOUNT");
                    // An account switch does not set updatePending and runs a preload on the
                    // URGENT executor instead.
                    TaskScheduleService tasks = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
                    tasks.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new PreLoadRunnable());

                } else {
                    O2OLog.getInstance().debug("MIST-Home", "login success and should refresh page.");
                    openUpdateTag();
                }
            } else if ("com.alipay.lorrezo.mist.update".equals(action)) {
               // only for debug
                RouteMsgPageNameData routeMessage = new RouteMsgPageNameData();
                // This action is only registered when CommonUtils.isDebug is true.
                RouteManager.getInstance().post(routeMessage);
            }
        }
    }

    /**
     * 标记页面需要更新
     */
    public void openUpdateTag(){
        this.updatePending = true;
    }

    /**
     * 注册广播
     */
    public void registerBroadcast(Context context){
        IntentFilter intentFilter = new IntentFilter("NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH");
        intentFilter.addAction("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
        intentFilter.addAction("com.alipay.mobile.framework.USERLEAVEHINT");
        intentFilter.addAction("com.alipay.security.login");
        if (CommonUtils.isDebug){
            intentFilter.addAction("com.alipay.lorrezo.mist.update");
        }

        // Because the receiver is registered with LocalBroadcastManager, only broadcasts sent
        // through the local manager of this process reach it.
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(this, intentFilter);
    }

    /**
     * Resets both flags at once, so needUpdate returns false until the next refresh event arrives.
     */
    public void setHasRefreshed(){
        this.updatePending = false;
        this.isFromBack = false;
    }

    /**
     * 反注册广播
     */
    public void unregisterBroadcast(Context context){
        // Must use the same LocalBroadcastManager as registerBroadcast for the receiver to be
        // removed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
