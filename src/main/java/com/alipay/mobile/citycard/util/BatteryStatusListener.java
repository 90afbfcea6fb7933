package com.alipay.mobile.citycard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Listens to battery broadcasts and keeps the latest battery state.
 */
public class BatteryStatusListener extends BroadcastReceiver {
    /** 上次更新时间 **/
    private long lastUpdateTime = 0l;
    /** 当前电池剩余电量*/
    public int level = 0;
    /** 电池电量最大值*/
    public int scale = 0;
    /** 电池温度*/
    private int temperature = 0;
    /** 电池电压*/
    private int voltage = 0;
    /** 电池健康状态*/
    private int health = 0;
    /** 电池状态*/
    private int status = 0;
    /** 充电方式*/
    private int plugged = 0;
    /** the context*/
    private Context context;

    /**
     * Registers this receiver for battery broadcasts.
     * @param context the context
     */
    public BatteryStatusListener(Context context) {
        this.context = context;
        // With a null context nothing is registered, every field stays 0 and unregister does
        // nothing.
        if (this.context != null) {
            IntentFilter batteryfilter = new IntentFilter();
            batteryfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryfilter.addAction(Intent.ACTION_BATTERY_OKAY);
            batteryfilter.addAction(Intent.ACTION_BATTERY_LOW);
            LogCatLog.i("CityCard/BatteryStatusReceiver", "BatteryStatusListener->register.");
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state to onReceive right away, not only on the next change.
            this.context.registerReceiver(this, batteryfilter);
        }
    }

    /**
     * release receiver.
     */
    public final void unregister() {
        if (this.context != null) {
            LogCatLog.i("CityCard/BatteryStatusReceiver", "BatteryStatusListener->unregister.");
            this.context.unregisterReceiver(this);
        }
    }

    /**
     * Unregisters the receiver before the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        unregister();
        super.finalize();
    }

    /**
     * Updates the cached battery state from the broadcast.
     * @param context context.
     * @param intent intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (null == intent) {
                return;
            }
            LogCatLog.i("CityCard/BatteryStatusReceiver", "Action: " + intent.getAction());
            // The timestamp is set before the extras are read, so it advances even if a later read
            // throws.
            lastUpdateTime = System.currentTimeMillis();
            // Every missing extra keeps its cached value, so a battery-low or battery-okay intent,
            // which carries none of these extras, leaves the state as it was. A caller turning level
            // into a percentage must guard scale == 0, its initial value; e.g. level 45, scale 100
            // gives 45%.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, level);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, scale);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, health);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, status);
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, plugged);

            LogCatLog.i("CityCard/BatteryStatusReceiver", "BatteryStatus: " + JSON.toJSONString(this));
        } catch (Exception e) {
            // Catching everything keeps a bad intent from escaping onReceive. Fields assigned
            // before the failure keep their new values.
            LogCatLog.e("CityCard/BatteryStatusReceiver", "batteryStateReceiver error: " + e.getMessage());
        }
    }
}
