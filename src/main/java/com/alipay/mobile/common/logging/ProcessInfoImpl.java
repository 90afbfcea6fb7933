package com.alipay.mobile.common.logging;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alipay.mobile.common.logging.api.ProcessInfo;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This process's name and its alias: the main process bears the package name, the others the
 * package name and a suffix (":push", ":tools", ":lite1" ...).
 */
public class ProcessInfoImpl implements ProcessInfo {

    private final Context context;
    private final String packageName;
    private final String processName;
    private final String processAlias;
    private final int processId;

    public ProcessInfoImpl(Context context) {
        this.context = context;
        this.packageName = context == null ? "" : context.getPackageName();
        this.processId = Process.myPid();
        String name = readProcessName();
        this.processName = name == null ? packageName : name;
        this.processAlias = aliasOf(processName);
    }

    private String aliasOf(String name) {
        int colon = name.indexOf(':');
        if (colon < 0) {
            return ALIAS_MAIN;
        }
        String suffix = name.substring(colon + 1);
        if (suffix.startsWith(ALIAS_LITE)) {
            return ALIAS_LITE;
        }
        return suffix;
    }

    private static String readProcessName() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                String name = android.app.Application.getProcessName();
                if (name != null && name.length() > 0) {
                    return name;
                }
            }
        } catch (Throwable t) {
            // fall through to /proc
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end, "UTF-8") : null;
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    @Override
    public String getProcessAlias() {
        return processAlias;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getProcessId() {
        return processId;
    }

    @Override
    public boolean isMainProcess() {
        return ALIAS_MAIN.equals(processAlias);
    }

    @Override
    public boolean isPushProcess() {
        return ALIAS_PUSH.equals(processAlias);
    }

    @Override
    public boolean isToolsProcess() {
        return ALIAS_TOOLS.equals(processAlias);
    }

    @Override
    public boolean isLiteProcess() {
        return ALIAS_LITE.equals(processAlias);
    }

    @Override
    public boolean isExtProcess() {
        return ALIAS_EXT.equals(processAlias);
    }

    @Override
    public boolean isMainProcessExist() {
        if (isMainProcess()) {
            return true;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (packageName.equals(info.processName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            // unknown: say no
        }
        return false;
    }

    @Override
    public Map<String, String> getStartupReason() {
        // nothing records how the process was started: no entries, which callers log as "unknown"
        return Collections.emptyMap();
    }
}
