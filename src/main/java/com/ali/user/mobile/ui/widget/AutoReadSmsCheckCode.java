/*
 * Polls the device SMS inbox on a background thread for a verification code and hands the first
 * match to a callback. readsms starts one worker per run. The worker first records the newest
 * inbox id through readLastSmsDate, then calls readSmsCode about every 2.5 seconds until a code is
 * found, the time limit passes, or dispose or a later run stops it. readSmsCode accepts only rows
 * newer than the recorded id. Both ContentResolver queries go through AliAspectCenter with a
 * closure object whose run method calls the static around-body methods, which perform the real
 * query. The running, stopped, lastSmsId and generation fields are shared between the caller's
 * thread and the worker.
 */
package com.ali.user.mobile.ui.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.register.LogUtils;
import com.alipay.mobile.aspect.AliAspectCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AutoReadSmsCheckCode {

    private static final JoinPoint.StaticPart QUERY_LAST_SMS_PART;
    private static final JoinPoint.StaticPart QUERY_SMS_LIST_PART;
    private static final String TAG = AutoReadSmsCheckCode.class.getSimpleName();
    /**
     * Id of the newest inbox row seen when a run starts; readSmsCode ignores rows with ids at or
     * below it, so codes already in the inbox are not reported. It is reset to 0 on each start, on
     * dispose and when the current worker exits.
     */
    private long lastSmsId = 0;
    /**
     * Reference time given to readsms; readSmsCode only logs each row's date minus this value and
     * does not filter on it.
     */
    private long baseTime;
    /**
     * Checked by the polling loop and before each row in readSmsCode; dispose sets it to end a run
     * early.
     */
    private boolean stopped = true;
    /**
     * Guards readsms so that a second call does not start another worker while a run is active.
     */
    private boolean running = false;
    /**
     * Incremented per run; each worker keeps its own value and stops once the field changes. Only
     * the worker whose value still matches resets the shared flags in its finally block, so an old
     * worker finishing late does not clear a newer run's state.
     */
    private volatile int generation = 0;

    private final Context context;
    private final AutoReadSmsCheckCodeCallBack callback;

    // join point descriptors for the woven ContentResolver.query calls
    static {
        Factory factory = new Factory("AutoReadSmsCheckCode.java", AutoReadSmsCheckCode.class);
        QUERY_LAST_SMS_PART = factory.makeSJP("method-call",
                factory.makeMethodSig("11", "query", "android.content.ContentResolver",
                "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
                "uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 124);
        QUERY_SMS_LIST_PART = factory.makeSJP("method-call",
                factory.makeMethodSig("11", "query", "android.content.ContentResolver",
                "android.net.Uri:[Ljava.lang.String;:java.lang.String:[Ljava.lang.String;:java.lang.String",
                "uri:projection:selection:selectionArgs:sortOrder", "", "android.database.Cursor"), 165);
    }

    public AutoReadSmsCheckCode(Context context, AutoReadSmsCheckCodeCallBack callback){
        this.callback = callback;
        this.lastSmsId = 0;
        this.context = context;
    }

    /**
     * Queries the newest inbox row by _id and stores its id in lastSmsId. Returns that row's date,
     * or the current time if the date is 0, no row exists or a SQLiteException is thrown. readsms
     * ignores the returned value and relies only on lastSmsId.
     */
    private long readLastSmsDate(Context cxt){
        long ret = 0;
        Cursor c = null;
        try {
            Uri SMSURI = Uri.parse("content://sms/inbox");
            // Passed as the sort order; the appended "limit 1" makes the provider return at most
            // one row, the one with the highest id.
            String clause = "_id desc limit 1";
            String[] cols = {"_id", Telephony.Sms.DATE};
            ContentResolver resolver = cxt.getContentResolver();
            // The join point records the resolver and the five query arguments; the closure's
            // state array repeats them between this instance and the join point, in the slot order
            // the closure's run method unpacks.
            JoinPoint joinPoint = Factory.makeJP(QUERY_LAST_SMS_PART, this, resolver,
                    new Object[]{SMSURI, cols, null, null, clause});
            try {
                c = (Cursor) AliAspectCenter.aspectOf().doAspect(new QueryLastSmsClosure(
                        new Object[]{this, resolver, SMSURI, cols, null, null, clause, joinPoint})
                        .linkClosureAndJoinPoint(4112));
            } catch (Throwable t) {
                // The aspect call declares Throwable, so anything it throws is rethrown unchanged;
                // a SQLiteException still reaches the catch below, and other exceptions propagate
                // to the caller.
                throw sneakyThrow(t);
            }
            if (c != null && c.moveToFirst()){
                int dateColumn = c.getColumnIndex(Telephony.Sms.DATE);
                int _idColumn = c.getColumnIndex("_id");
                this.lastSmsId = c.getLong(_idColumn);
                ret = c.getLong(dateColumn);
                if (ret == 0){
                    ret = System.currentTimeMillis();
                }
            } else {
                ret = System.currentTimeMillis();
            }
        }catch (SQLiteException e){
            AliUserLog.d(TAG, "can not read sms" + e.toString());
            LogUtils.eventLog("UC-ZC-170307-03", "exception", "readLastSmsDate", null);
            ret = System.currentTimeMillis();
        }finally {
            // Closing in finally releases the cursor on every path, including when the query or a
            // column read throws.
            if (c != null && !c.isClosed()){
                c.close();
            }
        }
        return ret;
    }

    /**
     * Scans the five most recent inbox rows, newest first, and returns the first
     * regex match's group, or null. A row counts only if its id exceeds lastSmsId, its address
     * starts with an entry of regSet, its type is inbox and its protocol is 0.
     */
    private String readSmsCode(Context cxt, String[] regSet, String pattern, int group){
        String smsCode = null;
        Cursor c = null;
        // Stays null, so the query has no selection; sender filtering happens row by row in the
        // loop below.
        String recipient = null;
        try {
            Pattern mRegex = Pattern.compile(pattern);
            Uri SMSURI = Uri.parse("content://sms/inbox");
            String[] cols = {"_id", Telephony.Sms.ADDRESS,
                    Telephony.Sms.PERSON, Telephony.Sms.BODY, Telephony.Sms.DATE,
                    Telephony.Sms.TYPE, Telephony.Sms.PROTOCOL, Telephony.Sms.READ };
            // Ordered by date, not by id, so "newest five" is judged by timestamp while acceptance
            // below is judged by id.
            String clause = Telephony.Sms.DATE +" desc limit " + 5 ;
            ContentResolver resolver = cxt.getContentResolver();
            JoinPoint joinPoint = Factory.makeJP(QUERY_SMS_LIST_PART, this, resolver,
                    new Object[]{SMSURI, cols, recipient, null, clause});
            try {
                c = (Cursor) AliAspectCenter.aspectOf().doAspect(new QuerySmsListClosure(
                        new Object[]{this, resolver, SMSURI, cols, recipient, null, clause, joinPoint})
                        .linkClosureAndJoinPoint(4112));
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
            if (c != null && c.moveToFirst()){
                int addressColumn = c.getColumnIndex(Telephony.Sms.ADDRESS);
                int _idColumn = c.getColumnIndex("_id");
                int bodyColumn = c.getColumnIndex(Telephony.Sms.BODY);
                int dateColum = c.getColumnIndex(Telephony.Sms.DATE);
                int typeColum = c.getColumnIndex(Telephony.Sms.TYPE);
                int protocol = c.getColumnIndex(Telephony.Sms.PROTOCOL);
                do {
                    if (this.stopped){
                        break;
                    }
                    String addr = c.getString(addressColumn);
                    String body = c.getString(bodyColumn);
                    long smsDate = c.getLong(dateColum);
                    int smsType = c.getInt(typeColum);
                    int smsProtocol = c.getInt(protocol);
                    AliUserLog.d(TAG, "address:" + addr);
                    AliUserLog.d(TAG, "body:" + body);
                    long ts = smsDate - baseTime;
                    AliUserLog.d(TAG, "date:" + smsDate);
                    AliUserLog.d(TAG, "mBaseTime:" + baseTime);
                    AliUserLog.d(TAG, "ts=date - mBaseTime:" + ts);
                    Long smsId = c.getLong(_idColumn);
                    AliUserLog.d(TAG, "smsId:" + smsId);
                    // For example, if readLastSmsDate saw id 120, a row with id 121 is checked and
                    // a row with id 120 is only logged.
                    if (smsId > this.lastSmsId){
                        boolean addrInclude = false;
                        // Prefix match on the sender: an entry "ab" accepts sender "abc". An empty
                        // regSet accepts no row, and a null regSet throws NullPointerException.
                        for (String address : regSet) {
                            // 匹配发送方
                            if (!TextUtils.isEmpty(addr) && addr.startsWith(address)) {
                                addrInclude = true;
                                break;
                            }
                        }
                        if (addrInclude && (smsType == Telephony.Sms.MESSAGE_TYPE_INBOX)
                                && smsProtocol == 0) {
                            Matcher matcher = mRegex.matcher(body);
                            // find searches anywhere in the body; with pattern "(\\d{6})" and
                            // group 1, the body "code 123456 valid" yields "123456".
                            if (matcher.find()) {
                                smsCode = matcher.group(group);
                            }
                        }
                    } else {
                        AliUserLog.d(TAG, "mLastSmsId:" + this.lastSmsId);
                    }
                } while (TextUtils.isEmpty(smsCode) && c.moveToNext());
            }
        } catch (SQLiteException e) {
            AliUserLog.e(TAG, "can not read sms" + e.toString(), e);
            LogUtils.eventLog("UC-ZC-170307-03", "exception", "readSmsSql", null);
        } finally {
            if (c != null && !c.isClosed()){
                c.close();
            }
        }
        return smsCode;
    }

    /**
     * Makes the worker's loop and the row scan stop at their next check. Clearing running lets
     * readsms start a new run at once, and the generation bump there keeps the old worker from
     * resetting the new run's flags.
     */
    public void dispose(){
        this.stopped = true;
        this.running = false;
        this.lastSmsId = 0;
    }

    /**
     * baseTime is updated on every call, even when a run is active and the call starts nothing; a
     * null time throws NullPointerException on unboxing. readTime is in seconds, and senderRule is
     * passed to readSmsCode as the sender prefixes.
     */
    public void readsms(final String template, final int temGroup, Long time, final int readTime, final String callback, final String... senderRule){
        baseTime = time;
        if (!this.running) {
            this.running = true;
            this.stopped = false;
            this.lastSmsId = 0;
            final int gen = ++this.generation;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        long startMillis = System.currentTimeMillis();
                        // Seconds to milliseconds: a readTime of 60 allows 60000 ms of polling.
                        long distance = readTime*1000;
                        // Called before polling so that only messages arriving after the run
                        // starts can match.
                        readLastSmsDate(context);
                        String smsCode = "";
                        AliUserLog.d(TAG, "callback:" + callback);
                        long requestMs = System.currentTimeMillis();
                        while (!stopped && gen == generation && (System.currentTimeMillis() - startMillis) < distance && TextUtils.isEmpty(smsCode)) {
                            try {
                                // Aims at 2500 ms between query starts: if the last query began
                                // 300 ms ago, this sleeps 2200 ms. On the first pass requestMs is
                                // fresh, so the full wait applies.
                                long sleepMillis = 2500 - (System.currentTimeMillis() - requestMs);
                                if (sleepMillis > 0) {
                                    Thread.sleep(sleepMillis);
                                }
                            } catch (InterruptedException e) {
                                AliUserLog.e(TAG, e);
                                LogUtils.eventLog("UC-ZC-170307-03", "exception", "circleRead", null);
                            }
                            requestMs = System.currentTimeMillis();
                            smsCode = readSmsCode(context, senderRule, template, temGroup);
                            if (!TextUtils.isEmpty(smsCode)) {
                                // The callback runs on this worker thread, not on the thread that
                                // called readsms.
                                AutoReadSmsCheckCode.this.callback.OnAutoReadSms(smsCode);
                                AliUserLog.d(TAG, "sms is:" + smsCode);
                                break;
                            }else{
                                AliUserLog.d(TAG, "read sms value is empty");
                            }
                        }
                    } catch (Exception e) {
                        AliUserLog.w(TAG, e);
                        LogUtils.eventLog("UC-ZC-170307-03", "exception", "readsms", null);
                    } finally {
                        // Skipped when dispose and a new readsms have bumped generation, leaving
                        // the newer run's state intact.
                        if (gen == generation) {
                            running = false;
                            stopped = true;
                            lastSmsId = 0;
                        }
                    }
                }
            };
            Thread t = new Thread(r);
            t.start();
        }
    }

    /**
     * Performs the real query for the newest-id lookup; QueryLastSmsClosure calls it when the
     * aspect chain proceeds.
     */
    static final Cursor queryLastSmsAroundBody(AutoReadSmsCheckCode code, ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, JoinPoint joinPoint) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Performs the real query for the five-row scan; QuerySmsListClosure calls it when the aspect
     * chain proceeds.
     */
    static final Cursor querySmsListAroundBody(AutoReadSmsCheckCode code, ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, JoinPoint joinPoint) {
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

}
