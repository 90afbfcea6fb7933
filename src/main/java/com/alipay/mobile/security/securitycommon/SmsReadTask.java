/*
 * Worker body for one AutoReadSmsCheckCode.readsms call. It holds that call's arguments, records
 * the newest inbox message, then runs the owner's polling loop on this thread.
 */
package com.alipay.mobile.security.securitycommon;

import android.app.Application;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

class SmsReadTask implements Runnable {

    final int timeoutSec;
    final String[] smsSenders;
    final String regex;
    final int groupIndex;
    final String extra;
    final AutoReadSmsCheckCode owner;

    SmsReadTask(AutoReadSmsCheckCode checkCode, int timeoutSeconds, String[] senders, String regex, int matchpattern, String h5url) {
        owner =checkCode;
        timeoutSec = timeoutSeconds;
        smsSenders = senders;
        this.regex = regex;
        groupIndex = matchpattern;
        extra = h5url;
    }
    
    @Override
    public void run() {
        Application context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        try {
            // Captured before the inbox query, so the time that query takes counts toward the
            // timeout.
            long curtime = System.currentTimeMillis();
            long timeout = timeoutSec * 1000;  // milliseconds
            owner.lastSmsTime = owner.readLatestSmsTime(context);
            LoggerFactory.getTraceLogger().debug(AutoReadSmsCheckCode.logTag, "mlastSmsTime:" + owner.lastSmsTime);
            owner.pollSmsCode(smsSenders, regex, groupIndex, extra, context, curtime, timeout);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(AutoReadSmsCheckCode.logTag, e);
        } finally {
            // Runs on success, timeout, stop or exception, and resets the owner so a later readsms
            // can start a new worker.
            owner.running = false;
            owner.stopped = true;
            owner.lastSmsId = 0;
        }
    }
}
