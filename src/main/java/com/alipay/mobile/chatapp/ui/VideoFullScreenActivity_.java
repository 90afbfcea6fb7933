/*
 * Subclass of VideoFullScreenActivity that wires up its layout and views. onCreate registers the
 * class as a view-change listener around the parent's onCreate and then sets the layout. Each
 * setContentView variant notifies that listener, and onViewChanged then looks up every annotated
 * view by id and calls afterViews. Before any of its own work, each method asks PatchProxy.proxy
 * whether the call is supported and returns at once if so.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.widget.VideoPlayView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoFullScreenActivity_ extends VideoFullScreenActivity implements HasViews, OnViewChangedListener
{
  /**
   * Passed to every PatchProxy.proxy call below. When the result reports isSupported, the calling
   * method skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * This class's own notifier. setContentView uses it to deliver the view-change callback to this
   * activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public final void onCreate(Bundle savedInstanceState)
  {
    if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // The notifier is swapped in only for the parent's onCreate and init_, then the previous one
    // is restored. Registration made in between goes to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate means afterViews runs once photoInfo, msgItem and
    // videoService are already set.
    setContentView(R.layout.layout_video_full_screen);
  }

  private void init_(Bundle savedInstanceState)
  {
    if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // Registers this activity so that notifyViewChanged in setContentView reaches onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public final void setContentView(int layoutResID)
  {
    if (PatchProxy.proxy(new Object[] { Integer.valueOf(layoutResID) }, this, changeQuickRedirect, false, "setContentView(int)", new Class[] { Integer.TYPE }, Void.TYPE).isSupported)
    {
      return;
    }
    super.setContentView(layoutResID);
    // Notifying after the layout is set lets onViewChanged find the inflated views. The two other
    // overloads below do the same.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View view)
  {
    if (PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported)
    {
      return;
    }
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    if (PatchProxy.proxy(new Object[] { view, params }, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[] { View.class, ViewGroup.LayoutParams.class }, Void.TYPE).isSupported)
    {
      return;
    }
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void onViewChanged(HasViews hasViews)
  {
    if (PatchProxy.proxy(new Object[] { hasViews }, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[] { HasViews.class }, Void.TYPE).isSupported)
    {
      return;
    }
    // Each lookup casts to the field's declared widget type, so the layout ids must refer to views
    // of these types.
    this.progressLayout = ((APLinearLayout)hasViews.findViewById(R.id.ll_progress));
    this.playIcon = ((APImageView)hasViews.findViewById(R.id.play_icon));
    this.playedTimeView = ((APTextView)hasViews.findViewById(R.id.tv_time_played));
    this.activityLayout = ((APRelativeLayout)hasViews.findViewById(R.id.activity_layout));
    this.videoView = ((VideoPlayView)hasViews.findViewById(R.id.video));
    this.progressBar = ((APProgressBar)hasViews.findViewById(R.id.progress_bar));
    this.totalTimeView = ((APTextView)hasViews.findViewById(R.id.tv_time_total));
    this.loadingProgressBar = ((APProgressBar)hasViews.findViewById(R.id.pb_loading));
    // afterViews runs after every view field has been assigned, and again on each later
    // setContentView call.
    afterViews();
  }
}
