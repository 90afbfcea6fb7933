/*
 * Hosts a template-driven page in one of two modes, chosen in onCreate from the intent extras.
 * With a "tplId" extra, loadTemplate checks for a local template in the background and postView
 * builds an FBContext and puts its view in the container. With only an "appId" extra, the page
 * lifecycle is handed to a BNPageImpl, which reports back through pageEventListener.
 * currentContext holds the live FBContext, whose document hooks (viewDidAppear, viewDidDisappear)
 * are run on lifecycle changes. A loading cover is shown by applyLoadingView and removed by
 * dismissLoadingView. Several animation flags defer that removal until the transition and logo
 * entry animations have finished.
 */
package com.alipay.android.app.birdnest.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.BNIntent;
import com.alipay.android.app.birdnest.R;
import com.alipay.android.app.birdnest.embedplugin.BNPluginFactory;
import com.alipay.android.app.birdnest.page.BNPageEventListener;
import com.alipay.android.app.birdnest.page.BNPageImpl;
import com.alipay.android.app.birdnest.util.BNAppUtil;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.TitleBarHelper;
import com.alipay.android.app.birdnest.util.jsplugin.CdpPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.ClipboardPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.InvokeLogPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.ProgressFunctionPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.SimpleRpcPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.TitleBarPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.UserPreferencesPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.WindowPlugin;
import com.alipay.android.app.birdnest.view.NotifySizeChangeFrameLayout;
import com.alipay.android.app.template.Builder;
import com.alipay.android.app.template.FBContext;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.OnLoadCallback;
import com.alipay.android.app.template.TemplateKeyboardService;
import com.alipay.android.app.template.Tracker;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.lottie.AULottieLayout;
import com.alipay.mobile.antui.utils.AULottieFileUtils;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.BirdNestUrlGetter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.alipay.mobiletms.common.service.facade.rpc.Template;
import com.braletro.FBDocument;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 小程序容器，支持动态模板
 *
 */
public class BNAppContainerActivity extends BaseActivity implements NotifySizeChangeFrameLayout.OnSizeChangeListener, TrackPageConfig {
    public static final  String                                                TAG                   =
        "BNAppContainerActivity";
    public static final String                                                 DEFAULT_ERROR_PROMPT  = "页面找不到";
    public static final String                                                 DEFAULT_EMPTY_ERROR_MSG_PROMPT  = "忙不过来了，客官请稍候";
    /**
     * Resolved on first use by getTemplateService and cached there; onDestroy cleans plugins and
     * cache through it.
     */
    private              DynamicTemplateService                                templateService;
    /**
     * The FBContext whose view is in the container; postView swaps it with getAndSet so the
     * previous one can be notified and destroyed, and onDestroy takes it out with null so later
     * hooks find nothing.
     */
    private              AtomicReference<com.alipay.android.app.template.FBContext> currentContext        =
        new AtomicReference<com.alipay.android.app.template.FBContext>();
    /**
     * spmId, bizType and logParams are read from the FBDocument in postView and fed to SpmTracker
     * in onPause and onResume; while spmId is empty, that tracking is skipped.
     */
    private              Map<String, String>                                   logParams;
    private              String                                     spmId;
    private              String                                     bizType;
    private TextView    errorMsgView;
    private AUIconView  errorIcon;
    private RelativeLayout loadingView;
    private AULottieLayout lottieLoadingLayout;

    /**
     * Reused map returned by getExtParam; the "tplId" key is rewritten on each call rather than
     * accumulated.
     */
    private Map<String, String> trackParams    = new HashMap<String, String>();
    /**
     * Starts as the title bar's measured height from onCreate, is raised by loadCallback when the
     * template's nav bar adds content, and is read in postView as the action bar height for the
     * next FBContext built.
     */
    private int  titleBarHeight = 0;
    /**
     * Only gates the right nav element in pageEventListener.onLoadFinish; loadCallback attaches
     * the right element regardless.
     */
    private boolean showOptionMenu;

    /** 是否还记得发送PageCreate？ */
    private boolean pageCreatePending = true;
    /**
     * 是否按需渲染
     */
    private boolean onDemandRender = false;
    /**
     * Set only on the appId path in onCreate or by onRetryClick; when non-null, pause, resume and
     * destroy are forwarded to it.
     */
    BNPageImpl pageImpl;

    /**
     * Runs the named document hook on the current context through executeJsFunction and returns
     * that context, possibly null, so callers can also use its content view for page tracking.
     */
    @Nullable
    private FBContext runPageHook(String jsToExecute) {
        FBContext fbContext = currentContext.get();
        executeJsFunction(fbContext, jsToExecute);
        return fbContext;
    }

    private String appId;
    private String templateId;
    /**
     * bundleName comes from the "bundle_a" extra and selects the bundle whose Resources templates
     * are read from; templateData is the "data" extra passed as the template's data content.
     */
    private String bundleName;
    private String templateData;

    private APTitleBar titleBar;

    /**
     * Holds the rendered page view; its visibility is the signal applyLoadingView and
     * dismissLoadingView use to tell whether content is already on screen.
     */
    NotifySizeChangeFrameLayout container;

    /**
     * Cover settings from the extras: logo image path, slogan text (may contain escaped line
     * breaks) and a colour string parsed with Color.parseColor.
     */
    private String coverLogo;
    private String coverSlogan;
    private String coverColor;
    private ImageView  coverLogoView;
    private TextView   coverSloganView;
    private MultimediaImageService imageService;

