package com.alipay.mobile.quinox.framemonitor.tool;

/** A thread's stack, as a Throwable named after the thread, so that it prints as a stack trace. */
public class NamedStackTrace extends Throwable {

    public NamedStackTrace(String name, StackTraceElement[] trace) {
        super(name);
        setStackTrace(trace == null ? new StackTraceElement[0] : trace);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
