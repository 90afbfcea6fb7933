package com.alipay.android.msp.core.frame;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * One window of a cashier flow: the template it is drawn with (its id and, when the server sent
 * it, its content), the data it shows, and the view made for it.
 */
public class MspWindowFrame {

    private String mTplId;
    private String mTplString;
    private JSONObject mWindowData;
    private View mContentView;
    private volatile boolean mNeedPreload = true;
    private volatile boolean mHandled;

    public MspWindowFrame(String tplId, String tplString, JSONObject windowData) {
        mTplId = tplId;
        mTplString = tplString;
        mWindowData = windowData;
    }

    /** The window lets the one under it show through (no half-screen mask under it). */
    public boolean isTransparent() {
        return false;
    }

    /** The window is shown at once, not after the pause that keeps two windows apart. */
    public boolean isNoDelay() {
        return false;
    }

    /** The name of the window's view: its template's id. */
    public String getViewName() {
        return mTplId;
    }

    /** The diagnosis the server sent with the window (its "diag": the error's "desc" ...), or null. */
    public JSONObject getDiagParams() {
        return mWindowData == null ? null : mWindowData.getJSONObject("diag");
    }

    public String getTplId() {
        return mTplId;
    }

    public void setTplId(String tplId) {
        mTplId = tplId;
    }

    /** The template's content as the server sent it ("" to draw with the local template). */
    public void setTplString(String tplString) {
        mTplString = tplString;
    }

    public String getTemplateContent() {
        return mTplString;
    }

    public void setWindowData(JSONObject windowData) {
        mWindowData = windowData;
    }

    public JSONObject getWindowData() {
        return mWindowData;
    }

    /** Whether the frame's template still has to be loaded before its view can be made. */
    public void setNeedPreload(boolean needPreload) {
        mNeedPreload = needPreload;
    }

    public boolean isNeedPreload() {
        return mNeedPreload;
    }

    /** Whether the frame's view was shown (a fallback refresh then has nothing to do). */
    public boolean isHandled() {
        return mHandled;
    }

    public View getContentView() {
        return mContentView;
    }

    /** The view made for the frame; the frame counts as handled from then on. */
    public void setContentView(View contentView) {
        mContentView = contentView;
        mHandled = contentView != null;
    }
}
