/*
 * Adds swipe-back handling to an activity by moving its content into a swipe layout. onCreate
 * clears the window backgrounds, inflates the SwipeBackLayout and attaches a
 * SwipeOutFinishListener to it. onPostCreate, which runs after the subclass has set its content,
 * lifts the decor view's first child into that layout and puts the layout in the decor in its
 * place. findViewById falls back to searching the swipe layout when the window lookup finds
 * nothing.
 */
package com.alipay.mobile.pubsvc.ui.SwipeBackActivity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

public class SwipeBackActivity extends BaseActivity
{
  /**
   * Created in onCreate and null before that, which findViewById checks for.
   */
  private SwipeBackHelper swipeBackDelegate;

  public View findViewById(int paramInt)
  {
    View localView = super.findViewById(paramInt);
    if ((localView == null) && (this.swipeBackDelegate != null))
    {
      SwipeBackHelper localSwipeBackHelper = this.swipeBackDelegate;
      if (localSwipeBackHelper.swipeBackLayout != null)
        localView = localSwipeBackHelper.swipeBackLayout.findViewById(paramInt);
      else
        localView = null;
    }
    return localView;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.swipeBackDelegate = new SwipeBackHelper(this);
    SwipeBackHelper localSwipeBackHelper1 = this.swipeBackDelegate;
    // The window and decor paint nothing; onPostCreate gives the theme's window background to the
    // content view instead.
    localSwipeBackHelper1.activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    localSwipeBackHelper1.activity.getWindow().getDecorView().setBackgroundDrawable(null);
    // Inflated without a parent; it joins the decor view only in onPostCreate.
    localSwipeBackHelper1.swipeBackLayout = ((SwipeBackLayout)LayoutInflater.from(localSwipeBackHelper1.activity).inflate(ResourceIds.Layout2.swipeback_layout, null));
    localSwipeBackHelper1.swipeBackLayout.setBackground(new ColorDrawable(0));
    localSwipeBackHelper1.swipeBackLayout.setSwipeListener(new SwipeOutFinishListener(localSwipeBackHelper1));
  }

  protected void onPostCreate(Bundle paramBundle)
  {
    super.onPostCreate(paramBundle);
    SwipeBackHelper localSwipeBackHelper = this.swipeBackDelegate;
    SwipeBackLayout localSwipeBackLayout = localSwipeBackHelper.swipeBackLayout;
    Activity localActivity = localSwipeBackHelper.activity;
    localSwipeBackLayout.activity = localActivity;
    // android.R.attr.windowBackground
    TypedArray localTypedArray = localActivity.getTheme().obtainStyledAttributes(new int[] { 16842836 });
    // Resource id of the theme's window background, or 0 if the theme sets none.
    int i = localTypedArray.getResourceId(0, 0);
    localTypedArray.recycle();
    ViewGroup localViewGroup1 = (ViewGroup)localActivity.getWindow().getDecorView();
    ViewGroup localViewGroup2 = (ViewGroup)localViewGroup1.getChildAt(0);
    // The background now belongs to the content, so it moves with the content inside the swipe
    // layout.
    localViewGroup2.setBackgroundResource(i);
    // A view can have only one parent, so it must leave the decor before the swipe layout can add
    // it.
    localViewGroup1.removeView(localViewGroup2);
    localSwipeBackLayout.addView(localViewGroup2);
    localSwipeBackLayout.setContentView(localViewGroup2);
    localViewGroup1.addView(localSwipeBackLayout);
  }
}
