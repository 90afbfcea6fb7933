/*
 * Binds an app node to a fragment activity, turning page lifecycle calls into fragment pushes,
 * removals and detaches, and reporting each step to the main process through LiteMsgPoster under
 * the start token taken from the scene params. startPage comes first: it pushes the first page,
 * possibly only once the splash view exits, and then builds the tab bar if the start params ask
 * for one. Tab pages go through showTabPage, which caches one fragment per page and detaches the
 * others; plain pages go through pushPage. A page-to-fragment map lets exitPage find the fragment
 * pushed earlier, and the destroyed flag makes deferred callbacks do nothing after destroy.
 */
package com.alipay.mobile.nebulax.integration.mpaas.app;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.liteprocess.Util;
import com.alipay.mobile.liteprocess.advice.ActivityBackAdvice;
import com.alipay.mobile.nebula.util.H5KeepAliveUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.AppContext;
import com.alipay.mobile.nebulax.app.AppNode;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.PageNode;
import com.alipay.mobile.nebulax.app.point.view.TabBarInfoQueryPoint;
import com.alipay.mobile.nebulax.app.ui.FontBar;
import com.alipay.mobile.nebulax.app.ui.loading.SplashView;
import com.alipay.mobile.nebulax.app.ui.tabbar.TabBar;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Constant;
import com.alipay.mobile.nebulax.integration.base.view.NebulaFragment;
import com.alipay.mobile.nebulax.integration.base.view.fontbar.NebulaFontBar;
import com.alipay.mobile.nebulax.integration.base.view.tabbar.SessionTabBar;
import com.alipay.mobile.nebulax.integration.base.view.tabbar.TabBarUtils;
import com.alipay.mobile.nebulax.integration.base.view.tabbar.TabFragmentManager;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity;
import com.alipay.mobile.nebulax.integration.mpaas.activity.PageFragmentManager;
import com.alipay.mobile.nebulax.integration.mpaas.ipc.LiteMsgPoster;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.util.HashMap;
import java.util.Map;

public final class NebulaAppContext implements AppContext {
  AppNode                   appNode;
  FragmentActivity          activity; // NebulaActivity in host project.
  /**
   * Read once in the constructor and sent with every message to the main process.
   */
  private long              startToken;
  /**
   * Set only by destroy; the splash exit callback and the tab bar callbacks check it because they
   * can run after destroy.
   */
  private boolean           destroyed        = false;
  private NebulaFontBar     fontBar;
  SessionTabBar             tabBar;
  /**
   * Makes showTabBar build the session tab only once, even if tab info arrives more than once.
   */
  private boolean           tabBarShown;
  private PageFragmentManager fragmentNavigator;
  /**
   * Stays null unless initTabInfo found enableTabBar set to "YES"; setTabBarStatus treats null as
   * "no tab pages", but showTabPage and detachOtherFragment use it directly.
   */
  private TabFragmentManager tabFragmentManager;
  private ViewGroup         tabContainer;

  /**
   * Lets exitPage remove the fragment that was pushed for a page; pushing the same page again
   * overwrites its entry.
   */
  private Map<Page, NebulaFragment> pageFragments = new HashMap<>();

  public NebulaAppContext(AppNode appNode,
                          NebulaActivity activity) {
    this.appNode = appNode;
    this.startToken = BundleUtils.getLong(appNode.getSceneParams(), "startToken");
    this.activity = activity;
    this.fragmentNavigator = new PageFragmentManager(appNode, activity);
  }

  @Override
  public Context getContext() {
    return activity;
  }

  @Override
  public boolean isTaskRoot() {
    return activity.isTaskRoot();
  }

  @Override
  public TabBar getTabBar() {
    return tabBar;
  }

  @Override
  public FontBar getFontBar() {
    return fontBar;
  }

