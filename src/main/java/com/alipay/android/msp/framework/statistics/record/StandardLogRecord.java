/*
 * Log record with a fixed layout of thirteen positions, 0 to 12. The constructor calls initialize,
 * which puts a placeholder field at each position, and then loads logContent from
 * StatisticManager.logFile when it is set. addByType maps each LogField subclass to its fixed
 * position. collectEnvironmentFields fills the app, SDK, ids and device positions from global
 * helpers. The record also keeps a reported flag and a start time for callers.
 */
package com.alipay.android.msp.framework.statistics.record;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldApp;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldCount;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldDevice;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldError;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEventSpm;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldResult;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldSDK;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTime;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTrade;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldVid;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldWinUpdate;
import com.alipay.android.msp.framework.storage.FileUtils;
import com.alipay.android.msp.framework.sys.DeviceInfo;
import com.alipay.android.msp.framework.tid.TidStorage;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.UserLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录一次完整的日志
 */
public class StandardLogRecord extends LogRecord {
    /**
     * Only markReported sets this, and nothing in this class clears it.
     */
    private boolean reported = false;
    /**
     * Stays empty when no log file is set. Otherwise it holds what FileUtils.readFile returned at
     * construction and is not reread afterwards.
     */
    private String logContent = "";
    /**
     * Wall-clock milliseconds at construction; setStartTime overwrites it.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * 配置通用环境的LogFields（SDK,App,Device等）
     */
    public StandardLogRecord() {
        // Runs first so that every position has its container before any other field arrives.
        initialize();
        if (StatisticManager.logFile != null) {
            logContent = FileUtils.readFile(StatisticManager.logFile.getAbsolutePath());
        }
    }

    /**
     * Timestamp pattern is year-month-day-hour:minute:second with a 24-hour hour, in the default
     * locale.
     */
    private static LogField createTimeField() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault());
        return new LogFieldTime(dateFormat.format(new Date()));
    }

    /**
     * 根据LogField的类型将其加入对应CID的容器
     */

    public final void addByType(LogField field) {
        if (field == null) {
            return;
        }

        // -1 marks an unknown type, and such a field is dropped without error. The checks run in
        // order, so the first matching instanceof decides the position.
        int containerPos = -1;
        if (field instanceof LogFieldTime) {
            containerPos = 0;
        } else if (field instanceof LogFieldTrade) {
            containerPos = 1;
        } else if (field instanceof LogFieldApp) {
            containerPos = 2;
        } else if (field instanceof LogFieldSDK) {
            containerPos = 3;
        } else if (field instanceof LogFieldIds) {
            containerPos = 4;
        } else if (field instanceof LogFieldDevice) {
            containerPos = 5;
        } else if (field instanceof LogFieldResult) {
            containerPos = 6;
        } else if (field instanceof LogFieldEvent || field instanceof LogFieldEventSpm) {
            containerPos = 7;
        } else if (field instanceof LogFieldError) {
            containerPos = 8;
        } else if (field instanceof LogFieldWinUpdate) {
            containerPos = 9;
        } else if (field instanceof LogFieldPerformance) {
            containerPos = 10;
        } else if (field instanceof LogFieldCount) {
            containerPos = 11;
        } else if (field instanceof LogFieldVid) {
            containerPos = 12;
        }

        if (containerPos != -1) {
            // Goes through addField, so array-type fields accumulate while other fields replace
            // the container for their id.
            addField(containerPos, field);
        }
    }

    /**
     * 标记日志为已上报
     */
    public final void markReported() {
        reported = true;
    }

    public final boolean isReported() {
        return reported;
    }

    public final String getLogContent() {
        return logContent;
    }

    /**
     * 收集当前执行环境的一些系统环境，并加入日志记录中
     */
    public final void collectEnvironmentFields() {
        // Package name and app version come from GlobalHelper.
        LogField logField = new LogFieldApp(GlobalHelper.getInstance().getPackageName(), GlobalHelper.getInstance().getAppVersion());
        addByType(logField);

        // Every SDK field value is a fixed literal.
        LogFieldSDK sdkField = new LogFieldSDK();
        sdkField.setPlatform("android");
        sdkField.setPlatformType("1");
        sdkField.setSdkVersion("10.8.22");
        sdkField.setLogVersion("1.1");
        sdkField.setSdkPackage("com.alipay.quickpay");
        sdkField.setMspVersion("5.7.1");
        addByType(sdkField);

        Context applicationContext = GlobalHelper.getInstance().getContext();
        LogFieldIds idsField = new LogFieldIds();
        idsField.setTid(TidStorage.getInstance().getTid());
        idsField.setUtdid(GlobalHelper.getInstance().getUtdid(applicationContext));
        idsField.setUserId(PhoneCashierMspEngine.getEngine().getUserId());
        // setKeyPair receives the IMSI first and the IMEI second.
        idsField.setKeyPair(DeviceInfo.getInstance(applicationContext).getIMSI(), DeviceInfo.getInstance(applicationContext).getIMEI());
        addByType(idsField);

        Context context = GlobalHelper.getInstance().getContext();
        logField = new LogFieldDevice();
        ((LogFieldDevice) logField).setCountry(DeviceInfo.getCountry(context));
        ((LogFieldDevice) logField).setOs(DeviceInfo.getOs());
        ((LogFieldDevice) logField).setOsVersion(DeviceInfo.getOsVersion());
        ((LogFieldDevice) logField).setModel(DeviceInfo.getModel());
        ((LogFieldDevice) logField).setRoot(String.valueOf(DeviceInfo.getRoot()));
        DeviceInfo.getInstance(context);
        String network = DeviceInfo.getNetworkType();
        ((LogFieldDevice) logField).setNetwork(network);
        ((LogFieldDevice) logField).setRequestType("rpc");
        ((LogFieldDevice) logField).setResolution(DeviceInfo.getResolution(context));
        // Wi-Fi details are added only when the network type string is exactly "wifi".
        if (TextUtils.equals(network, "wifi")) {
            ((LogFieldDevice) logField).setWifiInfo(DeviceInfo.getWifiInfo(context));
        }
        // Location is added only after a successful fix. It carries longitude, latitude, the fix
        // age in milliseconds, and accuracy.
        if (UserLocation.isLocationSuccess()) {
            ((LogFieldDevice) logField).setLocation(UserLocation.getLongitude(), UserLocation.getLatitude(), UserLocation.locationMilliSinceNow(), UserLocation.getAccuracy());
        }
        addByType(logField);
    }

    public final long getStartTime() {
        return startTime;
    }

    /**
     * 刷新日志记录创建时间
     */
    public final void refreshTimeField() {
        // The time field is not an array field, so putField swaps in a new container holding the
        // current timestamp.
        LogField field = createTimeField();
        putField(0, true, field);
    }

    /**
     * 初始化日志模板的字段
     */
    public final void initialize() {
        // With isUniqueContainer true, non-array placeholders become containers, and array-typed
        // ones create an empty container without the placeholder. The positions match the
        // addByType mapping, so later fields land in the same slots.
        putField(0, true, createTimeField());
        putField(1, true, new LogFieldTrade());
        putField(2, true, new LogFieldApp());
        putField(3, true, new LogFieldSDK());
        putField(4, true, new LogFieldIds());
        putField(5, true, new LogFieldDevice());
        putField(6, true, new LogFieldResult());
        putField(7, true, new LogFieldEvent());
        putField(8, true, new LogFieldError());
        putField(9, true, new LogFieldWinUpdate());
        putField(10, true, new LogFieldPerformance());
        putField(11, true, new LogFieldCount());
        putField(12, true, new LogFieldVid());
    } 

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
