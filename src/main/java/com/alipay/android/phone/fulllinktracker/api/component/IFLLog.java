package com.alipay.android.phone.fulllinktracker.api.component;

/** The tracker's own log. */
public interface IFLLog {

    void d(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable t);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
