package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.android.phone.businesscommon.healthcommon.util.JsonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * The main process's side of the step counter. The step service keeps its readings (the
 * counter's running total at a time) under "stepRecord" and the day's first reading under
 * "firstStep"; today's steps are what the counter went up by since that first reading, a drop of
 * the counter (a restart of the device) counting from zero. The step server the count goes to
 * can't be had: an upload keeps the count in the main process's preferences ("lastUploadSteps").
 * The alert flag tells that the step counter has no permission.
 */
public class APMainStepManager {

    private static APMainStepManager instance;
    private final Context context;

    private APMainStepManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized APMainStepManager getInstance(Context context) {
        if (instance == null) {
            instance = new APMainStepManager(context);
        }
        return instance;
    }

    public void processStepList() {
        processStepList(false);
    }

    /**
     * Today's steps, or -1 when there is no reading yet; uploaded unless only asked for.
     */
    public int processStepList(boolean getSteps) {
        String record = MultiProcessSpUtils.getString5(context, "stepRecord");
        List<APStepInfo> list = TextUtils.isEmpty(record) ? null : JsonUtils.parseArray(record, APStepInfo.class);
        if (list == null || list.isEmpty()) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepManager#processStepList no record");
            return -1;
        }
        long now = System.currentTimeMillis();
        APStepInfo first = APStepProcessor.getFirstStepToday(context);
        int previous = first != null ? first.getSteps() : -1;
        int steps = 0;
        for (APStepInfo info : list) {
            if (!CommonUtils.isSameDay(info.getTime(), now)) {
                continue;
            }
            if (previous < 0) {
                previous = info.getSteps();
            }
            steps += info.getSteps() >= previous ? info.getSteps() - previous : info.getSteps();
            previous = info.getSteps();
        }
        if (!getSteps) {
            MainProcessSpUtils.putInt(context, "lastUploadSteps", steps);
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepManager#processStepList steps=" + steps);
        return steps;
    }

    public void setAlert(boolean alert) {
        MainProcessSpUtils.putBoolean(context, "stepAlert", alert);
    }
}
