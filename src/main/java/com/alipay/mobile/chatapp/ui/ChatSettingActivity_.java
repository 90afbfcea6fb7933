/*
 * Subclass that supplies the view binding and threading behind ChatSettingActivity's annotations.
 * onCreate registers this object as the view-change listener, and each setContentView form then
 * notifies it. onViewChanged binds every list item by id and calls afterViews. loadBg runs on
 * BackgroundExecutor and onSetBg is posted to the UI thread, each calling the parent's body. Every
 * method first passes its arguments and signature to PatchProxy.proxy and runs its own body only
 * when the result's isSupported is false.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.chatapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatSettingActivity_ extends ChatSettingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Static handle passed to every PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect subclassRedirect;
  /**
   * Holds this activity's registration; notifyViewChanged on it drives onViewChanged.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  /**
   * Each overload calls super first and then notifies, so binding happens whichever form sets the
   * content.
   */
  @Override
  public final void setContentView(int paramInt)
  {
    if (!PatchProxy.proxy(new Object[] { Integer.valueOf(paramInt) }, this, subclassRedirect, false, "setContentView(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported)
    {
      super.setContentView(paramInt);
      this.viewChangedNotifier.notifyViewChanged(this);
    }
  }

  @Override
  public final void setContentView(View paramView)
  {
    if (!PatchProxy.proxy(new Object[] { paramView }, this, subclassRedirect, false, "setContentView(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported)
    {
      super.setContentView(paramView);
      this.viewChangedNotifier.notifyViewChanged(this);
    }
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    if (!PatchProxy.proxy(new Object[] { paramView, paramLayoutParams }, this, subclassRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[] { View.class, ViewGroup.LayoutParams.class }, Void.TYPE).isSupported)
    {
      super.setContentView(paramView, paramLayoutParams);
      this.viewChangedNotifier.notifyViewChanged(this);
    }
  }

  /**
   * The order matters. This instance's notifier is made current, init_ registers on it, and
   * super.onCreate runs; then the previously current notifier is restored. The layout is set last,
   * and that triggers onViewChanged and afterViews.
   */
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    if (!PatchProxy.proxy(new Object[] { paramBundle }, this, subclassRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
    {
      OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
      init_(paramBundle);
      super.onCreate(paramBundle);
      OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
      setContentView(R.layout.layout_chat_setting);
    }
  }

  /**
   * Registers on whichever notifier is current; onCreate has just made that this instance's own.
   */
  private void init_(Bundle paramBundle)
  {
    if (!PatchProxy.proxy(new Object[] { paramBundle }, this, subclassRedirect, false, "init_(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
      OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * All twelve fields are assigned before afterViews runs, so afterViews sees the views found in
   * the layout.
   */
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    if (!PatchProxy.proxy(new Object[] { paramHasViews }, this, subclassRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] { HasViews.class }, Void.TYPE).isSupported)
    {
      this.clearChatHistoryItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.clear_chat_history));
      this.clearCacheItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.clear_cache));
      this.chatBgItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.chat_bg));
      this.multiLanguageItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.multi_language));
      this.newMsgNotificationItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.new_msg_notification));
      this.useMicSwitch = ((AUSwitchListItem)paramHasViews.findViewById(R.id.use_mic));
      this.nfcItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.nfc));
      this.useBackKeySwitch = ((AUSwitchListItem)paramHasViews.findViewById(R.id.use_back_key));
      this.textSizeItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.text_size_set));
      this.refreshSoundSwitch = ((AUSwitchListItem)paramHasViews.findViewById(R.id.use_refresh_sound));
      this.recommendToMeItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.recommend_to_me));
      this.emotionManageItem = ((AUSingleTitleListItem)paramHasViews.findViewById(R.id.emotion_manage));
      afterViews();
    }
  }

  /**
   * Posts the parent body to the UI thread with no delay. If the activity is finishing by then,
   * the picker is not launched.
   */
  @Override
  public final void onSetBg(final String paramString)
  {
    if (!PatchProxy.proxy(new Object[] { paramString }, this, subclassRedirect, false, "onSetBg(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported)
    {
      UiThreadExecutor.runTask("", new Runnable()
      {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run()
        {
          if ((!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) && (!ChatSettingActivity_.this.isFinishing()))
            ChatSettingActivity_.super.onSetBg(paramString);
        }
      }
      , 0L);
    }
  }

  /**
   * Runs the parent body on BackgroundExecutor. Any Throwable goes to the default
   * uncaught-exception handler instead of being dropped.
   */
  @Override
  public final void loadBg()
  {
    if (!PatchProxy.proxy(new Object[0], this, subclassRedirect, false, "loadBg()", new Class[0], Void.TYPE).isSupported)
      BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
      {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void execute()
        {
          if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
            try
            {
              // The parent body calls onSetBg, which resolves to this class's override, so the
              // result hops back to the UI thread.
              ChatSettingActivity_.super.loadBg();
              return;
            }
            catch (Throwable localThrowable)
            {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
            }
        }
      });
  }
}
