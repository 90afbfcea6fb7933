package com.alipay.mobile.openplatform.biz.home;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.openplatform.biz.home.utils.VariableHolder;

import java.util.List;
import java.util.Set;

public class AddHomeProcessor {

  /**
   * 是否能添加到首页
   * 
   * @param appId 应用id
   * @return 是否能添加
   */
  public static boolean canAddToHome(String appId) {
    // Empty ids, and ids not in the market set, always give false.
    if (!TextUtils.isEmpty(appId)) {
      Set<String> marketAppIds = ServiceHelper.appManageService().getMarketApps();
      List<App> homeApps = ServiceHelper.appManageService().getHomeAppsFromLocal();
      if (marketAppIds.contains(appId)) {
        // 当前应用在商市
        String timeLimitAppId = ServiceHelper.appManageService().getTimeLimitApp();
        // With no home apps there is nothing to collide with, so the app can be added.
        if (homeApps == null || homeApps.isEmpty()) {
          return true;
        }
        int count = 0;
        // 判断是否在首页应用超过指定数字
        for (App app : homeApps) {
          // Only the first VariableHolder.homeMaxShowNum home apps are checked for a duplicate. With a limit of
          // 8, an app already at position 10 still gives true. A time-limited app gives true on
          // the first pass.
          if (count >= VariableHolder.homeMaxShowNum) {
            return true;
          } else {
            if (TextUtils.equals(timeLimitAppId, appId)) {
              // 限时应用，忽略数量
              return true;
            } else if (TextUtils.equals(app.getAppId(), appId)) {
              // 首页已存在
              return false;
            }
            count++;
          }
        }
        return true;
      }
    }
    return false;
  }
}
