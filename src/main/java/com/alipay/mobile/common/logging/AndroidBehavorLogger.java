package com.alipay.mobile.common.logging;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogListener;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;

/**
 * The behaviour log written through android.util.Log; automatic clicks and page openings also go
 * to the listener set on the log context.
 */
public class AndroidBehavorLogger implements BehavorLogger {

    private static final String TAG = "Behavor";

    private static void write(String action, Behavor behavor) {
        Log.i(TAG, action + ": " + behavor);
    }

    @Override
    public void click(Behavor behavor) {
        write("click", behavor);
    }

    @Override
    public void openPage(Behavor behavor) {
        write("openPage", behavor);
    }

    @Override
    public void submit(Behavor behavor) {
        write("submit", behavor);
    }

    @Override
    public void event(String eventId, Behavor behavor) {
        write("event " + eventId, behavor);
    }

    @Override
    public void autoEvent(Behavor behavor) {
        write("autoEvent", behavor);
        BehavorLogListener listener = LoggerFactory.getLogContext().getBehavorLogListener();
        if (listener != null && behavor != null) {
            listener.onAutoClick(behavor);
        }
    }

    @Override
    public void autoOpenPage(Behavor behavor) {
        write("autoOpenPage", behavor);
        BehavorLogListener listener = LoggerFactory.getLogContext().getBehavorLogListener();
        if (listener != null && behavor != null) {
            listener.onAutoOpenPage(behavor);
        }
    }

    @Override
    public void longClick(Behavor behavor) {
        write("longClick", behavor);
    }

    @Override
    public void slide(Behavor behavor) {
        write("slide", behavor);
    }
}
