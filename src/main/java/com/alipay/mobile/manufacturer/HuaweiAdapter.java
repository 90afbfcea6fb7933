/*
 * Brings the app's background-control type on the device in line with a requested type.
 * setPowerWhitelist reads the current type from a system property and checks a remote config
 * switch. If the translated current type differs from the request, it broadcasts the new type to a
 * system package and schedules BgPolicyChecker to confirm it. The checker's callback logs a
 * behaviour event and, on success, saves the type in default shared preferences, where init reads
 * it to reapply it. A static latch allows one setting run at a time, held from acquireLatch until
 * an early exit or the callback releases it.
 */
package com.alipay.mobile.manufacturer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 华为设备的适配器
 */
public class HuaweiAdapter {
    /**
     * Stays null until the first acquireLatch; each run installs a new one-count latch. Volatile
     * so that releaseLatch, which is not synchronized, reads the latest latch.
     */
    private static volatile CountDownLatch bgControlLatch = null;

    /**
     * 反射调用SystemProperties.get方法，获取对应key的value
     * @param key system properties key
     * @return null则表示获取失败，厂家定制真根据key的定义来定
     */
    private static String getSystemProperty(String key) {
        String ret = null;
        try {
            Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clsSystemProperties.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver is null; the second argument is the
            // default value. Any reflection failure leaves ret null.
            ret = (String) getMethod.invoke(null, key, null);
        }catch(Exception e) {
        }
        return ret;
    }

    /**
     * acquire a semaphore-like object, to ensure not more than one caller does the policy setting at the same time.
     */
    private static synchronized void acquireLatch() {
        // A latch from an earlier run is awaited until that run counts it down. Only then is a new
        // latch installed for this caller.
        if (bgControlLatch != null) {
            try {
                bgControlLatch.await();
            } catch (InterruptedException e) {

            }
        }
        bgControlLatch = new CountDownLatch(1);
    }

    // not synchronized: a caller waiting in acquireLatch holds the class lock
    private static void releaseLatch() {
        // The volatile field is read once, so the null check and countDown use the same latch.
        // Counting down a latch already at zero has no effect.
        CountDownLatch latch = bgControlLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * 获取当前华为设备的应用策略
     */
    public static int getCurrentBgPolicyType() {
        // Stays 0 when the property is missing, empty or not an integer. setPowerWhitelist treats
        // any value of 0 or below as unsupported.
        int ret = 0;
        String usertype = getSystemProperty("persist.sys.bg_control_policy");
        if (!TextUtils.isEmpty(usertype)) {
            try {
                ret = Integer.parseInt(usertype);
            } catch (Throwable throwable) {
                TraceLogger.w("HuaweiAdapter", "parse failed.", throwable);
            }
        }
        return ret;
    }

    /**
     * 使用上次设置成功的类型进行初始化
     */
    public static void init(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the success callback writes this key, and it stores the requested app-side type, so
        // the value can go straight back into setPowerWhitelist. A stored 0 is skipped.
        if (preferences.contains("huawei_bg_control_adapter")) {
            int type = preferences.getInt("huawei_bg_control_adapter", 0);
            if (0 != type) {
                TraceLogger.i("HuaweiAdapter", "init set type to " + type);
                setPowerWhitelist(type);
            }
        }
    }

    /**
    * 校验华为设备上的类型设置，如果不一致，设置为对应的type
    * @param type 参照 TypeTranslate.ALIPAY.TYPE_xxxxxxxx
    */
    public static void setPowerWhitelist(final int type) {
        TraceLogger.i("HuaweiAdapter", "setPowerWhitelist, type:" + type);
        final Context context = AlipayApplication.getInstance().getApplicationContext();

        // This return happens before acquireLatch, so there is no latch to release.
        if (!LoggerFactory.getDeviceProperty().isHuaweiDevice()) {
            TraceLogger.w("HuaweiAdapter", "not huawei device, ignore.");
            return;
        }

        // Every early return below leaves checkScheduled false, so the finally block releases the
        // latch.
        boolean available = false;
        // once the check is scheduled, the callback releases the latch
        boolean checkScheduled = false;

        try {
            acquireLatch();
            int currentType = getCurrentBgPolicyType();
            if (currentType <= 0) {
                TraceLogger.w("HuaweiAdapter", "current system don't support bg control, abort.");
                return;
            }

            // If ConfigService is not found, available stays false and the run aborts below.
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String value = configService.getConfig("hw_power_bg_control");
                available = TextUtils.equals(value, "true");
            }

            if (!available) {
                TraceLogger.w("HuaweiAdapter", "config say we can't do it.");
                return;
            }

            // The comparison uses the app's numbering. For example, a property value of 2
            // (HUAWEI.TYPE_NORMAL) maps to ALIPAY.TYPE_NORMAL, which is 3, so a request of 3
            // returns here.
            if (TypeTranslate.HUAWEI.toAlipay(currentType) == type) {
                TraceLogger.w("HuaweiAdapter", "same type, don't need to tell huawei.");
                return;
            }

            // A request outside 1 to 3 becomes TYPE_UNKNOWN (-1) and is still broadcast.
            int targetType = TypeTranslate.ALIPAY.toHuawei(type);

            final int targetUserType = targetType;
            final int tagType = type;

            // Runs on the checker's thread. The finally block releases the latch even if building
            // or logging the event throws.
            Callback<String> callback = new Callback<String >() {
                @Override
                public final void onCallback(String result) {
                    // 根据检查结果上报埋点，成功时保存类型
                    try {
                        Behavor behavor = new Behavor();
                        behavor.setBehaviourPro("VoiceBroadcast");

                        behavor.setSeedID("vendor_CallUserType");
                        if (TextUtils.isEmpty(result)) {
                            behavor.addExtParam("success", "true");

                            // The save uses apply, so the write is asynchronous. It stores tagType
                            // in the app's numbering, not the translated value that was broadcast.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("huawei_bg_control_adapter", tagType).apply();
                        } else {
                            behavor.addExtParam("success", "false");
                            behavor.addExtParam("reason", result);
                        }

                        behavor.addExtParam("userType", String.valueOf(tagType));

                        // An event is logged for both outcomes, and userType is always the
                        // requested app-side type.
                        LoggerFactory.getBehavorLogger().event(null, behavor);
                    } finally {
                        releaseLatch();
                    }
                }
            };

            String broadcastAction = "com.huawei.android.powerkit.action.APP_TYPE";
            String broadcastPkg = "com.huawei.powergenie";

            // The intent is limited to one package; AttachedType carries the translated target
            // type.
            Intent intent = new Intent(broadcastAction);
            intent.setPackage(broadcastPkg);
            intent.putExtra("State", 1);
            intent.putExtra("Package", context.getPackageName());
            intent.putExtra("AppType", 11);
            intent.putExtra("AttachedType", targetUserType);
            context.sendBroadcast(intent);

            // A single-element holder for the attempt count, passed to the checker. The first
            // check runs 2 seconds after the broadcast.
            final int[] counter = {0};

            // try to check the type after broadcast
            AsyncTaskExecutor.getInstance().schedule(new BgPolicyChecker(counter, targetUserType, callback),
                    "huawei_bg_control_checker", 2L, TimeUnit.SECONDS);
            // Set only once the check is scheduled: the finally block then leaves the latch held and
            // the callback releases it; a throw before this point still releases it there.
            checkScheduled = true;
        } finally {
            if (!checkScheduled) {
                releaseLatch();
            }
        }
    }

}
