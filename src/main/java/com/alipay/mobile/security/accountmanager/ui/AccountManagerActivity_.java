/*
 * Extends AccountManagerActivity to move account operations onto other threads and to bind its
 * list view. Removing, switching, logging out, updating and deleting accounts run on a background
 * executor, so each call returns before the work is done. Messages and list refreshes are posted
 * to the UI thread and dropped if the activity is finishing by then. View binding works like this:
 * onCreate installs this activity's notifier, then setContentView fires it, and onViewChanged
 * looks up userListView.
 */
package com.alipay.mobile.security.accountmanager.ui;

public final class AccountManagerActivity_
  extends AccountManagerActivity
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

  /**
   * Holds the listeners registered while super.onCreate runs. Each setContentView overload fires
   * it, so bound views are looked up again whenever the content changes.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public final void onMessage(final int what, final java.lang.Object obj) {
    // The body runs later on the UI thread, with an empty id and a 0L delay. isFinishing is
    // checked when the task runs, not when it is posted, so the superclass never handles a message
    // for an activity that is already closing.
    com.googlecode.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      public void run() {
        if (!(isFinishing())) {
          AccountManagerActivity_.super.onMessage(what, obj);
        }
      }
    }
    , 0L);
  }

  @Override
  public final void removeUserInfo(final com.alipay.mobile.framework.service.ext.security.bean.UserInfo userInfo) {
    // The super call runs on a background task built with empty strings and 0, so the caller
    // returns before the removal finishes. Any Throwable goes to the default uncaught exception
    // handler, so failures are not silently lost.
    com.googlecode.androidannotations.api.BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      public void execute() {
        try {
          AccountManagerActivity_.super.removeUserInfo(userInfo);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
        }
      }
    }
    );
  }

  @Override
  public final void switchAccount(final java.lang.String accountId) {
    // Same background pattern as removeUserInfo: the switch runs off the calling thread, and
    // errors go to the default uncaught exception handler.
    com.googlecode.androidannotations.api.BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      public void execute() {
        try {
          AccountManagerActivity_.super.switchAccount(accountId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
        }
      }
    }
    );
  }

  @Override
  public final void logoutAccount(final java.lang.String accountId, final java.lang.String deviceId) {
    // Same background pattern as removeUserInfo. accountId and deviceId are captured as final
    // values for the task.
    com.googlecode.androidannotations.api.BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      public void execute() {
        try {
          AccountManagerActivity_.super.logoutAccount(accountId, deviceId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
        }
      }
    }
    );
  }

  @Override
  public final void refreshUserList() {
    // Same UI-thread pattern as onMessage: the refresh is skipped if the activity has started
    // finishing before the task runs.
    com.googlecode.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      public void run() {
        if (!(isFinishing())) {
          AccountManagerActivity_.super.refreshUserList();
        }
      }
    }
    , 0L);
  }

  @Override
  public final void updateUserInfo(final com.alipay.mobile.framework.service.ext.security.bean.UserInfo userInfo) {
    // Same background pattern as removeUserInfo.
    com.googlecode.androidannotations.api.BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      public void execute() {
        try {
          AccountManagerActivity_.super.updateUserInfo(userInfo);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
        }
      }
    }
    );
  }

  @Override
  public final void deleteAccount(final java.lang.String loginID) {
    // Same background pattern as removeUserInfo.
    com.googlecode.androidannotations.api.BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
      public void execute() {
        try {
          AccountManagerActivity_.super.deleteAccount(loginID);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
        }
      }
    }
    );
  }

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    // Swaps in this activity's notifier so that listeners registered during super.onCreate, this
    // one included, go into onViewChangedNotifier_. The previous notifier is put back right after,
    // so later registrations elsewhere are not captured.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the old notifier is restored. It triggers onViewChanged, so userListView is
    // bound only from here on, not while super.onCreate runs.
    setContentView(com.alipay.mobile.securitybiz.R.layout.security_userlistmanager);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    // If the layout has no view with this id, findViewById returns null and userListView stays
    // null.
    userListView = ((com.alipay.mobile.commonui.widget.APListView) hasViews.findViewById(com.alipay.mobile.securitybiz.R.id.security_userListView));
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies after super has installed the content, so listeners can find the new views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(android.view.View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

}
