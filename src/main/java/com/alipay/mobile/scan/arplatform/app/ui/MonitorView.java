/*
 * Draws a debug overlay of resource-package and engine metrics. startRefresh runs refreshData on a
 * Timer thread every second. refreshData samples CPU ticks from /proc, works out the app's share
 * since the previous sample and reads memory, then posts to the UI thread, where the callback's
 * values are read and written into the text views. Values turn red above fixed thresholds. Without
 * setDataCallback each tick does nothing, and stopRefresh ends the timer.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorView extends FrameLayout {

    private final static String TAG = "MonitorView";

    private TextView tvParSize;
    private TextView tvParDownCost;
    private TextView tvParUnpackCost;
    private TextView tvParLoadCost;
    private TextView tvFps;
    private TextView tvCpu;
    private TextView tvMemory;

    private Timer timer;
    private MonitorDataCallback callback = null;

    /**
     * Tick totals from the previous sample; -1 means no valid sample yet.
     */
    private long totalCpuTime = -1, appCpuTime = -1;

    public MonitorView(Context context) {
        super(context);
        init();
    }

    public MonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the single line of /proc/<pid>/stat, splits it on spaces and sums tokens 13 to 16
     * (utime, stime, cutime, cstime in proc(5)). Any read or parse error is logged and gives -1.
     */
    private long getAppCpuTime() {
        long result = -1;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader cpuReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String cpuRate = cpuReader.readLine();
            cpuReader.close();
            String[] cpuInfos = cpuRate.split(" ");
            result = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14])
                    + Long.parseLong(cpuInfos[15]) + Long.parseLong(cpuInfos[16]);
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e));
        }
        return result;
    }

    /**
     * Sums the first seven counters (user to softirq) of the aggregate "cpu" line. They start at
     * token 2 because the two spaces after "cpu" leave an empty token at index 1. Any error gives
     * -1.
     */
    private long getTotalCpuTime() {
        long result = -1;
        try {
            BufferedReader cpuReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String cpuRate = cpuReader.readLine();
            cpuReader.close();
            String[] cpuInfos = cpuRate.split(" ");
            result = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3])
                    + Long.parseLong(cpuInfos[4]) + Long.parseLong(cpuInfos[5])
                    + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[7])
                    + Long.parseLong(cpuInfos[8]);
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e));
        }
        return result;
    }

    private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.monitor_view, this, true);

		tvParSize = (TextView)findViewById(R.id.tv_par_size);
		tvParDownCost = (TextView)findViewById(R.id.tv_par_down_cost);
		tvParUnpackCost = (TextView)findViewById(R.id.tv_par_unpack_cost);
		tvParLoadCost = (TextView)findViewById(R.id.tv_par_load_cost);
		tvFps = (TextView)findViewById(R.id.tv_fps);
		tvCpu = (TextView)findViewById(R.id.tv_cpu);
		tvMemory = (TextView)findViewById(R.id.tv_memory);
    }

    /**
     * Runs on the Timer thread; only the text-view updates are posted to the UI thread.
     */
    private void refreshData() {
        if (callback == null) {
            return;
        }

        long newTotalTime = getTotalCpuTime();
        long newAppTime = getAppCpuTime();
        long cpuUsage = 0;
        // For example, a previous total of 10000 and app 500 with new values 10200 and 530 gives
        // 30 * 100 / 200 = 15%. The first tick shows 0 because both fields are still -1.
        if (totalCpuTime > 0 && appCpuTime > 0) {
            cpuUsage = (long)((newAppTime - appCpuTime) * 100.0f / (newTotalTime - totalCpuTime));
        }
        // The new samples are stored even when they are -1, so a failed read makes the next tick
        // show 0 as well.
        totalCpuTime = newTotalTime;
        appCpuTime = newAppTime;

        final long engineCpuUsage = cpuUsage;
        // The display below divides this by 1024 to show MB and turns red above 200 * 1024, so it
        // treats the value as kilobytes.
        final long engineMemUsage = AppInfo.getInstance().getTotalMemory();

        post(new Runnable() {
            @Override
            public void run() {
                // 回调数据在主线程读取
                long parSize = callback.getParSize();
                long parDownCost = callback.getParDownTime();
                long parUnpackCost = callback.getParUnpackTime();
                long parLoadCost = callback.getParLoadTime();
                long engineFps = callback.getEngineFps();

                tvParSize.setText(String.format(Locale.getDefault(),
                        "PAR文件大小: %.2f MB", (parSize / (1024.0 * 1024.0))));
                // Red above 3 MB, that is 3 * 1024 * 1024 bytes.
                tvParSize.setTextColor(Color.parseColor(parSize > 3 * 1024 * 1024 ? "#ff0000" : "#f2f2f2"));
                tvParDownCost.setText(String.format(Locale.getDefault(), "PAR下载耗时: %d ms", parDownCost));
                tvParUnpackCost.setText(String.format(Locale.getDefault(), "PAR解压耗时: %d ms", parUnpackCost));
                tvParLoadCost.setText(String.format(Locale.getDefault(), "PAR加载耗时: %d ms", parLoadCost));
                tvFps.setText(String.format(Locale.getDefault(), "帧率: %d fps", engineFps));
                tvCpu.setText(String.format(Locale.getDefault(), "cpu占用: %d %%", engineCpuUsage));
                // Red when CPU share exceeds 60 percent.
                tvCpu.setTextColor(Color.parseColor(engineCpuUsage > 60 ? "#ff0000" : "#f2f2f2"));
                tvMemory.setText(String.format(Locale.getDefault(), "内存占用: %.2f MB", (engineMemUsage / 1024.0)));
                tvMemory.setTextColor(Color.parseColor(engineMemUsage > 200 * 1024 ? "#ff0000" : "#f2f2f2"));
            }
        });
    }

    public void setDataCallback(MonitorDataCallback cb) {
        callback = cb;
    }

    /**
     * The first run is immediate (delay 0), then every 1000 ms on the Timer's own thread until
     * stopRefresh cancels it.
     */
    public void startRefresh() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshData();
            }
        }, 0, 1000);
    }

    /**
     * The null check lets this be called before startRefresh or more than once.
     */
    public void stopRefresh() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each getter is read on the UI thread once per tick. The formats treat size as bytes and the
     * times as milliseconds.
     */
    public interface MonitorDataCallback {
        long getParSize();
        long getParDownTime();
        long getParUnpackTime();
        long getParLoadTime();
        long getEngineFps();
    }
}
