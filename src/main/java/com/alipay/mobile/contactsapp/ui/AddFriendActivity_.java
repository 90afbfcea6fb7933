/*
 * Binds the views of AddFriendActivity and picks its first page. onCreate swaps in this instance's
 * notifier while super.onCreate runs and then restores the previous one. Each setContentView
 * override then fires that notifier, which calls onViewChanged. onViewChanged binds the title bar,
 * gets the fragment manager, registers the back-stack listener and shows the page chosen by the
 * "actionType" extra.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendActivity_ extends AddFriendActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // Installs this instance's notifier so the registration on the next line attaches to it. The
    // previous notifier is put back afterwards so it is left unchanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored. The overridden setContentView fires this.notifier, so
    // onViewChanged runs from here.
    setContentView(R.layout.add_friend_activity);
  }

  @Override
  public final void onViewChanged(HasViews views)
  {
    this.titleBar = ((APTitleBar)views.findViewById(R.id.add_title_bar));
    Intent intent = getIntent();
    this.fragmentManager = getSupportFragmentManager();
    this.fragmentManager.addOnBackStackChangedListener(this);
    // If extras exist but hold no "actionType", getString returns null and replaces the default.
    // The isEmpty check below then falls through to the main page.
    if ((intent != null) && (intent.getExtras() != null))
      this.actionType = intent.getExtras().getString("actionType");
    if (!TextUtils.isEmpty(this.actionType))
    {
      if ("actionTypeSearchPage".equals(this.actionType))
      {
        // 8 is View.GONE, so the search page starts with the bar hidden; the title is still set
        // for later use.
        this.titleBar.setVisibility(8);
        this.titleBar.setTitleText(getString(R.string.recommendation_title));
        showPage("AddFriendSearchPage", null, false);
      }
      else if (("actionTypeContactPage".equals(this.actionType)) || ("phoneBookContacts".equals(this.actionType)))
      {
        this.titleBar.setVisibility(0);
        this.titleBar.setTitleText(getString(R.string.mobile_record_title));
        // Only the contacts page receives the intent extras as fragment arguments.
        showPage("MobileContactPage", intent != null ? intent.getExtras() : null, false);
      }
      else
      {
        this.titleBar.setVisibility(0);
        this.titleBar.setTitleText(getString(R.string.add_friend_main_title));
        showPage("AddFriendMainPage", null, false);
      }
    }
    else
    {
      this.titleBar.setVisibility(0);
      this.titleBar.setTitleText(getString(R.string.add_friend_main_title));
      showPage("AddFriendMainPage", null, false);
    }
  }

  /**
   * Each overload notifies only after super has installed the layout, so findViewById in
   * onViewChanged can find the views.
   */
  @Override
  public final void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutParams)
  {
    super.setContentView(view, layoutParams);
    this.notifier.notifyViewChanged(this);
  }
}
