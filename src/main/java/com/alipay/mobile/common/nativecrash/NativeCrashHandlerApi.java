package com.alipay.mobile.common.nativecrash;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The crash handler's controls: facts written at the head of a crash report, the process's
 * orderly exit, and a dump of the threads' stacks into a file.
 */
public class NativeCrashHandlerApi {

    private static final Map<String, String> HEAD_INFO = new LinkedHashMap<String, String>();
    private static volatile boolean exiting;

    public static void addCrashHeadInfo(String key, String value) {
        synchronized (HEAD_INFO) {
            HEAD_INFO.put(key, value);
        }
    }

    /** The process is about to end on purpose: what follows is no crash. */
    public static void onExit() {
        exiting = true;
    }

    public static boolean isExiting() {
        return exiting;
    }

    /** Writes the head facts and every thread's stack into the file; false when it failed. */
    public static boolean generateTraces(String path, long timeout) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(path));
            synchronized (HEAD_INFO) {
                for (Map.Entry<String, String> e : HEAD_INFO.entrySet()) {
                    writer.write(e.getKey() + ": " + e.getValue() + "\n");
                }
            }
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                Thread t = e.getKey();
                writer.write("\n\"" + t.getName() + "\" tid=" + t.getId() + " " + t.getState() + "\n");
                for (StackTraceElement element : e.getValue()) {
                    writer.write("  at " + element + "\n");
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
