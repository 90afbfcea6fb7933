/*
 * Shows the strategy page that the layer's start button opens: onCreate reads the bizScene, url
 * and title extras, closes at once when url is empty or unreadable, and otherwise loads url into a
 * SurveyH5WebView under the title bar. finish logs the close on every exit, including those early
 * ones.
 */
package com.alipay.mobile.rapidsurvey.activeservice;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.rapidsurvey.R;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.ui.SurveyH5WebView;

/**
 * 点击查看攻略跳转到H5页面
 */
public class ActiveServiceStrategyActivity extends BaseActivity{

    private static final String TAG = "[ActiveService]StrategyActivity";

    private String bizScene;
    private String url;
    private String title;
    private SurveyH5WebView webView;


    /**
     * Calling overridePendingTransition right after super.finish drops the exit animation;
     * bizScene may still be null here when onCreate ended early.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
        if(webView != null){
            webView.cancelAnimation();
        }
        SurveyUtil.logBehavor("UC-ZDFW-080530-06", "serviceh5close", bizScene, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取url
        try{
            // A Throwable while reading extras is treated like a missing url: it is logged and the
            // activity finishes before any layout is set.
            bizScene = getIntent().getStringExtra("bizScene");
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            LoggerFactory.getTraceLogger().info(TAG, "攻略url：" + url);
            // An empty or null url ends the activity before setContentView, so webView stays null
            // and finish skips cancelAnimation.
            if(TextUtils.isEmpty(url)){
                finish();
                return;
            }
        }catch (Throwable throwable){
            LoggerFactory.getTraceLogger().error(TAG, "获取攻略url异常！", throwable);
            finish();
            return;
        }

        setContentView(R.layout.active_service_strategy_activiey);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        AUIconView cancel = (AUIconView) findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The web view is built in code and added to survey_container, with vertical bounce
        // allowed.
        webView = new SurveyH5WebView(this);
        webView.setAllowBounceVertical(true);
        ((LinearLayout) findViewById(R.id.survey_container)).addView(webView);

        //load url
        webView.loadUrl(url);

        // From Lollipop on, the window draws its own status bar background and makes it
        // transparent in place of the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // serviceh5show is logged only after loading starts, so an early exit logs a close without
        // a show.
        SurveyUtil.logBehavor("UC-ZDFW-080530-05", "serviceh5show", bizScene, null, null);
    }
}
