/*
 * Measures how long the app stays in the foreground per session and reports the length of the last
 * finished session as a behaviour event. activityResume starts a session. activityPause saves the
 * length so far to shared preferences and marks the app as in the background. A later resume after
 * more than 30 seconds away, or a userLeave check one minute later, sends that length through
 * doReport. A length that is saved but not yet sent is sent by the constructor's doReport the next
 * time an instance is created.
 */
package com.alipay.mobile.base.alivereport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

import java.util.concurrent.TimeUnit;

/**
 * 钱包上报当前使用时长
 *
 */
public class UseTimeHelper {

    private static final String TAG = "UseTimeHelper";
    private static UseTimeHelper sInstance;
    /**
     * Foreground start time taken from SystemClock.elapsedRealtime; a value of 0 or below means no
     * session has started.
     */
    private long mLastStartUseTime = -1l;
    /**
     * Time of the last pause, or -1 while in the foreground; every activityResume sets it back to
     * -1.
     */
    private long mLastGoBackTime = -1l;
    private SharedPreferences mSP;
    private static final String SP_KEY = "LastUseWalletTimePeriod";

    private UseTimeHelper(Context context) {
        LoggerFactory.getTraceLogger().debug(TAG, "UseTimeHelper init");
        mSP = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
        // Sends any length left over from an earlier run and clears it, so this run starts with
        // nothing stored.
        doReport("init");
    }

    private void doReport(String action) {
        LoggerFactory.getTraceLogger().debug(TAG, "doReport action:" + action);
        if (mSP == null) {
            return;
        }
        // -1 means no stored period. Only values above 0 and below TimeUnit.DAYS.toMillis(1) are
        // sent; all other values are dropped.
        long lastUseWalletPeriod = mSP.getLong(SP_KEY, -1l);
        if (lastUseWalletPeriod > 0 &&  lastUseWalletPeriod < TimeUnit.DAYS.toMillis(1)) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("indicator");
            behavor.setSeedID("singleUseTime");
            behavor.setParam1(String.valueOf(lastUseWalletPeriod));

            // Any failure reading the device fields is swallowed, so the event is still logged
            // without them.
            try {
                String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
                String manufacturer = LoggerFactory.getDeviceProperty().getManufacturer();
                String phoneBrand = LoggerFactory.getDeviceProperty().getBrandName();
                String displayId = LoggerFactory.getDeviceProperty().getDisplayID();
                String phoneFinger = LoggerFactory.getDeviceProperty().getFingerPrint();

                behavor.addExtParam("romVersion", romVersion);
                behavor.addExtParam("manufacturer", manufacturer);
                behavor.addExtParam("phoneBrand", phoneBrand);
                behavor.addExtParam("displayId", displayId);
                behavor.addExtParam("phoneFinger", phoneFinger);
            } catch (Throwable e) {
            }

            LoggerFactory.getBehavorLogger().event("event", behavor);
            LoggerFactory.getLogContext().flush("userbehavor", false);
            LoggerFactory.getTraceLogger().debug(TAG, "report lastUseWalletPeriod:" + lastUseWalletPeriod);
        } else {
            LoggerFactory.getTraceLogger().debug(TAG, "nothing to report.");
        }

        // The key is removed whether or not a value was sent, so each stored length is reported at
        // most once and values outside the range are discarded.
        mSP.edit().remove(SP_KEY).apply();
    }

    /**
     * Synchronized lazy singleton; only the first caller's context is used to open the
     * preferences.
     */
    public synchronized static UseTimeHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UseTimeHelper(context);
        }

        return sInstance;
    }

    /**
     * 进入后台
     */
    public void activityPause(String action) {
        LoggerFactory.getTraceLogger().debug(TAG, "activityPause action:" + action);
        // Records only for a session that has started and is not already paused, so repeated pause
        // calls keep the first pause time.
        if (mSP != null && mLastGoBackTime < 0 && mLastStartUseTime > 0) {
            // Overwrites any earlier value. For example, a session started at 10000 ms and paused
            // at 70000 ms stores 60000; if the user returns within 30 seconds and pauses again at
            // 100000, 90000 is stored, because the start time is kept.
            mSP.edit().putLong(SP_KEY, SystemClock.elapsedRealtime() - mLastStartUseTime).apply();
            mLastGoBackTime = SystemClock.elapsedRealtime();
            LoggerFactory.getTraceLogger().debug(TAG, "activityPause back now:"
                    + mLastGoBackTime + " start:" + mLastStartUseTime);
        }
    }

    /**
     * 回到前台
     */
    public void activityResume(String action) {
        LoggerFactory.getTraceLogger().debug(TAG, "activityResume action:" + action);
        if (mSP == null) {
            return;
        }

        if (mLastStartUseTime <= 0) {
            mLastStartUseTime = SystemClock.elapsedRealtime();
            LoggerFactory.getTraceLogger().debug(TAG, "activityResume init:"
                    + mLastStartUseTime);
        } else {
            long backGap = SystemClock.elapsedRealtime() - mLastGoBackTime;
            // Only an absence of more than 30 seconds ends the session: the stored length is sent
            // and a new session starts now. A shorter absence leaves the start time unchanged.
            if (mLastGoBackTime > 0 && backGap > TimeUnit.SECONDS.toMillis(30)) {
                doReport(action);
                mLastStartUseTime = SystemClock.elapsedRealtime();
            } else if (mLastGoBackTime <= 0){
                mLastStartUseTime = SystemClock.elapsedRealtime();
                LoggerFactory.getTraceLogger().debug(TAG, "activityResume duplicate reset:"
                        + mLastStartUseTime);
            }
        }

        mLastGoBackTime = -1L;
    }

    /**
     * 用户退出
     */
    public void userLeave(final String action) {
        LoggerFactory.getTraceLogger().debug(TAG, "userLeave action:" + action);
        if (mSP == null) {
            return;
        }

        // Checks one minute later on the main thread. A resume in between sets mLastGoBackTime to
        // -1, which blocks the report.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().debug(TAG, "userLeave run mLastStartUseTime:"
                        + mLastStartUseTime);
                // The start time is not reset here, but doReport clears the key, so the resume
                // after this absence finds nothing to send.
                if (mLastStartUseTime > 0) {
                    long backGap = SystemClock.elapsedRealtime() - mLastGoBackTime;
                    LoggerFactory.getTraceLogger().debug(TAG, "userLeave run backGap:" + backGap
                            + " mLastGoBackTime:" + mLastGoBackTime);
                    if (mLastGoBackTime > 0 && backGap > TimeUnit.SECONDS.toMillis(30)) {
                        doReport(action);
                    }
                }
            }
        }, TimeUnit.MINUTES.toMillis(1));
    }

}
