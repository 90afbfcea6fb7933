/*
 * Decides whether to show a push-whitelist prompt dialog and which variant to show.
 * whitelistSetting first requires white_show in push_cfg_value to be "1". It then applies two time
 * limits read from a separate preferences file, and only after that calls whitelistSettingSwitch,
 * which picks a dialog variant from white_solution. showPushDialog stores the global and
 * per-business show times, and the next whitelistSetting call reads them. Two variants attach
 * listeners that open vendor settings; the others show text only.
 */
package com.alipay.mobile.commonbiz.pushsetting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;

public class PushWhitelistSetting
{
  /**
   * These constants equal the literal keys used below. The methods spell the keys out rather than
   * using the constants, so editing a constant alone changes no lookup.
   */
  public static final String NAME = "push_cfg_value";
  public static final String PUSH_WHITE_LIST_SHOW = "push_white_list_show_time";
  public static final String SOLUTION = "white_solution";
  private static final String TAG = "PushWhitelistSetting";
  public static final String WHITE_SHOW = "white_show";

  /**
   * Returns true only when white_show is exactly "1". A missing key reads as "0", so it returns
   * false.
   */
  private static boolean getPushConfig(Context context)
  {
    LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "getPushConfig start");
    String whiteShow = context.getSharedPreferences("push_cfg_value", 4).getString("white_show", "0");
    if ((whiteShow != null) && (!whiteShow.equals("")) && (whiteShow.equals("1"))) {
      LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "getPushConfig == 1");
      return true;
    }
    LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "getPushConfig == 0");
    return false;
  }

  /**
   * Queries installed activities for the action with MATCH_DEFAULT_ONLY and returns true if at
   * least one matches. The variant switch and both click listeners use it, so a variant is chosen
   * or launched only when some activity handles it.
   */
  public static boolean isIntentAvailable(Context context, String action)
  {
    LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "isIntentAvailable start action = " + action);
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent(action);
    if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
      LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "isIntentAvailable true");
      return true;
    }
    LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "isIntentAvailable false");
    return false;
  }

  /**
   * Commits both timestamps synchronously before showing, so a later whitelistSetting call already
   * sees this show. The per-business key is the businessType string itself, stored in the same
   * file as the global key.
   */
  private static void showPushDialog(String businessType, SharedPreferences sharedPreferences, AUImageDialog dialog)
  {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putLong("push_white_list_show_time", System.currentTimeMillis());
    editor.putLong(businessType, System.currentTimeMillis());
    editor.commit();
    dialog.showWithoutAnim();
  }

  public static void whitelistSetting(Context context, String title, String subTitle, String message, String businessType)
  {
    LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "whitelistSetting start");
    // A null or empty businessType ends the call before any config is read.
    if ((businessType == null) || ("".equals(businessType))) {
      return;
    }
    LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "title = " + title + "|subtitle = " + subTitle + "|message = " + message + "|bissinesstype = " + businessType);
    boolean status = getPushConfig(context);
    if (status) {
      LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "getPushConfig(context) == true");
      SharedPreferences sharedPreferences = context.getSharedPreferences("com.alipay.android.phone.commonbiz.pushwhite", Context.MODE_PRIVATE);
      long lastShowTime = sharedPreferences.getLong("push_white_list_show_time", 0L);
      long bisLastShowTime = sharedPreferences.getLong(businessType, 0L);
      // Both spans are in seconds. A stored time of zero means never shown and skips the span
      // test.
      long timeSpan = (System.currentTimeMillis() - lastShowTime) / 1000L;
      long bisTimeSpan = (System.currentTimeMillis() - bisLastShowTime) / 1000L;
      LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "lastshowtime = " + lastShowTime + " bislastshowtime = " + bisLastShowTime + " timespan = " + timeSpan + " bistimespan = " + bisTimeSpan);
      // Show at most once a day overall and once every 30 days per business type
      if ((lastShowTime == 0L) || (Math.abs(timeSpan) > 86400L)) {
        // Example: a global show 90,000 s ago passes the first test because it exceeds 86,400. A
        // per-business show 10 days ago gives 864,000 s, which is under 2,592,000, so no dialog
        // appears. Because of Math.abs, a stored time that far ahead of the current clock also
        // passes.
        if ((bisLastShowTime == 0L) || (Math.abs(bisTimeSpan) > 2592000L)) {
          whitelistSettingSwitch(context, title, subTitle, message, businessType, sharedPreferences);
        }
      }
    }
  }

  /**
   * Sets up the shared dialog parts, then picks one variant. If no branch matches, nothing is
   * shown and no time is stored, so the next whitelistSetting call tries again. This covers the
   * default "0", and XM_B1 or MZ_T1 when their action does not resolve.
   */
  private static void whitelistSettingSwitch(Context context, String title, String subTitle, String message, String businessType, SharedPreferences sharedPreferences)
  {
      LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "SalesPromotionLimitDialog show start");
      AUImageDialog dialog = AUImageDialog.getInstance(context);
      dialog.setBackgroundTransparency(0.5F);
      dialog.setLogoBackgroundResource(R.drawable.pushwhitelist);
      dialog.setTitle(title);
      dialog.setSubTitle(subTitle + "\n" + message);
      dialog.setCloseButtonVisibility(0);
      SharedPreferences sharedPreferences1 = context.getSharedPreferences("push_cfg_value", 4);
      // Despite its name, whiteShow holds the white_solution value, which defaults to "0".
      String whiteShow = sharedPreferences1.getString("white_solution", "0");
      LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "SalesPromotionLimitDialog whiteShow = " + whiteShow);
      // XM_B1 applies only when the MIUI auto-start action resolves. Otherwise no later branch
      // matches and no dialog is shown.
      if (("XM_B1".equals(whiteShow)) && (isIntentAvailable(context, "miui.intent.action.OP_AUTO_START")))
      {
        dialog.setConfirmBtnText(context.getString(R.string.goto_push_setting));
        dialog.setOnConfirmBtnClick(new XmAutoStartClickListener(context));
        showPushDialog(businessType, sharedPreferences, dialog);
      }
      else if ("SM_T1".equals(whiteShow))
      {
        dialog.setConfirmBtnText(context.getString(R.string.goto_push_setting_sm_t1));
        // The text-only variants disable the confirm button and style it with black text. The
        // button then carries the guidance text, and clicking it triggers nothing.
        dialog.getConfirmBtn().setEnabled(false);
        dialog.getConfirmBtn().setBackgroundColor(0);
        dialog.getConfirmBtn().setTextColor(context.getResources().getColor(R.color.TextColorBlack));
        showPushDialog(businessType, sharedPreferences, dialog);
      }
      else if ("HW_T1".equals(whiteShow))
      {
        dialog.setConfirmBtnText(context.getString(R.string.goto_push_setting_hw_t1));
        dialog.getConfirmBtn().setEnabled(false);
        // HW_T1 and OP_T1 also allow wrapped text and set the button height to 50 dp converted to
        // pixels.
        dialog.getConfirmBtn().setSingleLine(false);
        dialog.getConfirmBtn().setBackgroundColor(0);
        dialog.getConfirmBtn().setTextColor(context.getResources().getColor(R.color.TextColorBlack));
        ViewGroup.LayoutParams layoutParams = dialog.getConfirmBtn().getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(context, 50.0F);
        showPushDialog(businessType, sharedPreferences, dialog);
      }
      else if ("HW_T2".equals(whiteShow))
      {
        dialog.setConfirmBtnText(context.getString(R.string.goto_push_setting_hw_t2));
        dialog.getConfirmBtn().setEnabled(false);
        dialog.getConfirmBtn().setBackgroundColor(0);
        dialog.getConfirmBtn().setTextColor(context.getResources().getColor(R.color.TextColorBlack));
        showPushDialog(businessType, sharedPreferences, dialog);
      }
      else if (("MZ_T1".equals(whiteShow)) && (isIntentAvailable(context, "com.meizu.power.POWER_UI_MAIN")))
      {
        dialog.setConfirmBtnText(context.getString(R.string.goto_push_setting));
        // This listener takes no context. It uses the clicked view's context at click time.
        dialog.setOnConfirmBtnClick(new MeizuPowerClickListener());
        showPushDialog(businessType, sharedPreferences, dialog);
      }
      else if ("OP_T1".equals(whiteShow))
      {
        dialog.setConfirmBtnText(context.getString(R.string.goto_push_setting_op_t1));
        dialog.getConfirmBtn().setEnabled(false);
        dialog.getConfirmBtn().setSingleLine(false);
        dialog.getConfirmBtn().setBackgroundColor(0);
        dialog.getConfirmBtn().setTextColor(context.getResources().getColor(R.color.TextColorBlack));
        ViewGroup.LayoutParams layoutParams1 = dialog.getConfirmBtn().getLayoutParams();
        layoutParams1.height = DensityUtil.dip2px(context, 50.0F);
        showPushDialog(businessType, sharedPreferences, dialog);
      }
  }
}
