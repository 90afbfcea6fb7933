package com.alipay.mobile.nebulacore.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.mobile.nebula.activity.H5BaseActivity;

/**
 * The network check of a page that failed to load: shows the page's url, the load's error code
 * and reason (the extras "url", "error_code" and "reason") and the phone's network as it is now.
 */
public class H5NetworkCheckActivity extends H5BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent == null ? null : intent.getStringExtra("url");
        String errorCode = intent == null ? null : intent.getStringExtra("error_code");
        String reason = intent == null ? null : intent.getStringExtra("reason");

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        addLine(content, "网络检测");
        addLine(content, "网址: " + valueOrNone(url));
        addLine(content, "错误码: " + valueOrNone(errorCode));
        addLine(content, "原因: " + valueOrNone(reason));
        addLine(content, "当前网络: " + describeNetwork());

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    private void addLine(LinearLayout content, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setTextIsSelectable(true);
        content.addView(line);
    }

    private static String valueOrNone(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /** The active network's type and whether it is connected, or that there is none. */
    private String describeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return "无网络连接";
        }
        return info.getTypeName() + (info.isConnected() ? " 已连接" : " 未连接");
    }
}
