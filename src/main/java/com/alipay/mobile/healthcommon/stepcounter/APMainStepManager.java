package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.android.phone.businesscommon.healthcommon.util.JsonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;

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

    /** Runs the task on the step counter's own background thread, after the delay (ms). */
    public static void execute(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        getHandler().post(task);
    }

    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("APMainStepManager");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    /**
     * Asks the step server whether the user has the step counter on. The server can't be had: the
     * user counts as checked (its id kept under "userId") and the "startup" flag stays as it is,
     * so nothing is uploaded until the step counter is started.
     */
    public void queryStepsRPCNew() {
        String userId = null;
        AuthService service = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        if (service != null && service.getUserInfo() != null) {
            userId = service.getUserInfo().getUserId();
        }
        MainProcessSpUtils.putBoolean(context, "checkuser", true);
        if (userId != null) {
            MainProcessSpUtils.putString(context, "userId", userId);
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "APMainStepManager#queryStepsRPCNew no step server, user checked");
    }

    /** Whether the device has a step counter sensor. */
    public boolean deviceSupport() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    /** The time (ms) of the last upload request, 0 when there was none. */
    public long getmLastUploadTime() {
        String value = MainProcessSpUtils.getString4(context, "lastUploadTime");
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void setmLastUploadTime(long time) {
        MainProcessSpUtils.putString(context, "lastUploadTime", String.valueOf(time));
    }

    private static Handler sHandler;
}
