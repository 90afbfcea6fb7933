/*
 * Builds the page's web content view, taken from an H5ViewProvider or else a default
 * H5WebContentImpl, and runs the parts around it: progress bar, pull-to-refresh container,
 * provider-domain banner, disclaimers and the close flow. The constructor creates the components,
 * but setPage must run before setContent, refreshView and the other page-driven methods, because
 * they dereference page. setContent places the content view in the pull container and wires
 * pullAdapter for H5 views. A pull-to-refresh sends an action to the view, and PullFreshCallback,
 * TimeoutRunnable and restorePullToRefresh share the flags canFirePullToRefresh and
 * pullFreshTimeOut to decide when another pull may fire.
 */
package com.alipay.mobile.nebulax.integration.base.view.webcontent;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5PullHeader;
import com.alipay.mobile.h5container.api.H5WebContentImpl;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5DisClaimerProvider;
import com.alipay.mobile.nebula.provider.H5PullHeaderViewProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.provider.H5WarningTipProvider;
import com.alipay.mobile.nebula.refresh.H5PullAdapter;
import com.alipay.mobile.nebula.refresh.H5PullContainer;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5ThirdDisclaimerUtils;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5Progress;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulax.app.AppNode;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.ui.DecorView;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.integration.base.view.ContentHost;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.util.regex.Pattern;

/**
 * WebContent for NebulaX, including webview and progress, provider and source (custom provider).
 */
public class NebulaWebContent implements DecorView {

    public static final String TAG = "NebulaXInt:WebContent";

    private View divider;

    protected H5Progress progress;

    /**
     * Read from the "showProgress" start param in refreshView; onStarted only shows the bar when
     * it is true.
     */
    protected boolean showProgress;

    private H5PullContainer pullContainer;

    /**
     * canPullDown, pullRefresh and showDomain are reread from start params on each refreshView;
     * canPullDown also gates the bounce-top colour in onPageFinished.
     */
    protected boolean canPullDown;
    protected boolean pullRefresh;
    protected boolean showDomain;

    H5WebContentView webContent;
    private Context context;
    ContentHost host = null;
    /**
     * Cleared by restorePullToRefresh when content is not back at top, so the next TimeoutRunnable
     * skips its restore; the runnable sets it back to true in either branch.
     */
    private boolean pullFreshTimeOut;
    /**
     * Cleared once an action is sent and set again when the view does not prevent it, on onFinish,
     * or when the timeout restores the header.
     */
    private boolean canFirePullToRefresh;//是否可以发送 FIRE_PULL_TO_REFRESH 事件
    private boolean customBackground;
    /**
     * Set in setPage when the start URL matches a configured pattern and never cleared afterwards,
     * so it blocks pulling for this instance's lifetime.
     */
    private boolean pullDisabled = false;    // H5通过配置项配置的是否可以下拉

    private H5CloseHandler closeHandler;
    /**
     * Result of needShowDisclaimer in setPage; zero means no disclaimer is shown there or on later
     * clicks.
     */
    private int disclaimerType;
    INebulaPage page;
    /**
     * When non-empty, onPageFinished shows this text instead of the host-based provider title and
     * clears the logo and UC label.
     */
    String providerText;

    private H5Bridge bridge;

    /**
     * Stays null unless initConfig finds both a config provider and a parsable pattern array;
     * setPage skips matching while it is null.
     */
    private static Pattern[] disablePullDownPatterns = null;

    static {
        initConfig();
    }

