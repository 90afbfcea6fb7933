/*
 * On the first intercepted call to doStartApp, asks the card list service to sleep, once only;
 * every other callback does nothing and the around callbacks return null.
 */
package com.alipay.mobile.aspect.advice;

import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.homefeeds.service.CardListService;

/**
 * 首次启动应用时通知CardListService进入休眠
 */
public class StartAppAdviceInTab implements Advice {

    private boolean mHasSet = false;//启动后一次即可

    @Override
    public void onCallBefore(String classAndMethodName, Object instance, Object[] args) {
        if (mHasSet) {
            return;
        }

        // Matches the whole signature text exactly, so any change in its spelling or parameter
        // types stops the match.
        if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.doStartApp(String, String, Bundle)".equals(classAndMethodName)) {
            try {
                // Set before the lookup, so a failure below is never retried. A null lookup result
                // makes setNeedSleep throw NullPointerException, which the catch only logs.
                mHasSet = true;
                CardListService allAppListService = (CardListService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(CardListService.class.getName());
                allAppListService.setNeedSleep();
            } catch (Throwable e) {//捕获一切
                LoggerFactory.getTraceLogger().warn("StartAppAdviceInTab", e);
            }
        }
    }

    @Override
    public void onCallAfter(String classAndMethodName, Object instance, Object[] args) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String classAndMethodName, Object instance, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionBefore(String classAndMethodName, Object instance, Object[] args) {

    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String classAndMethodName, Object instance, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionAfter(String classAndMethodName, Object instance, Object[] args) {

    }

}
