package com.alipay.android.phone.home.user.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;

import java.util.List;

/**
 * The user settings page's list of entries: one row an app of the user stages (its name on the
 * given stage key),
 * started by a click; the secure phone entry (app 20000802) shows the bound phone number.
 */
public class UserContainer extends LinearLayout {
    private static final String PHONE_APP_ID = "20000802";
    private String stubFrom;
    private String phoneNum;
    private TextView phoneView;

    public UserContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public UserContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The caller's tag, for the logs of app starts from this list. */
    public void setAutoStubFrom(String from) {
        this.stubFrom = from;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        if (phoneView != null) {
            phoneView.setText(phoneNum == null ? "" : phoneNum);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setUserAppList(String stageKey, List<Stage> stages) {
        removeAllViews();
        phoneView = null;
        if (stages == null) {
            return;
        }
        for (Stage stage : stages) {
            List<App> apps = stage != null ? stage.getApps() : null;
            if (apps != null) {
                for (App app : apps) {
                    if (app != null) {
                        addAppRow(stageKey, app);
                    }
                }
            }
        }
    }

    private void addAppRow(String stageKey, final App app) {
        {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(dp(16), 0, dp(16), 0);
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.BLACK);
            title.setText(app.getName(stageKey));
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (TextUtils.equals(app.getAppId(), PHONE_APP_ID)) {
                phoneView = new TextView(getContext());
                phoneView.setTextColor(Color.GRAY);
                phoneView.setText(phoneNum == null ? "" : phoneNum);
                row.addView(phoneView);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        LoggerFactory.getTraceLogger().info("UserContainer", stubFrom + " starts " + app.getAppId());
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, app.getAppId(), null);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("UserContainer", e);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(52)));
        }
    }
}
