/*
 * Watches BroadcastReceiver.onReceive and logs a permission-usage ID only when the delivered
 * Intent carries the SMS-received action. The base class binds to BroadcastReceiver with no
 * parameter list and an empty afterMethod. The nested OnReceive class names the method and filters
 * on the Intent. Unlike most hooks here, OnReceive and its methods are not final.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.provider.Telephony;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 广播接收者hook器
 *
 */
public abstract class BroadcastReceiverAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return BroadcastReceiver.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    public static class OnReceive extends BroadcastReceiverAJProcessor {

        @Override
        public String getMethodName() {
            return "onReceive";
        }

        @Override
        public void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                if (null == joinPoint) {
                    return;
                }
                Object[] args = joinPoint.getArgs();
                // onReceive takes (Context, Intent), so the Intent sits at index 1. An Intent
                // whose action is null, or anything other than SMS_RECEIVED_ACTION, fails the
                // equals check and logs nothing.
                if (null != args && args.length >= 2) {
                    if (args[1] instanceof Intent) {
                        Intent intent = (Intent) args[1];
                        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                            // The action string is passed as a third ID part, giving
                            // (BroadcastReceiver.class, "onReceive", SMS_RECEIVED_ACTION).
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("BroadcastReceiverAJProcessor", e);
            }
        }

    }
}
