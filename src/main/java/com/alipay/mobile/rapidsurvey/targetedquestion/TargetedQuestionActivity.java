/*
 * Full-screen host for a targeted question's H5 survey. onCreate takes the pending callback from
 * RapidSurveyHelper and reads the URL and question from the intent, finishing at once if either is
 * missing. It then builds a header above a SurveyH5WebView and registers itself with
 * RapidSurveyHelper until onDestroy. The public update methods change the title, back button,
 * feedback button and bridge context afterwards, and the activity sends close, back or submit
 * actions through the stored bridge context. The callback receives code 106 when the user closes
 * the page and 107 when it closes automatically.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.rapidsurvey.R;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.ui.SurveyH5WebView;

/** 精准运营问卷H5承载窗口 */
public class TargetedQuestionActivity extends BaseActivity {

    private int questionType;
    private String questionId;
    private String url;
    private String targetPage;
    private String triggerName;
    /**
     * Set once by updateH5BridgeContext and cleared in onDestroy. While it is null, back, close
     * and submit actions send nothing to the page.
     */
    H5BridgeContext bridgeContext;

    /** 标题框关闭、用户后退操作的方式，0-「关闭」，1-「返回」，2-「返回」并显示反馈按钮 */
    private int backStyle = 0;

    private RapidSurveyCallback callback;

    /**
     * Keyboard tracking state. Zero means no layout pass has been seen yet; the first pass stores
     * the baseline visible height and the web view bottom.
     */
    int lastVisibleHeight = 0;
    int baseWebViewBottom = 0;

    SurveyH5WebView webView;

    private TargetedQuestionInfo questionInfo;

    private TextView titleView;
    private AUIconView cancelIcon;
    private Button feedbackButton;

    LinearLayout surveyContainer;

