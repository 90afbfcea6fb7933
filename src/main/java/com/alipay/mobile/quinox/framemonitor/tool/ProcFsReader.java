/*
 * Reads single lines from /proc stat files for a process or one of its threads, and collects
 * numeric directory names as pids. The process's own pid is read through /proc/self instead of by
 * its number. Read failures produce null and a log line rather than an exception. readProcStat
 * extracts only the command name and keeps the raw line for later parsing.
 */
package com.alipay.mobile.quinox.framemonitor.tool;

import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.CircularIntArray;
import android.text.TextUtils;

import com.alipay.mobile.quinox.framemonitor.cpu.ProcEntry;
import com.alipay.mobile.quinox.framemonitor.cpu.TaskEntry;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;

public final class ProcFsReader {
    /**
     * Captured once at construction; pidOrSelf compares against it.
     */
    public final int myPid = Process.myPid();
    
    @Nullable
    public static String readFileLine(String path) {
        BufferedReader reader = null;
        try {
            File f = new File(path);
            if (f.exists()) {
                reader = new BufferedReader(new FileReader(f));
                return reader.readLine();
            }
        } catch (FileNotFoundException ignore) {
        } catch (Throwable e) {
            TraceLogger.w("ProcFsReader", "fail read " + path);
        } finally {
            StreamUtil.closeSafely(reader);
        }
        return null;
    }
    
    @Nullable
    public final ProcEntry readProcStat(int pid) {
        ProcEntry ret = null;
        String path = "/proc/" + pidOrSelf(pid) + "/stat";
        try {
            String line = readFileLine(path);
            if (TextUtils.isEmpty(line)) {
                TraceLogger.i("ProcFsReader", "fail read " + path);
            } else {
                // The command name sits in parentheses and may itself contain ")" or spaces, so
                // the last ")" marks where it ends.
                int nameEnd = line.lastIndexOf(")");
                if (nameEnd == -1) {
                    TraceLogger.e("ProcFsReader", "invalid " + path + ": " + line);
                } else {
                    int nameBegin = line.indexOf(" (");
                    // Rejects a line that has no " (", or has it two or more characters past the
                    // last ")".
                    if (nameBegin == -1 || nameBegin - 2 >= nameEnd) {
                        TraceLogger.e("ProcFsReader", "invalid header, " + path + ": " + line);
                    } else {
                        ProcEntry entry = new ProcEntry();
                        entry.pid = pid;
                        // Example: "1234 (com.app) S 1 ..." gives nameBegin 4 and nameEnd 13, so
                        // substring(6, 13) yields "com.app".
                        entry.name = line.substring(nameBegin + 2, nameEnd);
                        entry.stat = line;
                        ret = entry;
                    }
                }
            }
        } catch (Throwable e) {
            String message = "parse " + path + " fail";
            TraceLogger.e("ProcFsReader", message, e);
        }
        return ret;
    }
    
    /**
     * Stores the raw stat line, unparsed, with the given tid; returns null when the line cannot be
     * read.
     */
    public final TaskEntry readThreadStat(int pid, int tid) {
        TaskEntry ret = null;
        String path = "/proc/" + pidOrSelf(pid) + "/task/" + tid + "/stat";
        try {
            String line = readFileLine(path);
            if (TextUtils.isEmpty(line)) {
                TraceLogger.i("ProcFsReader", "fail read " + path);
            } else {
                TaskEntry entry = new TaskEntry();
                entry.tid = tid;
                entry.stat = line;
                ret = entry;
            }
        } catch (Throwable e) {
            String message = "parse " + path + " fail";
            TraceLogger.e("ProcFsReader", message, e);
        }
        return ret;
    }
    
    /**
     * Used only for its side effect: every file name that parses as an int is appended to pids,
     * and other names are skipped.
     */
    public static final class PidFilter implements FilenameFilter {
        private final CircularIntArray pids;
        
        public PidFilter(@NonNull CircularIntArray pids) {
            this.pids = pids;
        }
        
        @Override
        public final boolean accept(File dir, String filename) {
            if (!TextUtils.isEmpty(filename)) {
                try {
                    // 找到有效的pid，保存一下
                    int pid = Integer.parseInt(filename);
                    pids.addLast(pid);
                } catch (NumberFormatException ignore) {
                }
            }
            // Always returning false keeps every name out of the listing's result, so the caller
            // reads the pids from the array instead.
            return false;
        }
    }
    
    /**
     * Example: with myPid 4321, pid 4321 maps to "self" and pid 77 maps to "77".
     */
    public final String pidOrSelf(int pid) {
        return myPid == pid ? "self" : String.valueOf(pid);
    }
}
