/*
 * Subclass that binds the settings layout's views and click handlers and then calls afterViews.
 * onCreate installs this activity's notifier, lets init_ register the activity as the view-changed
 * listener, restores the previous notifier, and sets the layout. Each setContentView overload then
 * notifies listeners, which runs onViewChanged to find views, attach listeners and call
 * afterViews. Every method first asks PatchProxy, with the static redirector, whether the call is
 * handled and returns at once if it is.
 */
package com.alipay.android.phone.home.user.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSettingActivity_
  extends UserSettingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Shared by all instances and passed to PatchProxy at the top of every method here.
   */
  public static ChangeQuickRedirect redirector;
  /**
   * Per-instance notifier that receives the registration in init_ and fires onViewChanged from
   * setContentView.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  private void init_(Bundle paramBundle)
  {
    if (PatchProxy.proxy(new Object[] { paramBundle }, this, redirector, false, "init_(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported) {
      return;
    }
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public final void onCreate(Bundle paramBundle)
  {
    if (PatchProxy.proxy(new Object[] { paramBundle }, this, redirector, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported) {
      return;
    }
    // The previous notifier is saved so it can be restored once super.onCreate returns; init_ must
    // run while this one is installed so the registration goes to it.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Goes through the overridden setContentView, whose notification runs onViewChanged and then
    // afterViews.
    setContentView(R.layout.user_setting);
  }
  
  public final void onViewChanged(HasViews paramHasViews)
  {
    if (PatchProxy.proxy(new Object[] { paramHasViews }, this, redirector, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] { HasViews.class }, Void.TYPE).isSupported) {
      return;
    }
    // findViewById returns null when the layout has no such id, so each listener below is attached
    // only if its view was found.
    this.logoutView = paramHasViews.findViewById(R.id.logout);
    this.userContainer = ((UserContainer)paramHasViews.findViewById(R.id.user_container));
    if (this.logoutView != null) {
      this.logoutView.setOnClickListener(new View.OnClickListener()
      {
        public static ChangeQuickRedirect redirector;
        
        public void onClick(View paramAnonymousView)
        {
          if (PatchProxy.proxy(new Object[] { paramAnonymousView }, this, redirector, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
            return;
          }
          UserSettingActivity_.this.logoutViewClicked();
        }
      });
    }
    // The click is forwarded to switchAcountClicked in the parent class.
    View switchAccountView = paramHasViews.findViewById(R.id.switch_acount);
    if (switchAccountView != null) {
      switchAccountView.setOnClickListener(new View.OnClickListener()
      {
        public static ChangeQuickRedirect redirector;
        
        public void onClick(View paramAnonymousView)
        {
          if (PatchProxy.proxy(new Object[] { paramAnonymousView }, this, redirector, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
            return;
          }
          UserSettingActivity_.this.switchAcountClicked();
        }
      });
    }
    // Runs only after the fields above are assigned, since afterViews leads to code that uses
    // userContainer.
    afterViews();
  }
  
  public final void setContentView(int paramInt)
  {
    // The int argument is boxed so it can be passed in the proxy's Object array.
    if (PatchProxy.proxy(new Object[] { new Integer(paramInt) }, this, redirector, false, "setContentView(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported) {
      return;
    }
    super.setContentView(paramInt);
    // Notifies after super.setContentView so listeners can find the newly inflated views.
    this.notifier.notifyViewChanged(this);
  }
  
  public final void setContentView(View paramView)
  {
    if (PatchProxy.proxy(new Object[] { paramView }, this, redirector, false, "setContentView(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
      return;
    }
    super.setContentView(paramView);
    // Same notification for a view passed in directly, so bindings happen whichever overload is
    // used.
    this.notifier.notifyViewChanged(this);
  }
  
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    if (PatchProxy.proxy(new Object[] { paramView, paramLayoutParams }, this, redirector, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[] { View.class, ViewGroup.LayoutParams.class }, Void.TYPE).isSupported) {
      return;
    }
    super.setContentView(paramView, paramLayoutParams);
    // Same notification when layout params are supplied.
    this.notifier.notifyViewChanged(this);
  }
}
