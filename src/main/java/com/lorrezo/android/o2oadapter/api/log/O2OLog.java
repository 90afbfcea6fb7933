package com.lorrezo.android.o2oadapter.api.log;

/**
 * Logging facade of the O2O modules. The platform side (O2OLogImpl in the impl package) supplies
 * the instance; when that class can't be loaded, a logger that writes nothing is used.
 */
public abstract class O2OLog {

    private static final String IMPL = "com.lorrezo.android.o2oadapter.impl.log.O2OLogImpl";

    private static volatile O2OLog instance;

    public static O2OLog getInstance() {
        if (instance == null) {
            synchronized (O2OLog.class) {
                if (instance == null) {
                    O2OLog log;
                    try {
                        log = (O2OLog) Class.forName(IMPL).newInstance();
                    } catch (Throwable t) {
                        log = new O2OLog() {
                        };
                    }
                    instance = log;
                }
            }
        }
        return instance;
    }

    public static void setInstance(O2OLog log) {
        instance = log;
    }

    public void debug(String tag, String msg) {
    }

    public void verbose(String tag, String msg) {
    }

    public void info(String tag, String msg) {
    }

    public void warn(String tag, String msg) {
    }

    public void warn(String tag, Throwable throwable) {
    }

    public void error(String tag, String msg) {
    }

    public void error(String tag, String msg, Throwable throwable) {
    }

    public void error(String tag, Throwable throwable) {
    }

    public void printError(String tag, Throwable throwable) {
    }

    public void printInfo(String tag, String msg) {
    }

    public void printStackTraceAndMore(Throwable throwable) {
    }

    public String getExceptionMsg(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        java.io.StringWriter writer = new java.io.StringWriter();
        throwable.printStackTrace(new java.io.PrintWriter(writer));
        return writer.toString();
    }

    public void onUserBehaviorFeedback(String param1, String param2, String param3, java.util.Map<String, String> extra, String spm) {
    }
}
