/*
 * Adapts MeizuJarMock to IPedometer by turning millisecond ranges into hour stamps and reporting
 * status codes: -2 for unsupported, -1 for failure, otherwise a step count. Device support is
 * probed once per process and cached in a static field. getStepHistory returns {steps, begin,
 * end}, with begin and end moved to the whole-hour boundaries of the hours actually summed.
 */
package com.alipay.mobile.healthcommon.sdk;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Calendar;

public class MeizuPedometer implements IPedometer {
	private Context context;
	
	MeizuPedometer(Context context){
		this.context = context;
	}
	
    /**
     * Stays -1 until the first isDeviceSupported call and never changes after it, so a failed
     * first probe keeps the device unsupported for the life of the process.
     */
    private static int supportState = -1; // 0:不支持, 1:支持
    
    public static boolean isDeviceSupported(final Context context) {
        if (supportState == -1) {
            boolean supported = false;
            try {
                // Support needs isMeizuDevice() to be true and a today query to return at least 0;
                // short-circuiting skips that query, and with it the creation of the MeizuJarMock
                // singleton, when the device check fails.
                supported = LoggerFactory.getDeviceProperty().isMeizuDevice()
                        && MeizuJarMock.getInstance(context).getTodayStepCount() >= 0;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "meizu,SDK#isDeviceSupported", t);
            }
            LoggerFactory.getTraceLogger().info("PedoMeter", "meizu,SDK#isDeviceSupported: " + supported);
            supportState = (supported ? 1 : 0);
        }
        return supportState == 1;
    }

    @Override
    public final long[] getStepHistory(long startDate, long endDate) {
    	//如果endDate比当前时间还大，则用当前时间替代
    	long currentTimeMillis = System.currentTimeMillis();
    	if (endDate > currentTimeMillis) endDate = currentTimeMillis;
    	
        // These guards return before any query: -1 when start is after end, 0 when they are equal,
        // and -2 when the device is unsupported.
        if (startDate > endDate) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "SDK#getStepCount: STEP_FAILURE");
            return new long[] { -1, endDate, endDate };
        } else if (startDate == endDate) {
            LoggerFactory.getTraceLogger().warn("PedoMeter", "SDK#getStepCount: startDate=endDate");
            return new long[] { 0, startDate, endDate };
        } else if (!isDeviceSupported(context)) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "SDK#getStepCount: STEP_UNSUPPORTED");
            return new long[] { -2, startDate, endDate };
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startDate);
        long startFormat = MeizuJarMock.getInstance(context).formatCalendar(startCalendar);
        
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endDate);
        // The end stamp uses the hour before endDate's hour because getStepCount includes its end
        // hour: a start at minute 20 of hour 10 and an end at minute 45 of hour 13 query hours 10
        // to 12.
        endCalendar.add(Calendar.HOUR_OF_DAY, -1);
        long endFormat = MeizuJarMock.getInstance(context).formatCalendar(endCalendar);
        
        //起始小时不早于当前小时时不统计
        Calendar currentCale = Calendar.getInstance();
        currentCale.setTimeInMillis(System.currentTimeMillis());
        long currentFormat = MeizuJarMock.getInstance(context).formatCalendar(currentCale);
        // Returns -1 without querying when the start hour is the current hour or later.
        if (!(startFormat < currentFormat)){
			LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#getStepCount: startFormat>=currentFormat, no neeed to 'getStepCount' at this time");
			return new long[] { -1, startDate, endDate };
        }
        // If start and end fall in the same hour, the end moved back one hour is earlier than the
        // start, so the range collapses to the start hour and both names refer to one Calendar
        // object.
        if (endFormat < startFormat){//非法时间段处理
        	endFormat = startFormat;
        	endCalendar = startCalendar;
        }

        int result = MeizuJarMock.getInstance(context).getStepCount(startFormat, endFormat);

        // Read before the add below because endCalendar may be this same object; formatCalendar
        // has already truncated it to the hour.
        long tempBegDate = startCalendar.getTimeInMillis();

        // Undoes the earlier minus one hour to give the exclusive end of the last summed hour; in
        // the example above, the returned range runs from 10:00 to 13:00.
        endCalendar.add(Calendar.HOUR_OF_DAY, 1);
        long tempEndDate = endCalendar.getTimeInMillis();

        return new long[] { result, tempBegDate, tempEndDate };
    }

    @Override
    final public int getTodaySteps() {
        if (!isDeviceSupported(context)) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#getTodayStepCount: STEP_UNSUPPORTED");
            return -2;
        }
        int step = 0;
        try {
            step = MeizuJarMock.getInstance(context).getTodayStepCount();
            LoggerFactory.getTraceLogger().info("PedoMeter", "SDK#getTodayStepCount: "
                    + step);
        } catch (Throwable throwable) {
        	// getTodayStepCount can also return -1 on its own; an exception here is mapped to that
        	// same value.
        	step = -1;
            LoggerFactory.getTraceLogger().error("PedoMeter", "SDK#getTodayStepCount",
                    throwable);
        }
        
        return step;
    }

    @Override
    final public void stop() {
        // This provider-based reader has nothing to stop, so the call only logs.
        LoggerFactory.getTraceLogger().error("PedoMeter", "SDK#showPermissionDialog: no need to implement");
    }

}
