/*
 * Listens for the SET_SCHEME broadcast and checks the sender's package name extra against this
 * app's own package. When they differ, it disables every component named in
 * Constants.schemeActivitys. Any exception is swallowed, so a failed disable leaves the components
 * as they were.
 */
package com.alipay.mobile.commonbiz.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ComponentUtils;

/**
 * 这个Receiver 的名字叫做 LaunchReceiver 其实是用来收到 setScheme的广播，
 * 调用方包名与当前包名不同时停用schemeActivity。
 */
public class LaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            // Any other action returns at once, so only the SET_SCHEME broadcast can reach the
            // disable step.
            if (!Constants.SCHEME_ACTION.equals(action)) {
                return;
            }
            // 拿到调用方的包名
            String packageName = intent.getStringExtra(Constants.PACKAGE_NAME);
            // A missing or empty extra, or one that names this app itself, leaves the components
            // enabled.
            if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())) {
                return;
            }

            //如果当前的包名和调用方的包名不一样，则停用wallet的schemeActivity，从而防止app被拉起
            ComponentUtils.setComponentArrayDisable(context, Constants.schemeActivitys);

        } catch (Exception ex) {
            // 忽略异常
        }
    }
}
