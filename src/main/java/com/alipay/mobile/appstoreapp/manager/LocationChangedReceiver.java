/*
 * On a location change broadcast, clears the stored refresh time of the market stage, but only for
 * a logged-in user. onReceive goes through the aspect center with a join point built from a static
 * part. handleLocationChanged checks the services and login before queuing the clearing work.
 */
package com.alipay.mobile.appstoreapp.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskExecutor;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 地理位置变化的广播，清除市场分组的刷新时间
 *
 */
public class LocationChangedReceiver extends BroadcastReceiver {
    /**
     * Made once per class load; its signature strings describe onReceive and are combined with
     * each call's arguments.
     */
    private static final JoinPoint.StaticPart ON_RECEIVE_JOIN_POINT;

    static {
        Factory factory = new Factory("LocationChangedReceiver.java", LocationChangedReceiver.class);
        ON_RECEIVE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.appstoreapp.manager.LocationChangedReceiver",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 28);
    }

    public LocationChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 经由切面中心执行实际的处理逻辑
        JoinPoint point = Factory.makeJP(ON_RECEIVE_JOIN_POINT, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] args = {this, context, intent, point};
        center.doAspect(new LocationChangedReceiver$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * The intent is captured by the task, so its extras are read when the task runs, not when the
     * broadcast arrives.
     */
    static final void handleLocationChanged(LocationChangedReceiver receiver, final Intent intent) {
        LogCatLog.d("LocationChangedReceiver", "LocationChangedReceiver receiver!");
        final AppManageService service = ServiceHelper.appManageService();
        if (service != null) {
            final AuthService authService = ServiceHelper.authService();
            // A missing app manage service, auth service or login ends the handling with nothing
            // queued.
            if (authService == null) {
                return;
            }
            if (authService.isLogin()) {
                TaskExecutor.executeUrgent(new TaskRunnable("LocationChangedReceiver") {
                    @Override
                    public final void doWork() {
                        // The market stage is read inside the task, at run time, and becomes the
                        // only entry of the array given to cleanRefreshTime.
                        final String marketStage = ServiceHelper.openplatformAdapterService()
                                .getMarketStage();
                               
                        final String[] supportedStages = new String[1];
                        supportedStages[0] = marketStage;
                        // The country extra is only logged; it doesn't change which stage is
                        // cleared.
                        if(intent!=null&&!TextUtils.isEmpty(intent.getStringExtra("country"))){
							LogCatLog.d("LocationChangedReceiver", "LocationChangedReceiver receiver: country=" + intent.getStringExtra("country")); 

                        }
                        // cleanRefreshTime always gets exactly one stage, even when the intent is
                        // null.
                        service.cleanRefreshTime(supportedStages);
                    }
                });
            }
        }
    }
}
