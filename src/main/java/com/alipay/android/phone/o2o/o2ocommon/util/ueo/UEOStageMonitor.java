/*
 * Times the stages of a page in debug builds only: outside debug, stageTimes stays null and every
 * method returns without work. endStage(name) stores the uptime since the previous stage boundary,
 * and the map keeps stages in call order. endPage adds the total since construction, logs the map
 * once under the tag, then drops it so later calls do nothing.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.ueo;

import android.os.SystemClock;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.LinkedHashMap;

public class UEOStageMonitor {

   private long pageStartTime;

   private volatile long lastStageTime;

   private LinkedHashMap<String, Long> stageTimes;

   private String tag;

   public UEOStageMonitor(String tag) {
       if(CommonUtils.isDebug) {
           this.tag = tag;
           pageStartTime = SystemClock.uptimeMillis();
           lastStageTime = pageStartTime;
           stageTimes = new LinkedHashMap<>(12);
       }
   }

   public void endPage() {
       if(stageTimes != null) {
           stageTimes.put("pageFinish", SystemClock.uptimeMillis() - pageStartTime);
           O2OLog.getInstance().info(tag, stageTimes.toString());
           stageTimes = null;
       }
   }

   public void endStage(String stageName) {
       if(stageTimes != null) {
           long now = SystemClock.uptimeMillis();
           stageTimes.put(stageName, now - lastStageTime);
           lastStageTime = now;
       }
   }

    public void endStage(String stageName, long endTime) {
        if(stageTimes != null) {
            // The given value is stored as is, not as a difference; only the boundary for the next
            // stage moves to now.
            stageTimes.put(stageName, endTime);
            lastStageTime = SystemClock.uptimeMillis();
        }
    }
}
