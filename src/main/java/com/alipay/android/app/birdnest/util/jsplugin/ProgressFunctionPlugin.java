package com.alipay.android.app.birdnest.util.jsplugin;

import com.alipay.android.app.template.JSPlugin;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The pages' "showProgress" and "hideProgress": the progress of the page's title bar when it has
 * one, else the activity's progress dialog.
 */
public class ProgressFunctionPlugin extends JSPlugin {
    private final BaseActivity activity;
    private APTitleBar titleBar;

    public ProgressFunctionPlugin(BaseActivity activity) {
        this.activity = activity;
        setContext(activity);
    }

    public void setTitleBar(APTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public Object execute(FromCall fromCall, final String method, String param) {
        if (fromCall != FromCall.INVOKE) {
            return "";
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean show = "showProgress".equals(method);
                if (titleBar != null) {
                    if (show) {
                        titleBar.startProgressBar();
                    } else {
                        titleBar.stopProgressBar();
                    }
                } else if (show) {
                    activity.showProgressDialog("");
                } else {
                    activity.dismissProgressDialog();
                }
            }
        });
        return "true";
    }
}
