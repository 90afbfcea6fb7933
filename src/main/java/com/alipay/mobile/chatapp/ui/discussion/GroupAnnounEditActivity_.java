/*
 * Extends GroupAnnounEditActivity to bind its views and to run releaseGroupAnnouncement in the
 * background. In onCreate it registers itself with its own OnViewChangedNotifier, then sets the
 * layout. Every setContentView overload notifies that notifier, which calls onViewChanged;
 * onViewChanged looks up each view by id and then runs initView. Each method first asks PatchProxy
 * whether to skip its own body.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupAnnounEditActivity_ extends GroupAnnounEditActivity implements HasViews,
                                                                           OnViewChangedListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Notifier owned by this instance. setContentView fires it, so onViewChanged runs once the views
   * exist.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public final void releaseGroupAnnouncement(final String content) {
    if (PatchProxy.proxy(new Object[]{content}, this, GroupAnnounEditActivity_.changeQuickRedirect, false, "releaseGroupAnnouncement(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // The super call runs inside a BackgroundExecutor task, so the confirm dialog's click returns
    // at once and the RPC stays off the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
          return;
        }
        try {
          GroupAnnounEditActivity_.super.releaseGroupAnnouncement(content);
        } catch (Throwable exception) {
          // Any Throwable from the request, including the RpcException rethrown by the super
          // method, goes to the default uncaught-exception handler from the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      return;
    }
    // The instance notifier is current only while init_ and super.onCreate run, so
    // registerOnViewChangedListener attaches this activity to it; the previous notifier is
    // restored afterwards.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last. Its setContentView override notifies the registered listener, so the
    // views are bound and initView runs here, inside onCreate.
    setContentView(R.layout.activity_group_announcement);
  }

  private void init_(final Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      return;
    }
    // Must happen before setContentView; otherwise onViewChanged is never called, the view fields
    // stay unset and initView never runs.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public final void onViewChanged(final HasViews hasViews) {
    if (PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
      return;
    }
    // initView uses every one of these fields, so it is called only after all the lookups are
    // done.
    emotionContent = (APFrameLayout) hasViews.findViewById(R.id.emotionContent);
    emotionButtonLayout = (APRelativeLayout) hasViews.findViewById(R.id.emotion_button_rl);
    overTipsView = (APTextView) hasViews.findViewById(R.id.input_announce_over_tips);
    editText = (APEditText) hasViews.findViewById(R.id.input_announce_edit);
    titleBar = (APTitleBar) hasViews.findViewById(R.id.group_annouce_title_bar);
    emotionButton = (APImageView) hasViews.findViewById(R.id.emotion_button);
    rootView = (KeyBoardRelativeLayout) hasViews.findViewById(R.id.group_announce_root_view);
    initView();
  }


  @Override
  public final void setContentView(final int layoutResID) {
    if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, GroupAnnounEditActivity_.changeQuickRedirect, false, "setContentView(int)", new Class[]{int.class}, Void.TYPE).isSupported) {
      return;
    }
    // Super runs first so the views exist before the listener looks them up.
    super.setContentView(layoutResID);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(final View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    // The View overloads notify in the same way, so any form of setting content binds the views
    // and runs initView.
    super.setContentView(view);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
    if (PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
      return;
    }
    super.setContentView(view, params);
    viewChangedNotifier.notifyViewChanged(this);
  }
}
