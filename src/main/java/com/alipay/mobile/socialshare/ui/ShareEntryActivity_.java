/*
 * Subclass that binds ShareEntryActivity and moves each of its thread-annotated methods onto the
 * right thread. The wrappers come in two forms. UI-thread ones post the parent's method through
 * UiThreadExecutor and drop it if the activity is finishing, while background ones run it on
 * BackgroundExecutor and forward any Throwable to the default uncaught-exception handler. Every
 * wrapper returns at once, so callers get no result and cannot assume the work is done when the
 * call returns. onCreate's notifier setup leads setContentView to onViewChanged, which binds four
 * views and calls initViews.
 */
package com.alipay.mobile.socialshare.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ForwardContent;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.widget.APShareChoseWidget;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareEntryActivity_ extends ShareEntryActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void showDialogSafely(final Dialog dialog) {
    // Skipped on a finishing activity, so no dialog is shown for a screen that is closing.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          ShareEntryActivity_.super.showDialogSafely(dialog);
        }
      }
    }, 0L);
  }

  @Override
  public final void closeCursors(final Cursor cursor) {
    // Closing is done off the UI thread, and the worker uses the cursor reference exactly as it
    // was passed.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.closeCursors(cursor);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void updateContactList(final Cursor msgCursor, final boolean loadMore, final int contactSize, final boolean forceRefresh) {
    // All four arguments are captured as final values, so the list update uses the cursor and
    // flags from the moment of the call.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          ShareEntryActivity_.super.updateContactList(msgCursor, loadMore, contactSize, forceRefresh);
        }
      }
    }, 0L);
  }

  @Override
  public final void notifyTargetSelected(final Bundle bundle) {
    // The bundle is delivered on the UI thread, and if the activity starts finishing first, the
    // notification is dropped.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          ShareEntryActivity_.super.notifyTargetSelected(bundle);
        }
      }
    }, 0L);
  }

  @Override
  public final void showOutShareResult(final ShareModel method) {
    // Showing the result follows the same UI-thread rule: no work once the activity is finishing.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          ShareEntryActivity_.super.showOutShareResult(method);
        }
      }
    }, 0L);
  }

  @Override
  public final void searchContacts(final String key) {
    // Each call queues a separate task for the key passed, so the search runs after this method
    // has already returned.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.searchContacts(key);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void forwardContentsToTargets(final ArrayList<ForwardContent> contents, final List<ShareTarget> targets, final String transitMsg) {
    // Forwarding runs in the background, with the contents, targets and transit message captured
    // as given.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.forwardContentsToTargets(contents, targets, transitMsg);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void startShareByType(final List<ShareTarget> targets) {
    // Choosing how to share is done on the UI thread and is skipped once the activity is
    // finishing.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          ShareEntryActivity_.super.startShareByType(targets);
        }
      }
    }, 0L);
  }

  @Override
  public final void sendShareMessage(final List<ShareTarget> targets, final ShareModel method, final String transitMsg) {
    // Sending runs on a worker, and failures reach the default uncaught-exception handler rather
    // than the caller.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.sendShareMessage(targets, method, transitMsg);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void loadRecentSessions() {
    // Like the other loaders, returns before any session is read.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.loadRecentSessions();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void forwardChatMessages(final ArrayList<ChatMsgObj> messages, final List<ShareTarget> targets, final String transitMsg) {
    // Same background form as forwardContentsToTargets, with its own captured messages, targets
    // and transit message.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.forwardChatMessages(messages, targets, transitMsg);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void resolveAccountsThenShare(final List<ShareTarget> targets) {
    // Resolution is done on a worker, so this call returns before any account is resolved or any
    // share starts.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.resolveAccountsThenShare(targets);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void resolveAccountsThenDialog(final List<ShareTarget> targets) {
    // Same background form as resolveAccountsThenShare.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ShareEntryActivity_.super.resolveAccountsThenDialog(targets);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void showShareConfirmDialog(final List<ShareTarget> targets) {
    // The confirm dialog path runs on the UI thread and is dropped if the activity is already
    // finishing.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          ShareEntryActivity_.super.showShareConfirmDialog(targets);
        }
      }
    }, 0L);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The instance notifier is current only during super.onCreate, with this activity registered
    // on it, and the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting this layout triggers onViewChanged and so initViews.
    setContentView(ShareResources.Layout2.layout_share_entry);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // All four view fields are assigned before initViews runs.
    titleBar = ((AUTitleBar) hasViews.findViewById(ShareResources.Id2.title));
    emptyView = ((APLinearLayout) hasViews.findViewById(ShareResources.Id2.empty_content));
    multiChooseWidget = ((APShareChoseWidget) hasViews.findViewById(ShareResources.Id2.multi_choose_widget));
    contactList = ((APListView) hasViews.findViewById(ShareResources.Id2.recent_contacts));
    initViews();
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant re-notifies, so a later content change rebinds the fields and
    // runs initViews again.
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
