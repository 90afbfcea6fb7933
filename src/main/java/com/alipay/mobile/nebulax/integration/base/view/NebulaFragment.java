/*
 * Builds the views for one Nebula page inside a support Fragment and passes fragment lifecycle
 * events on to that page. onCreateView finds the app by the instance id in the arguments. It then
 * builds a FragmentContentView that holds either a navigation title bar with NebulaWebContent or a
 * NebulaTransContent, and binds the page named by the page id through setPage2. setPage2 lays out
 * the decor view against the title bar, applies start parameters, and registers network, keyboard
 * and text-size handling. Every layout size comes from the ContentHost activity captured in
 * onAttach. The started and resumed flags decide which lifecycle callbacks reach the page.
 */
package com.alipay.mobile.nebulax.integration.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.KeyboardVisibilityListener;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.app.AppContext;
import com.alipay.mobile.nebulax.app.AppNode;
import com.alipay.mobile.nebulax.app.NebulaContext;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.PageContext;
import com.alipay.mobile.nebulax.app.PageNode;
import com.alipay.mobile.nebulax.app.point.page.PageShowLoadingPoint;
import com.alipay.mobile.nebulax.app.point.view.KeyBoardVisiblePoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarShowFavoritesPoint;
import com.alipay.mobile.nebulax.app.ui.DecorView;
import com.alipay.mobile.nebulax.app.ui.ErrorView;
import com.alipay.mobile.nebulax.app.ui.ViewFactory;
import com.alipay.mobile.nebulax.app.ui.loading.LoadingView;
import com.alipay.mobile.nebulax.app.ui.titlebar.TitleBar;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.view.loading.NebulaLoadingView;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.NavigationTitleBar;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.NebulaTransContent;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.NebulaWebContent;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

/**
 * Fragment hosting a single Nebula page together with its title bar and content views.
 */
public class NebulaFragment extends Fragment implements PageContext {

    private static final String TAG = "NebulaXInt:NebulaFragment";

    /**
     * Null until setPage2 binds a page; it is set at most once, because a second call is rejected.
     */
    @Nullable
    PageNode page;

    /**
     * Taken from the app found in onCreateView; stays null when the arguments carry no app id or
     * the app is not found.
     */
    private AppContext appContext;
    
    /**
     * Created only when the app start params do not set "transparent"; otherwise it stays null, so
     * callers of getTitleBar must allow null.
     */
    private NavigationTitleBar titleBar;
    private DecorView decorView;
    private LoadingView loadingView;
    private ErrorView errorView;
    /**
     * Root view built once in onCreateView and returned again on later calls; dropped in onDestroy
     * when the fragment had started.
     */
    private FragmentContentView contentView;

    /**
     * Registered in setPage2 and removed in onDestroy.
     */
    private H5NetworkUtil.NetworkListener networkListener;

    /**
     * Set by the first onStart, which does not resume the page because setPage2 has already
     * entered it; each later onStart calls page.onResume.
     */
    private boolean started;
    /**
     * Set in onStart and cleared in onPause. onResume sees false only after a pause that had no
     * stop in between, and only then does it resume a fullscreen page.
     */
    private boolean resumed;

    public boolean initialized = false;

    /**
     * The hosting activity when it implements ContentHost; it supplies every width and height spec
     * used for layout.
     */
    private ContentHost specProvider;

    public NebulaFragment(){
        titleBar = null;
        started = false;
        resumed = false;
        specProvider = null;
    }


