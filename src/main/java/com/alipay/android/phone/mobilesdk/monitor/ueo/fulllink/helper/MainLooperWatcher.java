/*
 * Records main-looper dispatch lines while a capture is active and turns them into per-handler
 * time totals. As the looper's Printer, println stores selected start lines and their matching
 * finish lines with an uptime stamp in messageLog, and parseResult pairs them into a JSON cost
 * list. The volatile state drives the lifecycle: lines are kept only in state 1, stopCapture moves
 * 1 to 2 and detaches the printer on the handler's thread, parseResult needs state 2, and release
 * sets 3.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.util.Pair;
import android.util.Printer;

import com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;
import java.util.Map;

public class MainLooperWatcher implements Printer {
    private static final String TAG = "UeoFullLink.MainLooperWatcher";
    /**
     * println stops the capture once the log holds more than this many entries, so the log can
     * reach 1001 entries.
     */
    private static int maxLogSize = 1000;
    /**
     * Wall-clock start of the current dispatch, used only for the slow-dispatch debug log.
     */
    private long dispatchStartTime = 0;
    volatile Handler handler;
    volatile List<Pair<Long, String>> messageLog;
    /**
     * True between a kept start line and the next line, so a finish line is kept only when its
     * start was.
     */
    volatile boolean recording = false;
    volatile int state = 0;

    /**
     * Replaces every comma with '&', so "a,b" becomes "a&b"; null stays null.
     */
    public static String escapeComma(String oriStr) {
        return oriStr == null ? null : oriStr.replace(',', '&');
    }

    /**
     * Only acts in state 1. Posting at the front of the queue detaches the printer on the
     * handler's thread before its other pending messages run. With no handler set, the state still
     * becomes 2 but nothing is detached.
     */
    public final void stopCapture() {
        if (this.state == 1) {
            this.state = 2;
            final Handler handler = this.handler;
            if (handler != null) {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public final void run() {
                        MainLooperLogger.getInstance().removeMessageLogging(MainLooperWatcher.this);
                        LoggerFactory.getTraceLogger().info(MainLooperWatcher.TAG, "removeMessageLogging");
                    }
                });
                this.handler = null;
                LoggerFactory.getTraceLogger().info(TAG, "stopCapture");
            }
        }
    }

    /**
     * Does nothing once state is 3; otherwise it stops any active capture first so the detach is
     * posted before the handler reference is dropped.
     */
    public final void release() {
        if (this.state != 3) {
            stopCapture();
            this.handler = null;
            this.messageLog = null;
            this.state = 3;
        }
    }

    /**
     * Sums the uptime difference of each start and finish pair per key into a JSON array such as
     * [{"name":"CREATE_SERVICE","cost":12}], or "[]" when nothing pairs. Returns null outside
     * state 2, with no log, on out-of-order lines, or if parsing throws.
     */
    public final String parseResult() {
        if (this.state != 2) {
            return null;
        }
        try {
            List<Pair<Long, String>> messageLog = this.messageLog;
            if (messageLog == null) {
                return null;
            }
            Map<String, Integer> arrayMap = new ArrayMap();
            long size = (long) messageLog.size();
            Pair<Long, String> pair = null;
            int i = 0;
            while (true) {
                if (i < ((int) size)) {
                    Pair<Long, String> nextStart;
                    Pair<Long, String> current = messageLog.get(i);
                    boolean startsWith = current.second.startsWith(">>>>> Dispatching to ");
                    // A non-start line at index 0 and a start line at the last index have no
                    // partner in the log and are skipped.
                    if (i == 0 && !startsWith) {
                        nextStart = pair;
                    } else if (((long) i) == size - 1 && startsWith) {
                        nextStart = pair;
                    } else if (startsWith) {
                        if (pair != null) {
                            LoggerFactory.getTraceLogger().error(TAG, "Can't parse result, code: 01");
                            return null;
                        }
                        nextStart = current;
                    } else if (pair == null) {
                        LoggerFactory.getTraceLogger().error(TAG, "Can't parse result, code: 02");
                        return null;
                    } else {
                        // A start line like ">>>>> Dispatching to Handler (a.B) {1f} null: 114"
                        // splits into index 4 "(a.B)", index 6 the callback or "null:", and index
                        // 7 the what value; the finish line's index 4 must match.
                        String[] startFields = pair.second.split("\\s");
                        if (!current.second.split("\\s")[4].equals(startFields[4])) {
                            LoggerFactory.getTraceLogger().error(TAG, "Can't parse result, code: 03");
                            return null;
                        }
                        int indexOf = startFields[6].indexOf("@");
                        String handlerClass = startFields[4].substring(1, startFields[4].length() - 1);
                        // Dropping the "@hash" suffix lets different instances of one callback
                        // class share a key.
                        String callback = indexOf > 0 ? startFields[6].substring(0, indexOf) : startFields[6];
                        String what = startFields[7];
                        String key = null;
                        // Messages without a callback are keyed by handler class and what value,
                        // except three ActivityThread$H values that get fixed names.
                        if ("null:".equals(callback)) {
                            if ("android.app.ActivityThread$H".equals(handlerClass)) {
                                if ("114".equals(what)) {
                                    key = "CREATE_SERVICE";
                                } else if ("121".equals(what)) {
                                    key = "BIND_SERVICE";
                                } else if ("113".equals(what)) {
                                    key = "RECEIVER";
                                }
                            }
                            if (key == null) {
                                key = handlerClass + "-" + what;
                            }
                        } else {
                            key = handlerClass + "-" + callback;
                        }
                        Integer num = arrayMap.get(key);
                        if (num == null) {
                            // A first cost of 0 or less is not stored; later costs for an existing
                            // key are added whatever their sign.
                            int cost = (int) (current.first.longValue() - pair.first.longValue());
                            if (cost > 0) {
                                arrayMap.put(key, Integer.valueOf(cost));
                            }
                            nextStart = null;
                        } else {
                            arrayMap.put(key, Integer.valueOf(num + ((int) (current.first.longValue() - pair.first.longValue()))));
                            nextStart = null;
                        }
                    }
                    i++;
                    pair = nextStart;
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append('[');
                    int index = 0;
                    for (Map.Entry<String, Integer> entry : arrayMap.entrySet()) {
                        int next = index + 1;
                        if (index > 0) {
                            stringBuilder.append(',');
                        }
                        stringBuilder.append("{\"name\":\"").append(entry.getKey()).append("\",\"cost\":").append(entry.getValue()).append("}");
                        index = next;
                    }
                    stringBuilder.append(']');
                    return stringBuilder.toString();
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "Can't get parsed result", t);
            return null;
        }
    }

    @Override
    public void println(String str) {
        try {
            if (this.state == 1) {
                List list = this.messageLog;
                if (list != null) {
                    if (list.size() > maxLogSize) {
                        LoggerFactory.getTraceLogger().error(TAG, "Log oversize");
                        stopCapture();
                    } else if (str.contains(">>>>> Dispatching to ")) {
                        this.dispatchStartTime = SystemClock.elapsedRealtime();
                        boolean contains = str.contains("Handler (android.app.ActivityThread$H)");
                        // ActivityThread$H lines containing 114, 121 or 113 anywhere are always
                        // kept.
                        if (!contains || (!str.contains("114") && !str.contains("121") && !str.contains("113"))) {
                            // Other framework handler messages and messages without a callback are not recorded.
                            boolean isFilteredHandler = (str.contains("null") || str.contains("Handler (android.app.ActivityThread$H)")) ? true : str.contains("Handler (android.view.Choreographer$FrameHandler)") || str.contains("Handler (android.view.ViewRootImpl$ViewRootHandler)");
                            if (isFilteredHandler) {
                                this.recording = false;
                                return;
                            }
                        }
                        list.add(new Pair(Long.valueOf(SystemClock.uptimeMillis()), str));
                        this.recording = true;
                    } else {
                        // Any non-start line ends the current dispatch; one that took over 100 ms
                        // of wall-clock time is logged at debug level.
                        long elapsedRealtime = SystemClock.elapsedRealtime() - this.dispatchStartTime;
                        if (elapsedRealtime > 100) {
                            LoggerFactory.getTraceLogger().debug(TAG, "Dispatch_Msg, " + elapsedRealtime + ": " + str);
                        }
                        if (this.recording) {
                            list.add(new Pair(Long.valueOf(SystemClock.uptimeMillis()), str));
                        }
                        this.recording = false;
                    }
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
    }
}
