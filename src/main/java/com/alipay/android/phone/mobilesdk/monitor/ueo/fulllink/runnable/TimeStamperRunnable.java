/*
 * Base Runnable for timestamped lifecycle events. Each run refreshes the config, skips the work
 * while the config is disabled, and otherwise calls execute with the timestamp given at
 * construction. Errors from execute are logged, not rethrown, and a run taking more than 3000 ms
 * of uptime is logged as an error.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * abstract runnable, time stamp 
 * 
 */
public abstract class TimeStamperRunnable implements Runnable {

    /**
     * The timestamp is fixed at construction, so a delay before run() does not shift the recorded
     * event time.
     */
    private long timestamp;
    
    public TimeStamperRunnable(long timeStamp) {
        this.timestamp = timeStamp;
    }

    @Override
    public void run() {
        ConfigManager configManager = UeoFullLinkOperator.getInstance().configManager;
        // updateConfig runs before the disabled check, so a config change applies to this run.
        configManager.updateConfig();
        
        if (!configManager.disabled) {
            long now = SystemClock.uptimeMillis();
            
            try{
                execute(timestamp);
            }catch(Throwable e){
                LoggerFactory.getTraceLogger().error("UeoFullLink", this.getClass().getSimpleName(), e);
            }finally{
                // Measured in the finally block with uptimeMillis, so a slow run is reported even
                // when execute throws.
                long spendTime = SystemClock.uptimeMillis() - now;
                if (spendTime > 3000L) {
                    LoggerFactory.getTraceLogger().error("UeoFullLink", "doRun: spend " + spendTime);
                }
            }
        }
    }
        
    /**
     * real execute function
     * 
     * @param timeStamp the timestamp given when this runnable was created
     */
    public abstract void execute(long timeStamp);

}