    /**
     * Reads the start params in two passes. The first pass handles only "showFavorites", so that
     * option always runs before the others whatever the Bundle's key order. The second pass
     * handles "toolbarMenu", "prefetchLocation" and "showLoading". Missing start params do
     * nothing.
     */
    private void applyStartParams() {
        Bundle startParams = page.getStartParams();
        if (startParams != null) {
            for (String key : startParams.keySet()) {
                if ("showFavorites".equals(key)) {
                    boolean enable = BundleUtils.getBoolean(startParams, key, false);
                    // The extension point is created for this page node, so its handlers act on
                    // this page.
                    TitleBarShowFavoritesPoint titleBarShowFavoritesPoint = ExtensionPoint.as(TitleBarShowFavoritesPoint.class).node(page).create();
                    titleBarShowFavoritesPoint.showFavorites(enable);
                }
            }

            for (String key : startParams.keySet()) {
                if ("toolbarMenu".equals(key)) {
                    // The value is a JSON string. For example, {"menus":[...],"reset":true} passes
                    // the menu items, override false and hide true, since both flags default to
                    // false.
                    String tmStr = H5Utils.getString(startParams, key);
                    JSONObject tmJson = H5Utils.parseObject(tmStr);
                    TitleBar toolBar = getTitleBar();
                    // The title bar is null for transparent apps, so the toolbar menu is skipped
                    // there.
                    if (toolBar != null) {
                        JSONArray items = JSONUtils.getJSONArray(tmJson, "menus", null);
                        boolean overrideView = JSONUtils.getBoolean(tmJson, "override", false);
                        boolean isHide = JSONUtils.getBoolean(tmJson, "reset", false);
                        toolBar.setToolbarMenu(items, overrideView, isHide);
                    }
                } else if ("prefetchLocation".equals(key)) {
                    boolean prefetchLocation = H5Utils.getBoolean(startParams, key, false);
                    // Only a page that is also an H5Page gets the event; any other page ignores
                    // the flag.
                    if (prefetchLocation && page instanceof H5Page) {
                        ((H5Page)page).sendEvent("prefetchLocation", null);
                    }
                } else if ("showLoading".equals(key)) {
                    // Read as a boolean defaulting to false; only true shows loading through the
                    // page's PageShowLoadingPoint.
                    boolean prefetchLocation = H5Utils.getBoolean(startParams, key, false);
                    if (prefetchLocation) {
                        PageShowLoadingPoint loadingPoint = ExtensionPoint.as(PageShowLoadingPoint.class).node(page).create();
                        loadingPoint.showLoading();
                    }
                }
            }
        }
    }

    /**
     * Binds the page exactly once and lays it out. bindContext runs before enter, so the page
     * already has this fragment as its context when it enters. It needs decorView and specProvider
     * in place, which is why onCreateView calls it only after building the views.
     */
    public final void setPage2(PageNode page) {
        if (this.page != null) {
            NXLogger.e(TAG, "cannot setPage twice in NebulaFragment!");
            return;
        }

        this.page = page;
        page.bindContext(this);

        page.enter();

        // setup content layout
        boolean transTitle = false;
        // transTitle stays false unless the key is present, in which case LayoutUtils decides from
        // the params and the option string.
        if (page.getStartParams() != null && page.getStartParams().containsKey("transparentTitle")) {
            String option = BundleUtils.getString(page.getStartParams(), "transparentTitle");
            transTitle = LayoutUtils.isTransparentTitle(page.getStartParams(), option);
        }
        int widthSpec = LayoutUtils.resolveSpec(specProvider.getWidthSpec());
        // The page height spec depends on whether the title is transparent.
        int heightSpec = LayoutUtils.resolveSpec(specProvider.getPageHeightSpec(transTitle));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthSpec, heightSpec);
        
        // With a transparent title the content takes the full height spec instead of the page
        // height and gets the title-height margin for its URL provider. Otherwise it sits below
        // the title bar with zero margin.
        if (transTitle) {
            NXLogger.d(TAG, "transTitle: true");
            layoutParams.addRule(RelativeLayout.ALIGN_TOP);
            int contentHeightSpec = LayoutUtils.resolveSpec(specProvider.getHeightSpec());
            layoutParams.height = contentHeightSpec;
            ((NebulaWebContent)decorView).setUrlProviderMargin((int) H5Environment.getResources().getDimension(R.dimen.h5_title_height));
        } else if (titleBar != null) {
            if (titleBar.view != null) {
                // 带导航栏的
                layoutParams.addRule(RelativeLayout.BELOW, titleBar.view.getId());
                ((NebulaWebContent)decorView).setUrlProviderMargin(0); 
            }
        }
        // The decor view gets the page before its layout params, and the title bar gets it after.
        decorView.setPage(page);
        decorView.getDecorView().setLayoutParams(layoutParams);
        