  @Override
  public void startPage(Page page) {
    NXLogger.d("NebulaXInt:NebulaAppContext", "startPage with page: " + page);
    Bundle resultData = new Bundle();
    resultData.putLong("nodeId", appNode.getNodeId());
    // Reports the start with message code 3 and the app node id before any fragment is pushed.
    LiteMsgPoster.g().sendMsgToMainByApp(startToken, 3, resultData);

    if (Constant.DEBUG) {
      ExecutorUtils.runOnMain(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(activity, "NEBULAX " + appNode.getAppType(), Toast.LENGTH_LONG).show();
        }
      });
    }

    boolean needWaitLoadingAnim = BundleUtils.getBoolean(appNode.getSceneParams(), "needWaitLoadingAnim", false);
    // If the scene asks to wait for the loading animation and a splash view exists, the first push
    // happens in the exit callback, which skips it when the context was destroyed while the
    // animation ran.
    if (appNode.getSplashView() != null && needWaitLoadingAnim) {
      appNode.getSplashView().exit(new SplashView.ExitListener() {
        @Override
        public void onExit() {
          if (destroyed) {
            return;
          }
          pushPage(page);
          initTabInfo(page);
        }
      });
    } else {
      // pushPage must run before initTabInfo, because initTabInfo reads this page's fragment from
      // pageFragments to register it as a tab fragment.
      pushPage(page);
      initTabInfo(page);
      if (appNode.getSplashView() != null) {
        appNode.getSplashView().exit(null);
      }
    }

    H5Utils.handleTinyAppKeyEvent(new String[]{"uc_init", "main"}, "H5Activity.initPageContent()");
    fontBar = new NebulaFontBar(appNode, page);
  }

  @Override
  public void showTabPage(Page page) {
    setTabBarStatus(page);
    boolean needAnim = false;

    if (getTabBar() instanceof SessionTabBar) {
      SessionTabBar sessionTabBar = (SessionTabBar) getTabBar();
      // Stays false unless the tab bar is a SessionTabBar, so it is also false while no tab bar
      // exists.
      needAnim = sessionTabBar.needWithAnim(page.getStartParams());
    }

    // On the first visit to a tab page a fragment is built with the app and page node ids and
    // stored in both maps; later visits show the cached fragment again through the three-argument
    // pushPage2.
    NebulaFragment pageFragment = tabFragmentManager.getTabFragment(page);
    if (pageFragment == null) {
      pageFragment = new NebulaFragment();
      Bundle bundle = new Bundle();
      bundle.putLong("NXAppInstanceId", appNode.getNodeId());
      bundle.putLong("NXPageInstanceId", page.getNodeId());
      pageFragment.setArguments(bundle);

      pageFragments.put(page, pageFragment);
      fragmentNavigator.pushPage2(pageFragment, needAnim);
      tabFragmentManager.putTabFragment(page, pageFragment);
    } else {
      // cached, show
      fragmentNavigator.pushPage2(pageFragment, needAnim, false);
    }

    // Only the shown tab fragment stays attached, and the navigator stack is reset to it.
    detachOtherFragment(pageFragment);
  }

  @Override
  public void pushPage(Page page) {
    NXLogger.d("NebulaXInt:NebulaAppContext", "pushPage with page: " + page);
    Bundle resultData = new Bundle();
    resultData.putLong("nodeId", page.getNodeId());
    // Reports the push with message code 5 and the page's own node id.
    LiteMsgPoster.g().sendMsgToMainByApp(startToken, 5, resultData);

    NebulaFragment readyFragment = fragmentNavigator.getReadyFragment2();
    pageFragments.put(page, readyFragment);

    // A fragment not yet added gets its ids as arguments; an added one is reused and gets the page
    // through setPage2 instead, because the support library rejects setArguments on an active
    // fragment.
    if (!readyFragment.isAdded()) {
      Bundle bundle = new Bundle();
      bundle.putLong("NXAppInstanceId", appNode.getNodeId());
      bundle.putLong("NXPageInstanceId", page.getNodeId());
      readyFragment.setArguments(bundle);
    } else {
      // reuse
      readyFragment.setPage2((PageNode) page);
    }

    fragmentNavigator.pushPage2(readyFragment, false);
    // Hides the tab container when the pushed page is not a tab page.
    setTabBarStatus(page);
  }

  @Override
  public void exitPage(Page page, boolean keepLastPage) {
    // remove returns null for a page that was never pushed or was already exited; then only the
    // tab status and the message below are handled.
    NebulaFragment pageFragment = pageFragments.remove(page);
    if (pageFragment != null) {
      fragmentNavigator.removeFragment(pageFragment, keepLastPage);
    }

    // Tab bar visibility follows the page that is active once the fragment is removed.
    Page activePage = appNode.getActivePage();
    if (activePage != null) {
      setTabBarStatus(activePage);
    }

    Bundle resultData = new Bundle();
    resultData.putLong("nodeId", page.getNodeId());
    // Reports the exit with message code 6 and the exited page's node id.
    LiteMsgPoster.g().sendMsgToMainByApp(startToken, 6, resultData);
  }

  /**
   * Shows the container only for pages the tab manager knows; with no tab manager the container is
   * always hidden.
   */
  private void setTabBarStatus(Page page) {
    if (tabFragmentManager != null && tabFragmentManager.isTabPage(page)) {
      getTabBarContainer().setVisibility(View.VISIBLE);
    } else {
      getTabBarContainer().setVisibility(View.GONE);
    }
  }

  private void detachOtherFragment(NebulaFragment currentFragment) {
    for (Fragment fragment : tabFragmentManager.tabFragments.values()) {
      if (fragment != currentFragment) {
        fragmentNavigator.detachFragment2(fragment);
      }
    }
    fragmentNavigator.resetStack(currentFragment);
  }

  @Override
  public boolean moveToBackground() {
    // A start with a degrade URL is never kept alive. Otherwise keep-alive follows H5KeepAliveUtil
    // unless dsl_error is set; only when it stays on is code 4 sent, the task moved back and true
    // returned.
    if (BundleUtils.getBoolean(appNode.getStartParams(), "startWithDegradeUrl", false)) {
      return false;
    }
    boolean enableKeepAlive = H5KeepAliveUtil.enableKeepAlive(appNode.getStartParams(), appNode.getAppId());
    if (enableKeepAlive &&
            H5Utils.getBoolean(appNode.getStartParams(), "dsl_error", false)) {
      H5Log.d("NebulaXInt:NebulaAppContext", "dslError true set enableKeepAlive==false");
      enableKeepAlive = false;
    }
    if (enableKeepAlive) {
      Bundle bundle = new Bundle();
      LiteMsgPoster.g().sendMsgToMainByApp(startToken, 4, bundle);
      ActivityBackAdvice.moveTaskToBack(activity);
      return true;
    }
    return false;
  }

  @Override
  public void destroy() {
    // Repeated calls return at once, so the finish and the code 2 message happen once.
    if (destroyed) return;

    destroyed = true;

    if (activity != null && !activity.isFinishing()) {
      NXLogger.w("NebulaXInt:NebulaAppContext", "NebulaActivity finish by AppContext.destroy()");
      // A root activity also leaves the recent task list: through finishAndRemoveTask on API 21
      // and later, through the lite process helper plus finish below that.
      if (activity.isTaskRoot()) {
        if (Build.VERSION.SDK_INT >= 21) {
          NXLogger.w("NebulaXInt:NebulaAppContext", "NebulaActivity finishAndRemoveTask by Activity API");
          activity.finishAndRemoveTask();
        } else {
          NXLogger.w("NebulaXInt:NebulaAppContext", "NebulaActivity removeFromRecentTasksList by LiteProcess");
          Util.removeFromRecentTasksList(activity);
          activity.finish();
        }
      } else {
        activity.finish();
      }
      // The activity reference is cleared only in this branch; an activity that was already
      // finishing keeps it.
      activity = null;
    }

    Bundle resultData = new Bundle();
    resultData.putString("appId", appNode.getAppId());
    resultData.putLong("nodeId", appNode.getNodeId());
    // Message code 2 carries the app id and node id, so it must be sent before appNode is cleared
    // below.
    LiteMsgPoster.g().sendMsgToMainByApp(startToken, 2, resultData);

    fontBar = null;
    tabBar = null;
    fragmentNavigator = null;
    tabContainer = null;

    if (pageFragments != null) {
      pageFragments.clear();
      pageFragments = null;
    }

    appNode = null;
  }

  /**
   * Looks the container up once and caches it; destroy clears the cache.
   */
  private ViewGroup getTabBarContainer() {
    if (tabContainer == null) {
      tabContainer = (ViewGroup) activity.findViewById(R.id.tab_container);
    }
    return tabContainer;
  }

  private void initTabInfo(Page page) {
    // Only the exact string "YES" enables the tab bar; any other or missing value leaves tabBar
    // and tabFragmentManager null.
    boolean hasTabBar = TextUtils.equals("YES", H5Utils.getString(appNode.getStartParams(), "enableTabBar"));
    if (hasTabBar) {
      tabBar = new SessionTabBar(appNode, page, getTabBarContainer());
      // The tab bar's page cache is shared with the navigator, and the current page's fragment is
      // registered as the first tab fragment so showTabPage reuses it instead of building a new
      // one.
      tabFragmentManager = tabBar.tabPageCache;
      fragmentNavigator.tabBar = tabFragmentManager;
      NebulaFragment currFragment = pageFragments.get(page);
      tabFragmentManager.putTabFragment(page, currFragment);

      // Tab info comes back through tabBarInfoListener, either as raw data or as a request for the
      // default tab bar.
      ExtensionPoint.as(TabBarInfoQueryPoint.class).node(appNode).create().queryTabBarInfo(tabBarInfoListener);
    }
  }

  private TabBarInfoQueryPoint.OnTabBarInfoQueryListener tabBarInfoListener = new TabBarInfoQueryPoint.OnTabBarInfoQueryListener() {
    @Override
    public void onTabInfoGot(byte[] data) {
      NXLogger.d("NebulaXInt:NebulaAppContext", "onTabInfoGot data ");
      if (destroyed) {
        return;
      }
      // Raw bytes are saved under the app id, then decoded with the platform default charset and
      // parsed as JSON.
      TabBarUtils.saveTabBarInfo(appNode.getAppId(), data);

      final JSONObject json = JSONObject.parseObject(new String(data));
      showTabBar(json);
    }

    @Override
    public void showDefaultTabBar() {
      NXLogger.d("NebulaXInt:NebulaAppContext", "showDefaultTabBar");
      showDefaultSessionTab();
    }

    private void showTabBar(final JSONObject json) {
      if (destroyed || activity.isFinishing()) {
        return;
      }
      if (tabBarShown) {
        return;
      }
      tabBarShown = true;
      // The tab is built on the main thread, and destroyed is checked again there because destroy
      // can run before the runnable does.
      H5Utils.runOnMain(new Runnable() {
        @Override
        public void run() {
          if (destroyed) {
            return;
          }
          tabBar.createSessionTab(json, activity, appNode.getStartParams());
        }
      });
    }

    private void showDefaultSessionTab() {
      if (destroyed || activity.isFinishing()) {
        return;
      }
      H5Utils.runOnMain(new Runnable() {
        @Override
        public void run() {
          if (tabBar == null) {
            return;
          }
          // The default tab bar takes its item count from the tabItemCount start param.
          int tabItemNum = BundleUtils.getInt(appNode.getStartParams(), "tabItemCount");
           tabBar.createDefaultSessionTab(activity, tabItemNum);
        }
      });
    }
  };

}
