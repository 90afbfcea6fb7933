/*
 * Keeps a map from each home app id to a tag ("add" or "none"), guarded by lock, and saves it as
 * JSON in a per-user SharedPreferences file. initForCurrentUser has to run first, because it opens
 * that file; it also reloads the saved tags when the config switch is on. refreshHomeAppTags and
 * refreshFromHomeApps rebuild the map so it matches a list of app ids: known ids keep their tag
 * and new ids get a default. syncHomeAppTags then writes the JSON on a background task only when
 * it has changed, or removes it while the switch is off. The broadcast receiver starts a refresh
 * when the home or market stage changes.
 */
package com.alipay.mobile.openplatform.biz.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.openplatform.biz.home.task.TaskExecutor;
import com.alipay.mobile.openplatform.biz.home.task.TaskRunnable;
import com.alipay.mobile.openplatform.biz.home.utils.VariableHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewHomeAppTag {

  private final String tag = "NewHomeAppTag";
  private final String addTag = "add";
  private final String delTag = "del";
  private final String noneTag = "none";
  private final String tagPrefix = "new_home_app_tag_";

  private final String appIdListKey = "app_id_list";
  /**
   * Last JSON loaded or written for the current user; syncHomeAppTags compares against it so that
   * unchanged data is not written again.
   */
  private String savedAppIdJson;
  /**
   * User id that the preferences and tags were loaded for; any other id makes initForCurrentUser
   * start over.
   */
  private String currentScope;
  private SharedPreferences preferences;

  private final String configKey = "home_app_new_add_config";
  /**
   * Time of the last config read; zero makes the next check reread the config.
   */
  private long lastConfigCheckTime;
  private boolean configEnabled = false;

  public Map<String, String> appTags;
  public Object lock = new Object();

  public NewHomeAppTag() {
    appTags = new HashMap<>();
  }

  public BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
      // The refresh is handed to TaskExecutor instead of running inside onReceive.
      TaskExecutor.executeUrgent(new TaskRunnable("NewHomeAppTag") {
        @Override
        protected final void runTask() {
          // Without this extra nothing is refreshed; each stage that matches home or market
          // triggers its own refresh.
          String[] stages = intent.getStringArrayExtra("changedParentStage");
          if (stages != null) {
            String homeStage = ServiceHelper.openplatformAdapterService().getAppHomeSubStage();
            String marketStage = ServiceHelper.openplatformAdapterService().getMarketStage();
            for (String stage : stages) {
              if (TextUtils.equals(homeStage, stage) || TextUtils.equals(marketStage, stage)) {
                refreshFromHomeApps();
              }
            }
          }
        }
      });
    }
  };

  /**
   * 初始化
   */
  public final synchronized void initForCurrentUser() {
    String userId8 = VariableHolder.getUserId8();
    // The same user id returns at once, so repeated calls keep the loaded tags.
    if (!TextUtils.equals(userId8, currentScope)) {
      //userId变化，重新初始化；
      preferences = AlipayApplication.getInstance().getSharedPreferences(tagPrefix + userId8, Context.MODE_PRIVATE);
      if (preferences != null) {
        LogCatLog.d(tag, "start init data");
        // Cleared so that a previous user's JSON is neither compared against nor kept in the map.
        savedAppIdJson = null;
        synchronized (lock) {
          appTags.clear();
        }
        //加载前储存的数据
        if (isTagDataValid()) {//启用标识数据
          // Saved tags load only while the config switch is on; otherwise the map stays empty
          // until the next refresh.
          savedAppIdJson = preferences.getString(appIdListKey, null);
          if (!TextUtils.isEmpty(savedAppIdJson)) {
            loadSavedTags();
          }
        }
        currentScope = userId8;
        // Zeroing forces the next isTagDataValid call to reread the config.
        lastConfigCheckTime = 0;
      }
    }
  }

  /**
   * 加载上次保存的可直接使用的角标数据
   */
  private void loadSavedTags() {
    try {
      synchronized (lock) {
        // On a JSONException the error is logged and loading stops; the success line is logged
        // either way.
        JSONObject temp = JSONObject.parseObject(savedAppIdJson);
        Set<String> apps = temp.keySet();
        for (String app : apps) {
          appTags.put(app, temp.getString(app));
        }
      }
    } catch (JSONException e) {
      LogCatLog.e(tag, e);
    }
    LogCatLog.d(tag, "init from files success");
  }

  /**
   * 首页数据更新，数据刷新
   * 
   * @param appIds 首页应用id列表
   * @param persistChange 新出现的应用是否标记为新增
   */
  public final void refreshHomeAppTags(List<String> appIds, boolean persistChange) {
    synchronized (lock) {
      // An empty map is first seeded from the local home apps as "none", so ids already on home
      // are not marked as new below.
      if (appTags.isEmpty()) {
        refreshFromHomeApps();
      }

      Map<String, String> appIdsTags = new HashMap<>();
      for (String appId : appIds) {
        if (appTags.containsKey(appId)) {
          appIdsTags.put(appId, appTags.get(appId));
        } else {
          appIdsTags.put(appId, persistChange ? addTag : noneTag);
          LogCatLog.i(tag, "add new app to home : " + appId);
        }
      }

      // Ids missing from appIds are dropped; {A:none, B:add} with [B, C] and persistChange true
      // becomes {B:add, C:add}.
      appTags.clear();
      appTags.putAll(appIdsTags);
      LogCatLog.i(tag, "refresh home data success");
    }

    //持久化数据
    syncHomeAppTags();
  }

  /**
   * Rebuilds the map from the locally stored home apps, keeping known tags and giving new ids
   * "none"; a null list changes nothing and saves nothing.
   */
  private void refreshFromHomeApps() {
    List<App> homeApps = ServiceHelper.appManageService().getHomeAppsFromLocal();
    if (homeApps != null) {
      synchronized (lock) {
        Map<String, String> homeAppsTags = new HashMap<>();
        for (App app : homeApps) {
          String appId = app.getAppId();
          if (appTags.containsKey(appId)) {
            homeAppsTags.put(appId, appTags.get(appId));
          } else {
            homeAppsTags.put(appId, noneTag);
          }
        }
        appTags.clear();
        appTags.putAll(homeAppsTags);
      }
      LogCatLog.d(tag, "init from home app : " + appTags.size());
      syncHomeAppTags();
    }
  }

  /**
   * 保存角标数据信息到本地
   */
  public final void syncHomeAppTags() {
    TaskExecutor.execute(new TaskRunnable("NewHomeAppTag") {
      @Override
      protected final void runTask() {
        if (isTagDataValid()) {
          //存储新的新增应用
          JSONObject tempJson = new JSONObject();
          synchronized (lock) {
            Set<String> keySet = appTags.keySet();
            for (String key : keySet) {
              tempJson.put(key, appTags.get(key));
            }
          }
          String json = tempJson.toJSONString();
          // Skips the synchronous commit when the JSON equals the last saved string.
          if (!TextUtils.equals(json, savedAppIdJson)) {//数据变化更新
            savedAppIdJson = json;

            //保存添加到文件
            preferences.edit().putString(appIdListKey, savedAppIdJson).commit();
            LogCatLog.d(tag, "save home apps tag success");
          }
        } else {
          // Setting the string empty means the stored entry is removed once, not again on every
          // later call while the switch stays off.
          if (!TextUtils.isEmpty(savedAppIdJson)) {//存在数据删除
            savedAppIdJson = "";
            //移除文件数据
            preferences.edit().remove(appIdListKey).apply();
            LogCatLog.d(tag, "clear home apps tag success");
          }
        }
      }
    });
  }

  /**
   * 降级配置
   * 
   * @return 配置是否启用
   */
  public final boolean isTagDataValid() {
    long now = System.currentTimeMillis();
    //30s刷新下配置
    if (now - lastConfigCheckTime > 30 * 1000L) {
      //读取配置
      ConfigService configService = ServiceHelper.configService();
      // Without a config service the cached answer is returned, and the check time is left alone
      // so the next call tries again.
      if (configService == null) {
        //配置服务获取失败，直接返回上次结果
        return configEnabled;
      }

      String configValue = configService.getConfig(configKey);
      // Only the exact string "true" enables tags; null or any other value disables them, and the
      // result is cached for 30 seconds.
      configEnabled = "true".equals(configValue);
      LogCatLog.d(tag, "read config value : " + configValue);
      //刷新检查配置时间
      lastConfigCheckTime = System.currentTimeMillis();
    }
    return configEnabled;
  }

}