    /**
     * Style 0 sends close and finishes through userFinish. Styles 1 and 2, or any other value,
     * send back and keep the activity open, leaving navigation to the page. Without a bridge
     * context, a non-zero style does nothing.
     */
    final void handleBackPress() {
        LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "用户后退：" + bridgeContext + ", backStyle:" + backStyle);
        if (bridgeContext != null) {
            if (backStyle == 0) {
                bridgeContext.sendBridgeResultWithCallbackKept("action", "close");
            } else {
                bridgeContext.sendBridgeResultWithCallbackKept("action", "back");
            }
        }
        if (backStyle == 0) {
            userFinish();
        }
    }

    /**
     * Counts as a user close. Besides reporting 106, it raises questionInfo.userCloseCount and
     * saves; TargetedQuestionInfo.available stops offering the question once that count reaches
     * cdCount.
     */
    public void userFinish() {
        finish();
        LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity",  "通知用户关闭问卷页面，id:" + questionId + "，callback：" + callback);
        if ((callback != null)) {
            RapidSurveyResult result = new RapidSurveyResult(questionId);
            result.code = 106;
            callback.onResult(result);
        }
        questionInfo.userCloseCount++;
        Questionnaire.getInstance().save();
    }

    /**
     * Reports 107 but leaves userCloseCount unchanged, so automatic closes do not use up the close
     * limit.
     */
    public void autoFinish() {
        finish();
        LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "通知用户跳转问卷页面自动关闭，id:" + questionId
                + "，callback：" + callback);
        if ((callback != null)) {
            RapidSurveyResult result = new RapidSurveyResult(questionId);
            result.code = 107;
            callback.onResult(result);
        }
    }

    /**
     * Every finish path goes through here, including the early exits in onCreate. Each one writes
     * a close behavior log and suppresses the exit animation with overridePendingTransition(0, 0).
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        if (webView != null) {
            webView.cancelAnimation();
        }
        SurveyUtil.logBehavor("UC-QTN-180101-07", "qtnclose", questionId);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is taken and then cleared in the helper, so only this activity receives it
        // and a later launch starts without one.
        callback = RapidSurveyHelper.getQuestionCallback();
        RapidSurveyHelper.updateQuestionCallback(null);

        try {
            url = getIntent().getStringExtra("url");
            LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "精准运营url：" + url);
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            questionType = getIntent().getIntExtra("type", -1);
            questionId = getIntent().getStringExtra("questionId");
            targetPage = getIntent().getStringExtra("targetpage");
            triggerName = getIntent().getStringExtra("trigger");
            // Type 10001 is looked up by id alone; other types are found through the target page's
            // auto questions. A missing entry or any exception here finishes the activity before
            // any layout is set.
            if (questionType == 10001) {
                questionInfo = (TargetedQuestionInfo) Questionnaire.getInstance().getQuestion(questionId);
            } else {
                questionInfo = (TargetedQuestionInfo) Questionnaire.getInstance().getAutoQuestionInfo(targetPage, questionId);
            }
            if (questionInfo == null) {
                LoggerFactory.getTraceLogger().warn("[Questionnaire]StrategyActivity", "没有找到对应的问卷信息");
                finish();
                return;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("[Questionnaire]StrategyActivity", "获取攻略url异常！", t);
            finish();
            return;
        }
        setContentView(R.layout.targeted_question_activiey);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 通过内容界面的高度调整header的高度
        int displayHeight = metrics.heightPixels;
        // Content takes two thirds of the screen but at least 400dp, and the header gets the rest.
        // Example: a screen 1920 px tall at density 3 gives 1280 px of content (400dp is 1200 px),
        // so the header is 640 px.
        int contentHeight = displayHeight * 2 / 3;
        int minContentHeight = DensityUtil.dip2px(this, 400);
        if(contentHeight < minContentHeight) {
            contentHeight = minContentHeight;
        }
        View headerView = findViewById(R.id.layout_header);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.height = displayHeight - contentHeight;
        headerView.setLayoutParams(layoutParams);

        titleView = (TextView) findViewById(R.id.tv_title);

        cancelIcon = (AUIconView) findViewById(R.id.iv_cancel);
        cancelIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        feedbackButton = (Button) findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "用户提交反馈：" + bridgeContext);
                if (bridgeContext != null) {
                    bridgeContext.sendBridgeResultWithCallbackKept("action", "submit");
                }
            }
        });

        url = SurveyUtil.addDeviceInfo(url, questionId, 0, triggerName);
        webView = new SurveyH5WebView(this);
        webView.setAllowBounceVertical(true);

        LinearLayout webViewContainer = (LinearLayout) findViewById(R.id.webview_container);
        webViewContainer.addView(webView);
        webView.loadUrl(url);

        surveyContainer = (LinearLayout) findViewById(R.id.survey_container);
        surveyContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                surveyContainer.getWindowVisibleDisplayFrame(r);
                LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "RegisterHighlightHelper computeUsableHeight r.bottom：" + r.bottom + " r.top" + r.top);

                // On Lollipop and later the frame bottom is used as the visible height; on older
                // releases the frame height is used.
                int visibleHeight = r.bottom;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    visibleHeight = r.bottom - r.top;
                }

                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    baseWebViewBottom = webView.getBottom();
                } else {
                    // A shrink is treated as the keyboard opening, and the web view bottom moves
                    // up from the baseline by the difference. Example: visible height dropping
                    // from 1920 to 1100 moves the bottom up 820 px. Any growth restores the
                    // baseline bottom.
                    if (lastVisibleHeight != visibleHeight) {
                        if (lastVisibleHeight > visibleHeight) {
                            int bottom = lastVisibleHeight - visibleHeight;
                            webView.setBottom(baseWebViewBottom - bottom);
                            LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "键盘弹出");
                        } else {
                            webView.setBottom(baseWebViewBottom);
                            LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "键盘关闭");
                        }
                        lastVisibleHeight = visibleHeight;
                    }
                }
            }
        });

        // 系统状态栏颜色适配功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later only, makes the status bar transparent and lets the window
            // draw behind it.
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Registration happens only after a successful create; onDestroy removes it.
        RapidSurveyHelper.updateQuestionActivity(this);

        SurveyUtil.logBehavor("UC-QTN-180101-06", "qtnshow", questionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RapidSurveyHelper.removeQuestionActivity();
        bridgeContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through handleBackPress and is consumed, so the default finish
        // never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新问卷标题栏按钮样式，点击效果如下
     * <li>关闭按钮：关闭窗口
     * <li>返回按钮：通知H5返回
     * @param style 按钮样式，0-「关闭」，1-「返回」，2-「返回」并显示反馈按钮
     */
    public void updateBackButton(final int style) {
        LoggerFactory.getTraceLogger().info("[Questionnaire]StrategyActivity", "更新标题栏按钮样式：" + style);
        // backStyle is stored even for values outside 0 to 2, and those leave the icons unchanged.
        // Style 2 shows the feedback button disabled at 40% opacity until
        // updateFeedbackButtonStatus enables it.
        backStyle = style;
        if (style == 0) {
            cancelIcon.setIconfontUnicode(getResources().getString(com.alipay.mobile.antui.R.string.iconfont_cancel));
            feedbackButton.setVisibility(View.GONE);
        } else if (style == 1) {
            cancelIcon.setIconfontUnicode(getResources().getString(com.alipay.mobile.antui.R.string.iconfont_back));
            feedbackButton.setVisibility(View.GONE);
        } else if (style == 2) {
            cancelIcon.setIconfontUnicode(getResources().getString(com.alipay.mobile.antui.R.string.iconfont_back));
            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setClickable(false);
            feedbackButton.setAlpha(0.4f);
        }
    }

    /**
     * 更新提交反馈按钮是否可用的状态
     * @param clickable 是否可用
     */
    public void updateFeedbackButtonStatus(final boolean clickable) {
        feedbackButton.setClickable(clickable);
        feedbackButton.setAlpha(clickable ? 1f : 0.4f);
    }

    /**
     * 更新H5回调引用。第一次赋值后，不再更新。
     */
    public void updateH5BridgeContext(H5BridgeContext h5BridgeContext) {
        // Later calls are ignored until onDestroy resets the field to null.
        if (bridgeContext == null) {
            bridgeContext = h5BridgeContext;
        }
    }

    public void updateTitle(String title) {
        // A null or empty title leaves the current title in place.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
