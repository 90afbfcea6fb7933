/*
 * Writes diagnostic snapshots to files: the /proc stat of each numeric process entry, per-thread
 * stats of this app's processes, a set of system files plus device info, and thread stack traces
 * taken from the JVM or from the native crash handler. Each dump first calls deleteFileIfExists
 * and stops with a warning if that fails. Each text dump then writes timestamped begin and finish
 * markers around '--- ' headed sections, and an entry that is filtered out or unreadable is
 * written as an error_ marker rather than dropped. The remaining helpers look names up in three
 * small static tables, read a file line by line into a string, and check whether every child of a
 * ConfigNode has reached TIME_STOP.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.monitor.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FLUtils {
    /**
     * Read by getAppIdByLinkId; a link id that isn't a key yields null.
     */
    private static Map<String, String> appIdByLinkId;
    /**
     * Membership here makes ignoreGlobalLayoutEvent return true.
     */
    private static Set<String> ignoredLayoutAppIds;
    /**
     * Keyed by the name given to getFixedAppId; a hit replaces the caller's app id.
     */
    private static Map<String, String> fixedAppIds;

    public FLUtils() {
        super();
    }

    static {
        // The three tables are filled only here and no shown code changes them afterwards, so
        // every lookup sees these same entries.
        FLUtils.appIdByLinkId = new HashMap<>(3);
        FLUtils.ignoredLayoutAppIds = new HashSet<>(3);
        FLUtils.fixedAppIds = new HashMap<>(3);
        FLUtils.appIdByLinkId.put("LINK_SCAN_CODE_IND", "10000007");
        FLUtils.ignoredLayoutAppIds.add("10000007");
        FLUtils.fixedAppIds.put("InputPasswordActivity", "20000992");
    }

    // Succeeds when the target is absent or is a regular file that could be deleted.
    private static boolean deleteFileIfExists(File file) {
        boolean prepared = false;
        try {
            if(file.exists()) {
                if(file.isFile()) {
                    prepared = file.delete();
                }
            }
            else {
                prepared = true;
            }
        }
        catch(Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", e);
        }

        return prepared;
    }

    /**
     * Returns false when the old file can't be removed, /proc can't be listed or writing throws;
     * otherwise it returns true, even if some entries came out as error markers. A non-empty
     * whiteList limits dumping to the listed pid names, and blackList is checked only for allowed
     * pids, so pid 123 in both lists gives error_isblack:123. Filtered pids still get a marker
     * line, so the file accounts for each numeric entry.
     */
    public static boolean dumpAllProcStatToFile(File file, Set<String> whiteList, Set<String> blackList) {
        if(FLUtils.deleteFileIfExists(file)) {
            LoggerFactory.getTraceLogger().info("UeoFullLink.FLUtils", "dumpAllProcStatToFile, start, " + file);
            BufferedWriter writer = null;
            try {
                // A null listing means /proc couldn't be read; the method returns before any
                // output file is created.
                File[] procDirs = new File("/proc").listFiles();
                if(procDirs == null) {
                    return false;
                }

                writer = new BufferedWriter(new FileWriter(file));
                writer.newLine();
                writer.write("*** begin_dump_pstat *** " + System.currentTimeMillis());
                writer.newLine();
                for(File procDir : procDirs) {
                    // pid stays -1 for entries that aren't process ids, and the pid > 0 check
                    // below then skips them without writing anything.
                    int pid = -1;
                    String stat = null;
                    if(procDir.isDirectory()) {
                        String name = procDir.getName();
                        char first = name.charAt(0);
                        // only directories named by a process id are dumped
                        if(first >= '1' && first <= '9') {
                            try {
                                // A name such as "12abc" passes the first-digit test but fails
                                // parsing; the exception fires before pid is set, so pid stays -1
                                // and the entry is skipped.
                                pid = Integer.parseInt(name);
                                boolean allowed = true;
                                if(whiteList != null && whiteList.size() > 0) {
                                    allowed = whiteList.contains(name);
                                }

                                if(allowed) {
                                    if(blackList != null && blackList.contains(name)) {
                                        stat = "error_isblack:" + name;
                                    }
                                    else {
                                        stat = FileUtils.readFile(new File("/proc/" + pid + "/stat"));
                                    }
                                }
                                else {
                                    stat = "error_notwhite:" + name;
                                }
                            }
                            catch(Throwable e) {
                                // A read that throws clears stat, and because pid is already set,
                                // the entry is written as error_read:<pid>.
                                stat = null;
                            }
                        }
                    }

                    if(pid > 0) {
                        // A null or empty stat becomes error_read:<pid>, so each accepted pid
                        // still gets a line.
                        if(TextUtils.isEmpty(stat)) {
                            stat = "error_read:" + pid;
                        }

                        // A failed write for one entry is ignored, so the loop can go on to the
                        // next pid.
                        try {
                            writer.newLine();
                            writer.write(stat);
                            writer.newLine();
                        }
                        catch(Throwable e) {
                        }
                    }
                }

                writer.newLine();
                writer.write("*** finish_dump_pstat *** " + System.currentTimeMillis());
                writer.newLine();
                writer.flush();
                return true;
            }
            catch(Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", e);
                return false;
            }
            finally {
                // Runs after both the true and the false returns above; a close error is swallowed
                // so it can't change the returned value.
                if(writer != null) {
                    try {
                        writer.close();
                    }
                    catch(Throwable e) {
                    }
                }
            }
        }
        else {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", "dumpAllProcStatToFile, prepare failed, " + file);
        }

        return false;
    }

    /**
     * Dumps /proc/<pid>/task/<tid>/stat for each thread of the processes that run under this app's
     * uid, with the filter lists applied to thread ids, not pids. Here the whiteList is checked
     * first, so a tid outside a non-empty whiteList is error_notwhite even if it is also
     * blacklisted. A '--- pid:processName' header precedes each thread's line. The method returns
     * true once the finish marker is flushed, even if no task directory could be listed.
     */
    public static boolean dumpAllTaskStatToFile(Context context, File file, Set<String> whiteList, Set<String> blackList) {
        if(FLUtils.deleteFileIfExists(file)) {
            LoggerFactory.getTraceLogger().info("UeoFullLink.FLUtils", "dumpAllTaskStatToFile, start, " + file);
            BufferedWriter writer = null;
            try {
                Map<String, String> processes = new HashMap<>();
                int myPid = android.os.Process.myPid();
                // Seeding the current pid means it is dumped even with a null context or a failed
                // query. If the query lists this process, its real name overwrites the placeholder
                // because the key is the same pid string.
                processes.put(String.valueOf(myPid), "running_process_name");
                if(context != null) {
                    try {
                        // Only entries whose uid equals this process's uid are kept. Any exception
                        // here, including one from a null list, is swallowed and leaves just the
                        // seeded entry.
                        List<ActivityManager.RunningAppProcessInfo> runningProcesses = ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses();
                        int myUid = android.os.Process.myUid();
                        for(ActivityManager.RunningAppProcessInfo info : runningProcesses) {
                            if(info.uid != myUid) {
                                continue;
                            }

                            processes.put(String.valueOf(info.pid), info.processName);
                            LoggerFactory.getTraceLogger().debug("UeoFullLink.FLUtils", "add proc: " + info.processName);
                        }
                    }
                    catch(Throwable e) {
                    }
                }

                writer = new BufferedWriter(new FileWriter(file));
                writer.newLine();
                writer.write("*** begin_dump_tstat *** " + System.currentTimeMillis());
                writer.newLine();
                Iterator<Map.Entry<String, String>> iterator = processes.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    try {
                        String pid = entry.getKey();
                        String processName = entry.getValue();
                        // Null means this pid's task directory couldn't be listed; the pid is
                        // logged and skipped.
                        File[] taskDirs = new File("/proc/" + pid + "/task").listFiles();
                        if(taskDirs == null) {
                            LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", "taskDirList is null, pid: " + pid);
                            continue;
                        }

                        for(File taskDir : taskDirs) {
                            String stat = null;
                            String tid = taskDir.getName();
                            boolean allowed = true;
                            if(whiteList != null && whiteList.size() > 0) {
                                allowed = whiteList.contains(tid);
                            }

                            if(!allowed) {
                                stat = "error_notwhite:" + tid;
                            }
                            else if(blackList != null && blackList.contains(tid)) {
                                stat = "error_isblack:" + tid;
                            }
                            else {
                                File statFile = new File("/proc/" + pid + "/task/" + tid + "/stat");
                                try {
                                    stat = FileUtils.readFile(statFile);
                                }
                                catch(Throwable e) {
                                }
                            }

                            // A read that threw or returned nothing becomes error_read:<tid>.
                            if(TextUtils.isEmpty(stat)) {
                                stat = "error_read:" + tid;
                            }

                            try {
                                writer.newLine();
                                writer.write("--- " + pid + ":" + processName);
                                writer.newLine();
                                writer.write(stat);
                                writer.newLine();
                            }
                            catch(Throwable e) {
                            }
                        }
                    }
                    catch(Throwable e) {
                        // An error while handling one process is logged, and the loop moves on to
                        // the next pid.
                        LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", e);
                    }
                }

                writer.newLine();
                writer.write("*** finish_dump_tstat *** " + System.currentTimeMillis());
                writer.newLine();
                writer.flush();
                return true;
            }
            catch(Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", e);
                return false;
            }
            finally {
                if(writer != null) {
                    try {
                        writer.close();
                    }
                    catch(Throwable e) {
                    }
                }
            }
        }
        else {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", "dumpAllTaskStatToFile, prepare failed, " + file);
        }

        return false;
    }

    /**
     * Writes a common_info line and then one section per path, in sorted order, to one file. The
     * caller's paths set is changed in place by the additions below, and a null set is replaced by
     * a new one. Returns true once the finish marker is flushed, false when preparing the file or
     * writing fails.
     */
    public static boolean dumpCommonSnapshotToFile(File file, Set<String> paths, String extraPaths, String extraInfo) {
        if(FLUtils.deleteFileIfExists(file)) {
            LoggerFactory.getTraceLogger().info("UeoFullLink.FLUtils", "dumpCommonSnapshotToFile, start, " + file);
            BufferedWriter writer = null;
            try {
                if(paths == null) {
                    paths = new HashSet<>();
                }

                paths.add("/proc/stat");
                paths.add("/proc/meminfo");
                paths.add("/proc/cpuinfo");
                paths.add("/proc/loadavg");
                paths.add("/sys/class/thermal/thermal_zone0/temp");
                int cpu = 0;
                // Probes cpu0 through cpu7. Only cores whose cpufreq directory exists add their
                // four frequency and governor files, so cpufreq directories for cpu0..cpu3 add 16
                // paths.
                while(cpu < 8) {
                    String cpuFreqDir = "/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/";
                    if(new File(cpuFreqDir).isDirectory()) {
                        paths.add(cpuFreqDir + "scaling_cur_freq");
                        paths.add(cpuFreqDir + "scaling_available_frequencies");
                        paths.add(cpuFreqDir + "scaling_governor");
                        paths.add(cpuFreqDir + "scaling_available_governors");
                    }

                    ++cpu;
                }

                if(extraPaths != null) {
                    // extra paths are separated by '#'
                    for(String extraPath : extraPaths.split("#")) {
                        // Empty pieces, from "a##b" or a leading '#', are skipped. Only existing
                        // regular files are added, and they are stored by absolute path, so a
                        // relative path and its absolute form become one set entry.
                        if(!TextUtils.isEmpty(extraPath)) {
                            File extraFile = new File(extraPath);
                            if(extraFile.isFile()) {
                                paths.add(extraFile.getAbsolutePath());
                            }
                        }
                    }
                }

                // Copying into a list and sorting puts the sections in path order whatever the
                // set's iteration order; for example, /proc/cpuinfo comes before /proc/loadavg,
                // and /sys paths follow all /proc paths.
                List<String> sortedPaths = new ArrayList<>(paths.size());
                Iterator<String> pathIterator = paths.iterator();
                while(pathIterator.hasNext()) {
                    sortedPaths.add(pathIterator.next());
                }

                Collections.sort(sortedPaths);
                writer = new BufferedWriter(new FileWriter(file));
                writer.newLine();
                writer.write("*** begin_dump_snapshot *** " + System.currentTimeMillis());
                writer.newLine();
                // Product version, user id, extraInfo, OS release, model, brand, ROM version,
                // display id and fingerprint, in that order, are joined with commas into one line
                // under the common_info header.
                String commonInfo = LoggingUtil.concatArray(",", new String[]{LoggerFactory.getLogContext().getProductVersion(), LoggerFactory.getLogContext().getUserId(), extraInfo, Build.VERSION.RELEASE, Build.MODEL, LoggerFactory.getDeviceProperty().getBrandName(), LoggerFactory.getDeviceProperty().getRomVersion(), LoggerFactory.getDeviceProperty().getDisplayID(), LoggerFactory.getDeviceProperty().getFingerPrint()});
                writer.newLine();
                writer.write("--- path:common_info");
                writer.newLine();
                writer.write(commonInfo);
                writer.newLine();
                for(String path : sortedPaths) {
                    try {
                        if(!TextUtils.isEmpty(path)) {
                            File pathFile = new File(path);
                            String content;
                            // A path that isn't a regular file still gets a section, marked
                            // error_read:no_file, so a missing file can be told apart from an
                            // empty or unreadable one (error_read:none).
                            if(pathFile.isFile()) {
                                try {
                                    content = FileUtils.readFile(pathFile);
                                }
                                catch(Throwable e) {
                                    content = null;
                                }

                                if(TextUtils.isEmpty(content)) {
                                    content = "error_read:none";
                                }
                                else if(content.length() > 1048576) {
                                    content = "error_read:too_large";
                                }
                            }
                            else {
                                content = "error_read:no_file";
                            }

                            writer.newLine();
                            writer.write("--- path:" + pathFile.getAbsolutePath());
                            writer.newLine();
                            writer.write(content);
                            writer.newLine();
                        }
                    }
                    catch(Throwable e) {
                    }
                }

                writer.newLine();
                writer.write("*** finish_dump_snapshot *** " + System.currentTimeMillis());
                writer.newLine();
                writer.flush();
                return true;
            }
            catch(Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", e);
                return false;
            }
            finally {
                if(writer != null) {
                    try {
                        writer.close();
                    }
                    catch(Throwable e) {
                    }
                }
            }
        }

        LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", "dumpCommonSnapshotToFile, prepare failed, " + file);
        return false;
    }

    /**
     * Builds one string from Thread.getAllStackTraces: a ThreadName= line, one line per frame and
     * a blank line for each thread. A thread whose entry throws is logged and left out. The file
     * is written in one call, and only when the text isn't empty; otherwise the method returns
     * false and no file is written.
     */
    public static boolean dumpStackTracesToFileByJVM(File file) {
        boolean dumped = false;
        if(FLUtils.deleteFileIfExists(file)) {
            LoggerFactory.getTraceLogger().info("UeoFullLink.FLUtils", "dumpStackTracesToFileByJVM, start, " + file);
            try {
                StringBuilder builder = new StringBuilder();
                Iterator<Map.Entry<Thread, StackTraceElement[]>> iterator = Thread.getAllStackTraces().entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<Thread, StackTraceElement[]> entry = iterator.next();
                    try {
                        Thread thread = entry.getKey();
                        StackTraceElement[] elements = entry.getValue();
                        String threadName = thread.getName();
                        builder.append('\n');
                        builder.append("ThreadName=").append(threadName);
                        builder.append("\n");
                        int length = elements.length;
                        int index = 0;
                        while(index < length) {
                            String element = String.valueOf(elements[index]);
                            builder.append(element);
                            builder.append("\n");
                            ++index;
                        }

                        builder.append("\n");
                    }
                    catch(Throwable e) {
                        LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", e);
                    }
                }

                String traces = builder.toString();
                if(!TextUtils.isEmpty(traces)) {
                    FileUtils.writeFile(file, traces, false);
                    dumped = true;
                }
            }
            catch(Throwable e) {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", e);
                dumped = false;
            }
        }
        else {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", "dumpStackTracesToFileByJVM, prepare failed, " + file);
        }

        return dumped;
    }

    /**
     * Hands the absolute path and the caller's timeout to the native crash handler and returns its
     * result; a failed preparation or a thrown error gives false.
     */
    public static boolean dumpStackTracesToFileByUC(File file, long timeout) {
        boolean dumped;
        if(FLUtils.deleteFileIfExists(file)) {
            LoggerFactory.getTraceLogger().info("UeoFullLink.FLUtils", "dumpStackTracesToFileByUC, start, " + file);
            try {
                dumped = NativeCrashHandlerApi.generateTraces(file.getAbsolutePath(), timeout);
            }
            catch(Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", e);
                dumped = false;
            }
        }
        else {
            LoggerFactory.getTraceLogger().warn("UeoFullLink.FLUtils", "dumpStackTracesToFileByUC, prepare failed, " + file);
            dumped = false;
        }

        return dumped;
    }

    /**
     * Appends '\n' after every line that readLine returns, so a file holding "a" and "b" yields
     * "a\nb\n" and an empty file yields "". Returns null for an empty path or any open or read
     * error; a close error is only logged.
     */
    public static String file2String(String path) {
        String content = null;
        if(!TextUtils.isEmpty(path)) {
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(path, "r");
                StringBuilder builder = new StringBuilder();
                builder.setLength(0);
                while(true) {
                    String line = file.readLine();
                    if(line == null) {
                        break;
                    }

                    builder.append(line).append("\n");
                }

                content = builder.toString();
            }
            catch(Throwable e) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", "file2String, can\'t read file, path: " + path, e);
            }
            finally {
                if(file != null) {
                    try {
                        file.close();
                    }
                    catch(IOException e) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink.FLUtils", e);
                    }
                }
            }
        }

        return content;
    }

    public static String getAppIdByLinkId(String linkId) {
        return FLUtils.appIdByLinkId.get(linkId);
    }

    /**
     * Returns the mapped id when name is a key of fixedAppIds; otherwise returns the given appId
     * unchanged, null included.
     */
    public static String getFixedAppId(String name, String appId) {
        String fixedAppId = FLUtils.fixedAppIds.get(name);
        if(fixedAppId != null) {
            appId = fixedAppId;
        }

        return appId;
    }

    /**
     * A null appId is simply looked up like any other value and gives false, because the set holds
     * no null.
     */
    public static boolean ignoreGlobalLayoutEvent(String appId) {
        return FLUtils.ignoredLayoutAppIds.contains(appId);
    }

    /**
     * A node counts as complete only if it has at least one child and every child is in TIME_STOP.
     * A null node or one with no children is incomplete. Children TIME_STOP, TIME_STOP give true;
     * TIME_STOP followed by any other status gives false at that second child.
     */
    public static boolean isBizNodeComplete(ConfigNode node) {
        boolean complete;
        if(node == null || (node.children.isEmpty())) {
            complete = false;
        }
        else {
            Iterator<ConfigNode> iterator = node.children.iterator();
            // The loop condition consumes the next child. Leaving through the condition means a
            // child wasn't TIME_STOP; running out of children returns true from inside the loop.
            do {
                if(!iterator.hasNext()) {
                    complete = true;
                    return complete;
                }
            }
            while(iterator.next().status == ConfigNode.NodeStatus.TIME_STOP);

            complete = false;
        }

        return complete;
    }
}
