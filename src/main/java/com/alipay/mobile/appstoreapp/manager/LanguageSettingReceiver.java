/*
 * Reacts to a language setting broadcast by asking the app manage service to switch stage
 * languages for a logged-in user. onReceive wraps the call in a join point and hands it to the
 * aspect center. handleLanguageSetting holds the steps that check the services and login and then
 * queue the work.
 */
package com.alipay.mobile.appstoreapp.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
 * 语言设置切换广播，触发分组语言的切换
 */
public class LanguageSettingReceiver extends BroadcastReceiver {
    /**
     * Built once in the static block to describe onReceive's signature; each onReceive call pairs
     * it with the live receiver, context and intent.
     */
    private static final JoinPoint.StaticPart ON_RECEIVE_JOIN_POINT;

    static {
        Factory factory = new Factory("LanguageSettingReceiver.java", LanguageSettingReceiver.class);
        ON_RECEIVE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.appstoreapp.manager.LanguageSettingReceiver",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 31);
    }

    public LanguageSettingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 经由切面中心执行实际的处理逻辑
        JoinPoint point = Factory.makeJP(ON_RECEIVE_JOIN_POINT, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        Object[] args = {this, context, intent, point};
        center.doAspect(new LanguageSettingReceiver$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleLanguageSetting(LanguageSettingReceiver receiver) {
        LogCatLog.d("LanguageSettingReceiver", "LanguageSettingReceiver receiver!");
        final AppManageService service = ServiceHelper.appManageService();
        if (service != null) {
            final AuthService authService = ServiceHelper.authService();
            // Without the app manage service, the auth service or a logged-in user nothing
            // happens, so a language change made before login isn't applied by this receiver.
            if (authService == null) {
                return;
            }
            if (authService.isLogin()) {
                // changeStageLanguage runs as an urgent TaskExecutor task rather than inline in
                // onReceive.
                TaskExecutor.executeUrgent(new TaskRunnable("LanguageSettingReceiver") {
                    @Override
                    public final void doWork() {
                        service.changeStageLanguage();
                    }
                });
            }
        }
    }
}
