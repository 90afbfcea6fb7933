package com.linearallocpatch;

/**
 * Where the linear-alloc patch sends its log lines; priority is an android.util.Log level.
 */
public interface LogHandler {

    void log(int priority, String tag, String msg);
}
