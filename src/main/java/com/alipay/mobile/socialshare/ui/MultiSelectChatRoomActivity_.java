/*
 * Subclass that binds the views of MultiSelectChatRoomActivity and routes its thread-annotated
 * methods: loadGroups runs on a background executor and updateList runs on the UI thread. onCreate
 * sets up a view-changed notifier so that setting the layout triggers onViewChanged. onViewChanged
 * looks up the views and then calls setupViews.
 */
package com.alipay.mobile.socialshare.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialshare.ShareResources;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiSelectChatRoomActivity_ extends MultiSelectChatRoomActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void loadGroups() {
    // Returns at once while the parent's loading runs on a worker; any Throwable is passed to the
    // default uncaught-exception handler rather than lost.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          MultiSelectChatRoomActivity_.super.loadGroups();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void updateList() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // Skipped once the activity is finishing, so late results from the background load never
        // touch a closing screen.
        if (!isFinishing()) {
          MultiSelectChatRoomActivity_.super.updateList();
        }
      }
    }, 0L);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The instance's notifier is made current only while super.onCreate runs, with this activity
    // registered on it, and then the previous notifier is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires notifyViewChanged, which is what starts onViewChanged and thus
    // setupViews.
    setContentView(ShareResources.Layout2.layout_share_select_chatroom);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // The fields are assigned before setupViews runs, because setupViews and the later calls use
    // them directly.
    titleBar = ((AUTitleBar) hasViews.findViewById(ShareResources.Id2.title));
    emptyTipsView = ((APTextView) hasViews.findViewById(ShareResources.Id2.tips_no_chat_room));
    roomListView = ((APListView) hasViews.findViewById(ShareResources.Id2.chatRoomList));
    setupViews();
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so any later content change rebinds the views and
    // runs setupViews again.
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }

}
