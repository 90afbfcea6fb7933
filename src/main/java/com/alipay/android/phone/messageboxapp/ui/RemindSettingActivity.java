/*
 * Shows a settings screen with three controls: an entry that opens SubscribeManagerActivity, a
 * switch that stores a badge-style choice, and a button that clears messages after confirmation.
 * Both preference flags live in the "message_setting_sp" file with the current user id appended to
 * the key, so each user keeps separate values; a null id simply appends "null". The screen closes
 * at once when the info service is unavailable. The clear action runs on ThreadHandler's
 * background queue and also sets an activity result.
 */
package com.alipay.android.phone.messageboxapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.messagebox.action.MsgboxServiceHelper;
import com.alipay.mmmbbbxxx.operation.MessageOperator;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.basic.AUAssistLabelView;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class RemindSettingActivity
  extends BaseActivity
{
  static final String TAG = RemindSettingActivity.class.getSimpleName();
  /**
   * Always empty, so the "message-type" extra sent to the manager screen is an empty string.
   */
  private final String messageType = "";
  private APTitleBar titleBar;
  private AUSingleTitleListItem manageItem;
  private AUSwitchListItem badgeStyleSwitch;
  private AUButton clearButton;
  private MsgboxInfoService msgboxInfoService;
  AUAssistLabelView remindDescView;
  String userId;
  AUBadgeView badgeView;
  
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.msgboxInfoService = MsgboxServiceHelper.getMsgboxInfoService();
    this.userId = MsgboxServiceHelper.getCurrentUserId();
    // Without the service the activity finishes before inflating its layout, so none of the views
    // below exist on that path.
    if (this.msgboxInfoService == null)
    {
      LogCatUtil.error(TAG, "msgboxInfoService is null");
      finish();
      return;
    }
    setContentView(R.layout.activity_remind_setting);
    this.titleBar = ((APTitleBar)findViewById(R.id.settingTitleBar));
    this.manageItem = ((AUSingleTitleListItem)findViewById(R.id.manage));
    this.titleBar.setTitleText(getString(R.string.setting));
    this.titleBar.setGenericButtonVisiable(false);
    this.titleBar.setLeftButtonText("");
    this.titleBar.setBackButtonListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        RemindSettingActivity.this.finish();
      }
    });
    this.manageItem.getLeftImageView().setVisibility(View.GONE);
    this.manageItem.setLeftText(getString(R.string.message_manager));
    this.manageItem.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Intent intent = new Intent(RemindSettingActivity.this, SubscribeManagerActivity.class);
        intent.putExtra("message-type", RemindSettingActivity.this.messageType);
        RemindSettingActivity.this.mApp.getMicroApplicationContext().startActivity(RemindSettingActivity.this.mApp, intent);
        MessageTracker.clickMessageManager(this);
      }
    });
    this.badgeStyleSwitch = ((AUSwitchListItem)findViewById(R.id.sli_red_dot_style));
    this.remindDescView = ((AUAssistLabelView)findViewById(R.id.alv_red_dot_style_desc));
    final SharedPreferences preferences = AlipayApplication.getInstance().getSharedPreferences("message_setting_sp", Context.MODE_PRIVATE);
    // Both flags default to false, so a user with no stored values sees the switch off and gets
    // the one-time red dot.
    boolean badgeShown = preferences.getBoolean("key_onetime_setting_reddotstyle_badage" + this.userId, false);
    boolean badgeStyleNum = preferences.getBoolean("BADGE_STYLE_NUM" + this.userId, false);
    // The stored status is applied before the listener is registered further down, so restoring it
    // cannot trigger tracking or a preference write.
    this.badgeStyleSwitch.setSwitchStatus(badgeStyleNum);
    this.remindDescView.setText(getResources().getString(badgeStyleNum
        ? R.string.remind_setting_badge_style_opened_desc
        : R.string.remind_setting_badge_style_closed_desc));
    LogCatUtil.debug(TAG, "isShownBadge:" + badgeShown + ",isBadgeStyleNum:" + badgeStyleNum);
    // The red dot on the switch is shown only once per user
    if (!badgeShown)
    {
      this.badgeView = new AUBadgeView(this);
      this.badgeView.setRedPoint(true);
      this.badgeStyleSwitch.attachFlagToArrow(this.badgeView);
      // The one-time flag is written as soon as the dot is attached, so leaving the screen without
      // touching the switch still counts as shown; apply writes the change asynchronously.
      preferences.edit().putBoolean("key_onetime_setting_reddotstyle_badage" + this.userId, true).apply();
    }
    this.badgeStyleSwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        LogCatUtil.debug(RemindSettingActivity.TAG, "swRedDotStyle onCheckedChanged:" + isChecked);
        MessageTracker.clickNewsStatus(RemindSettingActivity.this, isChecked);
        // badgeView is null when the dot was already shown on an earlier visit; once created,
        // dismiss is called on every toggle.
        if (RemindSettingActivity.this.badgeView != null)
        {
          RemindSettingActivity.this.badgeView.dismiss();
          LogCatUtil.debug(RemindSettingActivity.TAG, "badgeView dismiss finished");
        }
        RemindSettingActivity.this.remindDescView.setText(RemindSettingActivity.this.getResources().getString(isChecked
            ? R.string.remind_setting_badge_style_opened_desc
            : R.string.remind_setting_badge_style_closed_desc));
        // Saved under the same per-user key read in onCreate, so the next visit restores this
        // switch state and its description.
        preferences.edit().putBoolean("BADGE_STYLE_NUM" + RemindSettingActivity.this.userId, isChecked).apply();
      }
    });
    this.clearButton = ((AUButton)findViewById(R.id.btn_clear_messages));
    this.clearButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Built with a null title, the clear tip as message and the clear/cancel labels as the two
        // buttons.
        AUNoticeDialog dialog = new AUNoticeDialog(RemindSettingActivity.this, null, RemindSettingActivity.this.getString(R.string.clear_message_tips), RemindSettingActivity.this.getString(R.string.clear_all), RemindSettingActivity.this.getString(R.string.alert_cancel), true);
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener()
        {
          public void onClick()
          {
            // Nothing is cleared until the positive button is pressed; cancelling only records a
            // tracking event.
            ThreadHandler.getInstance().addBgTask(new Runnable()
            {
              public void run()
              {
                Intent intent = new Intent();
                intent.putExtra("IS_CLEAR_DATE", "IS_CLEAR_DATE_VALUE");
                // Result code 1 with the IS_CLEAR_DATE extra is delivered to a caller that started
                // this screen for a result, once this activity finishes.
                RemindSettingActivity.this.setResult(1, intent);
                // The empty string matches the empty messageType used for the manager screen.
                MessageOperator.showClearConfirmDialog("", RemindSettingActivity.this);
                MessageTracker.clickClearConfirm(RemindSettingActivity.this);
                // Shown with an explicit 3000 ms duration after the clear call returns.
                AUToast.makeToast(RemindSettingActivity.this, 0, RemindSettingActivity.this.getString(R.string.clear_message_already), 3000).show();
              }
            });
          }
        });
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener()
        {
          public void onClick()
          {
            MessageTracker.clickClearCancel(RemindSettingActivity.this);
          }
        });
        dialog.show();
      }
    });
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Releases the service reference; on the early-finish path it is already null.
    this.msgboxInfoService = null;
  }
}