    /**
     * Inflated from failedFlowTipStub on the first render failure and reused afterwards, since a
     * ViewStub can be inflated only once.
     */
    APFlowTipView  failedFlowTip;
    private ViewStub failedFlowTipStub;


    private String defaultTitle;
    /**
     * False when the "theme" extra is "fullscreen"; then onCreate hides the window title and
     * system bars and the title bar is set to GONE.
     */
    private boolean showTitleBar       = true;
    /**
     * The intent extras; when null, onCreate binds views but skips title setup and both loading
     * paths.
     */
    public Bundle     mLaunchParams;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 按需渲染情况下，Loading页面转场动画是否已经结束 */
    private boolean transitionAnimationDone;
    /** 只有封面文案情况下，当前封面文案是否已经完成了入场动画 */
    private boolean enterAnimationDone;
    /**
     * Set by dismissLoadingView when it is called before the cover may leave; the logo's
     * entry-animation callback consumes it in on-demand mode.
     */
    private boolean hasPendingRenderRequest = false;
    /**
     * Taken at the start of onCreate so postView can report the time from creation to content
     * shown.
     */
    private long createStartTime;

    /**
     * Milliseconds used for every cover and content animation, and as the delay before the error
     * page replaces the layout.
     */
    public static final int ANIMATION_DURATION = 320;
    /** 执行Loading页入场动画时的上浮高度/Logo下沉距离 */
    public static final int FLOAT_DELTA = 10;

    /**
     * Looks the service up through the micro-application context once and caches it in
     * templateService for later calls.
     */
    final DynamicTemplateService getTemplateService() {
        if (templateService == null) {
            templateService = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(DynamicTemplateService.class.getName());
        }
        return templateService;
    }

