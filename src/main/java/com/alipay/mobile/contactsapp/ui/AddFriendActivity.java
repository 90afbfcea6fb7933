/*
 * Shows one of three add-friend pages in a single fragment container and keeps the title bar in
 * step with whichever page is showing. showPage swaps the container's fragment by page name, and
 * onBackStackChanged reads the current fragment back out of that container to set the title.
 * fragmentManager must be set before showPage runs; AddFriendActivity_ sets it in onViewChanged
 * and also registers this class as the back-stack listener there. onResume asks the contact
 * service for the mobile-contact permission once for each activity instance.
 */
package com.alipay.mobile.contactsapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import android.view.View;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.Fragment.AddFriendMainPage_;
import com.alipay.mobile.contactsapp.Fragment.AddFriendSearchPage_;
import com.alipay.mobile.contactsapp.Fragment.MobileContactPage_;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName="add_friend_activity")
public class AddFriendActivity extends SocialBaseFragmentActivity
  implements FragmentManager.OnBackStackChangedListener
{

  @ViewById(resName="add_title_bar")
  public APTitleBar titleBar;
  FragmentManager fragmentManager;
  /**
   * Default start page; AddFriendActivity_ overwrites it from the "actionType" intent extra when
   * extras exist.
   */
  String actionType = "actionTypeMainPage";
  /**
   * Set in onDestroy; once true, showPage returns before starting a fragment transaction on a
   * torn-down activity.
   */
  private boolean destroyed = false;
//  动态权限
   private boolean permissionChecked = false;

   /**
    * Starts app id 20000048 through the micro-application context, passing this app's id as the
    * source and no extras.
    */
   public final void openContactsApp()
   {
    this.mApp.getMicroApplicationContext().startApp(this.mApp.getAppId(), "20000048", null);
 }

  public final void showPage(String pageName, Bundle arguments, boolean addToBackStack)
  {
    if (this.destroyed)
      return;
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    Fragment fragment;
    // Maps the three known page names to their fragment classes. The same name is used as the
    // fragment tag below.
    if ("AddFriendMainPage".equals(pageName))
      fragment = new AddFriendMainPage_();
    else if ("AddFriendSearchPage".equals(pageName))
      fragment = new AddFriendSearchPage_();
    else if ("MobileContactPage".equals(pageName))
      fragment = new MobileContactPage_();
    else
      fragment = null;
    if (arguments != null)
      fragment.setArguments(arguments);
    transaction.replace(R.id.add_list_fragment, fragment, pageName);
    // Without this, the page is not on the back stack, so Back leaves the activity instead of
    // returning to the previous page.
    if (addToBackStack)
      transaction.addToBackStack(null);
    // Commits even after the activity state has been saved, which avoids an IllegalStateException;
    // the change can be lost if the activity is later restored.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onBackStackChanged()
  {
    LoggerFactory.getTraceLogger().debug("ContactsApp", "onBackStackChanged");
    // The main page and the contacts page each get their own title. Any other fragment in the
    // container, such as the search page, hides the bar entirely.
    if ((this.fragmentManager.findFragmentById(R.id.add_list_fragment) instanceof AddFriendMainPage_))
    {
      LoggerFactory.getTraceLogger().debug("ContactsApp", "onBackStackChanged 1");
      this.titleBar.setVisibility(View.VISIBLE);
      this.titleBar.setTitleText(getString(R.string.add_friend_main_title));
      return;
    }
    if ((this.fragmentManager.findFragmentById(R.id.add_list_fragment) instanceof MobileContactPage_))
    {
      this.titleBar.setVisibility(View.VISIBLE);
      this.titleBar.setTitleText(getString(R.string.mobile_record_title));
      return;
    }
    LoggerFactory.getTraceLogger().debug("ContactsApp", "onBackStackChanged 2");
    this.titleBar.setVisibility(View.GONE);
  }

  @Override
  protected void onDestroy()
  {
    this.destroyed = true;
    super.onDestroy();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The flag keeps the check from running again on later resumes of the same instance.
    if(!permissionChecked){
        permissionChecked = true;
        SocialSdkContactService contactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        contactService.checkMobileContactPermission(this,"new",null);
    }
  }
}
