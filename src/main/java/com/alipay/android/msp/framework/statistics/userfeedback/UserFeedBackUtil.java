/*
 * Singleton holding the state for screenshot-triggered feedback. registerObserver attaches a
 * ScreenshotObserver for an activity, and the observer and click listeners read the activity,
 * bizId, throttle time and patterns from here. getUserFeedBackMsg supplies the text that the
 * feedback sends. Call unregisterObserver with an activity to stop watching.
 */
package com.alipay.android.msp.framework.statistics.userfeedback;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.clients.MspUIClient;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.utils.LogUtil;

import java.util.regex.Pattern;

public class UserFeedBackUtil {
    /**
     * Fallback message set through setUserMsg; null is stored as "".
     */
    private String userMsg;
    /**
     * Written by FeedbackClickListener just before getUserFeedBackMsg reads it.
     */
    int bizId;
    private ContentObserver observer;
    /**
     * The content URI string followed by anything, so every URI under it matches.
     */
    final static String imageUriPattern = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + ".*";
    /**
     * Display name, file path and add time; ScreenshotObserver reads them by index 0, 1 and 2.
     */
    final static String[] projection = new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, "date_added"};

    long lastDialogTime = -1;
    Activity mActivity = null;
    /**
     * 15 × 1000 = 15000 ms minimum between two dialogs.
     */
    static long dialogIntervalMs = 15 * 1000;

    /**
     * Group 1 is the trailing bracket pair including the brackets, and group 2 is its inside. "a
     * (b) c (d)" gives "(d)" and "d".
     */
    static Pattern bracketPattern = Pattern.compile(".*(\\((.+)\\))");

    private static UserFeedBackUtil instance = null;

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static UserFeedBackUtil getInstance() {
        if (instance == null) {
            instance = new UserFeedBackUtil();
        }
        return instance;
    }

    private UserFeedBackUtil() {
    }

    /**
     * Prefers the desc of the top frame's diag params, converted from HTML to plain text. Falls
     * back to userMsg when that is empty, and otherwise returns "".
     */
    final String getUserFeedBackMsg() {
        String msg = "";
        MspWindowFrame peekFrame = null;
        try {
            MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(bizId);
            if (mspContext != null) {
                MspUIClient uiClient = mspContext.getMspUIClient();
                if (uiClient != null) {
                    peekFrame = uiClient.getFrameStack().peekFrame();
                }
            }
            LogUtil.record(1, "UserFeedBackUtil.getUserFeedBackMsg", "Peeked frame: " + peekFrame);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        if (peekFrame != null) {
            JSONObject diagParams = peekFrame.getDiagParams();
            if (diagParams != null && diagParams.getString("desc") != null) {
                msg = Html.fromHtml(diagParams.getString("desc")).toString();
                LogUtil.record(1, "UserFeedBackUtil.getUserFeedBackMsg", "msg(diagParams): " + msg);
            }
        }
        if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(userMsg)) {
            msg = userMsg;
            LogUtil.record(1, "UserFeedBackUtil.getUserFeedBackMsg", "msg(msg): " + msg);

        }
        return msg;
    }

    public final void setUserMsg(String userMessage) {
        LogUtil.record(1, "UserFeedBackUtil.setUserFeedBackTag", "Set msg to " + userMessage);
        userMsg = userMessage == null ? "" : userMessage;
    }

    public final void registerObserver(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            mActivity = activity;
            if (observer == null) {
                // One observer is reused across registrations. Its Handler is bound to the looper
                // of the thread that first registers.
                observer = new ScreenshotObserver(this, new Handler());
            }
            // Passing true also reports changes to URIs below the images URI.
            activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    public final void unregisterObserver(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.getContentResolver().unregisterContentObserver(observer);
            // mActivity is cleared only when unregistering did not throw.
            mActivity = null;
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }
}
