package com.lorrezo.android.mist;

/**
 * Where the engine's code writes a log line: a priority (android.util.Log's levels), the message
 * and the throwable if any.
 */
public interface TemplateLogger {

    void log(int priority, String message, Throwable e);
}