    /**
     * Requires mLaunchParams and the views bound in onCreate; it writes the title bar height into
     * the launch bundle under "actionBarHeight" before the appId path builds its BNIntent from
     * that same bundle, so BNPageImpl can read it.
     */
    final void setupTitleBarAndLoading() {
        this.showOptionMenu = mLaunchParams.getBoolean("showOptionMenu", false);

        // 设置标题和progress
        int actionBarHeight;
        if (showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            String defaultTitle = mLaunchParams.getString("defaultTitle");
            titleBar.setTitleText(defaultTitle);

            if (mLaunchParams.getBoolean("showLoading", false)) {
                titleBar.startProgressBar();
            }
            if (mLaunchParams.getBoolean("showBackButton", true)) {
                titleBar.showBackButton();
            }

            // Before the first layout pass getHeight returns 0, so the bar is measured explicitly
            // to get a usable height.
            actionBarHeight = titleBar.getHeight();
            if (actionBarHeight == 0) {
                titleBar.measure(
                        View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
                actionBarHeight = titleBar.getMeasuredHeight();
            }
        } else {
            titleBar.setVisibility(View.GONE);
            actionBarHeight = 0;
        }
        mLaunchParams.putInt("actionBarHeight", actionBarHeight);

        // Lets onSizeChanged react to large container height changes.
        container.setOnSizeChangeListener(this);
        if (showTitleBar) {
            titleBar.startProgressBar();
        }
        // Dismissed by pageEventListener when the page is ready or fails to render.
        showProgressDialog("", true, null);
    }

    /**
     * Wraps the call in a guard so a missing or non-function hook is a no-op; for
     * "document.viewDidAppear" the script becomes "document.viewDidAppear && typeof
     * document.viewDidAppear === 'function' && document.viewDidAppear();". A null context or name
     * does nothing, and any exception from the engine is logged rather than thrown.
     */
    private static void executeJsFunction(FBContext fbContext, String name) {
        if (fbContext != null && name != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(name).append(" && ");
            sb.append("typeof ").append(name).append(" === 'function' && ").append(name).append("();");
            try {
                fbContext.executeJs(sb.toString());
            } catch (Throwable e) {
                FBLogger.e(TAG, e);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a height gain of at least 200 pixels counts, for example 1000 to 1250; smaller
        // changes or shrinking leave focus where it is.
        if (h - oldh >= 200) {// 键盘弹出，把焦点转移到container
            container.requestFocus();
        }
    }

    /**
     * Used only on the appId path, through the BNIntent handed to BNPageImpl; it switches the
     * screen between page content and the retry tip.
     */
    private BNPageEventListener pageEventListener = new BNPageEventListener() {
        // Shows the retry tip in place of the container and stops both progress indicators;
        // onPkgParseTimeout does the same.
        @Override
        public void onRenderFailed(int errorCode) {
            FBLogger.d(TAG,  "onRenderFailed, errorCode: " + errorCode);
            if (failedFlowTip == null) {
                // The retry action calls onRetryClick, which on this path destroys and recreates
                // the BNPageImpl.
                failedFlowTip = (APFlowTipView) failedFlowTipStub.inflate();
                failedFlowTip.setAction(getString(R.string.parse_failed_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryClick(v);
                    }
                });
                failedFlowTip.setTips(getString(R.string.parse_failed_tip));
            }
            failedFlowTip.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            dismissProgressDialog();
            if (showTitleBar) {
                titleBar.stopProgressBar();
            }
        }

        // Replaces anything already in the container with the page view and hides any earlier
        // failure tip, so a successful retry clears the error state.
        @Override
        public void onPageReady(View contentView) {
            FBLogger.d(TAG,  "onPageReady");
            dismissProgressDialog();
            if (showTitleBar) {
                titleBar.stopProgressBar();
            }
            container.removeAllViews();
            container.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
            if (failedFlowTip != null) {
                failedFlowTip.setVisibility(View.GONE);
            }
        }

        // Copies the page's nav bar elements into the title bar, but only those that have
        // children; the right element also needs showOptionMenu.
        @Override
        public void onLoadFinish(FBContext.NavbarInterface nav) {
            FBLogger.d(TAG, "onLoadFinish");
            if (nav.getLeftElement() != null  && nav.getLeftElement().getChildCount() > 0) {
                TitleBarHelper.attachLeftView(titleBar, nav.getLeftElement());
            }
            if (nav.getMiddleElemenet() != null && nav.getMiddleElemenet().getChildCount() > 0) {
                TitleBarHelper.attachMiddleView(titleBar, nav.getMiddleElemenet());
            }
            if (nav.getRightElement() != null && nav.getRightElement().getChildCount() > 0 && showOptionMenu) {
                TitleBarHelper.attachRightView(titleBar, nav.getRightElement());
            }
            titleBar.invalidate();
        }

        @Override
        public void onPkgParseTimeout() {
            FBLogger.d(TAG, "onPkgParseTimeout");
            if (failedFlowTip == null) {
                failedFlowTip = (APFlowTipView) failedFlowTipStub.inflate();
                failedFlowTip.setAction(getString(R.string.parse_failed_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryClick(v);
                    }
                });
                failedFlowTip.setTips(getString(R.string.parse_failed_tip));
            }
            failedFlowTip.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            dismissProgressDialog();
            if (showTitleBar) {
                titleBar.stopProgressBar();
            }
        }
    };

    /**
     * Declines everything: both event methods return false and custom attributes resolve to an
     * empty string.
     */
    private TElementEventHandler elementEventHandler = new TElementEventHandler() {

        @Override
        public boolean onEvent(EventType type, String value, JSONObject jsArgs, Object source) {
            return false;
        }

        @Override
        public String onGetCustomAttr(Object tElement, String attrName) {
            return "";
        }

        @Override
        public boolean onAsyncEvent(EventType sender, String type, ITemplateClickCallback callback) {
            return false;
        }
    };

    private OnLoadCallback loadCallback = new OnLoadCallback() {
        // Template-path counterpart of onLoadFinish; when any nav element is attached, the title
        // bar is forced visible and re-measured so titleBarHeight matches the bar with its new
        // content.
        @Override
        public void onLoadFinish(Object target, boolean isSuccess) {
            FBContext fbContext = (FBContext) target;
            if (fbContext != null) {
                if (fbContext.getNav() != null) {

                    FBContext.NavbarInterface nav = fbContext.getNav();
                    boolean hasContent = false;
                    if (nav.getLeftElement() != null  && nav.getLeftElement().getChildCount() > 0) {
                        TitleBarHelper.attachLeftView(titleBar, nav.getLeftElement());
                        hasContent = true;
                    }
                    if (nav.getMiddleElemenet() != null && nav.getMiddleElemenet().getChildCount() > 0) {
                        TitleBarHelper.attachMiddleView(titleBar, nav.getMiddleElemenet());
                        hasContent = true;
                    }
                    if (nav.getRightElement() != null && nav.getRightElement().getChildCount() > 0) {
                        TitleBarHelper.attachRightView(titleBar, nav.getRightElement());
                        hasContent = true;
                    }
                    if (hasContent) {
                        titleBar.invalidate();
                        titleBar.setVisibility(View.VISIBLE);
                        // The new height only reaches FBContexts built after this point, for
                        // example by a retry through postView.
                        titleBar.measure(
                                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
                        titleBarHeight = titleBar.getMeasuredHeight();
                    }

                }
            }
        }
    };

    /**
     * Order matters: window features are requested before setContentView, views are bound before
     * the title bar is measured, and setupTitleBarAndLoading runs before either loading path reads
     * the bar or container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLaunchParams = getIntent().getExtras();
        createStartTime = System.currentTimeMillis();
        if (mLaunchParams != null) {
            appId = BNUtils.getString(mLaunchParams, "appId");
            templateId = mLaunchParams.getString("tplId");
            // On-demand mode needs the exact string "OnDemandRender"; any other value, or none,
            // renders normally and dismisses the cover as soon as content is added.
            onDemandRender = "OnDemandRender".equals(mLaunchParams.getString("mode"));
            showTitleBar = !"fullscreen".equals(mLaunchParams.getString("theme"));
            if (!showTitleBar) {
                // Android requires requestWindowFeature before setContentView, which is why
                // fullscreen is decided here from the extras.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // On KitKat and later the sticky immersive flag is added, so system bars shown by
                // a swipe hide again on their own.
                getWindow().getDecorView()
                        .setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
        setContentView(R.layout.activity_new_app_container);
        titleBar = (APTitleBar) findViewById(R.id.bn_new_title_bar);
        failedFlowTipStub = (ViewStub) findViewById(R.id.failed_flow_tip_stub);
        loadingView = (RelativeLayout) findViewById(R.id.bn_new_loading);
        coverLogoView = (ImageView) findViewById(R.id.cover_logo);
        coverSloganView = (TextView) findViewById(R.id.cover_slogan);
        lottieLoadingLayout = (AULottieLayout) findViewById(R.id.lottile_progress);
        errorIcon = (AUIconView) findViewById(R.id.error_icon);
        errorMsgView = (TextView) findViewById(R.id.error_msg);

        titleBar.showBackButton();
        titleBarHeight = titleBar.getHeight();
        // A GONE bar is not measured and keeps height 0.
        if (titleBarHeight == 0 && titleBar.getVisibility() != View.GONE) {
            titleBar.measure(
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
            titleBarHeight = titleBar.getMeasuredHeight();
        }
        container = (NotifySizeChangeFrameLayout) findViewById(R.id.bn_new_container);

        // With extras that have neither tplId nor appId, only the title bar and progress dialog
        // are set up and no content is loaded.
        if (mLaunchParams != null) {
            setupTitleBarAndLoading();
            if (!TextUtils.isEmpty(templateId)) {
                String titleBgColor = mLaunchParams.getString("titlebar_bg_color");
                TitleBarHelper.applyTitleBarBgColor(titleBar, titleBgColor);

                coverLogo = mLaunchParams.getString("coverLogo");
                coverSlogan = mLaunchParams.getString("coverSlogan");
                coverColor = mLaunchParams.getString("coverColor");
                defaultTitle = mLaunchParams.getString("defaultTitle");
                if (TextUtils.isEmpty(defaultTitle)) {
                    defaultTitle = "支付宝";
                }
                titleBar.setTitleText(defaultTitle);

                bundleName = mLaunchParams.getString("bundle_a");
                templateData = mLaunchParams.getString("data");
                // Plugins are registered before loadTemplate so scripts in the template can call
                // them as soon as it renders.
                registerJsPlugins(this, titleBar);
                BeehiveService beehiveService = BNAppUtil.retrieveBeehiveService();
                if (beehiveService != null) {
                    // The getter reports the template id while this activity lives; onDestroy sets
                    // it back to null.
                    beehiveService.setBirdNestUrlGetter(new BirdNestUrlGetter() {
                        @Override
                        public String getUrl() {
                            return templateId;
                        }
                    });
                }
                // After 230 ms the transition is treated as finished, which lets
                // dismissLoadingView proceed in on-demand mode, and in that mode the loading cover
                // is then shown with no error text.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        transitionAnimationDone = true;
                        if (onDemandRender) {
                            showLoadingView(null);
                        }
                    }
                }, 230);
                // Runs the background template lookup; rendering happens later in postView on the
                // UI thread.
                loadTemplate();
            } else if (!TextUtils.isEmpty(appId)) {
                BNIntent intent = new BNIntent(mLaunchParams, pageEventListener);
                pageImpl = new BNPageImpl(this, intent);
                pageImpl.onActivityCreate();
                BeehiveService beehiveService = BNAppUtil.retrieveBeehiveService();
                if (beehiveService != null) {
                    beehiveService.setBirdNestUrlGetter(new BirdNestUrlGetter() {
                        @Override
                        public String getUrl() {
                            return "birdnest://" + appId;
                        }
                    });
                }
            }
        }
    }

    /**
     * The background step reads the template from the bundle's Resources when bundleName is set;
     * the result is a Boolean. On the UI thread, true renders straight away with no template JSON,
     * and anything else starts a DynamicTemplateService.PostDataTask with the template's bird
     * params. This class adds nothing to that task's result handling beyond calling super.
     */
    private void loadTemplate() {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                Resources bundleRes = null;
                if (!TextUtils.isEmpty(bundleName)) {
                    bundleRes = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle(bundleName);
                }
                boolean isLatest;
                Template localTemplate = getTemplateService().getTemplateFromResources(templateId, bundleRes);
                // Counts as available only when both the template and its data are present.
                isLatest = localTemplate != null && localTemplate.data != null;
                return isLatest;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Boolean.TRUE.equals also treats a null result as not available.
                if (Boolean.TRUE.equals(o)) {
                    postView(templateId, null, templateData);
                } else {
                    Map<String, String> birdParams = new HashMap<String, String>();
                    birdParams.put(templateId, getTemplateService().birdParams(templateId, BNAppContainerActivity.this));

                    new DynamicTemplateService.PostDataTask(birdParams, templateId, templateData) {
                        @Override
                        protected void onPostExecute(Map<String, Template> result) {
                            super.onPostExecute(result);
                        }
                    }.execute();
                }
            }
        }.execute();
    }

