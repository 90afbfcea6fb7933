/*
 * Implements IPedometer by deriving today's steps from a base step read once from the system step
 * service. init() binds, waits one second on the calling thread, and copies the manager's base
 * step and time. getTodaySteps() then subtracts that base from lastStepInfo, which the caller must
 * set, after day and speed checks. stop does nothing and history returns null.
 */
package com.alipay.mobile.healthcommon.sdk;

import android.content.Context;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.constants.PedoMeterConstants;
import com.alipay.mobile.healthcommon.stepcounter.APStepInfo;

public class HuaweiPedometer implements IPedometer {

    public APStepInfo lastStepInfo;

    private long firstSteps;//step
    private long firstTime;//time
    private Context context;
    public HuaweiBaseStepManager stepManager;
    // -1 unchecked, 1 supported, 0 not supported
    private static int huaweiSupportState = -1;

    public HuaweiPedometer(Context ctx) {
        this.context = ctx;
        stepManager = HuaweiBaseStepManager.getInstance(context);
    }

    public final void init() {
        // The bind completes asynchronously, so if no reply arrives within the sleep, the -2
        // defaults or an earlier reading are copied.
        stepManager.bind(1);
        try {
            Thread.sleep(1000);
            firstSteps = stepManager.baseStep;
            firstTime = stepManager.baseStepTime;
            LoggerFactory.getTraceLogger()
                    .info("PedoMeter", "firstStep=" + firstSteps + ",firstTime=" + firstTime);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "msg=" + e.getMessage());
        }

    }

    @Override
    public final void stop() {}

    @Override
    public final long[] getStepHistory(long startTime, long endTime) {
        // No history is available from this source.
        return null;
    }

    @Override
    public final int getTodaySteps() {
        int finalResult = 0;
        int nowStep = (int) firstSteps;


        // Returns the unread -2 default, or any other non-positive base, as is rather than 0.
        if (nowStep <= 0) {
            //invalid
            return nowStep;
        }

        APStepInfo todayStepInfo = new APStepInfo();
        todayStepInfo.setSteps(nowStep);
        todayStepInfo.setSensorEventTime(firstTime);
        todayStepInfo.setTime(firstTime);

        // The record times are compared against this to tell whether they lie before or after it.
        long clockOffset = CommonUtils.getClockOffset();

        long currentTime = System.currentTimeMillis();
        //华为 开机时间两侧
        boolean isShutDownToday = PedoMeterConstants.isSameDay(clockOffset,currentTime);
        boolean isLastStepInfoInToday = PedoMeterConstants.isSameDay(lastStepInfo.getTime(),currentTime);

        boolean isTodayStepCounter = (isShutDownToday && isLastStepInfoInToday);

        LoggerFactory.getTraceLogger().info("PedoMeter",
                "isShutDownToday=" + isShutDownToday +
                        ",isLastStepInfoInToday=" + isLastStepInfoInToday +
                        ",lastStepNum=" + lastStepInfo.getSteps() +
                        ",lastStepTime=" + lastStepInfo.getTime() +
                        ",bootTime=" + clockOffset);


        // When both the offset and the last record are today, both times must be on the same side
        // of the offset and pass the speed check. When only the last record is today, just the
        // speed check applies. When only the offset is today, or neither is, the result is 0. A
        // passing case returns last steps minus base, so 3,500 minus 1,200 gives 2,300, while a
        // negative difference gives 0.
        if (isTodayStepCounter) {
            if ((lastStepInfo.getTime() < clockOffset && todayStepInfo.getTime() < clockOffset) ||
                    (lastStepInfo.getTime() > clockOffset && todayStepInfo.getTime() > clockOffset)) {
                //准许校验通过
                if (CommonUtils.verifySpeed(context, todayStepInfo , lastStepInfo)) {
                    int result = lastStepInfo.getSteps() - todayStepInfo.getSteps();
                    if (result >= 0) {
                        finalResult = result;
                    }
                }
            }
        } else if (isShutDownToday || isLastStepInfoInToday) {
            // last record is today but the boot was not
            if (!isShutDownToday) {
                if (CommonUtils.verifySpeed(context, todayStepInfo, lastStepInfo)) {
                    int result = lastStepInfo.getSteps() - todayStepInfo.getSteps();
                    if (result >= 0) {
                        finalResult = result;
                    }
                }
            }
        }


        return finalResult;
    }

    public static boolean isDeviceSupported() {

        // Checked once per process. An exception counts as unsupported, and that result is cached
        // too.
        if(huaweiSupportState==-1){
            boolean support = false;
            try {

                support = LoggerFactory.getDeviceProperty().isHuaweiDevice();
            } catch (Throwable e){
                LoggerFactory.getTraceLogger().error("PedoMeter","huawei,SDK#isDeviceSupported", e);
            }
            LoggerFactory.getTraceLogger().info("PedoMeter","huawei,SDK#isDeviceSupported: "+support);
            huaweiSupportState = support ? 1 : 0;
        }
        return huaweiSupportState==1;
    }

}
