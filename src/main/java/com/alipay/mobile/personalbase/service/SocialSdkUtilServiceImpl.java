/*
 * Implements the time-formatting service by delegating to DateTimeUtil.customTime2String, with the
 * current wall-clock time inserted between needSecond and toolTipTime. Each call first goes
 * through PatchProxy, whose supported result is returned instead of the delegation.
 */
package com.alipay.mobile.personalbase.service;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.util.DateTimeUtil;

public class SocialSdkUtilServiceImpl extends SocialSdkUtilService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String convertTimeString(Context context, int todayTime, boolean needSecond,
            long toolTipTime, int interval) {
        // In the proxy argument array, the boolean is boxed as a Byte of 1 or 0, while the
        // declared parameter type stays Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(todayTime), new Byte(needSecond ? (byte) 1 : (byte) 0), new Long(toolTipTime), new Integer(interval)}, this, changeQuickRedirect, false, "convertTimeString(android.content.Context,int,boolean,long,int)", new Class[]{Context.class, Integer.TYPE, Boolean.TYPE, Long.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The clock is read on every call, so identical arguments can give different strings
            // as time passes.
            return DateTimeUtil.customTime2String(context, todayTime, needSecond,
                    System.currentTimeMillis(), toolTipTime, interval);
        }
    }

}
