/*
 * Keeps, for each app and component pair, a count of component deletions and the time of the last
 * one, in a private SharedPreferences file held by a lazily created singleton. Each key joins
 * appId, "_", componentId and a suffix. A stored count of zero falls back to OpenplatformConfig's
 * count. recordComponentDeleted stamps the time, then stores that count plus one.
 */
package com.alipay.mobile.openplatform.biz.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;

public class AddHomeConfig {
  private final String tag = "AddHomeConfig";
  /**
   * Opened once in the constructor; every read and write below is skipped when it is null.
   */
  public SharedPreferences preferences = null; //获取SharedPreferences的对象
  private static AddHomeConfig instance;

  private AddHomeConfig() {
    preferences = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("add_app_to_home_config", Context.MODE_PRIVATE);//创建"add_app_to_home_config"的文件，该文件的访问方式为私有类型
  }

  /**
   * Synchronized so that concurrent first calls build only one instance.
   */
  public synchronized static AddHomeConfig getInstance() {
    if (instance == null) {
      instance = new AddHomeConfig();
    }
    return instance;
  }

  public final int getDeleteComponentCount(String appId, String componentId) {
    int deleteComponentCount = 0;
    if (preferences != null) {
      //通过文件的key，来获取内容，第二个参数为默认值
      deleteComponentCount = preferences.getInt(appId + "_" + componentId + "_key_delete_component_count", 0);
    }
    // A missing entry or a stored zero falls back to OpenplatformConfig; with nothing stored and a
    // config count of 2, the result is 2.
    if (deleteComponentCount == 0) {
      deleteComponentCount = OpenplatformConfig.getInstance().getDeleteComponentCount(appId, componentId);
    }
    return deleteComponentCount;
  }

  public final void recordComponentDeleted(String appId, String componentId) {
    if (preferences != null) {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putLong(appId + "_" + componentId + "_key_last_delete_component_time", System.currentTimeMillis());
      editor.apply();

      // Read after the time is applied; a count of 2 from the fallback stores 3 under the count
      // key.
      int deleteComponentCount = getDeleteComponentCount(appId, componentId);
      editor.putInt(appId + "_" + componentId + "_key_delete_component_count", deleteComponentCount + 1);
      editor.apply();
      LogCatLog.d(tag, "update delete time success");
    }
  }
}
