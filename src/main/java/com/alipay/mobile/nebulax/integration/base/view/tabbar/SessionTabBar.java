/*
 * Builds and runs a tab bar whose tab pages this class creates and caches itself inside one app
 * node. createSessionTabInternal reads the tab bar config JSON and records each item's page bundle
 * and tag through inflateTabData. It then caches a page for the selected tab, can prerender the
 * others, and passes the config to the parent's initTabBar. User clicks go from tabListener to
 * onTabClickInternal, which shows a cached page or builds one. JS switchTab calls go through
 * handleJsSwitchTab to performSwitchTab. If no tab is selected yet or there is no tab layout,
 * performSwitchTab first queries the tab info and builds the bar on the main thread through
 * beginShowTab. tabBundles, tabTags, tabPageCache.selectedIndex and tabSwitchPending are the state
 * all of these paths share.
 */
package com.alipay.mobile.nebulax.integration.base.view.tabbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TabbarLayout;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.app.AppNode;
import com.alipay.mobile.nebulax.app.NebulaContext;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.PageNode;
import com.alipay.mobile.nebulax.app.internal.AppManagerImpl;
import com.alipay.mobile.nebulax.app.point.page.PageShowLoadingPoint;
import com.alipay.mobile.nebulax.app.point.view.TabBarInfoQueryPoint;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.integration.base.view.NebulaBaseActivity;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * session tab bar，自管理tabbar页面。
 *
 */
public final class SessionTabBar extends TabBar2 {

    /**
     * View that addTabBar empties and then fills with tabView.
     */
    public ViewGroup container;

    /**
     * current page.
     */
    private Page currentPage;

    /**
     * tab index -> page bundle.
     */
    private SparseArray<Bundle> tabBundles = new SparseArray<Bundle>(4);
    /**
     * Tab index to the item's "tag" value; getIndexByTag searches it to turn a JS tag into a tab
     * index.
     */
    private SparseArray<String> tabTags = new SparseArray<String>(4);
    /**
     * Gates clicks in tabListener. disableOnInit clears it on a build that does not come from
     * switchTab, and every handleJsSwitchTab sets it again.
     */
    public boolean tabClickable = true;
    /**
     * Guard that lets beginShowTab start only one tab bar build at a time.
     */
    private boolean tabSwitchPending = false;
    /**
     * Time of the previous isFastClick call in milliseconds.
     */
    private long lastClickTime = 0L;
    /**
     * 是否启用预渲染
     */
    private boolean enableAutoRender = true;

    /**
     * 是否启用等渲染好了再切换
     */
    public boolean enableWaitRender = true;

    /**
     * tab page cache.
     */
    public TabFragmentManager tabPageCache;

    /**
     * The page passed in becomes the cached page of the selected tab, unless its URI differs from
     * that tab's url.
     */
    public SessionTabBar(AppNode appNode, Page currentPage, ViewGroup containerLayout) {
        super(appNode);
        this.currentPage = currentPage;
        this.container = containerLayout;
        this.tabPageCache = new TabFragmentManager();
    }

    /**
     * Scans by position but returns the key, which is the tab index. For example, with tabs stored
     * at keys 0 and 2 and tag "b" at key 2, it returns 2. It returns -1 when no stored tag equals
     * the given one.
     */
    private int getIndexByTag(String tag) {
        int result;
        for (result = 0; result < tabTags.size(); result++) {
            int key = tabTags.keyAt(result);
            if (TextUtils.equals(tabTags.get(key), tag)) {
                return key;
            }
        }
        return -1;
    }

    /**
     * Creates a page node for this app node through the app manager's factory, then runs onCreate
     * and init. The page is not shown here; callers cache and show it.
     */
    private Page preloadPage(String url, Bundle bundle) {
        PageNode page = ((AppManagerImpl)NXProxy.get(NebulaContext.class).getAppManager()).getNebulaFactory().createPage(super.appNode);
        page.onCreate(url, bundle, null);
        page.init();
        return page;
    }