    /**
     * On the appId path (no template id and a live pageImpl) the page is destroyed and rebuilt
     * from the same launch bundle; otherwise the template lookup runs again.
     */
    public void onRetryClick(View view) {
        if (TextUtils.isEmpty(templateId) && pageImpl != null) {
            pageImpl.onActivityDestroy();
            pageImpl = new BNPageImpl(this, new BNIntent(mLaunchParams, pageEventListener));
            pageImpl.onActivityCreate();
            return;
        }
        loadTemplate();
    }

    /**
     * 注册默认的一些JS
     * @param activity
     * @param titleBar
     */
    public static void registerJsPlugins(BaseActivity activity, APTitleBar titleBar) {
        // Registers on the shared template service looked up here, binding JS names to plugin
        // instances that hold this activity; one instance can serve several names, such as
        // showProgress and hideProgress. onDestroy removes this activity's plugins through
        // cleanUpContextHandlePlugin.
        DynamicTemplateService templateService = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DynamicTemplateService.class.getName());
        // The progress and title bar plugins get the activity's title bar so scripts can drive it
        // directly.
        ProgressFunctionPlugin progressFunctionPlugin = new ProgressFunctionPlugin(activity);
        progressFunctionPlugin.setTitleBar(titleBar);
        templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "showProgress", progressFunctionPlugin);
        templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "hideProgress", progressFunctionPlugin);
        UserPreferencesPlugin userPreferencesPlugin = new UserPreferencesPlugin(activity);
        templateService.registerJSPlugin(JSPlugin.FromCall.GET_PROP, "userPreferences", userPreferencesPlugin);
        templateService.registerJSPlugin(JSPlugin.FromCall.SET_PROP, "userPreferences", userPreferencesPlugin);
        SimpleRpcPlugin simpleRpcPlugin = new SimpleRpcPlugin(activity);
        simpleRpcPlugin.setTitleBar(titleBar);
        templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "rpc", simpleRpcPlugin);

        ClipboardPlugin clipboardPlugin = new ClipboardPlugin();
        templateService.registerJSPlugin(JSPlugin.FromCall.SET_PROP, "clipboard", clipboardPlugin);
        templateService.registerJSPlugin(JSPlugin.FromCall.GET_PROP, "clipboard", clipboardPlugin);

        TitleBarPlugin titleBarPlugin = new TitleBarPlugin();
        titleBarPlugin.setTitleBar(titleBar);
        templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "showTitlebar", titleBarPlugin);
        templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "hideTitlebar", titleBarPlugin);
        templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "setTitle", titleBarPlugin);
        templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE, "setTitleBackgroundColor", titleBarPlugin);

        // These three plugins register their own names through static helpers.
        InvokeLogPlugin.register(templateService);
        CdpPlugin.register(templateService, activity);
        WindowPlugin.register(templateService, activity);
    }

    /**
     * Clears the container first, then does nothing more for an empty template id. Otherwise it
     * builds an FBContext, takes tracking ids from it, adds its view and swaps it into
     * currentContext, firing the disappear and appear hooks. It then records how long the page
     * took since onCreate. Any failure is reported with a toast instead of crashing.
     */
    public void postView(String templateId, String templateJson, String data) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (!TextUtils.isEmpty(templateId)) {
            try {
                Resources bundleRes = null;
                // Bundle resources are looked up only when a bundle name was given; with null
                // resources the builder is not given any bundle Resources.
                if (bundleName != null) {
                    bundleRes = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle(bundleName);
                }
                FBContext fbContext = new Builder(BNAppContainerActivity.this)
                        .setTemplateId(templateId)
                        .setTemplateJson(templateJson)
                        .setDataContent(data)
                        .setTElementEventHandler(elementEventHandler)
                        // 设置ActionBar高度
                        .setActionBarHeight(titleBarHeight)
                        .setBusinessId(templateId)
                        .setOnLoadCallback(loadCallback)
                        .setBundleName(bundleName)
                        .setContextResources(bundleRes)
                        .setJsDebugger(false)
                        .setPluginFactory(new BNPluginFactory())
                        .create();
                // Separate try so a tracking failure is only logged and does not stop the view
                // from being shown.
                try {
                    if (fbContext instanceof FBDocument) {
                        FBDocument fbDocument = (FBDocument) fbContext;
                        spmId = fbDocument.getSpmId();
                        bizType = fbDocument.getBizType();
                        logParams = fbDocument.getLogParam4();
                        // pageCreatePending limits onPageCreate to the first document, even when
                        // that document has no spm id, so re-renders from retries do not report
                        // creation again.
                        if (pageCreatePending) {
                            if (!TextUtils.isEmpty(spmId)) {
                                SpmTracker.onPageCreate(this, spmId);
                            }
                            pageCreatePending = false;
                        }
                    }
                } catch (Throwable t) {
                    LogCatLog.e(TAG, t);
                }

                container.addView(fbContext.getContentView(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // In on-demand mode the cover is not dismissed here and stays up after content is
                // added.
                if (!onDemandRender) {
                    dismissLoadingView();
                }

                final FBContext finalFbContext = fbContext;
                // Atomic swap: the outgoing context gets viewDidDisappear and is destroyed before
                // the new one gets viewDidAppear, so only one page considers itself visible.
                FBContext lastContext = currentContext.getAndSet(fbContext);
                if (lastContext != null) {
                    executeJsFunction(lastContext, "document.viewDidDisappear");
                    lastContext.destroy(null);
                }
                executeJsFunction(fbContext, "document.viewDidAppear");
                // Measured from onCreate; for example 3500 ms is recorded as a performance point
                // and, being over 3000, also as an exception point with the value "tplId|3500".
                long cost = System.currentTimeMillis() - createStartTime;
                Map<String, String> params = new HashMap<String, String>();
                params.put("tplId", templateId);
                params.put("cost", String.valueOf(cost));
                com.alipay.android.app.birdnest.util.Tracker.recordPerformence("birdnest_container_enter_cost", params);
                if (cost > 3000) {
                    Tracker.exceptionPoint(getTemplateService().getBirdNestEngine().getBatchLogTracer(),
                            "birdnest_container_enter_cost", templateId + "|" + cost);
                }

                // Posted so renderPageFinished runs after the current work on the main thread,
                // once the new view has been attached.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        executeJsFunction(finalFbContext, "document.renderPageFinished");
                    }
                });
            } catch (Throwable t) {
                // A failure before the swap leaves currentContext pointing at the previous page,
                // whose view has already been removed from the container.
                Tracker.exceptionPoint(getTemplateService().getBirdNestEngine().getBatchLogTracer(),
                        "birdnest_container_enter_failed", templateId);
                Toast.makeText(BNAppContainerActivity.this, getString(R.string.generate_view_failed), Toast.LENGTH_LONG).show();
                FBLogger.e(TAG, t);
                Tracker.recordFootprint(BNAppContainerActivity.class.getSimpleName() + ".generateView",
                        "generate failed tplId=" + templateId, t.getMessage(), null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the disappear hook first, then reports leaving the page under getPageName, then
        // pauses spm tracking, then forwards the pause to pageImpl.
        FBContext fbContext = runPageHook("document.viewDidDisappear");
        String pageName = getPageName();
        // getPageName always returns more than one character, so in practice this only checks for
        // a live context.
        if (pageName.length() > 1 && fbContext != null) {
            Tracker.leavePage(fbContext.getContentView(), pageName);
        }
        try {
            if (!TextUtils.isEmpty(spmId)) {
                SpmTracker.onPagePause(this, spmId, bizType, logParams);
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, t);
        }
        if (pageImpl != null) {
            pageImpl.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirror of onPause. On the first resume after onCreate there is usually no context yet,
        // so the first viewDidAppear for a new page comes from postView.
        FBContext fbContext = runPageHook("document.viewDidAppear");
        String pageName = getPageName();
        if (pageName.length() > 1 && fbContext != null) {
            Tracker.enterPage(fbContext.getContentView(), pageName);
        }
        try {
            if (!TextUtils.isEmpty(spmId)) {
                SpmTracker.onPageResume(this, spmId);
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, t);
        }
        if (pageImpl != null) {
            pageImpl.onActivityResume();
        }
    }

    /**
     * Makes the cover visible, then acts only while the container is hidden. Non-empty tips mean
     * an error: the cover is dismissed and, after ANIMATION_DURATION, the whole layout is replaced
     * by an error page whose action finishes the activity. Empty tips start the looping loading
     * animation. The cover colour, slogan and logo are then applied and animated, and the
     * container is hidden.
     */
    final void applyLoadingView(final String tips) {
        try {
            boolean isErrorMsg = !TextUtils.isEmpty(tips);
            loadingView.setVisibility(View.VISIBLE);
            // Once content is visible, a later call only re-shows the cover view and changes
            // nothing else.
            if (container.getVisibility() != View.VISIBLE) {
                if (isErrorMsg) {
                    dismissLoadingView();
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Replacing the content view drops all views bound in onCreate; later
                            // calls touching them act on detached views.
                            setContentView(R.layout.tpl_not_found);
                            APTitleBar titleBar = (APTitleBar) findViewById(R.id.err_titlebar);
                            titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
                            titleBar.setTitleText(defaultTitle);
                            titleBar.showBackButton();
                            AUNetErrorView netErrorView = (AUNetErrorView) findViewById(R.id.err_neterrorview);
                            netErrorView.resetNetErrorType(20);
                            netErrorView.setTips(tips);
                            netErrorView.setAction(getString(R.string.back), new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    finish();
                                }
                            });
                        }
                    }, ANIMATION_DURATION);
                } else {
                    errorIcon.setVisibility(View.GONE);
                    errorMsgView.setVisibility(View.GONE);
                    lottieLoadingLayout.setVisibility(View.VISIBLE);
                    lottieLoadingLayout.setAnimationSource(AULottieFileUtils.getLoadingAnimation(this, -1));
                    lottieLoadingLayout.loop(true);
                    lottieLoadingLayout.playAnimation();
                }
                // An unparsable colour string is logged and the cover keeps its default
                // background.
                if (!TextUtils.isEmpty(coverColor)) {
                    try {
                        loadingView.setBackgroundColor(Color.parseColor(coverColor));
                    } catch (Throwable t) {
                        LogCatLog.e(TAG, t);
                    }
                }
                // Without a slogan there is no logo animation either, so coverAnimationStarted
                // stays false and dismissal is never held back by the cover.
                if (!TextUtils.isEmpty(coverSlogan)) {
                    // Turns literal backslash-n sequences from the extras into real line breaks,
                    // so "a\nb" in the extra shows on two lines.
                    coverSlogan = coverSlogan.replace("\\n", "\n");
                    coverSloganView.setText(coverSlogan);

                    // The same 10 dp as FLOAT_DELTA, converted to pixels; at a density of 3 this
                    // is 30 px.
                    int delta = DensityUtil.dip2px(this, 10);

                    AnimationSet slogenMoveUpAnim = new AnimationSet(false);
                    // The slogan fades in while sliding delta pixels down from its laid-out
                    // position and stays there because of fillAfter; dismissLoadingView later
                    // slides it from delta back to 0.
                    TranslateAnimation slogenMoveUpTranAnim_enter =
                            new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                                    Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, delta);
                    slogenMoveUpTranAnim_enter.setFillAfter(true);
                    slogenMoveUpTranAnim_enter.setDuration(ANIMATION_DURATION);
                    slogenMoveUpAnim.addAnimation(slogenMoveUpTranAnim_enter);
                    AlphaAnimation slogenMoveUpAlphaAnim = new AlphaAnimation(0, 1);
                    slogenMoveUpAlphaAnim.setDuration(ANIMATION_DURATION);
                    slogenMoveUpAnim.addAnimation(slogenMoveUpAlphaAnim);
                    slogenMoveUpAnim.setFillAfter(true);
                    coverSloganView.startAnimation(slogenMoveUpAnim);

                    // With a custom cover colour, tapping the cover closes the activity;
                    // dismissLoadingView removes this listener when the cover fades out.
                    if (!TextUtils.isEmpty(coverColor)) {
                        try {
                            loadingView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } catch (Throwable t) {
                            LogCatLog.e(TAG, t);
                        }
                    }
                    if (imageService == null) {
                        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                                .getExtServiceByInterface(MultimediaImageService.class.getName());
                    }
                    // Attached to the logo's fade-in only. When it ends, the cover may leave after
                    // a further 1200 ms: always in normal mode, and in on-demand mode only if a
                    // dismissal request was deferred meanwhile.
                    Animation.AnimationListener logoAnimationListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Setting this first means dismissLoadingView calls made during the
                            // 1200 ms wait are no longer deferred by the logo.
                            enterAnimationDone = true;
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (onDemandRender) {
                                        if (hasPendingRenderRequest) {
                                            dismissLoadingView();
                                            hasPendingRenderRequest = false;
                                        }
                                    } else {
                                        dismissLoadingView();
                                    }
                                }
                            }, 1200);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    };

                    // The logo mirrors the slogan: it fades in while rising delta pixels, and the
                    // alpha part carries the listener that marks the entry as finished.
                    AnimationSet animSetUp = new AnimationSet(false);
                    TranslateAnimation tranAnim_enter = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -delta);
                    tranAnim_enter.setFillAfter(true);
                    tranAnim_enter.setDuration(ANIMATION_DURATION);
                    animSetUp.addAnimation(tranAnim_enter);

                    AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
                    alphaAnim.setDuration(ANIMATION_DURATION);
                    alphaAnim.setAnimationListener(logoAnimationListener);
                    animSetUp.addAnimation(alphaAnim);
                    animSetUp.setFillAfter(true);

                    // The icon drawable is the placeholder until the image service delivers the
                    // logo from the given path; GIFs are detected.
                    if (!TextUtils.isEmpty(coverLogo)) {
                        AUIconDrawable drawable = new AUIconDrawable(this, new IconPaintBuilder(0xffbbd5ed, 200,
                                com.alipay.mobile.antui.R.string.iconfont_system_ant));
                        APImageLoadRequest loadRequest = new APImageLoadRequest();
                        loadRequest.displayer = new APDisplayer() {
                            @Override
                            public void display(View view, Drawable toDisplayDrawable, String s) {
                                ((ImageView) view).setImageDrawable(toDisplayDrawable);
                            }
                        };
                        loadRequest.imageView = coverLogoView;
                        loadRequest.defaultDrawable = drawable;
                        loadRequest.path = coverLogo;
                        loadRequest.detectedGif = true;
                        imageService.loadImage(loadRequest, "birdnest");
                        coverLogoView.setVisibility(View.VISIBLE);
                        coverLogoView.startAnimation(animSetUp);
                        // Only here does dismissal start waiting for enterAnimationDone; without a
                        // logo the cover can be dismissed at once.
                        coverAnimationStarted = true;
                    } else {
                        coverLogoView.setVisibility(View.GONE);
                    }
                } else {
                    // No slogan means no cover animation, so any running animation on the cover is
                    // cleared.
                    loadingView.clearAnimation();
                }
                container.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, t);
        }
    }
    
    private boolean coverAnimationStarted = false;
    
    public void showLoadingView(final String errorPrompt) {
        // Moves the work onto the main thread when called from elsewhere, since applyLoadingView
        // touches views and animations.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyLoadingView(errorPrompt);
                }
            });
        } else {
            applyLoadingView(errorPrompt);
        }
    }

    /**
     * 隐藏默认LoadingView.
     *
     * <p>请从UI线程调用.</p>
     */
    public void dismissLoadingView() {
        // Three outcomes: defer by setting hasPendingRenderRequest while the on-demand transition
        // (the first 230 ms) or the logo entry animation is still running; play the content entry
        // directly when the cover is already hidden; otherwise fade the cover out with the logo
        // and slogan sliding back, starting the content entry partway through. In normal mode the
        // logo callback dismisses regardless of the deferred flag.
        try {
            if ((onDemandRender && !transitionAnimationDone) ||
                    (coverAnimationStarted && !enterAnimationDone)) {
                hasPendingRenderRequest = true;
            } else if (loadingView.getVisibility() != View.VISIBLE) {
                playContainerEnterAnimation();
            } else {
                final int delta = DensityUtil.dip2px(this, FLOAT_DELTA);
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against a second dismissal animating content that is already on
                        // screen.
                        if (container.getVisibility() == View.VISIBLE) {
                            LogCatLog.w(TAG, "模板内容已经在显示，不再启动动画");
                        } else {
                            // The leave animations start at the offsets where the entry animations
                            // left the logo (up by delta) and the slogan (down by delta) and
                            // return both to 0.
                            TranslateAnimation logoMoveUpTranAnim_leave = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                                    Animation.ABSOLUTE, -delta, Animation.ABSOLUTE, 0f);
                            logoMoveUpTranAnim_leave.setFillAfter(true);
                            logoMoveUpTranAnim_leave.setDuration(ANIMATION_DURATION);
                            coverLogoView.startAnimation(logoMoveUpTranAnim_leave);

                            TranslateAnimation slogenMoveDownTranAnim_leave = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                                    Animation.ABSOLUTE, delta, Animation.ABSOLUTE, 0f);
                            slogenMoveDownTranAnim_leave.setFillAfter(true);
                            slogenMoveDownTranAnim_leave.setDuration(ANIMATION_DURATION);
                            coverSloganView.startAnimation(slogenMoveDownTranAnim_leave);

                            AlphaAnimation loadingAlphaAnim = new AlphaAnimation(1, 0);
                            loadingAlphaAnim.setDuration(ANIMATION_DURATION);
                            loadingAlphaAnim.setFillAfter(true);
                            loadingAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // The content entry starts 80 ms into the 320 ms fade, so the
                                    // content rises while the cover is still fading.
                                    loadingView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playContainerEnterAnimation();
                                        }
                                    }, 80);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // At the end the loading animation is paused and the cover is
                                    // hidden and no longer clickable, removing the tap-to-close
                                    // listener set in applyLoadingView.
                                    lottieLoadingLayout.pauseAnimation();
                                    loadingView.setVisibility(View.GONE);
                                    loadingView.setOnClickListener(null);
                                    loadingView.setClickable(false);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            loadingView.startAnimation(loadingAlphaAnim);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, t);
        }
    }

    /**
     * Makes the container visible and, over ANIMATION_DURATION, fades it from transparent to
     * opaque while sliding it up from half the parent's height to its laid-out position.
     */
    private void playContainerEnterAnimation() {
        container.setVisibility(View.VISIBLE);
        AnimationSet logoMoveUpAnim = new AnimationSet(false);
        AlphaAnimation actualContentAlphaAnim = new AlphaAnimation(0, 1);
        actualContentAlphaAnim.setDuration(ANIMATION_DURATION);
        logoMoveUpAnim.addAnimation(actualContentAlphaAnim);
        TranslateAnimation logoMoveUpTranAnim_leave = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0f);
        logoMoveUpTranAnim_leave.setFillAfter(true);
        logoMoveUpTranAnim_leave.setDuration(ANIMATION_DURATION);
        logoMoveUpAnim.addAnimation(logoMoveUpTranAnim_leave);
        container.startAnimation(logoMoveUpAnim);
    }

    @Override
    public void finish() {
        super.finish();
        // Looks up a fade-out animation by name in a fixed host package; if it is not found,
        // getIdentifier returns 0 and the activity closes with no exit animation.
        int out = getResources().getIdentifier("bn_fade_out", "anim", "com.eg.android.AlipayGphone");
        overridePendingTransition(0, out);
    }

    /**
     * Includes the template id verbatim, so with no template id the name ends in "[null]".
     */
    public String getPageName() {
        return "鸟巢容器[" + templateId + "]";
    }

    /**
     * The class name serves as the spm page id, so every instance reports the same one.
     */
    @Override public String getPageSpmId() {
        return this.getClass().getName();
    }

    /**
     * Adds "tplId" only when a template id exists; on the appId path the map is returned without
     * it.
     */
    @Override
    public Map<String, String> getExtParam() {
        if (!TextUtils.isEmpty(templateId)) {
            trackParams.put("tplId", templateId);
        }
        return trackParams;
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    @Override public void onBackPressed() {
        try {
            // The default back handling runs first; afterwards the keyboard of the current
            // template context, if any, is hidden so it does not linger while the activity closes.
            super.onBackPressed();
            FBContext fbContext = currentContext.get();
            if (fbContext != null) {
                TemplateKeyboardService keyboardService = fbContext.getDefaultKeyboardService();
                if (keyboardService != null) {
                    keyboardService.hideKeyboard(getWindow().getDecorView());
                }
            }
        } catch (Throwable t) {
            FBLogger.e(TAG, t);
        }
    }

    public String getTplId() {
        return templateId;
    }

    @Override
    protected void onDestroy() {
        // Takes the context out before destroying it, so any hook that runs later sees null and
        // does nothing.
        FBContext fbContext = currentContext.getAndSet(null);
        if (fbContext != null) {
            fbContext.destroy(null);
        }
        // Removes plugins registered with this activity and clears the template cache.
        DynamicTemplateService templateService = getTemplateService();
        if (templateService != null) {
            templateService.cleanUpContextHandlePlugin(BNAppContainerActivity.this);
            templateService.clearCache();
        }

        // Unsets the URL getter installed in onCreate so the service no longer reports this page.
        BeehiveService beehiveService = BNAppUtil.retrieveBeehiveService();
        if (beehiveService != null) {
            beehiveService.setBirdNestUrlGetter(null);
        }
        super.onDestroy();
        // pageImpl is destroyed after super.onDestroy has run.
        if (pageImpl != null) {
            pageImpl.onActivityDestroy();
        }
        // Cleans up plugins and cache again through a fresh service lookup, independent of the
        // cached reference.
        DynamicTemplateService appServ = (DynamicTemplateService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DynamicTemplateService.class.getName());
        if (appServ != null) {
            appServ.cleanUpContextHandlePlugin(BNAppContainerActivity.this);
            appServ.clearCache();
        }
    }
}
