package com.alipay.android.app.birdnest.util.jsplugin;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.util.TitleBarHelper;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * The pages' title bar calls: "showTitlebar", "hideTitlebar", "setTitle" ({"title"}) and
 * "setTitleBackgroundColor" ({"color"}).
 */
public class TitleBarPlugin extends JSPlugin {
    private APTitleBar titleBar;

    public void setTitleBar(APTitleBar titleBar) {
        this.titleBar = titleBar;
        if (titleBar != null) {
            setContext(titleBar.getContext());
        }
    }

    @Override
    public Object execute(FromCall fromCall, final String method, final String param) {
        if (fromCall != FromCall.INVOKE || titleBar == null) {
            return "";
        }
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = param == null ? null : JSON.parseObject(param);
                    if ("showTitlebar".equals(method)) {
                        titleBar.setVisibility(View.VISIBLE);
                    } else if ("hideTitlebar".equals(method)) {
                        titleBar.setVisibility(View.GONE);
                    } else if ("setTitle".equals(method) && json != null) {
                        titleBar.setTitleText(json.getString("title"));
                    } else if ("setTitleBackgroundColor".equals(method) && json != null) {
                        TitleBarHelper.applyTitleBarBgColor(titleBar, json.getString("color"));
                    }
                } catch (Throwable t) {
                    FBLogger.e("TitleBarPlugin", t);
                }
            }
        });
        return "true";
    }
}
