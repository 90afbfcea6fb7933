/*
 * Reads a verification code from incoming SMS on a background thread and hands it to a callback.
 * readsms starts an SmsReadTask thread, which first records the newest inbox message id through
 * readLatestSmsTime. pollSmsCode then rereads the inbox about every 2.5 seconds through
 * readSmsCode and matchSmsCode, until a code is found, the timeout passes or dispose sets stopped.
 * The running, stopped and lastSmsId fields are shared between the caller's thread and the worker.
 * Both dispose and the task's finally block reset them, so a later readsms call can start a fresh
 * thread.
 */
package com.alipay.mobile.security.securitycommon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.security.AutoReadSmsCheckCodeCallBack;
import com.alipay.mobile.framework.service.ext.security.QihooGuardService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoReadSmsCheckCode {

    private AutoReadSmsCheckCodeCallBack callback;
    static final String logTag = AutoReadSmsCheckCode.class.getSimpleName();
    long lastSmsTime = System.currentTimeMillis();
    /**
     * Id of the newest inbox message seen when polling began. matchSmsCode only looks at rows with
     * a larger _id, so messages already present are ignored. It is reset to 0 whenever a read
     * starts or stops.
     */
    long lastSmsId = 0;
    /**
     * Volatile because dispose writes it on the caller's thread while the worker checks it in each
     * poll and on each cursor row; it starts true so nothing runs before readsms.
     */
    volatile boolean stopped = true;
    /**
     * Guards readsms against starting a second worker while one is still active.
     */
    boolean running = false;
    /**
     * Set by every readsms call, even one made while a worker is running; matchSmsCode subtracts
     * it from each message date only for logging.
     */
    private long baseTime;

    public AutoReadSmsCheckCode(ActivityApplication app, AutoReadSmsCheckCodeCallBack callback) {
        this.callback = callback;
        lastSmsId = 0;
        try {
            // The result is not kept; if the guard service call throws, the failure is logged and
            // construction still succeeds.
            QihooGuardService.isQihooGuardOpened();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(logTag, "调用360短信服务异常");
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
        }
        
    }

    /**
     * Returns the date of the newest inbox message and, as a side effect, stores its _id in
     * lastSmsId, which is what later limits matching to newer messages. Falls back to the current
     * time when the inbox is empty, the date is 0 or the query throws SQLiteException; lastSmsId
     * then keeps its earlier value.
     */
    final long readLatestSmsTime(Context context) {
        Cursor csr = null;
        long latestsmstime = 0;
		try {
			Uri sms = Uri.parse("content://sms/inbox");
			String[] projection = new String[] { "_id", "date" };
			// ContentResolver.query has no separate limit argument, so the row limit is passed
			// inside the sort-order string.
			csr = context.getContentResolver().query(sms, projection, null,
					null, "date desc limit 1"); // only the latest one

			if (csr != null && csr.moveToFirst()) {
				// yes we have some
				int dateColumn = csr.getColumnIndex("date");
				int idColumn = csr.getColumnIndex("_id");
				lastSmsId = csr.getLong(idColumn);
				latestsmstime = csr.getLong(dateColumn);
				if (latestsmstime == 0) {
					latestsmstime = System.currentTimeMillis();
				}
			} else {
				latestsmstime = System.currentTimeMillis();
			}
		} catch (SQLiteException e) {
			LoggerFactory.getTraceLogger().debug(logTag, "can not read sms" + e.toString());
			latestsmstime = System.currentTimeMillis();
		} finally {
			if (csr != null && !csr.isClosed()) {
				csr.close();
			}
		}
		return latestsmstime;
	}

    /**
     * Tries the guard service first and returns its result as is when it is non-null. Otherwise it
     * reads the five newest inbox rows and lets matchSmsCode pick a code from them. Returns null
     * when nothing matches or the read throws SQLiteException, and closes the cursor in every path
     * that opened it.
     */
    private String readSmsCode(final Context context, String[] patchalinumbers, String regex, int matchpattern) {
        Cursor csr = null;
        String smscode = null;
        try {
            Pattern pattern = Pattern.compile(regex);
            try {
                //360短信服务
                smscode = QihooGuardService.readQihooSMS();
            } catch (Throwable e) {
            	LoggerFactory.getTraceLogger().warn(logTag, "调用360短信服务异常");
	            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, e);
            }
            if (smscode != null) {
                // 用360短信服务读取到了
                return smscode;
            }
            // 用360短信服务没有读到，从sqlLite中读取
            Uri sms = Uri.parse("content://sms/inbox");
            String[] projection = new String[]{"_id", "address", "person",
                    "body", "date", "type", "protocol", "read"};
            // No selection: matchSmsCode filters the rows by patchalinumbers. The "limit 5" in the
            // sort clause caps the rows at five.
            csr = context.getContentResolver().query(sms, projection, null, null, "date desc limit 5"); // only the 5 latest

            if (csr.moveToFirst()) {
                // yes we have some
                int addressColumn = csr.getColumnIndex("address");
                int bodyColumn = csr.getColumnIndex("body");
                int dateColumn = csr.getColumnIndex("date");
                int typeColumn = csr.getColumnIndex("type");
                int protocolColumn = csr.getColumnIndex("protocol");
                int idColumn = csr.getColumnIndex("_id");
                smscode = this.matchSmsCode(patchalinumbers, matchpattern, csr, pattern, addressColumn, bodyColumn, dateColumn, typeColumn, protocolColumn, idColumn);
            }
        } catch (SQLiteException e) {
            LoggerFactory.getTraceLogger().debug(logTag, "can not read sms" + e.toString());
        } finally {
            if (csr != null && !csr.isClosed()) {
                csr.close();
            }
        }
        return smscode;
    }

    /**
     * 匹配本地短信
     */
    private String matchSmsCode(String[] patchalinumbers, int matchpattern, Cursor csr, Pattern pattern, int addressColumn,
            int bodyColumn, int dateColumn, int typeColumn, int protocolColumn, int idColumn) {

        String str_addr = null;
        String str_body = null;
        long date = 0;
        long ts = 0;
        int typevalue = -1;
        int protocol = -1;
        Long smsId = 0L;
        String smscode = null;

        // Walks the rows newest first and stops at the first non-empty code, at the end of the
        // cursor, or as soon as stopped is set. Example: with lastSmsId 10 and rows 12, 11 and 10,
        // rows 12 and 11 are tested and row 10 is only logged.
        do {
            if (stopped) {
                break;
            }
            str_addr = csr.getString(addressColumn);
            str_body = csr.getString(bodyColumn);
            date = csr.getLong(dateColumn);
            typevalue = csr.getInt(typeColumn);
            protocol = csr.getInt(protocolColumn);
            LoggerFactory.getTraceLogger().debug(logTag, "address:" + str_addr);
            LoggerFactory.getTraceLogger().debug(logTag, "body:" + str_body);
            ts = date - baseTime;
            LoggerFactory.getTraceLogger().debug(logTag, "date:" + date);
            LoggerFactory.getTraceLogger().debug(logTag, "mBaseTime:" + baseTime);
            LoggerFactory.getTraceLogger().debug(logTag, "ts=date - mBaseTime:" + ts);
            smsId = csr.getLong(idColumn);
            LoggerFactory.getTraceLogger().debug(logTag, "smsId:" + smsId);
            if (smsId > lastSmsId) {
                // yes we have some
                boolean match = false;

                // address filter
                for (String number : patchalinumbers) {
                    // A sender matches when its address starts with any of the given prefixes; an
                    // empty address never matches.
                    if (!TextUtils.isEmpty(str_addr) && str_addr.startsWith(number)) {
                        match = true;
                        break;
                    }
                }
                // Type 1 is the inbox message type in the Android SMS provider, and protocol must
                // also be 0. Only the first regex hit in the body is used. If group matchpattern
                // is null, the loop goes on to the next row.
                if (match && typevalue == 1 && protocol == 0) { // we have some
                    // match
                    Matcher result = pattern.matcher(str_body);
                    if (result.find()) {
                        smscode = result.group(matchpattern);
                    }
                }
            } else {
                LoggerFactory.getTraceLogger().debug(logTag, "mLastSmsId:" + lastSmsId);
            }

        } while (
                (TextUtils.isEmpty(smscode)) &&
                        csr.moveToNext()
        );
        return smscode;
    }

    /**
     * 在后台轮训短信，直到读到验证码或超时被清除
     */
    final void pollSmsCode(String[] patchalinumbers, String regex, int matchpattern, String h5url, Context context, long startTime, long timeOut) {
        // Each pass sleeps so that reads start about 2500 ms apart. loopStart marks the start of
        // the previous read, so a read taking 400 ms leads to a 2100 ms sleep. The first pass also
        // sleeps, because loopStart is set just before the loop. The timeout is measured from
        // startTime, not from loopStart.
        long loopStart = System.currentTimeMillis();
        String sms = null;
        boolean shouldGoon = true;
        while (shouldGoon) {
            if (stopped) {
                break;
            }
            if (System.currentTimeMillis() - startTime >= timeOut){
                //超时了，立即终止监听
                break;
            }
            if (!TextUtils.isEmpty(sms)) {
                break;
            }

            // An interrupted sleep is swallowed, and the loop then reads the inbox early.
            try {
            	//保持2500毫秒的循环周期
            	long offset = 2500 - (System.currentTimeMillis() - loopStart);
            	if(offset > 0) {
            		Thread.sleep(offset);
            	}
            	
            } catch (InterruptedException e) {
            }

            loopStart = System.currentTimeMillis();
            // read sms box
            sms = readSmsCode(context, patchalinumbers, regex, matchpattern);
            if (!TextUtils.isEmpty(sms)) {
            	// The callback runs on the worker thread, at most once per worker, and only with a
            	// non-empty code.
            	callback.OnAutoReadSms(sms);
                LoggerFactory.getTraceLogger().debug(logTag, "sms is:" + sms);
                break;
            } else {
                //保持shouldGoon为true
                LoggerFactory.getTraceLogger().debug(logTag, "read sms value is empty");
            }
        }
    }

    /**
     * Only requests a stop. The worker exits at its next check of stopped, which may come after a
     * sleep of up to 2.5 seconds.
     */
    public void dispose() {
        stopped = true;
        running = false;
        lastSmsId = 0;
    }

    /**
     * 读取短信内容
     * @param regex 正则表达式
     * @param matchpattern   正则匹配的分组序号
     * @param basetime 作为短信比较的基准时间
     * @param timeoutSeconds  读取短信的超时时间（秒）
     * @param h5url  短信所在的h5界面地址
     * @param senders 需要读取的短信发送方
     */
    public void readsms(String regex, int matchpattern, Long basetime, int timeoutSeconds, String h5url, String... senders) {

        baseTime = basetime;
        // A call made while a worker is running changes only baseTime; its regex, senders and
        // timeout are ignored.
        if (!running) {
            running = true;
            stopped = false;
            lastSmsId = 0;
            // lastSmsId is cleared here, and the task then sets it from the inbox before polling.
            SmsReadTask task = new SmsReadTask(this, timeoutSeconds, senders, regex, matchpattern, h5url);

            final Thread myThread = new Thread(task);
            myThread.start();
        }
    }
}
