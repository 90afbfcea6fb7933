package com.ali.user.mobile.login.rds;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The risk data of a login or register page: which page was opened, and the user's actions on its
 * controls (focus, typing, clicks, by control name and time), handed to the server with a request
 * (getRdsData) for its risk check. Only the count of typed characters is kept, never the text.
 */
public class RDSWraper {

    private static final int MAX_EVENTS = 200;

    private String mPageName;
    private String mUserId;
    private long mPageStart;
    private final JSONArray mEvents = new JSONArray();

    public RDSWraper(Context context, String pageName) {
        initPage(context, null, pageName);
    }

    /** Starts the records of a page (the user id when known). */
    public synchronized void initPage(Context context, String userId, String pageName) {
        mPageName = pageName;
        mUserId = userId;
        mPageStart = System.currentTimeMillis();
        mEvents.clear();
    }

    public void initTextChange(EditText editText, final String controlName) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                record(controlName, "text", s == null ? 0 : s.length());
            }
        });
    }

    public void initFocusChange(View view, final String controlName) {
        if (view == null) {
            return;
        }
        final View.OnFocusChangeListener previous = view.getOnFocusChangeListener();
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                record(controlName, hasFocus ? "focus" : "blur", -1);
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void onControlClick(String controlName) {
        record(controlName, "click", -1);
    }

    private synchronized void record(String controlName, String type, int length) {
        if (mEvents.size() >= MAX_EVENTS) {
            return;
        }
        JSONObject event = new JSONObject();
        event.put("control", controlName);
        event.put("type", type);
        event.put("time", System.currentTimeMillis() - mPageStart);
        if (length >= 0) {
            event.put("length", length);
        }
        mEvents.add(event);
    }

    /** The page's risk data for a request of the account loginId, as JSON. */
    public synchronized String getRdsData(Context context, String loginId) {
        JSONObject data = new JSONObject();
        data.put("page", mPageName);
        data.put("userId", mUserId);
        data.put("stay", System.currentTimeMillis() - mPageStart);
        data.put("events", mEvents.clone());
        return data.toJSONString();
    }
}
