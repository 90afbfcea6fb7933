/*
 * Subclass of TFToAccountInputActivity that binds its views, moves two of its methods onto other
 * threads, and checks the contacts permission before contacts are loaded. onCreate swaps in this
 * instance's view-change notifier around super.onCreate, then sets the tf_to_account_input layout.
 * That setContentView call fires onViewChanged, which looks up eight views into the parent's
 * fields and then calls initViews. loadContacts loads at once when READ_CONTACTS is already
 * granted. Otherwise it asks for the permission with request code 1, and
 * onRequestPermissionsResult resumes the load if the permission is granted.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.input.AUImageInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.transferapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TFToAccountInputActivity_ extends TFToAccountInputActivity implements ActivityCompat.OnRequestPermissionsResultCallback, HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * The one permission required for contact loading. The same array is passed to both the check
   * and the request, so they cannot disagree.
   */
  private final String[] permissions = {
      "android.permission.READ_CONTACTS"
  }
  ;

  @Override
  public final void onAccountPicked(final ContactAccount account) {
    // Posts the call to the UI thread with no delay. The isFinishing check drops an account picked
    // after the activity has begun closing, so the parent never touches a dying screen.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          TFToAccountInputActivity_.super.onAccountPicked(account);
        }
      }
    }, 0);
  }

  @Override
  public final void loadContactsAsync() {
    // Runs the parent's loadContactsAsync on the background executor. Any Throwable is handed to
    // the thread's default uncaught handler, so it is not lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          TFToAccountInputActivity_.super.loadContactsAsync();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public final void loadContacts() {
    // When the permission is not yet granted, nothing loads here. Loading resumes only in
    // onRequestPermissionsResult, and only for request code 1 with all results granted.
    if (PermissionUtils.hasSelfPermissions(this, permissions)) {
      super.loadContacts();
    } else {
      PermissionUtils.requestPermissions(this, permissions, 1);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier must be swapped in before super.onCreate so that anything registering during
    // the parent's setup lands on this instance's notifier. Registering this class as a listener
    // makes each notifyViewChanged call reach onViewChanged. The previous notifier is restored
    // afterwards so that later components are not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call resolves to the override below. It runs after super.onCreate, so view binding and
    // initViews happen only once the parent's setup is done.
    setContentView(R.layout.tf_to_account_input);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification comes after inflation, so findViewById in onViewChanged can already see the
    // new views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 1:
      // Calls super.loadContacts directly, so the permission check is not repeated. If the
      // permission is denied, contacts stay unloaded and nothing further happens.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        super.loadContacts();
      }
      break;
      default:
      break;
    }
    // Every request code, including codes other than 1, is still passed on to the parent.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    copyAccountButton = (APTextView) hasViews.findViewById(R.id.tf_accountFromCopyBtn);
    inputBox = (AUImageInputBox) hasViews.findViewById(R.id.tf_toAccountInptBox);
    nextButton = (AUButton) hasViews.findViewById(R.id.tf_toAccountNextBtn);
    resultListView = (APListView) hasViews.findViewById(R.id.tf_searcheResultListView);
    copyText = (APTextView) hasViews.findViewById(R.id.tf_accountFromCopyText);
    memoText = (APTextView) hasViews.findViewById(R.id.tf_toAccountInputMemo);
    titleBar = (APTitleBar) hasViews.findViewById(R.id.title_bar);
    copyContainer = (APLinearLayout) hasViews.findViewById(R.id.tf_accountFromCopyContainer);
    // initViews runs only after all eight fields are assigned, so it may rely on any of them.
    initViews();
  }
}
