/*
 * Extends SettingActivity so that its view-updating methods run on the UI thread, its loading and
 * account-adding methods run on a background executor, and its view fields and click listeners are
 * bound once a layout is set. Each UI-thread override posts a task that calls the superclass
 * method only while the activity is not finishing. Each background override calls the superclass
 * method in a task and hands any throwable to the default uncaught exception handler. onCreate
 * registers this instance with its own notifier, then setContentView fires that notifier, which
 * calls onViewChanged to find the views, attach listeners and run initialize.
 */
package com.alipay.mobile.pubsvc.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.tablelist.AULineBreakListItem;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements both sides of view notification: as HasViews it answers the findViewById lookups, and
 * as OnViewChangedListener it receives the callback that binds the fields.
 */
public final class SettingActivity_ extends SettingActivity implements HasViews, OnViewChangedListener {
   /**
    * Owned by this instance; onCreate registers the activity on it, and each setContentView
    * overload triggers it, so onViewChanged runs again after every content change.
    */
   private final OnViewChangedNotifier viewChangedNotifier=new OnViewChangedNotifier();

   /**
    * Posted with no delay; by the time the task runs the activity may be finishing, and the
    * isFinishing check then drops the call instead of updating views of a closing screen.
    */
   @Override public final void showBaseInfo(final FollowAccountBaseInfo accountBaseInfo){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.showBaseInfo(accountBaseInfo);
            }
         }
      }, 0);
   }

   /**
    * Same UI-thread pattern as showBaseInfo, so callers on any thread can pass the loaded model
    * directly.
    */
   @Override public final void showAccountModel(final FollowAccountShowModel accountShowModel){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.showAccountModel(accountShowModel);
            }
         }
      }, 0);
   }

   /**
    * Moves the apply result onto the UI thread; a result that arrives after the screen started
    * finishing is dropped.
    */
   @Override public final void onApplyThirdAccountResult(final ApplyThirdAccountRes result){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.onApplyThirdAccountResult(result);
            }
         }
      }, 0);
   }

   /**
    * The result and the finish flag are captured as finals and passed through unchanged to the
    * superclass.
    */
   @Override public final void onPublicResult(final PublicResult result, final boolean finish){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.onPublicResult(result, finish);
            }
         }
      }, 0);
   }

   /**
    * Also reached from the top switch listener below, so even a click on the UI thread has its
    * state update deferred to a posted task.
    */
   @Override public final void setTopState(final boolean state, final boolean logIt){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.setTopState(state, logIt);
            }
         }
      }, 0);
   }

   @Override public final void refreshAccountModel(final FollowAccountShowModel accountShowModel){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.refreshAccountModel(accountShowModel);
            }
         }
      }, 0);
   }

   @Override public final void setMessageState(final boolean state, final boolean logIt){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.setMessageState(state, logIt);
            }
         }
      }, 0);
   }

   /**
    * Runs the superclass load inside a background task; any throwable, errors included, goes to
    * the default uncaught exception handler together with the worker thread instead of escaping
    * from execute.
    */
   @Override public final void loadAccountInfo(){
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
         @Override public void execute(){
            try {
               SettingActivity_.super.loadAccountInfo();
            } catch ( Throwable throwable ) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
         }
      });
   }

   @Override public final void setLocationState(final boolean state, final boolean logIt){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.setLocationState(state, logIt);
            }
         }
      }, 0);
   }

   /**
    * Background load with the same error routing as loadAccountInfo; the background overrides have
    * no isFinishing check, so they run even while the screen is closing.
    */
   @Override public final void loadFollowStatus(){
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
         @Override public void execute(){
            try {
               SettingActivity_.super.loadFollowStatus();
            } catch ( Throwable throwable ) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
         }
      });
   }

   @Override public final void setVipState(final boolean state, final boolean logIt){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.setVipState(state, logIt);
            }
         }
      }, 0);
   }

   @Override public final void loadSettings(){
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
         @Override public void execute(){
            try {
               SettingActivity_.super.loadSettings();
            } catch ( Throwable throwable ) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
         }
      });
   }

   /**
    * Deferred like the other view updates, so it touches views only when the posted task runs on
    * the UI thread and the screen is still open.
    */
   @Override public final void updateViews(){
      UiThreadExecutor.runTask("", new Runnable() {
         @Override public void run(){
            if(!isFinishing()) {
               SettingActivity_.super.updateViews();
            }
         }
      }, 0);
   }

   /**
    * Started from the add button listener after the progress dialog is shown, so the call returns
    * at once and the work runs off the UI thread.
    */
   @Override public final void addThirdAccount(){
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
         @Override public void execute(){
            try {
               SettingActivity_.super.addThirdAccount();
            } catch ( Throwable throwable ) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
         }
      });
   }

   /**
    * Order matters: the notifier swap must surround super.onCreate, the registration must come
    * after the swap, and setContentView comes last so the views exist when onViewChanged runs.
    */
   @Override public final void onCreate(final Bundle savedInstanceState){
      // Makes this instance's notifier the current one and keeps the old one, so the registration
      // on the next line attaches to it.
      OnViewChangedNotifier previousNotifier=OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      super.onCreate(savedInstanceState);
      // Puts the previous notifier back, so the swap lasts only for super.onCreate.
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Triggers onViewChanged through the setContentView override below.
      setContentView(ResourceIds.Layouts.activity_ppchat_setting);
   }

   /**
    * Looks up every field by id; an id missing from the layout yields null, which is why each
    * listener is attached only when its view is non-null, while a view of another type would fail
    * its cast.
    */
   @Override public final void onViewChanged(final HasViews hasViews){
      frozenText=(TextView)hasViews.findViewById(ResourceIds.Id.pub_set_frezee);
      locationSwitch=(ToggleButton)hasViews.findViewById(ResourceIds.Id.setting_location_switch);
      followOnButton=(Button)hasViews.findViewById(ResourceIds.Id.pub_set_follow_on);
      locationPermissionNotice=(TextView)hasViews.findViewById(ResourceIds.Id.setting_location_permission_notice);
      thirdAccountAddDivider=hasViews.findViewById(ResourceIds.Id.pub_third_account_add_divider);
      vipSwitch=(CheckedTextView)hasViews.findViewById(ResourceIds.Id.pub_vip_switch);
      vipDivider=hasViews.findViewById(ResourceIds.Id.pub_vip_divider);
      qrCodeButton=(APTextView)hasViews.findViewById(ResourceIds.Id.pub_qrcode);
      topSwitchDivider=hasViews.findViewById(ResourceIds.Id.pub_top_switch_divider);
      customerTelItem=(AULineBreakListItem)hasViews.findViewById(ResourceIds.Id.customer_tel);
      thirdAccountAddContainer=hasViews.findViewById(ResourceIds.Id.pub_third_account_add_container);
      avatarView=(APImageView)hasViews.findViewById(ResourceIds.Id.pub_avatar);
      qrCodeDivider=hasViews.findViewById(ResourceIds.Id.pub_qrcode_divider);
      descText=(TextView)hasViews.findViewById(ResourceIds.Id.pub_desc);
      onlineConsultItem=(AULineBreakListItem)hasViews.findViewById(ResourceIds.Id.online_consult);
      followOffButton=(Button)hasViews.findViewById(ResourceIds.Id.pub_set_follow_off);
      accountInfoView=hasViews.findViewById(ResourceIds.Id.pub_account_info);
      actionButton=(APTextView)hasViews.findViewById(ResourceIds.Id.pub_button);
      thirdAccountAddButton=(APTextView)hasViews.findViewById(ResourceIds.Id.pub_third_account_add);
      networkErrorView=(APFlowTipView)hasViews.findViewById(ResourceIds.Id.pub_network_error);
      topSwitch=(CheckedTextView)hasViews.findViewById(ResourceIds.Id.pub_top_switch);
      locationSwitchContainer=(RelativeLayout)hasViews.findViewById(ResourceIds.Id.setting_location_switch_container);
      accountBodyItem=(AULineBreakListItem)hasViews.findViewById(ResourceIds.Id.account_body);
      businessScopeItem=(AULineBreakListItem)hasViews.findViewById(ResourceIds.Id.business_scope);
      newMessageSwitch=(CheckedTextView)hasViews.findViewById(ResourceIds.Id.pub_new_message_switch);
      nameText=(TextView)hasViews.findViewById(ResourceIds.Id.pub_name);
      thirdAccountContainer=(LinearLayout)hasViews.findViewById(ResourceIds.Id.pub_third_account_container);
      locationPermissionButton=(TextView)hasViews.findViewById(ResourceIds.Id.setting_location_permission_button);
      followCountText=(TextView)hasViews.findViewById(ResourceIds.Id.pub_follow_count);
      thirdAccountList=(LinearLayout)hasViews.findViewById(ResourceIds.Id.pub_third_account_list);
      gapView=hasViews.findViewById(ResourceIds.Id.pub_gap);
      newMessageSwitchDivider=hasViews.findViewById(ResourceIds.Id.pub_new_message_switch_divider);
      contentView=hasViews.findViewById(ResourceIds.Id.pub_content);
      titleBar=(APTitleBar)hasViews.findViewById(ResourceIds.Id.titlebar);
      if(vipSwitch != null){
         vipSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view){
               SettingActivity activity=SettingActivity_.this;
               activity.showProgressDialog("");
               // The states before and after the toggle go to vipToggle after the dialog is shown;
               // a switch that was off yields schedule(false, true).
               boolean wasChecked=activity.vipSwitch.isChecked();
               activity.vipSwitch.toggle();
               boolean nowChecked=activity.vipSwitch.isChecked();
               activity.vipToggle.schedule(wasChecked, nowChecked);
            }
         });
      }
      if(actionButton != null){
         actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view){
               SettingActivity activity=SettingActivity_.this;
               // ignore repeated clicks within one second
               long elapsed=System.currentTimeMillis() - activity.lastClickTime;
               // Accepts a click when 1000 ms or more passed since the last accepted one: a last
               // click at 5000 and a new one at 5600 give 600 and are ignored, while one at 6000
               // passes; a zero or negative difference, as after the clock moved back, also
               // passes.
               if(elapsed <= 0L || elapsed >= 1000L){
                  activity.lastClickTime=System.currentTimeMillis();
                  // Opens accountSetResult.buttonUrl in the built-in browser with publicId and
                  // browserExtra; accountSetResult has to be set before this button can be
                  // clicked.
                  ActionType.showBuildInBrowserActivity(activity.accountSetResult.buttonUrl, null, activity.publicId, null, false, true,
                        activity.getString(ResourceIds.StringRes.pub_setting_history),
                        activity.browserExtra, true, "", null);
               }
            }
         });
      }
      if(topSwitch != null){
         topSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view){
               SettingActivity activity=SettingActivity_.this;
               boolean wasChecked=activity.topSwitch.isChecked();
               activity.topSwitch.toggle();
               boolean nowChecked=activity.topSwitch.isChecked();
               // When accountService is null the server call is skipped, but setTopState still
               // runs with logIt true.
               if(wasChecked != nowChecked){
                  if(activity.accountService != null){
                     if(nowChecked){
                        activity.accountService.top(activity.publicId);
                     } else {
                        activity.accountService.unTop(activity.publicId);
                     }
                  }
                  // This is the UI-thread override in this class, so the superclass update is
                  // posted rather than run inline.
                  activity.setTopState(nowChecked, true);
               }
            }
         });
      }
      if(thirdAccountAddButton != null){
         thirdAccountAddButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view){
               SettingActivity activity=SettingActivity_.this;
               activity.showProgressDialog(activity.getString(ResourceIds.StringRes.loading_dot));
               // Logging is skipped when the settings result or its official account info has not
               // loaded, but the add still proceeds.
               if(activity.accountSetResult != null && activity.accountSetResult.officialAccountSetInfo != null){
                  BehaviourLogger.logSettingsAdd(activity.accountSetResult.officialAccountSetInfo.publicId);
               }
               activity.addThirdAccount();
            }
         });
      }
      if(qrCodeButton != null){
         qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view){
               SettingActivity_.this.onQrCodeClick();
            }
         });
      }
      if(newMessageSwitch != null){
         newMessageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view){
               SettingActivity activity=SettingActivity_.this;
               activity.showProgressDialog("");
               activity.newMessageSwitch.toggle();
               boolean checked=activity.newMessageSwitch.isChecked();
               // Here the new state comes first and the old one second: a switch that turns on
               // gives schedule(true, false).
               activity.newMessageToggle.schedule(checked, !checked);
               BehaviourLogger.logMessageClick(activity.publicId);
            }
         });
      }
      if(locationSwitch != null){
         locationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view){
               SettingActivity activity=SettingActivity_.this;
               activity.showProgressDialog("");
               // The shown state is set from uploadGisEnabled, overriding the toggle this click
               // already made. uploadGisEnabled itself is not changed here.
               activity.locationSwitch.setChecked(!activity.uploadGisEnabled);
               // Passes the old flag, then its inverse: with uploadGisEnabled false the call is
               // schedule(false, true).
               activity.locationToggle.schedule(activity.uploadGisEnabled, !activity.uploadGisEnabled);
               BehaviourLogger.logLocationClick(activity.publicId);
            }
         });
      }
      // Runs last, after all fields are bound and the listeners attached.
      initialize();
   }

   /**
    * Each overload notifies only after the superclass has set the content, so the lookups in
    * onViewChanged see the new view tree.
    */
   @Override public final void setContentView(final int layoutResID){
      super.setContentView(layoutResID);
      viewChangedNotifier.notifyViewChanged(this);
   }

   @Override public final void setContentView(final View view){
      super.setContentView(view);
      viewChangedNotifier.notifyViewChanged(this);
   }

   @Override public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams){
      super.setContentView(view, layoutParams);
      viewChangedNotifier.notifyViewChanged(this);
   }
}
