/*
 * Refreshes the badge (angle) on each tail-bar tab of MaScanTopView. For every tab index it
 * decides visibility, applies it through setAngleVisible, and, when markShown is set, stores the
 * tab's eventKey in the ar_scan_configs_sp preferences. A tab shows its badge only when it is not
 * angleIndex, has both an angleImage and an eventKey, and its eventKey differs from the stored
 * one. The preference holds a single eventKey, so each marking overwrites the previous value.
 */
package com.alipay.mobile.scan.ui.ma;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.phone.scancode.config2.ScanConfigParser;
import com.alipay.phone.scancode.config2.TabConfig;

/**
 * 底部导航角标刷新任务
 */
public final class AngleRefreshTask
  implements Runnable
{
  public static ChangeQuickRedirect redirectTarget;
  
  /** 不显示角标的位置 */
  final int     angleIndex;
  
  /** 是否标记已显示 */
  final boolean markShown;
  
  /**
   * 所属view
   */
  final MaScanTopView view;

  AngleRefreshTask(MaScanTopView view, int angleIndex, boolean markShown)
  {
    this.view = view;
    this.angleIndex = angleIndex;
    this.markShown = markShown;
  }

  @Override
  public final void run()
  {
    if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()",
      new Class[0], Void.TYPE).isSupported) return;

    // Stops early once the activity is gone or finishing or the view is destroyed, since the loop
    // touches views and preferences.
    if ((view.activity == null) || (view.activity.isFinishing() || view.destroyed)) {
      return;
    }

    // The loop bound is the tail bar's child count, and engineConfigs is read with the same index,
    // so engineConfigs needs at least as many entries as the tail bar has children.
    int indexLimit = view.tailBar.getChildCount();
    for (int idx = 0; idx < indexLimit; ++idx) {
      TabConfig tabConfig = view.engineConfigs.get(idx).tab;
      boolean showAngle;
      if (idx != angleIndex) {
        PatchProxyResult proxyResult = PatchProxy
          .proxy(new Object[] { view.activity, tabConfig }, null,
            ScanConfigParser.redirect, true,
            "shouldShowAngle(android.content.Context,com.alipay.mobile.scan.ar.CommonConfig$TabConfig)",
            new Class[] { Context.class, TabConfig.class }, Boolean.TYPE);
        if (proxyResult.isSupported) {
          showAngle = ((Boolean) proxyResult.result).booleanValue();
        } else if ((tabConfig == null) || (TextUtils.isEmpty(tabConfig.angleImage))
            || (TextUtils.isEmpty(tabConfig.eventKey))) {
          showAngle = false;
        } else {
          SharedPreferences sp = view.activity.getSharedPreferences(
            "ar_scan_configs_sp", Context.MODE_PRIVATE);
          String key = sp.getString("eventKey", null);
          // Example: stored key "a" and tab eventKey "b" shows the badge; equal keys hide it; with
          // no stored key the value is null and the badge shows.
          showAngle = !TextUtils.equals(key, tabConfig.eventKey);
        }
      } else {
        showAngle = false;
      }

      view.setAngleVisible(idx, showAngle);

      // Marking runs for every tab in loop order, angleIndex included, so with several tabs the
      // last one with a non-empty eventKey ends up as the single stored value.
      if (markShown) {
        if (PatchProxy
          .proxy(
            new Object[] { view.activity,
              tabConfig },
            null,
            ScanConfigParser.redirect,
            true,
            "markAngleShown(android.content.Context,com.alipay.mobile.scan.ar.CommonConfig$TabConfig)",
            new Class[] { Context.class, TabConfig.class }, Void.TYPE).isSupported)
          continue;
        if ((tabConfig == null) || (TextUtils.isEmpty(tabConfig.eventKey)))
          continue;
        SharedPreferences sp = view.activity.getSharedPreferences(
          "ar_scan_configs_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("eventKey", tabConfig.eventKey);
        edit.apply();
      }
    }
  }
}
