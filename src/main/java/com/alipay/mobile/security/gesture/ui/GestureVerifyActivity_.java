/*
 * Subclass of GestureVerifyActivity that wires up its views and moves selected superclass calls
 * onto other threads. Creation runs init_, which registers this object as a view-change listener
 * around super.onCreate, and then inflates the verify layout. Each setContentView variant notifies
 * that listener, so onViewChanged binds the text views and lock view and calls clearCookies. The
 * logout, logoutTaobaoSso, showLoginApp, validateLoginPwd and validateSimplePwd overrides queue a
 * task on BackgroundExecutor and return at once. The three onValidate callbacks instead post a
 * runnable to the UI thread. The static and private super wrappers let those queued objects reach
 * the hidden superclass code.
 */
package com.alipay.mobile.security.gesture.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.component.LockView;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GestureVerifyActivity_ extends GestureVerifyActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this instance. The setContentView overrides fire it, and init_ installs it
   * as the current static notifier so the listener registration lands on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  // Bridges that let the queued tasks run the superclass implementations
  static void callSuperLogoutTaobaoSso(GestureVerifyActivity_ activity_)
  {
    activity_.superLogoutTaobaoSso();
  }

  static void callSuperOnValidateLoginPwdFail(GestureVerifyActivity_ activity_, ResultBean paramResultBean, boolean paramBoolean)
  {
    activity_.superOnValidateLoginPwdFail(paramResultBean, paramBoolean);
  }

  static void callSuperOnValidateSixPwdFail(GestureVerifyActivity_ activity_, MobileSecurityResult paramMobileSecurityResult, boolean paramBoolean)
  {
    activity_.superOnValidateSixPwdFail(paramMobileSecurityResult, paramBoolean);
  }

  static void callSuperLogout(GestureVerifyActivity_ activity_, String paramString)
  {
    activity_.superLogout(paramString);
  }

  static void callSuperValidateLoginPwd(GestureVerifyActivity_ activity_, String paramString, boolean paramBoolean)
  {
    activity_.superValidateLoginPwd(paramString, paramBoolean);
  }

  static void callSuperShowLoginApp(GestureVerifyActivity_ activity_, String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    activity_.superShowLoginApp(paramString, paramBoolean1, paramBoolean2);
  }

  static void callSuperOnValidateSuccess(GestureVerifyActivity_ activity_, boolean paramBoolean1, boolean paramBoolean2)
  {
    activity_.superOnValidateSuccess(paramBoolean1, paramBoolean2);
  }

  static void callSuperValidateSimplePwd(GestureVerifyActivity_ activity_, String paramString, boolean paramBoolean)
  {
    activity_.superValidateSimplePwd(paramString, paramBoolean);
  }

  private void init_(Bundle paramBundle)
  {
    // replaceNotifier returns the notifier that was installed before. It is kept so it can be put
    // back once creation is done.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Registration goes to whichever notifier is current, which is this instance's own after the
    // swap above. Registering after the restore would attach this listener to the other notifier
    // and leave the views unbound.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    // Putting the saved notifier back keeps this activity's swap from affecting objects created
    // later.
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public final void logout(String paramString)
  {
    // Returns at once. The task keeps the logout string, and the work runs on the background
    // executor. The empty id and serial strings are passed as given.
    BackgroundExecutor.execute(new PasswordSaveTask(this, "", "", paramString));
  }

  @Override
  public final void logoutTaobaoSso()
  {
    BackgroundExecutor.execute(new CheckLockTask(this, "", ""));
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    init_(paramBundle);
    // Must follow init_. The listener is registered there, and this call is what triggers
    // onViewChanged to bind the views.
    setContentView(R.layout.alipay_pattern_verify);
  }

  @Override
  public final void onValidateLoginPwdFail(ResultBean paramResultBean, boolean paramBoolean)
  {
    // Posted with a zero delay, so the failure handling runs on the UI thread even when this
    // callback is invoked from a background thread.
    UiThreadExecutor.runTask("", new ResultBeanRunnable(this, paramResultBean, paramBoolean), 0L);
  }

  @Override
  public final void onValidateSixPwdFail(MobileSecurityResult paramMobileSecurityResult, boolean paramBoolean)
  {
    UiThreadExecutor.runTask("", new MobileSecurityResultRunnable(this, paramMobileSecurityResult, paramBoolean), 0L);
  }

  @Override
  public final void onValidateSuccess(boolean paramBoolean1, boolean paramBoolean2)
  {
    // Both flags are handed to the runnable unchanged, and this method returns before it runs.
    UiThreadExecutor.runTask("", new PostVerifyRunnable(this, paramBoolean1, paramBoolean2), 0L);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // findViewById returns null for an id missing from the current layout, so these fields stay
    // null if a different layout is set.
    this.bottomTextView = ((APTextView)paramHasViews.findViewById(R.id.bottomTextView));
    this.topTextView = ((APTextView)paramHasViews.findViewById(R.id.topTextView));
    this.lockView = ((LockView)paramHasViews.findViewById(R.id.lockView));
    // This runs on every notification, so each setContentView call clears cookies again, not only
    // the first.
    clearCookies();
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notifying after super.setContentView ensures the new view hierarchy exists before
    // onViewChanged looks up views. The other two overloads follow the same order.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void showLoginApp(String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    // The string and both flags travel unchanged in the task, and nothing here waits for it to
    // finish.
    BackgroundExecutor.execute(new VerifyResultTask(this, "", "", paramString, paramBoolean1, paramBoolean2));
  }

  @Override
  public final void validateLoginPwd(String paramString, boolean paramBoolean)
  {
    // The password is handed over the same way, so the caller gets no result from this method.
    BackgroundExecutor.execute(new PasswordRetryTask(this, "", "", paramString, paramBoolean));
  }

  @Override
  public final void validateSimplePwd(String paramString, boolean paramBoolean)
  {
    BackgroundExecutor.execute(new PasswordVerifyTask(this, "", "", paramString, paramBoolean));
  }

  /**
   * Private wrappers around super calls exist because a static bridge cannot invoke super itself.
   * Calling the public method instead would hit the override here and queue the work again.
   */
  private void superLogoutTaobaoSso()
  {
    super.logoutTaobaoSso();
  }

  private void superOnValidateLoginPwdFail(ResultBean paramResultBean, boolean paramBoolean)
  {
    super.onValidateLoginPwdFail(paramResultBean, paramBoolean);
  }

  private void superOnValidateSixPwdFail(MobileSecurityResult paramMobileSecurityResult, boolean paramBoolean)
  {
    super.onValidateSixPwdFail(paramMobileSecurityResult, paramBoolean);
  }

  private void superLogout(String paramString)
  {
    super.logout(paramString);
  }

  private void superValidateLoginPwd(String paramString, boolean paramBoolean)
  {
    super.validateLoginPwd(paramString, paramBoolean);
  }

  private void superShowLoginApp(String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    super.showLoginApp(paramString, paramBoolean1, paramBoolean2);
  }

  private void superOnValidateSuccess(boolean paramBoolean1, boolean paramBoolean2)
  {
    super.onValidateSuccess(paramBoolean1, paramBoolean2);
  }

  private void superValidateSimplePwd(String paramString, boolean paramBoolean)
  {
    super.validateSimplePwd(paramString, paramBoolean);
  }
}
