/*
 * Subclass of MultilevelSelectActivity that finds its views once the layout is in place and then
 * runs the parent's init(). onCreate installs this instance's notifier, registers the activity as
 * its listener, runs the parent onCreate, restores the earlier notifier and then sets the layout.
 * Each setContentView override passes the call on and then fires the notifier, which calls
 * onViewChanged to look up the segment, container, title bar and list view fields. The
 * registration only reaches this instance's notifier because it runs while that notifier is
 * installed.
 */
package com.alipay.mobile.beehive.compositeui.multilevel;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.segement.AUSegment;
import com.alipay.mobile.beehive.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultilevelSelectActivity_ extends MultilevelSelectActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is installed at this moment, which is
    // onViewChangedNotifier_ because onCreate swapped it in first.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it displaced, so it can be put back once setup is done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; setting the layout here fires onViewChanged, so the
    // views are bound before onCreate returns.
    setContentView(R.layout.activity_multilevel_select);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    mSegemnt = (AUSegment) hasViews.findViewById(R.id.segment);
    mContainer = (AULinearLayout) hasViews.findViewById(R.id.container);
    mTitleBar = (AUTitleBar) hasViews.findViewById(R.id.title_bar);
    mListView = (AUListView) hasViews.findViewById(R.id.listview);
    // Called only after all four fields are set, so init() can use them.
    init();
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

}
