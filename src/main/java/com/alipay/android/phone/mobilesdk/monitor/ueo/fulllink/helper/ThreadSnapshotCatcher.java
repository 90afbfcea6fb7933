/*
 * Reads one thread's line from /proc/<pid>/task/<tid>/stat and turns its whitespace-separated
 * fields into a ThreadSnapshot stamped with the current uptime.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.os.Process;
import android.os.SystemClock;

import com.alipay.mobile.framework.pipeline.analysis.ThreadSnapshot;
import com.alipay.mobile.monitor.util.FileUtils;

import java.io.File;

public class ThreadSnapshotCatcher {
    public static ThreadSnapshot captureSnapshot(int tid) {
        String fileName = "/proc/" + Process.myPid() + "/task/" + tid + "/stat";

        File file = new File(fileName);
        String fileContent = FileUtils.readFile(file);
        ThreadSnapshot snapshot = new ThreadSnapshot();
        snapshot.tid = tid;

        // For the calling thread its Java name is used; otherwise the kernel name from the file is
        // used.
        if (tid == Process.myTid()) {
            snapshot.name = Thread.currentThread().getName();
        }

        int openParen = fileContent.indexOf('(');
        int closeParen = fileContent.lastIndexOf(')');

        // The thread name may contain spaces, so it is cut out before splitting
        String threadName = fileContent.substring(openParen + 1, closeParen);
        StringBuilder builder = new StringBuilder();
        // The name is replaced by a single 'X' so splitting keeps field positions. E.g. "1234 (my
        // thread) S ..." becomes "1234 X S ...", and data[1] is then set back to "my thread".
        builder.append(fileContent.substring(0, openParen)).append('X').append(fileContent.substring(closeParen + 1));
        fileContent = builder.toString();

        String[] data = fileContent.split("\\s");
        data[1] = threadName;

        if (snapshot.tid <= 0) {
            snapshot.tid = Integer.parseInt(data[0]);
        }

        if (snapshot.name == null) {
            snapshot.name = data[1];
        }

        snapshot.state = data[2];
        snapshot.uptime = SystemClock.uptimeMillis();
        // Indices are zero-based stat fields. 13 and 14 are user and system CPU time, 15 and 16
        // the waited-for children's times, all in clock ticks; 17 is priority and 18 is nice.
        snapshot.userUseTime = Long.parseLong(data[13]);
        snapshot.sysUseTime = Long.parseLong(data[14]);
        snapshot.userWaitTime = Long.parseLong(data[15]);
        snapshot.sysWaitTime = Long.parseLong(data[16]);
        snapshot.priority = Integer.parseInt(data[17]);
        snapshot.nice = Integer.parseInt(data[18]);
        return snapshot;
    }
}