        if (titleBar != null) {
            titleBar.setPage(page);
        }

        // Start params are applied after the title bar is bound, so a toolbar menu reaches a title
        // bar that already has the page.
        applyStartParams();

        // listen network
        initNetworkListener();

        // setup initial textSize from scene params
        ExecutorUtils.execute("URGENT", new Runnable() {
            @Override
            public void run() {
                initTextSize();
            }
        });

        // listen keyboard visible
        addKeyBoardMonitor();
        
        // delayed render
        if (Nebula.isDelayRender(page.getStartParams())) {
            // Delayed rendering hides the whole root view and then fades it in.
            animateRootView(contentView);
        }

    }

    /**
     * Reads "h5_font_size" from the scene params and sets it on the web view adapter. For example,
     * "18" sets size 18. "0" or a negative value is ignored, and a non-numeric value fails to
     * parse and is logged.
     */
    private void initTextSize() {
        if (page != null && page.getSceneParams() != null) {
            String textSize = page.getSceneParams().getString("h5_font_size");
            if (!TextUtils.isEmpty(textSize)) {
                try {
                    int textSizeInt = Integer.parseInt(textSize);
                    if (textSizeInt > 0) {
                        if (page.getNXView() != null) {
                            ((NXH5WebViewAdapter) page.getNXView().getH5WebViewAdapter()).setTextSize(textSizeInt);
                        }
                    }
                } catch (Exception e) {
                    NXLogger.e(TAG, "failed to parse scenario font size.", e);
                }
            }
        }
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public ViewGroup getContentView() {
        return contentView;
    }

    @Override
    public DecorView getDecorView() {
        return decorView;
    }
    
    @Override
    public ErrorView getErrorView() {
        // Creates the error view lazily and caches it. When no ViewFactory is available it returns
        // null, and the next call tries again.
        if (errorView != null) {
            return errorView;
        }

        ViewFactory viewFactory = NXProxy.get(NebulaContext.class).getViewFactory();
        if (viewFactory == null) {
            return null;
        }
        errorView = viewFactory.createErrorView();
        return errorView;
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For an activity that is not a ContentHost, specProvider stays null.
        if (activity instanceof ContentHost) {
            specProvider = (ContentHost)activity;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        Animation anim = null;
        if (R.anim.h5_translate_in_right == nextAnim) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    NXLogger.d(TAG, "test mj onAnimationEnd");
                    if (R.anim.h5_translate_in_right == nextAnim) {
                        if (page != null
                                && page.getNXView() != null
                                && page.getNXView().isShouldResumeWebView()
                                && page.getNXView().getLegacyH5WebView() instanceof H5WebView) {
                            H5WebView prevView = (H5WebView) page.getNXView().getLegacyH5WebView();
                            NXLogger.d(TAG, "test mj old webview onResume " + prevView);

                            // The flag is cleared before resuming, so a later animation end does
                            // not resume the same web view again.
                            page.getNXView().setShouldResumeWebView(false);
                            prevView.onResume();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return anim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NXLogger.d(TAG, "onCreateView");

        if (contentView != null) {
            ViewParent parent = contentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            return contentView;
        }

        // A missing app id reads as 0, which skips the app lookup.
        long appId = BundleUtils.getLong(getArguments(), "NXAppInstanceId", 0L);

        NXLogger.d(TAG, "onCreateView with appId: " + appId);
        AppNode app = null;
        if (appId != 0) {
            app = (AppNode)NXProxy.get(NebulaContext.class).getAppManager().findApp(appId);
            NXLogger.d(TAG, "findApp: " + app);
            if (app != null) {
                appContext = app.getAppContext();
            }
        }

        contentView = new FragmentContentView(getActivity());

        // Without an app, the root view has no title bar, decor view or page, and setPage2 is
        // never called.
        if (app == null) {
            return contentView;
        }

        // set contentView fitsSystemWindows
        boolean isFullscreen = BundleUtils.getBoolean(app.getStartParams(), "fullscreen", false);
        // The "fullscreen" start param of the app is passed to the content view's init.
        contentView.init(getActivity(), isFullscreen);

        // assemble contentView
        ViewGroup.LayoutParams contentViewLayout = new ViewGroup.LayoutParams(
                LayoutUtils.resolveSpec(specProvider.getWidthSpec()),
                LayoutUtils.resolveSpec(specProvider.getHeightSpec()));
        contentView.setLayoutParams(contentViewLayout);
        contentView.setTag("fragmentRootView");
        
        // setup contentView background color
        int resid = R.color.h5_transparent;
        // The root background is transparent.
        contentView.setBackgroundColor(getResources().getColor(resid));

        // set loadingView
        loadingView = new NebulaLoadingView(getActivity());

        // The "transparent" start param picks the layout. When false, a title bar is pinned to the
        // top with web content below it. When true, a NebulaTransContent fills the full height and
        // no title bar is made.
        boolean isTransparentTitle = BundleUtils.getBoolean(app.getStartParams(), "transparent", false);
        if (!isTransparentTitle) {
            titleBar = new NavigationTitleBar(getActivity());
            if (titleBar.view != null) {
                NXLogger.d(TAG, "add nav bar");
                RelativeLayout.LayoutParams navBarParams = new RelativeLayout.LayoutParams(
                        LayoutUtils.resolveSpec(specProvider.getWidthSpec()),
                        LayoutUtils.resolveSpec(specProvider.getTitleBarHeightSpec()));
                navBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                contentView.addView(titleBar.view, 0, navBarParams);
            }
            decorView = new NebulaWebContent(getActivity(), specProvider, app);
            // The title bar uses the web content's divider.
            titleBar.setDivider(((NebulaWebContent)decorView).getDivider());
            View decorConentView = decorView.getDecorView();
            RelativeLayout.LayoutParams decorViewParams = new RelativeLayout.LayoutParams(
                    LayoutUtils.resolveSpec(specProvider.getWidthSpec()),
                    LayoutUtils.resolveSpec(specProvider.getPageHeightSpec(false)));
            // The web content is placed below the title bar using the page height spec without a
            // transparent title.
            decorViewParams.addRule(RelativeLayout.BELOW, titleBar.view.getId());
            ((NebulaWebContent)decorView).setUrlProviderMargin(0);
            try {
                // Inserting at index 0 after the title bar puts the decor view first in child
                // order, so the title bar is drawn over it. A failure here is logged and
                // swallowed, so the root view is still returned.
                contentView.addView(decorConentView, 0, decorViewParams);
            }catch (Throwable throwable) {
                NXLogger.e(TAG, throwable);
            }
        }else{
            decorView = new NebulaTransContent(getActivity());
            RelativeLayout.LayoutParams decorViewParams = new RelativeLayout.LayoutParams(
                    LayoutUtils.resolveSpec(specProvider.getWidthSpec()),
                    LayoutUtils.resolveSpec(specProvider.getHeightSpec()));
            contentView.addView(decorView.getDecorView(), 0, decorViewParams);
        }
        
        // The page id defaults to -1, and only positive ids are bound. When the app has no page
        // with that id, a warning is logged and no page is bound.
        long pageId = BundleUtils.getLong(getArguments(), "NXPageInstanceId", -1L);
        if (pageId > 0) {
            Page page = app.getPage(pageId);
            if (page != null) {
                setPage2((PageNode) page);
            } else {
                NXLogger.w(TAG, "page already existed!");
            }
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        NXLogger.d(TAG, "onDestroy " + this);
        super.onDestroy();
        
        if (started) {
            started = false;

            if (page != null) {
                page.onDestroy();
            }

            contentView = null;

            if (networkListener != null) {
                H5NetworkUtil.getInstance().removeListener(networkListener);
            }
        }
    }

    @Override
    public void onPause() {
        NXLogger.d(TAG, "onPause " + this);
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        NXLogger.d(TAG, "onResume " + this);
        super.onResume();

        if (page != null) {
            try {
                Nebula.getService().getWebDriverHelper().onWebViewCreated((APWebView) page.getNXView().getLegacyH5WebView());
            } catch (Throwable interruptedException) {
                NXLogger.e(TAG, interruptedException);
            }

            boolean isTransparent = BundleUtils.getBoolean(page.getStartParams(), "fullscreen", false);
            if (isTransparent && !resumed) {
                page.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        NXLogger.d(TAG, "onStart " + this);
        super.onStart();
        resumed = true;
        if (!started) {
            started = true;
            return;
        }

        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public void onStop() {
        NXLogger.d(TAG, "onStop " + this);
        super.onStop();

        if (page != null) {
            page.onPause();
        }
    }
    
    /**
     * In a tiny app, only the page at index 0 of the app passes the change on and the other pages
     * drop it. Pages of other app types always pass it on.
     */
    private void initNetworkListener() {
        networkListener = new H5NetworkUtil.NetworkListener() {
            @Override
            public void onNetworkChanged(H5NetworkUtil.Network oldNetwork, H5NetworkUtil.Network newNetwork) {
                if (page.getApp() != null && page.getApp().getAppType().isTiny()) {
                    if (page != page.getApp().getPageAt(0)) {
                        NXLogger.d(TAG, "H5_NETWORK_CHANGE but do not send from non-top page in tiny");
                        return;
                    }
                }
                sendNetworkChangeEvent(newNetwork);
            }
        };
        H5NetworkUtil.getInstance().addListener(networkListener);
    }
    
    /**
     * Sent only when the page's view has a bridge. isConnected is false only for the label "none",
     * giving {"isConnected":false,"networkType":"none"} in that case.
     */
    private void sendNetworkChangeEvent(H5NetworkUtil.Network newNetwork) {
        if (page.getNXView().getNebulaXBridge() != null) {
            NXLogger.d(TAG, "H5_NETWORK_CHANGE");
            String networkLabel = H5NetworkUtil.TransferNetworkType(newNetwork);
            JSONObject json = new JSONObject();
            json.put("isConnected", !"none".equals(networkLabel));
            json.put("networkType", networkLabel);
            page.getNXView().getNebulaXBridge().sendDataWarpToView("h5NetworkChange", json, null);
        }
    }

    /**
     * Reports only keyboard-shown events, along with the page's "publicId" (empty when absent) and
     * its URI. Hidden events are just logged.
     */
    private void addKeyBoardMonitor() {
        KeyboardVisibilityListener.KeyboardListener keyboardListener = new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardVisible(boolean visible, int height) {
                NXLogger.d(TAG, "onKeyboardVisible " + visible);
                if (visible) {
                    if (page  != null) {
                        String publicId = BundleUtils.getString(page.getStartParams(), "publicId", "");
                        String pageURI = page.getPageURI();
                        KeyBoardVisiblePoint visiblePoint = ExtensionPoint.as(KeyBoardVisiblePoint.class).node(page).create();
                        visiblePoint.onKeyboardVisible(publicId, pageURI);
                    }
                }
            }
        };
        // The listener is attached through the activity, and this fragment keeps no reference to
        // it.
        new KeyboardVisibilityListener(getActivity()).setListener(keyboardListener);
    }


    /**
     * Hides the root view briefly and then fades it in, used for delayed rendering.
     */
    private void animateRootView(final View rootView) {
        // An alpha animation from 0 to 0 keeps the view invisible for 300 ms. The fade from 0 to 1
        // is posted with the same 300 ms delay, so it starts as the hide ends and the view is
        // fully visible after about 500 ms.
        AlphaAnimation hideAnimation = new AlphaAnimation(0, 0);
        hideAnimation.setDuration(300);
        rootView.startAnimation(hideAnimation);

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation showAnimation = new AlphaAnimation(0, 1);
                showAnimation.setDuration(200);
                rootView.startAnimation(showAnimation);
            }
        }, 300);
    }

}
