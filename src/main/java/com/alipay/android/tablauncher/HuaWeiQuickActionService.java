package com.alipay.android.tablauncher;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.huawei.android.quickaction.ActionIcon;
import com.huawei.android.quickaction.QuickAction;
import com.huawei.android.quickaction.QuickActionService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HuaWeiQuickActionService extends QuickActionService {

	private static final String TAG = "HuaWeiQuickActionService";
	@Override
	public List<QuickAction> onGetQuickActions(ComponentName componentName) {
		LoggerFactory.getTraceLogger().info(TAG, TAG + " onCreate");

		List<QuickAction> actions = new ArrayList<QuickAction>();
        // All four intents target this same alias component, so only their data URLs and extras
        // tell them apart.
        final ComponentName component = new ComponentName(this,
                "com.alipay.mobile.quinox.LauncherActivity.alias");
        
        // 聊天action
        Intent itChat = new Intent();
        itChat.setComponent(component);
        itChat.setData(Uri.parse("alipays://platformapi/startapp?appId=20000166"));
        itChat.putExtra("actionType", "actionNewDefaultGroup");
        // Each action uses its own request code (3, 2, 1, 0), which keeps the four PendingIntents
        // separate. With flags 0, an existing matching PendingIntent is reused as it is, so
        // changed extras would not take effect.
        PendingIntent piAction = PendingIntent.getActivity(this, 3, itChat, 0);
        IntentSender isChat = piAction.getIntentSender();
        try {
            // The class name comes from the running application's package, not this class's
            // package, so icons are taken from that package's drawables. A missing class or field
            // throws and drops only this action.
            Class<?> drawableClass = Class.forName(LauncherApplicationAgent.getInstance()
                    .getApplicationContext().getPackageName() + ".R$drawable");
            final Field mIcon = drawableClass.getDeclaredField("chat");
            // The field is static, so get takes null. The cast expects an int field boxed as
            // Integer.
            int iconResId = ((Integer) mIcon.get(null)).intValue();
            QuickAction aChat = new QuickAction("聊天",
                    ActionIcon.createWithResource(this, iconResId), component,
                    isChat);
            actions.add(aChat);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        
        // 二维码action

        Intent itQR = new Intent();
        itQR.setComponent(component);
        itQR.setData(Uri.parse("alipays://platformapi/startApp?appId=20000085"));

        PendingIntent piAction1 = PendingIntent.getActivity(this, 2, itQR, 0);
        IntentSender isQR = piAction1.getIntentSender();
        try {
            // The same reflective lookup is repeated for each action, so one failure never removes
            // the others.
            Class drawableClass = Class.forName(LauncherApplicationAgent.getInstance()
                    .getApplicationContext().getPackageName() + ".R$drawable");
            final Field mIcon = drawableClass.getDeclaredField("myqrcode");
            int iconResId = ((Integer) mIcon.get(null)).intValue();
            QuickAction q1 = new QuickAction("我的二维码",
                    ActionIcon.createWithResource(this, iconResId), component,
                    isQR);
            actions.add(q1);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
                
        // 扫一扫
        Intent itScan = new Intent();
        itScan.setComponent(component);
        itScan.setData(Uri.parse("alipays://platformapi/startapp?appId=10000007"));

        PendingIntent piAction3 = PendingIntent.getActivity(this, 1, itScan, 0);
        IntentSender isScan = piAction3.getIntentSender();
        try {
            Class drawableClass = Class.forName(LauncherApplicationAgent.getInstance()
                    .getApplicationContext().getPackageName() + ".R$drawable");
            final Field mIcon = drawableClass.getDeclaredField("saoyisao");
            int iconResId = ((Integer) mIcon.get(null)).intValue();
            QuickAction q3 = new QuickAction("扫一扫",
                    ActionIcon.createWithResource(this, iconResId), component,
                    isScan);
            actions.add(q3);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        
        // 付款
        Intent itPay = new Intent();
        itPay.setComponent(component);
        itPay.setData(Uri.parse("alipays://platformapi/startapp?appId=20000056"));
        // Only the pay intent carries the boolean extra named directly, set to true.
        itPay.putExtra("directly", true);
        PendingIntent piAction2 = PendingIntent.getActivity(this, 0, itPay, 0);
        IntentSender isPay = piAction2.getIntentSender();
        try {
            Class drawableClass = Class.forName(LauncherApplicationAgent.getInstance()
                    .getApplicationContext().getPackageName() + ".R$drawable");
            final Field mIcon = drawableClass.getDeclaredField("pay");
            int iconResId = ((Integer) mIcon.get(null)).intValue();
            QuickAction q2 = new QuickAction("付款",
                    ActionIcon.createWithResource(this, iconResId), component,
                    isPay);
            actions.add(q2);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        // The list is empty if every icon lookup failed, and the host then shows no actions.
        return actions;
	}

}