    /**
     * The tab is highlighted and selectedIndex recorded before the page is shown. A cached page is
     * shown with false; otherwise a new page is built from the tab's bundle, cached and shown with
     * true. The index must already have a bundle from inflateTabData.
     */
    private void onTabClickInternal(int index) {
        if (this.tabLayout != null) {
            this.tabLayout.selectTab(index);
        }
        this.tabPageCache.selectedIndex = index;
        if (this.tabPageCache.getPage(index) != null) {
            super.appNode.showTabPage(this.tabPageCache.getPage(index), false);
            return;
        }
        Bundle bundle = this.tabBundles.get(index);
        // The flag is written into the stored Bundle itself, so it stays there for later pages
        // built from it.
        bundle.putString("fragmentType", "subtab");
        Page page = preloadPage(H5Utils.getString(bundle, "url"), bundle);
        this.tabPageCache.putPage(index, page);
        super.appNode.showTabPage(page, true);
    }

    private void performSwitchTab(Page page, final BridgeCallback bridgeCallback, final String value) {
        if (this.tabPageCache.selectedIndex != -1 && this.tabLayout != null) {
            // Without an Android context it returns without sending any bridge response.
            if (page.getPageContext().getAppContext().getContext() == null) {
                NXLogger.d("NebulaXInt:TabBar", "activity == null");
                return;
            }
            int tabIndex = getIndexByTag(value);
            if (tabIndex != -1) {
                onTabClickInternal(tabIndex);
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            } else {
                // An unknown tag answers with code 2, the same code beginShowTab sends when a
                // build fails.
                NXLogger.d("NebulaXInt:TabBar", "invalid tag name");
                bridgeCallback.sendBridgeResponse(2);
            }
        } else {
            // No tab selected yet or no layout: tab info is fetched asynchronously. The bytes are
            // handed to beginShowTab; if there is no info, a loading indicator is shown on the
            // page instead.
            final Page finalPage = page;
            ((TabBarInfoQueryPoint)ExtensionPoint.as(TabBarInfoQueryPoint.class).node(super.appNode).create()).queryTabBarInfo(new TabBarInfoQueryPoint.OnTabBarInfoQueryListener() {
                @Override
                public final void onTabInfoGot(byte[] bArr) {
                    // The bytes are decoded with the platform default charset. A null parse result
                    // is answered by beginShowTab with the "invalid config" error.
                    SessionTabBar.this.beginShowTab(JSONObject.parseObject(new String(bArr)), bridgeCallback, value, finalPage);
                }

                @Override
                public final void showDefaultTabBar() {
                    ((PageShowLoadingPoint)ExtensionPoint.as(PageShowLoadingPoint.class).node(finalPage).create()).showLoading();
                }
            });
        }
    }

