package com.alipay.mobile.common.logging.util.perf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The performance judge: its switches (perfJudgeControl, perfToolsControl,
 * perfJudgeNoWriteStartupTime) live in a preferences file that every process reads.
 */
public class Judge {

    private static final String SP_NAME = "perf_judge";

    private static volatile Judge sInstance;

    private final Context mContext;

    private Judge(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Judge getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Judge.class) {
                if (sInstance == null) {
                    sInstance = new Judge(context);
                }
            }
        }
        return sInstance;
    }

    public SharedPreferences getJudgeSP() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
    }
}
