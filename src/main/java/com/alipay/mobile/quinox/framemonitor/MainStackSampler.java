/*
 * Periodically captures the main thread's stack as text and keeps recent samples keyed by capture
 * time in milliseconds. Each query takes a time window, and every access, including the write in
 * sample(), locks the map itself. dumpStacks returns every sample in the window. dominantStack
 * returns the stack seen in more than 60% of the window's samples, or else the newest one in it.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.quinox.framemonitor.tool.BoundedLinkedMap;
import com.alipay.mobile.quinox.framemonitor.tool.NamedStackTrace;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MainStackSampler extends PeriodicSampler {
    /**
     * Keys are System.currentTimeMillis() at capture time. BoundedLinkedMap is created with
     * capacity 10, and iteration follows insertion order, which is capture order.
     */
    private final LinkedHashMap<Long, String> stackSamples = new BoundedLinkedMap<>(10);

    public MainStackSampler() {
        super(222L);
    }

    /**
     * 获取[start, end]时间段上最新的一个栈
     */
    private String pickStack(long start, long end) {
        // Scans every entry and keeps the one with the largest timestamp inside the inclusive
        // window; returns null when no sample falls in it.
        Map.Entry<Long, String> entry = null;
        synchronized (stackSamples) {
            for (Map.Entry<Long, String> me : stackSamples.entrySet()) {
                Long nowKey = me.getKey();
                if (start <= nowKey && nowKey <= end) {
                    if (entry == null || entry.getKey() < nowKey) {
                        entry = me;
                    }
                }
            }
        }
        return entry != null ? entry.getValue() : null;
    }

    /**
     * 获取[start, end]时间段上的所有有效栈
     */
    public final String dumpStacks(long start, long end) {
        StringBuilder stackList = new StringBuilder();
        synchronized (stackSamples) {
            Set<Long> sampleTimes = stackSamples.keySet();
            for (Long sampleTime : sampleTimes) {
                if (start <= sampleTime && sampleTime <= end) {
                    stackList.append(dateFormat.format(sampleTime));
                    stackList.append(" :");
                    stackList.append("\n");
                    stackList.append(stackSamples.get(sampleTime));
                    stackList.append("\n");
                    stackList.append("\n");
                }
            }
        }
        return stackList.toString();
    }

    /**
     * 获取占比超过60%的卡顿堆栈
     */
    @Nullable
    public final String dominantStack(long start, long end) {
        String goodStack = null;
        int goodStackCount = 0;

        synchronized (stackSamples) {
            int validSampleCount = 0;
            Map<String, Integer> countMap = new LinkedHashMap<>();
            for (Long key : stackSamples.keySet()) {
                // The lower bound is exclusive here, unlike in pickStack and dumpStacks, so a
                // sample taken exactly at start is not counted.
                if (!(start < key && key <= end)) continue;

                validSampleCount++;
                String hitStack = stackSamples.get(key);
                // Stacks are compared by their full text, so two samples count as the same only
                // when every frame line matches.
                countMap.put(hitStack, countMap.containsKey(hitStack) ? countMap.get(hitStack) + 1 : 1);
            }

            for (Map.Entry<String, Integer> me : countMap.entrySet()) {
                int nowCount = me.getValue();
                // Example: of 5 samples in the window, a stack seen 4 times scores 0.8 and wins;
                // one seen 3 times scores exactly 0.6 and does not pass.
                if (nowCount >= goodStackCount && nowCount / (double) validSampleCount > 0.60) {
                    goodStack = me.getKey();
                    goodStackCount = nowCount;
                }
            }
        }

        // With no sample in the window, or no stack above 60%, falls back to the newest sample in
        // the inclusive window, which may itself be null.
        return goodStackCount <= 0 ? pickStack(start, end) : goodStack;
    }

    @Override
    protected final void sample() {
        //抓取堆栈
        TraceLogger.d("JerkMonitor", "MainStackSampler.doSample");
        String stacks = Log.getStackTraceString(new NamedStackTrace(
                "MainThread Stack Trace",
                Looper.getMainLooper().getThread().getStackTrace()));
        if (!TextUtils.isEmpty(stacks)) {
            synchronized (stackSamples) {
                // Two captures in the same millisecond share a key, so the later one replaces the
                // earlier text.
                stackSamples.put(System.currentTimeMillis(), stacks);
            }
        }
    }
}
