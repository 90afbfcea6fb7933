package com.alipay.mobile.rapidsurvey.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * 问卷页面的H5视图：在所在页面中建一个H5容器页面（H5Service.createPage），
 * 显示问卷的url。
 */
public class SurveyH5WebView extends FrameLayout {

    private static final String TAG = "[Questionnaire]SurveyH5WebView";

    private final Activity activity;

    private H5Page h5Page;

    private boolean allowBounceVertical;

    public SurveyH5WebView(Activity activity) {
        super(activity);
        this.activity = activity;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 页面是否允许纵向回弹（下拉露出背景） */
    public void setAllowBounceVertical(boolean allow) {
        this.allowBounceVertical = allow;
    }

    /**
     * Creates the H5 page for the url in this view; a page already shown is replaced.
     */
    public void loadUrl(String url) {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no H5Service, url not loaded: " + url);
            return;
        }
        Bundle params = new Bundle();
        params.putString("url", url);
        params.putString("showTitleBar", "NO");
        params.putString("canPullDown", allowBounceVertical ? "YES" : "NO");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        cancelAnimation();
        h5Page = h5Service.createPage(activity, bundle);
        View content = h5Page == null ? null : h5Page.getContentView();
        if (content != null) {
            removeAllViews();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** 停止视图上进行中的动画 */
    public void cancelAnimation() {
        clearAnimation();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }
}