    /**
     * Runs once per class load, so config changes after loading are not seen by later instances.
     */
    private static void initConfig() {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null && H5Utils.isUCM57()) {
            String patterns = configProvider.getConfigWithProcessCache("h5_disablePullDownPatterns");
            if (patterns != null) {
                JSONArray pArray = H5Utils.parseArray(patterns);
                if (pArray != null) {
                    int size = pArray.size();
                    // One compiled pattern per JSON entry, in array order; an empty array gives a
                    // zero-length array that matches nothing.
                    disablePullDownPatterns = new Pattern[size];
                    for (int i = 0; i < size; i++) {
                        disablePullDownPatterns[i] = H5PatternHelper.compile(pArray.getString(i));
                    }
                }
            }
        }
    }

    /**
     * Only builds views; page and bridge stay null until setPage.
     */
    public NebulaWebContent(Context context, ContentHost host, AppNode appNode) {
        this.context = context;
        showProgress = false;
        canPullDown = true;
        pullFreshTimeOut = true;
        canFirePullToRefresh = true;
        customBackground = false;
        closeHandler = new H5CloseHandler();
        this.host = host;
        initComponent(appNode.getStartParams());
    }

    /**
     * Resolves the content view and caches its divider, progress and pull container, which all
     * other methods use directly.
     */
    private void initComponent(Bundle startParams) {
        H5ViewProvider viewProvider = (H5ViewProvider) Nebula.getProviderManager().getProvider(H5ViewProvider.class.getName());
        if (viewProvider != null) {
            webContent = viewProvider.createWebContentView(context);
        }
        // Also covers a provider that returns null, so webContent is never null after this block.
        if (viewProvider == null || webContent == null) {//default value
            webContent = new H5WebContentImpl(context);
        }

        divider = webContent.getHdivider();
        customBackground = webContent.isCustomBackground();
        NXLogger.d(TAG, "isCustomBackground " + customBackground);
        progress = webContent.getProgress();
        pullContainer = webContent.getPullContainer();
        // Assigned here although the field is declared near the end of the class.
        disClaimerProvider = (H5DisClaimerProvider) H5Utils.getProvider(
                H5DisClaimerProvider.class.getName());

        if (startParams != null && startParams.containsKey("backgroundImageColor")) {
            int color = H5Utils.getInt(startParams, "backgroundImageColor");
            // A value of -1 leaves the view's own background image colour untouched.
            if (color != -1) {
                webContent.setBackgroundImageColor(color);
            }
        }
    }

    /**
     * Uses the registered header provider only when it opts in through enableUsePullHeader;
     * otherwise a plain H5PullHeader is built.
     */
    private H5PullHeaderView generatePullHeaderView(Context context, ViewGroup viewGroup) {
        H5PullHeaderView pullHeaderView = null;
        H5PullHeaderViewProvider headerViewProvider = (H5PullHeaderViewProvider) H5ProviderManagerImpl.getInstance().getProvider(H5PullHeaderViewProvider.class.getName());
        if (headerViewProvider != null && headerViewProvider.enableUsePullHeader()) {
            pullHeaderView = headerViewProvider.createPullHeaderView(context, viewGroup);
        } else {
            pullHeaderView = new H5PullHeader(context, viewGroup);
        }
        return pullHeaderView;
    }

    /**
     * Receives the page's reply to "closeWindow"; lastClose keeps the time of the last bridge send
     * so pageClose can detect a quick second close.
     */
    private class H5CloseHandler implements H5CallBack {
        public boolean waiting = false;

        public long lastClose = 0;

        @Override public void onCallBack(JSONObject params) {
            waiting = false;
            // A missing "prevent" counts as false, so the page exits unless the web side
            // explicitly blocks it.
            boolean cancel = H5Utils.getBoolean(params, "prevent", false);
            NXLogger.d(TAG, "close event prevent " + cancel);
            if (!cancel) {
                performClose();
            }
        }
    }

    /**
     * Needs page set; called from both the bridge reply and the fast double-close path.
     */
    private void performClose() {
        page.exit();
    }

    private void firePullToRefresh(String action) {
        // Built even when nothing is sent; it is only used inside the branch below.
        PullFreshCallback pullFreshCallback = new PullFreshCallback();
        if (canFirePullToRefresh) {
            JSONObject data = new JSONObject();
            data.put("from", "manual");
            page.getNXView().getNebulaXBridge().sendToView(
                    (ViewCallContext.newBuilder().action(action).param(data).build()), pullFreshCallback);
            NXLogger.d(TAG, "sendToWeb FIRE_PULL_TO_REFRESH");
            // Blocks further pulls until a reply, onFinish or the timeout sets the flag again.
            canFirePullToRefresh = false;
        } else {
            NXLogger.d(TAG, "date not return,not sendToWeb FIRE_PULL_TO_REFRESH");
        }
    }

    /**
     * A prevented reply leaves canFirePullToRefresh false, so the next pull waits for onFinish or
     * the 20 s timeout.
     */
    class PullFreshCallback implements SendToViewCallback {
        @Override public void onCallBack(SendToViewResult sendToViewResult) {
            JSONObject params = sendToViewResult.jsonObject;
            boolean cancel = H5Utils.getBoolean(params, "prevent", false);
            //如果设置为 true 不会执行刷新操作
            NXLogger.d(TAG, "FIRE_PULL_TO_REFRESH event prevent：" + cancel);
            if (cancel) {
                NXLogger.d(TAG, "set e.preventDefault(),not send H5_PAGE_RELOAD");
            } else {
                NXLogger.d(TAG, "not set e.preventDefault(),sendEvent H5_PAGE_RELOAD");
                // Reload goes through the view's internal processor, not a new bridge call.
                page.getNXView().getInternalProcessor().reload();
                canFirePullToRefresh = true;
            }
        }
    }

    /**
     * Scheduled 20 s after each pull; if restorePullToRefresh already ran it only re-arms the
     * flag.
     */
    private class TimeoutRunnable implements Runnable {
        @Override public void run() {
            NXLogger.d(TAG, "TimeoutRunnable timeout,pullFreshTimeOut :"
                    + pullFreshTimeOut);
            if (pullFreshTimeOut) {
                NXLogger.d(TAG, "TimeoutRunnable timeout,invoke restorePullToRefresh");
                progress.setVisibility(View.GONE);
                pullContainer.fitContent();
                pullFreshTimeOut = true;
                canFirePullToRefresh = true;//可以继续下拉刷新
            } else {
                pullFreshTimeOut = true;
            }
        }
    }

    /**
     * Installed on the pull container only for H5 views in setContent; callbacks read the outer
     * fields directly.
     */
    private H5PullAdapter pullAdapter = new H5PullAdapter() {
        private H5PullHeaderView headerView;

        @Override public boolean canPull() {
            // The config pattern block in pullDisabled wins over the "canPullDown" start param.
            return !pullDisabled && canPullDown;
        }

        @Override public boolean canRefresh() {
            return pullRefresh;
        }

        // Header created once and reused; H5ViewProvider is tried first, and
        // generatePullHeaderView is the fallback when it is absent or returns null.
        @Override public View getHeaderView() {
            if(headerView == null) {
                H5ViewProvider viewProvider = (H5ViewProvider) H5ProviderManagerImpl.getInstance().getProvider(H5ViewProvider.class.getName());
                if (viewProvider != null) {
                    headerView = viewProvider.createPullHeaderView(context, pullContainer);
                    if (headerView == null) {
                        headerView = generatePullHeaderView(context, pullContainer);
                    }
                } else {
                    headerView = generatePullHeaderView(context, pullContainer);
                }
            }
            return headerView.getContentView();
        }

        @Override public void onProgressUpdate(int progress) {
            // Relies on getHeaderView having run first; unlike the later callbacks it has no null
            // check.
            headerView.onProgressUpdate(progress);
        }

        @Override public void onRefreshFinish() {
            if (null != headerView) {
                headerView.onRefreshFinish();
            }
        }

        @Override public void onLoading() {
            // Skipped before setPage, so no action is sent and no timeout is scheduled without a
            // page.
            if (null != headerView && null != page) {
                headerView.showLoading();
                NXLogger.d(TAG,
                        "onLoading,TimeoutRunnable begin,send event FIRE_PULL_TO_REFRESH ");
                firePullToRefresh("firePullToRefresh");
                // Each pull schedules its own runnable, so two pulls inside 20 s leave two checks
                // pending.
                H5Utils.runOnMain(new TimeoutRunnable(), 20000); //20s 后检查并恢复下拉状态
            }
        }

        @Override public void onFinish() {
            if (null != headerView) {
                headerView.showFinish();
                canFirePullToRefresh = true;
            }
        }

        @Override public void onOver() {
            if (null != headerView) {
                headerView.showOver();
            }
        }

        @Override public void onOpen() {
            if (null != headerView) {
                headerView.showOpen(getPullRefreshStyle());
                NXLogger.d(TAG, "open ");
            }
        }
    };

    /**
     * Returns 0 or 1 for the header's showOpen: "default" gives 0, "transparent" gives 1, and any
     * other value derives the style from a solid background colour; without page or start params
     * it is 0.
     */
    private int getPullRefreshStyle() {
        int style = 0;
        if (page != null && page.getStartParams() != null) {
            String pullStyle = H5Utils.getString(page.getStartParams(), "pullRefreshStyle");
            if (TextUtils.equals(pullStyle, "default")) {
                style = 0;
            } else if (TextUtils.equals(pullStyle, "transparent")) {
                style = 1;
            } else if (webContent != null && webContent.getContentView() != null) {
                Drawable drawable = webContent.getContentView().getBackground();
                if (drawable instanceof ColorDrawable) {
                    int color = ((ColorDrawable)drawable).getColor();
                    // Alpha is masked off, so only RGB counts.
                    int blue = color & 0x000000FF;
                    int green = (color & 0x0000FF00) >> 8;
                    int red = (color & 0x00FF0000) >> 16;
                    // Weighted brightness: 0xfff5f5f9 gives 245*0.299+245*0.587+249*0.114 ≈ 245.5,
                    // over 200, so style 0; 0xff333333 gives 51, so style 1.
                    double lightness = red * 0.299 + green * 0.587 + blue * 0.114;
                    if (lightness > 200) {
                        style = 0;
                    } else {
                        style = 1;
                    }
                }
            }
        }

        return style;
    }

    /**
     * Runs 300 ms after page finish via onPageFinish; hides progress, resets the pull container
     * and fills the provider banner.
     */
    private void onPageFinished() {
        if (page != null) {
            progress.setVisibility(View.GONE);
            pullContainer.fitContent();
            String provider = H5UrlHelper.getHost(page.getUrl());
            // An empty host or showDomain false clears the banner and returns early, which also
            // skips the bounce-top colour below.
            if (TextUtils.isEmpty(provider) || !showDomain) {
                webContent.setProviderText("");
                return;
            }

            if (!TextUtils.isEmpty(providerText)) {
                webContent.setProviderText(providerText);
                webContent.getH5ProviderDomain().setMaxLines(1);
                webContent.getH5ProviderDomain().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                //自定义提供方设置为null
                webContent.setProviderLogo(null);
                webContent.setProviderUc(null);
            } else {
                String providerTitle = H5Environment.getResources().getString(R.string.h5_provider,
                        provider);
                // Third-party web views additionally get the UC logo and browser label beside the
                // domain title.
                if (((NXH5WebViewAdapter) page.getNXView().getH5WebViewAdapter()).getType() == WebViewType.THIRD_PARTY) {
                    webContent.setProviderLogo(
                            H5Environment.getResources().getDrawable(R.drawable.h5_uclogo));
                    webContent.setProviderUc("  " + H5Environment.getResources()
                            .getString(R.string.h5_browser_provider));
                }
                webContent.setProviderText(providerTitle);
            }
            if (canPullDown) {
                // 0xfff5f5f9 is both the default and the skip value, so only an explicitly
                // different "bounceTopColor" changes the background.
                int topColor = H5Utils.getInt(page.getStartParams(), "bounceTopColor", 0xfff5f5f9);
                if (topColor != 0xfff5f5f9) {
                    setBounceTopColor(topColor);
                }
            }
        }

    }

    /**
     * Requires page set; passes the white UC logo and whether the web view is third party so the
     * content background can switch.
     */
    final void setBounceTopColor(int pullupColor) {
        boolean isThirdApp = (((NXH5WebViewAdapter) page.getNXView().getH5WebViewAdapter()).getType() == WebViewType.THIRD_PARTY);
        webContent.switchCustomContentBg(pullupColor,
                H5Environment.getResources().getDrawable(R.drawable.h5_uclogo_white), isThirdApp);
    }

    /**
     * Needs setPage first; non-H5 views are added to the container without a pull adapter,
     * overscroll listener or refreshView.
     */
    @Override public void setContent(View contentView) {
        contentView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        pullContainer.setContentView(contentView);
        if (page.getNXView().isH5View()) {
            ((NXH5WebViewAdapter) page.getNXView().getH5WebViewAdapter()).setH5OverScrollListener(pullContainer);
            pullContainer.setPullAdapter(pullAdapter);
            refreshView();
        }
    }

    /**
     * Reapplies start params each call, so changing them and calling this updates progress, domain
     * and pull behaviour together.
     */
    public void refreshView() {
        showProgress = H5Utils.getBoolean(page.getStartParams(), "showProgress", false);
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        showDomain = H5Utils.getBoolean(page.getStartParams(), "showDomain", true);
        pullRefresh = H5Utils.getBoolean(page.getStartParams(), "pullRefresh", false);
        canPullDown = H5Utils.getBoolean(page.getStartParams(), "canPullDown", true);
        updateProvider();
    }

    /**
     * The banner is hidden for H5 apps or when pull-refresh is enabled, then the container is told
     * to relayout.
     */
    public void updateProvider() {
        boolean h5App = H5Utils.getBoolean(page.getStartParams(), "isH5app", false);
        if (h5App || pullRefresh) {
            webContent.showProviderVisibility(false);//隐藏
        } else {
            webContent.showProviderVisibility(true);//显示
        }
        pullContainer.notifyViewChanged();
    }

    public void handleCloseEvent() {
        // Reads "isTinyApp" from page params, not start params, and such pages only get an
        // "exitSession" event.
        if (H5Utils.getBoolean(page.getParams(), "isTinyApp", false)) {//小程序关闭比较独特
            page.sendEvent("exitSession", null);
            return;
        }

        pageClose();
    }

    /**
     * Two closes within 500 ms skip the bridge: a close at 1000 ms sends "closeWindow" and stores
     * 1000; another at 1300 ms sees 300 < 500 and exits at once.
     */
    private void pageClose() {
        long now = System.currentTimeMillis();
        boolean ignore = (now - closeHandler.lastClose) < 500;
        if (ignore) {
            NXLogger.d(TAG, "ignore bridge, perform close!");
            performClose();
        } else {
            NXLogger.d(TAG, "send close event to bridge!");
            closeHandler.waiting = true;
            closeHandler.lastClose = now;
            // With no bridge the timestamp and waiting flag are still updated, so only a second
            // close within 500 ms exits.
            if (bridge != null) {
                bridge.sendToWeb("closeWindow", null, closeHandler);
            }
        }
    }

    @Override public void setPage(Page page) {
        if (disablePullDownPatterns != null) {
            String url = H5Utils.getString(page.getStartParams(), "url");
            for (Pattern pattern : disablePullDownPatterns) {
                // find() matches anywhere in the URL, so a pattern need not cover the whole
                // string.
                if (pattern.matcher(url).find()) {
                    pullDisabled = true;
                    NXLogger.d(TAG, "disable pullDown by config");
                    break;
                }
            }
        }

        // Assumes the page implements INebulaPage; the bridge is taken from it once here.
        this.page = (INebulaPage) page;
        this.bridge = this.page.getBridge();
        disclaimerType = H5ThirdDisclaimerUtils.needShowDisclaimer(page.getStartParams(), "");

        // The disclaimer shows only when the provider exists and the type is non-zero.
        if (disClaimerProvider != null && disclaimerType != 0) {
            disClaimerProvider.showDisclaimer(this.page, disclaimerType);
        }

    }

    public Permission permit() {
        // Always returns null.
        return null;
    }

    @Override public View getDecorView() {
        return webContent.getContentView();
    }

    public void onInitialized() {

    }

    /**
     * Restarts the bar at 0 only when progress display was enabled by refreshView.
     */
    public void onStarted(String url) {
        if (showProgress) {
            progress.setProgress(0);
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load errors hide both the disclaimer and any warning tip, each only if its provider is
     * registered.
     */
    public void onReceivedError(JSONObject error) {
        if (disClaimerProvider != null) {
            disClaimerProvider.hideDisclaimer(page);
        }

        H5WarningTipProvider warningTipProvider = (H5WarningTipProvider) H5Utils.getProvider(
                H5WarningTipProvider.class.getName());

        if (warningTipProvider != null) {
            warningTipProvider.hideWarningTip(page);
        }
    }

    H5DisClaimerProvider disClaimerProvider;

    public H5DisClaimerProvider getDisClaimerProvider() {
        return disClaimerProvider;
    }

    /**
     * Reshows the disclaimer with the type stored in setPage unless a warning tip blocks it.
     */
    public void onDisclaimerClick() {
        if (disClaimerProvider != null) {
            if (enableShowTip()) {
                disClaimerProvider.showDisclaimer(page, disclaimerType);
            }
        }
    }

    private boolean enableShowTip() {
        // False only when the page's warning-tip set holds "inputWarning" or "dataFlow"; a missing
        // page, page data or set gives true.
        return !(page != null && page.getPageData() != null
                && page.getPageData().getWarningTipSet() != null && (
                page.getPageData().getWarningTipSet().contains("inputWarning")
                        || page.getPageData().getWarningTipSet()
                        .contains("dataFlow")));
    }

    public void onProgressChanged(String url, int newProgress) {
        // Updates from other URLs, such as subframes or an earlier load, are ignored.
        if (TextUtils.equals(page.getUrl(), url)) {
            this.progress.updateProgress(newProgress);
        }
    }

    public void onTitleClick(String api) {
        // Forwards the given api string as the action name with no params and no callback.
        page.getNXView().getNebulaXBridge().sendToView(ViewCallContext.newBuilder().action(api).build());
    }

    public void setUrlProviderMargin(int topMargin) {
        // Replaces the provider layout's params with match-parent RelativeLayout params, so only
        // the top margin carries over.
        RelativeLayout.LayoutParams providerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        providerParams.topMargin = topMargin;
        webContent.getProviderLayout().setLayoutParams(providerParams);
    }

    public void onPageFinish(PageFinishedContext context) {
        // The 300 ms delay runs onPageFinished on the main thread; the finish context is not used.
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                onPageFinished();
            }
        }, 300);
    }

    public void restorePullToRefresh() {
        // Restores only when the container has not returned to top, and clears pullFreshTimeOut so
        // the pending timeout does not restore twice.
        if (!pullContainer.isBackToTop()) {
            pullFreshTimeOut = false;
            NXLogger.d(TAG,
                    "invoke restorePullToRefresh,not backToTop");
            progress.setVisibility(View.GONE);
            pullContainer.fitContent();
        } else {
            NXLogger.d(TAG,
                    "invoke restorePullToRefresh,already backToTop");
        }
    }

    /**
     * Cached from the content view in initComponent; may be whatever getHdivider returned,
     * including null.
     */
    public View getDivider() {
        return divider;
    }
}
