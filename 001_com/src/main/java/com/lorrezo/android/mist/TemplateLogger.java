package com.lorrezo.android.mist;

public interface TemplateLogger {

    Object log(int arg0, String arg1, Throwable throwable2);
}
