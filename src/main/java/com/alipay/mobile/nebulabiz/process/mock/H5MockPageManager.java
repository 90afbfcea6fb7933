/*
 * Hands out an H5Page built as a bare H5BasePage, cached in a static H5MockPageContext. If
 * ConfigService reports "h5_use_singleton_mockpage" as "NO" (any case), a new page is made per
 * call. The exception is when reuse is allowed and the cached page has the same non-empty appId
 * and pageId. Otherwise (no ConfigService, or any other value) one shared page is created once and
 * returned from then on. Both public getters go through the synchronized overload, so the static
 * cache and flag are updated under the class lock.
 */
package com.alipay.mobile.nebulabiz.process.mock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.basebridge.H5BasePage;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5MockPageManager {
  private static final String TAG = "H5MockPageManager";
  /**
   * Guards service plugin setup in the per-call mode so it runs at most once there; the
   * shared-page path does not read it.
   */
  private static boolean sServiceInited = false;
  private static H5MockPageContext instance = null;

  public static H5Page getInstance(Context context) {
    return getInstance(context, null, 0);
  }

  public static synchronized H5Page getInstance(Context context, String appId, int pageId) {
    // 1. not singleton
    ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
    H5Page h5Page = null;
    if (configService != null) {
      String singleton = configService.getConfig("h5_use_singleton_mockpage");
      if (singleton != null && singleton.equalsIgnoreCase("NO")) {
        // we can reuse the same mock page,
        // if the appId and pageId are same.
        String reuseConfig = configService.getConfig("h5_reuse_same_mockpage");
        if (!TextUtils.equals(reuseConfig, "NO")) {
          // A null or empty appId never matches, so such calls in per-call mode always get a new
          // page.
          if (instance != null
                  && instance.h5Page != null
                  && !TextUtils.isEmpty(appId)
                  && TextUtils.equals(instance.appId, appId)
                  && instance.liteProcessPageId == pageId) {
            // found the instance!
            H5Log.d(TAG, "mock page has same appId and pageId, use the last instance ,appId="+appId+", pageId="+pageId+" ,obj="+instance.hashCode());
            return instance.h5Page;
          }
        }
        // Without a caller context, the launcher's current top activity is used to build the page.
        if (context == null) {
          context = (Context) LauncherApplicationAgent.getInstance()
                  .getMicroApplicationContext().getTopActivity().get();
        }
        h5Page = new H5BasePage(context, null, new Bundle());
        // init service
        if (!sServiceInited) {
          sServiceInited = true;
          initServicePlug();
        }
      }
      // The cache is replaced with the new page, so a later call in shared-page mode returns this
      // page too.
      if (h5Page != null) {
        // cache it for next time.
        instance = new H5MockPageContext(h5Page, appId, pageId);
        return h5Page;
      }
    }
    // 2. singleton
    if (instance == null || instance.h5Page == null) {
      if (context == null) {
        context = (Context) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getTopActivity().get();
      }
      long l = System.currentTimeMillis();
      h5Page = new H5BasePage(context, null, new Bundle());
      // Cached with a null appId and page id 0, so this entry can never satisfy the appId match in
      // per-call mode.
      instance = new H5MockPageContext(h5Page, null, 0);
      // init service
      initServicePlug();
      H5Log.d("H5MockPageManager init cost:" + (System.currentTimeMillis() - l));
    }
    return instance.h5Page;
  }

  /**
   * Initializes the plugins of the H5Service, if the service is available.
   */
  public static void initServicePlug() {
    H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    if (h5Service != null) {
      h5Service.initServicePlugin();
    }
  }

}