    /**
     * On success, performSwitchTab is called with no callback, so the only success response comes
     * from here. The build has just set selectedIndex, so that call takes the direct switch-by-tag
     * path.
     */
    private void beginShowTab(final JSONObject jsonObject, final BridgeCallback bridgeCallback, final String tag, final Page page) {
        // Only the first build request gets through. Later calls are dropped without any bridge
        // response until recreateTab or a failed build clears this flag; nothing shown here resets
        // it after a successful build.
        if (!this.tabSwitchPending) {
            this.tabSwitchPending = true;
            H5Utils.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    if (jsonObject != null) {
                        SessionTabBar sessionTabBar = SessionTabBar.this;
                        JSONObject jSONObject = jsonObject;
                        // The page's start params are the base bundle copied into every tab's
                        // bundle.
                        Bundle startParams = page.getStartParams();
                        NebulaBaseActivity nebulaBaseActivity;
                        // When the weak reference is cleared or does not hold a
                        // NebulaBaseActivity, null is passed; createSessionTabInternal then
                        // returns true without building anything.
                        if (isValidActivity()) {
                            nebulaBaseActivity = (NebulaBaseActivity)SessionTabBar.this.activityRef.get();
                        } else {
                            nebulaBaseActivity = null;
                        }
                        if (sessionTabBar.createSessionTabInternal(jSONObject, nebulaBaseActivity, startParams, true, tag)) {
                            SessionTabBar.this.performSwitchTab(page, null, tag);
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } else {
                            // The flag is cleared so that a later request can try the build again.
                            SessionTabBar.this.tabSwitchPending = false;
                            bridgeCallback.sendBridgeResponse(2);
                        }
                    } else {
                        SessionTabBar.this.tabSwitchPending = false;
                        // Config missing: the caller gets error 10 with a message instead of a
                        // plain code.
                        JSONObject object = new JSONObject();
                        object.put("error", 10);
                        object.put("errorMessage", "invalid config");
                        bridgeCallback.sendBridgeResponse(object);
                    }
                }
            });
        }
    }

    /**
     * Clears every cached page, presets selectedIndex to the tag's index and clears
     * tabSwitchPending. It then runs performSwitchTab on the main thread after 500 ms. Because
     * selectedIndex is no longer -1, the switch takes the direct path whenever tabLayout exists.
     * An unknown tag is only logged, with no bridge response.
     */
    private void recreateTab(String tag, final Page page, final BridgeCallback bridgeCallback) {
        NXLogger.d("NebulaXInt:TabBar", "tabBar recreate");
        final int index = getIndexByTag(tag);
        if (index == -1) {
            NXLogger.e("NebulaXInt:TabBar", "recreateTab index is -1 and tag is " + tag);
            return;
        } else {
            this.tabPageCache.reset();
            this.tabPageCache.selectedIndex = index;
            this.tabSwitchPending = false;
            final String finalTag = tag;
            H5Utils.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    SessionTabBar.this.performSwitchTab(page, bridgeCallback, finalTag);
                }
            }, 500L);
        }
    }

    /**
     * 处理 js 的 switchTab 调用.
     */
    public final void handleJsSwitchTab(String tag, boolean recreate, Page page, BridgeCallback bridgeCallback) {
        this.tabClickable = true;
        // Recreation needs both the caller's flag and a config value other than "no".
        if (recreate && enableReCreateTabBar()) {
            recreateTab(tag, page, bridgeCallback);
            return;
        }
        performSwitchTab(page, bridgeCallback, tag);
    }

    private boolean enableReCreateTabBar() {
        // Any value but "no", in any case, enables recreation; a missing config (null) enables it
        // too.
        return !"no".equalsIgnoreCase(H5Environment.getConfig("h5_enableReCreateTabBar"));
    }

    @Override
    public final boolean isTabPage(Page page) {
        // A page counts as a tab page only while it sits in the page cache.
        return this.tabPageCache.containsPage(page);
    }

    @Override
    public final int getPageCount() {
        return tabPageCache.tabFragmentCount();
    }

    /**
     * Loads an icon on the IO executor through ResourcesLoadPoint, with fallback allowed. If there
     * is no response data, the parent's loader runs on the main thread instead. Otherwise the
     * bitmap is decoded and put into the active or normal state on the main thread. An empty url
     * does nothing. A failed decode leaves the icon unchanged and does not fall back.
     */
    @Override
    public final void loadImageAsync(final String url, final TextView textView, final StateListDrawable stateListDrawable, final Context context,
                        final int iconSize, final boolean isActive, final Bundle bundle) {
        if (!TextUtils.isEmpty(url)) {
            ExecutorUtils.execute("IO", new Runnable() {
                @Override
                public final void run() {
                        ResourcesLoadContext resourcesLoadContext = ResourcesLoadContext.newBuilder().originUrl(url).canUseFallback(true).build();
                        ResourcesLoadResponse response = ((ResourcesLoadPoint)ExtensionPoint.as(ResourcesLoadPoint.class).node(SessionTabBar.this.appNode).create()).load(resourcesLoadContext);
                        if (response.webResourceResponse == null || response.webResourceResponse.getData() == null) {
                            H5Utils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    SessionTabBar.super.loadImageAsync(url, textView, stateListDrawable, context, iconSize, isActive, bundle);
                                }
                            });
                            return;
                        }
                        InputStream data = response.webResourceResponse.getData();
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(data);
                        } finally {
                            IOUtils.closeQuietly(data);
                        }
                        if (bitmap != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            // The decoded icon gets square bounds of iconSize by iconSize.
                            bitmapDrawable.setBounds(0, 0, iconSize, iconSize);
                            H5Utils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (isActive) {
                                        TabBarUtils.applyActiveDrawable(stateListDrawable, bitmapDrawable);
                                    } else {
                                        TabBarUtils.applyNormalDrawable(stateListDrawable, bitmapDrawable);
                                    }
                                    // Placed in the top slot, so the icon shows above the tab
                                    // text.
                                    textView.setCompoundDrawables(null, stateListDrawable, null, null);
                                }
                            });
                        }
                }
            });
        }
    }

    @Override
    public final void recreateTab(String tag, Page page) {
        // Recreation asked for through this override has no bridge callback.
        recreateTab(tag, page, null);
    }

    /**
     * create session tab.
     */
    public final boolean createSessionTabInternal(JSONObject tabBarConfig, Activity activity, Bundle bundle, boolean fromSwitchTab, String tag) {
        // Returns true without building when the activity is not a NebulaBaseActivity. Returns
        // false when no selected index can be found. Otherwise it fills the bundles and tags,
        // initializes the parent tab bar, caches the selected page and may prerender the others.
        boolean disableOnInit;
        // Held weakly; isValidActivity and beginShowTab read it back.
        activityRef = new WeakReference(activity);
        if (!(activity instanceof NebulaBaseActivity)) {
            return true;
        }
        int selectedIndex = -1;
        // Without a bundle no items are parsed and selectedIndex stays -1.
        if (bundle != null) {
            String urlParam = H5Utils.getString(bundle, "url");
            String appIdParam = H5Utils.getString(bundle, "appId");
            disableOnInit = H5Utils.getBoolean(tabBarConfig, "disableOnInit", false);
            NXLogger.d("NebulaXInt:TabBar", "disableOnInit " + disableOnInit);
            // disableOnInit applies only to the first build, not to a build started by switchTab.
            if (disableOnInit && !fromSwitchTab) {
                this.tabClickable = false;
            }
            JSONArray tabbars = H5Utils.getJSONArray(tabBarConfig, "items", null);
            // The starting index comes from appId, url and the bundle; a switchTab build replaces
            // it with the tag's index below.
            selectedIndex = TabBarUtils.resolveTabIndex(appIdParam, urlParam, bundle);
            if (!(tabbars == null || tabbars.isEmpty())) {
                int len = tabbars.size();
                // At most five items are read: with seven items, indexes 0 to 4 are kept. Null or
                // empty items are skipped and leave gaps in the keys, which is why the other loops
                // walk the keys with keyAt.
                for (int m = 0; m < len && m < 5; m++) {
                    JSONObject jsonObject = tabbars.getJSONObject(m);
                    if (!(jsonObject == null|| jsonObject.isEmpty())) {
                        // The resolved url is written back into the config object, so initTabBar
                        // later receives it.
                        jsonObject.put("url", TabBarUtils.resolveResource(jsonObject.getString("url"), bundle));
                        String iconUrl = jsonObject.getString("icon");
                        String activeIconUrl = jsonObject.getString("activeIcon");
                        // An icon string that decodes as a base64 bitmap stays as it is; a null
                        // result or an exception means it is resolved as a resource path.
                        // activeIcon below follows the same rule.
                        try {
                            Bitmap bitmap = H5ImageUtil.base64ToBitmap(iconUrl);
                            if (bitmap == null) {
                                jsonObject.put("icon", TabBarUtils.resolveResource(iconUrl, bundle));
                            }
                        } catch (Throwable e) {
                            jsonObject.put("icon", TabBarUtils.resolveResource(iconUrl, bundle));
                        }
                        try {
                            Bitmap bitmap2 = H5ImageUtil.base64ToBitmap(activeIconUrl);
                            if (bitmap2 == null) {
                                jsonObject.put("activeIcon", TabBarUtils.resolveResource(activeIconUrl, bundle));
                            }
                        } catch (Throwable e2) {
                            jsonObject.put("activeIcon", TabBarUtils.resolveResource(activeIconUrl, bundle));
                        }
                        // The item's position in "items" becomes its tab index.
                        inflateTabData(m, jsonObject, bundle);
                    }
                }
            }
            if (fromSwitchTab) {
                selectedIndex = getIndexByTag(tag);
            }
            NXLogger.d("NebulaXInt:TabBar", "selectedIndex " + selectedIndex);
            if (selectedIndex == -1) {
                return false;
            }
        }
        // The chosen index is written into the config before the parent reads it.
        tabBarConfig.put("selectedIndex", selectedIndex);
        super.initTabBar(tabBarConfig, bundle);
        if (this.tabBarAtBottom) {
            View fragmentContainer = activity.findViewById(com.alipay.mobile.nebulax.integration.common.R.id.fragment_container);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
            // Rule 2 is RelativeLayout.ABOVE; anchor 0 removes that rule from the fragment
            // container.
            layoutParams.addRule(2, 0);
            fragmentContainer.setLayoutParams(layoutParams);
        }
        Bundle selectedTabBundle = this.tabBundles.get(selectedIndex);
        selectedTabBundle.putString("fragmentType", "subtab");
        // Same Bundle object as selectedTabBundle, so it already carries the subtab flag.
        Bundle defaultTabBundle = this.tabBundles.get(selectedIndex);
        // The existing page is reused only when its URI equals the selected tab's url; otherwise a
        // new page is preloaded and becomes currentPage.
        if (!TextUtils.equals(H5Utils.getString(defaultTabBundle, "url"), this.currentPage.getPageURI())) {
            this.currentPage = preloadPage(H5Utils.getString(defaultTabBundle, "url"), selectedTabBundle);
        }
        this.tabPageCache.putPage(selectedIndex, this.currentPage);
        this.tabPageCache.selectedIndex = selectedIndex;
        String autoPreRender = H5Utils.getString(tabBarConfig, "autoPreRender");
        boolean isTinyApp = super.appNode.getAppType().isTiny();
        // Must run before the check below, because it reloads enableAutoRender from config.
        initConfig();
        NXLogger.d("NebulaXInt:TabBar", "autoPreRender " + autoPreRender + ", isTinyApp " + isTinyApp + ", enableAutoRender " + this.enableAutoRender);
        // Prerender runs only when autoPreRender is exactly "YES", the app is not tiny and the
        // config allows it.
        if (TextUtils.equals(autoPreRender, "YES") && !isTinyApp && this.enableAutoRender) {
            for (int len = 0; len < this.tabBundles.size(); len++) {
                int key = this.tabBundles.keyAt(len);
                if (key != selectedIndex) {
                    NXLogger.d("NebulaXInt:TabBar", "##h5prerender## add prerender in sessiontabbar");
                    selectedTabBundle = this.tabBundles.get(key);
                    // Cloned so that isPrerender never reaches the stored bundle.
                    // onTabClickInternal reuses that bundle after the cache is reset.
                    Bundle newBundle = (Bundle) selectedTabBundle.clone();
                    newBundle.putBoolean("isPrerender", true);
                    newBundle.putString("fragmentType", "subtab");
                    Page preloadPage = preloadPage(H5Utils.getString(selectedTabBundle, "url"), newBundle);
                    tabPageCache.putPage(key, preloadPage);
                }
            }
        }
        // The click listener is attached last, after the bundles and page cache are filled.
        this.tabLayout.setTabListener(this.tabListener);
        return true;
    }

    /**
     * 根据 tab 配置生成该 tab 的页面参数和 tag.
     */
    private void inflateTabData(int index, JSONObject jsonObject, Bundle bundle) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        String url = H5Utils.getString(jsonObject, "url");
        JSONObject launchParams = H5Utils.getJSONObject(jsonObject, "launchParams", null);
        Bundle tabBundle = new Bundle();
        // Layers override in order: base bundle, then launchParams, then the item url. For
        // example, base url A, launchParams url B and item url C give C.
        tabBundle.putAll(bundle);
        tabBundle.putAll(H5Utils.toBundle(launchParams));
        tabBundle.putString("url", url);
        String launchParamsTag = JSONUtils.getString(jsonObject, "launchParamsTag", null);
        if (launchParamsTag != null) {
            tabBundle.putString("launchParamsTag", launchParamsTag);
        }
        // The item's waitRender and transDuration are stored as the tab's animation start offset
        // and duration.
        tabBundle.putInt("tabanimstartoff", H5Utils.getInt(jsonObject, "waitRender"));
        tabBundle.putInt("tabanimduration", H5Utils.getInt(jsonObject, "transDuration"));
        this.tabBundles.put(index, tabBundle);
        this.tabTags.put(index, H5Utils.getString(jsonObject, "tag"));
    }

    /**
     * 初始化配置.
     */
    public final void initConfig() {
        // A missing key defaults to "YES". The match is case-sensitive, so only an explicit other
        // value turns a flag off.
        JSONObject optimizeConfig = H5Utils.parseObject(H5Environment.getConfig("h5_tabBarOptimizeConfig"));
        this.enableAutoRender = TextUtils.equals("YES", H5Utils.getString(optimizeConfig, "enableAutoRender", "YES"));
        this.enableWaitRender = TextUtils.equals("YES", H5Utils.getString(optimizeConfig, "enableWaitRender", "YES"));
        NXLogger.d("NebulaXInt:TabBar", "enableAutoRender " + this.enableAutoRender + ", enableWaitRender " + this.enableWaitRender);
    }

    /**
     * 判断是否快速点击.
     * @return true-快速点击 false-未快速点击
     */
    public final synchronized boolean isFastClick() {
        // Each call stores its own time, so a burst keeps being rejected. Clicks at 0, 400 and 800
        // ms make the second and third count as fast.
        long currTime = System.currentTimeMillis();
        boolean fastClick = currTime - lastClickTime <= 500;
        lastClickTime = currTime;
        return fastClick;
    }

    /**
     * is or not valid  activity..
     */
    final boolean isValidActivity() {
        // False when there is no reference, when it was cleared, or when it holds something other
        // than a NebulaBaseActivity.
        if (activityRef == null || activityRef.get() == null || activityRef.get() == null || !(activityRef.get() instanceof NebulaBaseActivity)) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * 把 tabbar 加到容器中.
     */
    @Override
    public final void addTabBar() {
        if (!isValidActivity()) {
            NXLogger.w("NebulaXInt:TabBar", "not in nebulaActivity");
            return;
        }
        // -1 is MATCH_PARENT for both width and height. Any earlier children are removed, and
        // visibility 0 is VISIBLE.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        if (container != null) {
            container.removeAllViews();
            container.addView(tabView, params);
            container.setVisibility(0);
        }
    }

    /**
     * tab listener.
     */
    private H5TabbarLayout.H5TabListener tabListener = new H5TabbarLayout.H5TabListener() {
        // A click is ignored unless there is a layout, clicks are allowed, it is not a fast click
        // and an active page exists. The view's tag fills both "tag" and "pagePath".
        @Override
        public final void onTabItemClicked(int index, View view) {
            if (tabLayout != null && tabClickable && !SessionTabBar.this.isFastClick()) {
                NXLogger.d("NebulaXInt:TabBar", "tabClick index:" + index);
                String url = (String) view.getTag();
                Page page = appNode.getActivePage();
                if (page != null) {
                    JSONObject event = new JSONObject();
                    event.put("tag", url);
                    event.put("index", index);
                    event.put("pagePath", url);
                    event.put("text", ((TextView) view.findViewById(R.id.h5_tabbaritem_txticon)).getText());
                    JSONObject data = new JSONObject();
                    data.put("data", (Object)event);
                    NXLogger.d("NebulaXInt:TabBar", "tabClick :" + data);
                    // The event goes to the page that was active at click time, before the tab
                    // switch happens.
                    page.getNXView().getNebulaXBridge().sendToView(ViewCallContext.newBuilder().action("tabClick").param(data).build());
                    onTabClickInternal(index);
                }
            }
        }
    };
}
