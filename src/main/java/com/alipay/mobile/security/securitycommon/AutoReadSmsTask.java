/*
 * Runs one SMS wait for an AutoReadSmsCheckCode: it records the current SMS state, waits for a
 * matching message within a timeout, and in every case clears the checker's reading flag, marks it
 * finished and zeroes its start time.
 */
package com.alipay.mobile.security.securitycommon;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

class AutoReadSmsTask implements Runnable {
    final AutoReadSmsCheckCode checkCode;
    final int timeoutSeconds;
    final String[] keywords;
    final String smsSender;
    final int maxCount;
    final String smsTemplate;

    AutoReadSmsTask(AutoReadSmsCheckCode autoReadSmsCheckCode, int i, String[] strArr, String str, int i2, String str2) {
        this.checkCode = autoReadSmsCheckCode;
        this.timeoutSeconds = i;
        this.keywords = strArr;
        this.smsSender = str;
        this.maxCount = i2;
        this.smsTemplate = str2;
    }

    @Override
    public void run() {
        Application context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        try {
            long curTimeMillis = System.currentTimeMillis();
            // Converts seconds to milliseconds, e.g. 60 becomes 60000.
            long timeoutLimit = this.timeoutSeconds * 1000;
            // The baseline state is stored on the checker before waiting starts.
            this.checkCode.initialSmsState = this.checkCode.readSmsState(context);
            // Exceptions from the wait are swallowed without logging; the finally block still
            // resets the checker.
            this.checkCode.waitForSms(this.keywords, this.smsSender, this.maxCount, this.smsTemplate, context, curTimeMillis, timeoutLimit);
        } catch (Exception e) {
        } finally {
            // reset the reading state whatever the outcome
            this.checkCode.reading = false;
            this.checkCode.finished = true;
            this.checkCode.startTime = 0;
        }
    }
}
