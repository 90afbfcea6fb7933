/*
 * Keeps an in-memory list of delayed push notifications, backed by a file in the app's files
 * directory that holds one JSON record per line. getInstance creates the single manager and loads
 * the file once through initManager. addDelayedMessage appends an entry and rewrites the file.
 * tryTriggerNotify and tryTriggerDelayedMsg compare each entry's delay time and display timeout
 * with the clock: they broadcast a show-notification action for due entries, drop expired ones,
 * and can arm an alarm that starts PushDelayMsgIntentService for the next entry. Most public
 * methods lock on the class object around the shared list.
 */
package com.alipay.pushsdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.deliver.PushDelayMsgIntentService;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.TimeUtils;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class DelayedPushMessageManager {
    /**
     * Grace period around the display time of a delayed message.
     */
    final static long MEM_MSG_DISPLAY_TIME_OUT = 1000 * 30; // 30s
    private static final String TAG = LogUtil.makeLogTag(DelayedPushMessageManager.class);
    /**
     * Shared pending list, appended in arrival order; the scans walk it from the end so removing
     * index i never shifts an entry still to be visited.
     */
    public ArrayList<NotifierInfo> delayedMessages = new ArrayList<NotifierInfo>();
    public Context context;
    /**
     * the singleton instance
     */
    private static DelayedPushMessageManager instance = null;
    /**
     * Becomes true after the first initManager pass, even when the file was missing or unreadable,
     * so the file is read at most once per process.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stays null until initManager runs; startCheckAlarmTimer2 then only logs and arms nothing.
     */
    AlarmManager alarmManager = null;

    private DelayedPushMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept, as its application context; later calls reuse that
     * instance and ignore their argument apart from triggering the lazy load.
     */
    public static DelayedPushMessageManager getInstance(Context context) {
        if (null == instance) {
            synchronized (DelayedPushMessageManager.class) {
                if (null == instance) {
                    instance = new DelayedPushMessageManager(context);
                }
            }
        }
        
        if ( !instance.isInitialized() )
        {
            instance.initManager();
        }
        
        return instance;
    }
    
    /**
     * Rechecks the flag under the class lock, so concurrent first callers read the file only once;
     * the list is cleared first, so a second load cannot duplicate entries.
     */
    public final void initManager()
    {
        synchronized (DelayedPushMessageManager.class) {
            if ( !initialized.get() )
            {
                alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                long    curTime = new Date().getTime();
                delayedMessages.clear();
                File dir = new File(context.getFilesDir() + "/push/");
                File file = new File(dir.getPath() + "/push_delayed_message_info");
                if (file.exists()) {
                    // read from file.
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        String str;
                        while ((str = reader.readLine()) != null) {
                            NotifierInfo info = NotifierInfo.fromJsonString(str);
                            if ( null != info && null != info.getMsgInfo() )
                            {
                                LogUtil.d("readFromFile curMsgId=" + info.getMsgInfo().getMsgKey() 
                                        + ", delayTime=" + TimeUtils.formatTime(info.getDelayToTime())
                                        + ", delayTimeout=" + TimeUtils.formatTime(info.getDisplayTimeout()));
                            }
                            
                            // Loading keeps only entries whose display timeout is strictly in the
                            // future, with no 30 s grace; unparsable lines (null info) are logged
                            // and skipped.
                            if ( null != info && info.getDisplayTimeout() > curTime )
                            {
                                delayedMessages.add(info);
                            }
                            else
                            {
                                LogUtil.e("readFromFile out of time with  str:" + str);
                            }
                        }
                    } catch (Exception e) {
                        // A failure partway through keeps the lines already added and stops
                        // reading the rest.
                        LogUtil.printErr(e);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Exception e) {
                                LogUtil.printErr(e);
                            }
                        }
                    }
                }
                
                initialized.set(true);
                if ( LogUtil.canLog(Log.DEBUG))
                {
                    LogUtil.LogOut(Log.DEBUG, TAG, "initManager, messageInfos count=" + delayedMessages.size());
                }
            }
        }
    }

    private boolean isInitialized() {

        synchronized (DelayedPushMessageManager.class) {
            return initialized.get();
        }
    }

    /**
     * Calls setExact through reflection and returns false on any exception, such as the method
     * being absent, so the caller can fall back to set.
     */
    private static boolean setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis,
            PendingIntent operation) {
        boolean isSet = true;
        try {
            Method method = alarmManager.getClass().getMethod("setExact", Integer.TYPE, Long.TYPE,
                    PendingIntent.class);
            method.invoke(alarmManager, type, triggerAtMillis, operation);
            if (LogUtil.canLog(Log.WARN)) {
                LogUtil.LogOut(Log.WARN, TAG, "setReflectTimer() invoke setExact api done.");
            }
        } catch (Exception e) {
            isSet = false;
            if (LogUtil.canLog(Log.VERBOSE)) {
                LogUtil.LogOut(Log.VERBOSE, TAG, "setReflectTimer Exception=" + e.getMessage());
            }
        }

        return isSet;
    }
    
    /**
     * Type 1 arms an elapsed-realtime wakeup alarm with an action unique to the message key; any
     * other type arms a wall-clock wakeup alarm under one shared action. delayTime is in
     * milliseconds from now.
     */
    public final void startCheckAlarmTimer2(int type, long delayTime, NotifierInfo info) {
        String actionName = ".push.action.DELAYMSG";
        if ( type == 1 ){
            actionName = ".push.action.DELAYMSG_" + info.getMsgInfo().getMsgKey();
        }
        Intent intent = new Intent();
        intent.setAction(actionName);
        intent.setClass(context, PushDelayMsgIntentService.class);
        intent.putExtra("perMsgId", info.getMsgInfo().getMsgKey());
        
        // With request code 0 and FLAG_UPDATE_CURRENT, alarms that share an action resolve to the
        // same PendingIntent, so a new shared-action alarm replaces the previous one. Per-key
        // actions keep separate alarms.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int androidVersionCode = Build.VERSION.SDK_INT;

        AlarmManager mAlarm = alarmManager;

        if (null != mAlarm) {
            long expectedtime = System.currentTimeMillis() + delayTime;
            int timertype = 0;
            // Alarm type 2 is ELAPSED_REALTIME_WAKEUP and 0 is RTC_WAKEUP, so each type's trigger
            // time is computed from the matching clock.
            if ( type == 1 ){
                timertype = 2;
                expectedtime = SystemClock.elapsedRealtime() + delayTime;
                LogUtil.d("startCheckAlarmTimer with expectedTime="+ (expectedtime/1000)
                        + ", msgKey=" + info.getMsgInfo().getMsgKey());
            } else {
                LogUtil.d("startCheckAlarmTimer with expectedTime="+ TimeUtils.formatTime(expectedtime)
                        + ", msgKey=" + info.getMsgInfo().getMsgKey() );
            }

            // From KitKat on, set may be batched and fire late, so an exact alarm is tried first
            // and set is used only if that fails.
            if (Build.VERSION_CODES.KITKAT <= androidVersionCode) {
                boolean isOK = setExactAlarm(mAlarm, timertype, expectedtime, pendingIntent);
                LogUtil.d("startCheckAlarmTimer() setReflectTimer with time=" + delayTime/1000
                        + ", ret=" + isOK);
                if (isOK) {
                    return;
                }
            }

            mAlarm.set(timertype, expectedtime, pendingIntent);
        } else {
            LogUtil.d("startCheckAlarmTimer am is null.");
        }
    }

    // saves the pending messages only when something was removed
    public final void saveDelayedMessages(boolean removedFlag) {
        if ( removedFlag ) {
            saveToFile();
        }
    }

    /**
     * Prunes entries past their display timeout plus 30 s, then truncates the file and rewrites it
     * from the list; if an entry's JSON is null, that entry is omitted from the file.
     */
    private void saveToFile() {
        long timeNow = new Date().getTime();
        int count = delayedMessages.size();
        
        // drop messages whose display timeout has passed.
        for ( int i = count - 1; i >= 0; --i )
        {
            NotifierInfo curMsgInfo = delayedMessages.get(i);
            
            // With a timeout of 10:00:00, the entry is kept at 10:00:20 and dropped at 10:00:31.
            if ( curMsgInfo.getDisplayTimeout()+MEM_MSG_DISPLAY_TIME_OUT < timeNow)
            {
                LogUtil.d("saveToFile count=" + count + ", curMsgId=" 
                        + curMsgInfo.getMsgInfo().getPerMsgId() 
                        + ", delayTime=" + curMsgInfo.getDelayToTime());
                delayedMessages.remove(i);
                --count;
            }
        }
        
        File dir = new File(context.getFilesDir() + "/push/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir.getPath() + "/push_delayed_message_info");
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));

            for (int i = 0; i < count; i++) {
                String json = delayedMessages.get(i).toJsonString();

                if (json != null) {
                    // Embedded newlines are stripped because initManager reads one record per
                    // readLine.
                    writer.write(json.replace("\n", ""));
                    writer.write("\n");
                }
            }
            LogUtil.d("saveToFile count=" + count );
        } catch (FileNotFoundException e) {
            LogUtil.printErr(e);
        } catch (Exception e) {
            LogUtil.printErr(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    LogUtil.printErr(e);
                }
            }
        }
    }
    
    /**
     * Rejects a message once its display timeout plus 30 s has passed. With a timeout of 10:00:00,
     * it is accepted at 10:00:25 and rejected at 10:00:31. Also returns false for an entry with
     * the same message key and user id, where two null user ids count as the same.
     * Every successful add rewrites the file.
     */
    public final boolean addDelayedMessage(NotifierInfo info)
    {
        synchronized (DelayedPushMessageManager.class) {
            long    timeNow = new Date().getTime();
            if ( !(info.getDisplayTimeout() + MEM_MSG_DISPLAY_TIME_OUT < timeNow ))
            {
                int count = delayedMessages.size();
                
                if ( LogUtil.canLog(Log.INFO) )
                {
                    LogUtil.LogOut(Log.INFO, TAG, "addDeleyedMessage before size=" + delayedMessages.size());
                }
                
                for ( int i = count-1; i >= 0; --i )
                {
                    NotifierInfo tempMsgInfo = delayedMessages.get(i);
                    if ( tempMsgInfo.getMsgInfo().getMsgKey().equals(info.getMsgInfo().getMsgKey()) 
                            && TextUtils.equals(tempMsgInfo.getUserId(), info.getUserId()))
                    {
                        if ( LogUtil.canLog(Log.VERBOSE) )
                        {
                            LogUtil.LogOut(Log.VERBOSE, TAG, "addDeleyedMessage same msgId=" + tempMsgInfo.getMsgInfo().getMsgKey());
                        }
                        
                        return false;
                    }
                }

                delayedMessages.add(info);
                // save
                saveToFile();
                return true;
            }
            else 
            {
                return false;
            }
        }
    }

    /**
     * Skips entries whose non-blank user id differs from the registered user's id; a blank or null
     * id matches any user. Such entries stay in the list. Entries far in the future are left
     * untouched.
     */
    public final void tryTriggerNotify() {
        synchronized (DelayedPushMessageManager.class) {
            LogUtil.d("tryTriggerNotify size=" + delayedMessages.size());
            boolean removedFlag = false;

            int count = delayedMessages.size();
            NotifierInfo needStartCheckTimerMsg = null;
            final PushAppInfo  appInfo = new PushAppInfo(context);
            final String lastRegUserId = appInfo.getUserId();
            long curTime = (long) new Date().getTime();
            // With checkIntervalSeconds of 300, checkUnit is 300000 ms and deltaMin starts at
            // 299999, so only entries due within one check interval can win the alarm.
            long checkUnit = ClientActionReceiver.checkIntervalSeconds * 1000;
            long deltaMin = checkUnit - 1;

            for (int i = count - 1; i >= 0; i--) {
                NotifierInfo curMsgInfo = delayedMessages.get(i);
                
                String userId = curMsgInfo.getUserId();
                if ( null != userId && !userId.trim().equals("")){
                    if ( !userId.equals(lastRegUserId)){
                        LogUtil.d("tryTriggerNotify ignore userId = " + userId 
                                + " curUserId = " + lastRegUserId );
                        continue;
                    }
                }

                // check if there is any timeout message.
                long deltaTimeB = curMsgInfo.getDelayToTime() - curTime;
                long deltaTimeA = curTime - curMsgInfo.getDisplayTimeout();

                LogUtil.d("tryTriggerNotify curMsgId=" + curMsgInfo.getMsgInfo().getMsgKey()
                        + ", getDelayToTime=" + TimeUtils.formatTime(curMsgInfo.getDelayToTime()) 
                        + ", getDisplayTimeout=" + TimeUtils.formatTime(curMsgInfo.getDisplayTimeout())
                        + ", deltaTimeB=" + deltaTimeB + "ms, deltaTimeA= "
                        + deltaTimeA + "ms.");
                
                // Entries due within the window are checked here first. An entry due in 120000 ms
                // lowers deltaMin to 120000 and becomes the alarm target, and is not shown, even
                // if it is within 30 s.
                if (deltaTimeB < deltaMin && deltaTimeB > 0)
                {
                    LogUtil.d("tryTriggerNotify checkUnit for msgId=" 
                            + curMsgInfo.getMsgInfo().getMsgKey() 
                            + ", deltaMin=" + deltaMin + ", deltaTimeB=" + deltaTimeB);
                    deltaMin = deltaTimeB;
                    needStartCheckTimerMsg = curMsgInfo;
                }
                else if (deltaTimeB <= MEM_MSG_DISPLAY_TIME_OUT && deltaTimeA <= MEM_MSG_DISPLAY_TIME_OUT) {
                    LogUtil.d("tryTriggerNotify show msgid=" + curMsgInfo.getMsgInfo().getMsgKey()
                            + ", content=" + curMsgInfo.getContent());
                    // trigger show
                    final DataHelper profile = new DataHelper(context);
                    profile.sendNotifierAction(curMsgInfo, context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
                    
                    // remove
                    delayedMessages.remove(i);
                    removedFlag = true;
                } else if (deltaTimeA > 0 &&  deltaTimeA> MEM_MSG_DISPLAY_TIME_OUT) {
                    // remove
                    LogUtil.d("tryTriggerNotify timeout for delayed msgId=" 
                            + curMsgInfo.getMsgInfo().getMsgKey());
                    delayedMessages.remove(i);
                }
            }

            // One alarm, on the wall clock, is armed for the closest qualifying entry; the next
            // pass re-evaluates everything when it fires.
            if (deltaMin < checkUnit && deltaMin > 0 && needStartCheckTimerMsg != null){
                LogUtil.d("tryTriggerNotify startCheckAlarmTimer with deltaMin=" + deltaMin);
                startCheckAlarmTimer2(0, deltaMin,needStartCheckTimerMsg);
            }
            
            saveDelayedMessages(removedFlag);
        }
    }
    
    public final boolean isEmpty()
    {
        synchronized (DelayedPushMessageManager.class) {
            return delayedMessages.size() > 0 ? false : true;
        }
    }
        
    // returns true if the message was shown; isPerMsg is returned if no matching message was handled
    public final boolean tryTriggerDelayedMsg(String msgId, boolean isPerMsg, int size, String userId, long curTime)
    {
        boolean shown = isPerMsg;
        for ( int i = size-1; i >= 0; --i )
        {
            NotifierInfo info = delayedMessages.get(i);
            String lastUserId = info.getUserId();
            String curMsgId = info.getMsgInfo().getMsgKey();

            if (( null != curMsgId ) && curMsgId.equals(msgId) )
            {
                // A matching entry for another user ends the search at once and returns isPerMsg
                // unchanged.
                if ( null != lastUserId && !lastUserId.trim().equals("") && !lastUserId.equals(userId))
                {
                    LogUtil.LogOut(Log.VERBOSE, TAG, "tryTriggerDelayedMsg ignore userId = " 
                            + lastUserId + " curUserId = " + userId);
                    break;
                }
                
                shown = false;
                // check if there is any timeout message.
                long deltaTimeB = info.getDelayToTime() - curTime;
                long deltaTimeA = curTime - info.getDisplayTimeout();

                LogUtil.LogOut(Log.DEBUG, TAG, "tryTriggerDelayedMsg curMsgId=" + info.getMsgInfo().getMsgKey() 
                        + ", getDelayToTime=" + TimeUtils.formatTime(info.getDelayToTime()) 
                        + ", getDisplayTimeout=" + TimeUtils.formatTime(info.getDisplayTimeout()) 
                        + ", deltaTimeB=" + deltaTimeB + "ms, deltaTimeA= "
                        + deltaTimeA + "ms.");

                // With curTime 20000 ms before the delay time, deltaTimeB is 20000, so the entry
                // is shown. At 60000 ms before, neither branch applies: the entry stays and the
                // result is false.
                if (deltaTimeB <= MEM_MSG_DISPLAY_TIME_OUT && deltaTimeA <= MEM_MSG_DISPLAY_TIME_OUT) {
                    LogUtil.LogOut(Log.DEBUG, TAG, "tryTriggerDelayedMsg show msgid=" + info.getMsgInfo().getMsgKey()
                            + ", content=" + info.getContent());
                    // trigger show
                    final DataHelper profile = new DataHelper(context);
                    profile.sendNotifierAction(info, context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
                    
                    // remove
                    delayedMessages.remove(i);
                    shown = true;
                } else if (deltaTimeA > 0 &&  deltaTimeA> MEM_MSG_DISPLAY_TIME_OUT) {
                    // remove
                    LogUtil.LogOut(Log.VERBOSE, TAG, "tryTriggerDelayedMsg timeout for delayed msgId=" 
                            + info.getMsgInfo().getMsgKey());
                    delayedMessages.remove(i);
                }

                break;
            }
        }
        
        return shown;
    }
}
