package com.braletro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * One rendered template page of the template engine: its context, its page identity for
 * tracking (spm id, business type, log parameters) and the calls from Java into the page's
 * script.
 *
 * The engine's native core is not part of this build: {@link #mCore} stays 0 (no core), so
 * script calls are logged and dropped and no view can be queried; callers check mCore before
 * they call the core.
 */
public class FBDocument {
    private static final String TAG = "FBDocument";

    /** Handle of the native core of this page, 0 without one. */
    public long mCore;
    public final Context mContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String spmId;
    private String bizType;
    private final Map<String, String> logParams = new HashMap<String, String>();
    private volatile boolean onloadFinish;

    public FBDocument(Context context) {
        this.mContext = context;
    }

    /** Hands a JSON result to the script callback of a native core. */
    public static void nativeCallJsMethodWithJson(long core, long funcKey, String json) {
        if (core == 0) {
            android.util.Log.w(TAG, "no core for callback " + funcKey);
        }
    }

    /** The id of a view of a page of a native core, -1 when there is none. */
    public static int queryViewId(int core, String selector) {
        return -1;
    }

    /** Calls the script callback with the given arguments. */
    public void callJsMethod(long callbackId, Object[] args) {
        if (mCore == 0) {
            android.util.Log.w(TAG, "callJsMethod " + callbackId + " without a core");
            return;
        }
        nativeCallJsMethodWithJson(mCore, callbackId, args == null || args.length == 0 ? null : String.valueOf(args[0]));
    }

    /** Runs script code in the page. */
    public void executeJs(String js) {
        if (mCore == 0) {
            android.util.Log.w(TAG, "executeJs without a core");
        }
    }

    /** The view that a selector of the page names, null when there is none. */
    public View queryView(String selector) {
        return null;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public boolean isOnloadFinish() {
        return onloadFinish;
    }

    public void setOnloadFinish(boolean onloadFinish) {
        this.onloadFinish = onloadFinish;
    }

    public String getSpmId() {
        return spmId;
    }

    public void setSpmId(String spmId) {
        this.spmId = spmId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /** The page's log parameters for the page tracker. */
    public Map<String, String> getLogParam4() {
        return logParams;
    }
}
