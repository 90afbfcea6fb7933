/*
 * Receives log lines through the Notepad interface and forwards each one to LogCatUtil at the
 * level named by logLevel.
 */
package com.alipay.mobile.common.amnet.api;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transportext.amnet.Notepad;

/**
 * @ClassName: AmnetLoggerListener
 */
public class AmnetLoggerListener implements Notepad {

    public boolean listened = false;

    @Override
    public void print(String logLevel, String tag, String msg) {

        try {
            // Level names must match exactly, case included, since compareTo gives 0 only for
            // equal strings; FATAL is logged as an error, and any other name, such as "TRACE", is
            // dropped. A null logLevel throws inside the try and is swallowed, as is any failure
            // of the logging calls.
            if (logLevel.compareTo("DEBUG") == 0) {
                LogCatUtil.debug(tag, msg);
            } else if (logLevel.compareTo("INFO") == 0) {
                LogCatUtil.info(tag, msg);
            } else if (logLevel.compareTo("WARN") == 0) {
                LogCatUtil.warn(tag, msg);
            } else if (logLevel.compareTo("ERROR") == 0) {
                LogCatUtil.error(tag, msg);
            } else if (logLevel.compareTo("FATAL") == 0) {
                LogCatUtil.error(tag, msg);
            }
        } catch (Throwable e) {

        }
    }
}
