/*
 * Provides a fragment subclass that binds the publish screen's views and runs several UI updates
 * on the main thread. onCreate installs this class's own notifier and registers the fragment with
 * it. onCreateView keeps the root view, and onViewCreated fires the notifier so that onViewChanged
 * looks up every field against that root and then calls afterViews. initMediaView, setUserMsgView
 * and showUrlRecLayout each hand the parent implementation to UiThreadExecutor. They drop the call
 * if the fragment has lost its activity, the activity is finishing, or the fragment is detached.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.compositeui.imagepicker.ImagePickerView;
import com.alipay.mobile.beehive.photo.view.PhotoGridMatchLayout;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.view.PublishEditText;
import com.alipay.mobile.socialtimelinesdk.view.UserMsgView;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TPPublishmentFragment_
  extends TPPublishmentFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Set only by onCreateView. Every view lookup goes through it, so lookups made before that point
   * find nothing.
   */
  private View rootView;
  /**
   * Owned by this fragment. It holds the registration made in onCreate until onViewCreated fires
   * it.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Returns null until onCreateView has stored a root, so onViewChanged must not run earlier.
   */
  @Override
  public final View findViewById(int id) {
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(id);
  }

  @Override
  public final void initMediaView(final boolean flag) {
    // Queued with an empty id and zero delay. The parent method then runs on the main thread,
    // whatever thread called this.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run() {
        // The activity may be gone or finishing, or the fragment detached, by the time the task
        // runs. The update is skipped so it never touches views that are no longer live.
        if ((getActivity() == null) || (getActivity().isFinishing()) || (TPPublishmentFragment_.this.isDetached()))
          return;
        TPPublishmentFragment_.super.initMediaView(flag);
      }
    }
    , 0L);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only while the parent's onCreate runs. This keeps the
    // registration on this fragment's notifier and not on one shared with other objects.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    // Puts back whatever notifier was active before, leaving global state as it was found.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // If the parent supplies no view, the fragment's own layout is inflated without attaching it
    // to the container.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null)
      this.rootView = inflater.inflate(R.layout.layout_tp_publishment_fragment, container, false);
    return this.rootView;
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // Each lookup resolves against rootView through findViewById. A missing id gives a null field,
    // and a view of the wrong type fails the cast.
    this.urlRecArea = hasViews.findViewById(R.id.url_recognition_area);
    this.editText = ((PublishEditText)hasViews.findViewById(R.id.life_upload_edit));
    this.tinyGoalIcon = ((APImageView)hasViews.findViewById(R.id.tinyGoal_icon));
    this.imagePicker = ((ImagePickerView)hasViews.findViewById(R.id.ip_list_img));
    this.emptyBg = ((APTextView)hasViews.findViewById(R.id.empty_bg));
    this.urlRecView = hasViews.findViewById(R.id.url_recognition_view);
    this.emptyTipsBg = ((APView)hasViews.findViewById(R.id.empty_tips_bg));
    this.titleBar = ((APTitleBar)hasViews.findViewById(R.id.life_upload_title_bar));
    this.emotionContent = ((APFrameLayout)hasViews.findViewById(R.id.emotionContent));
    this.urlRecIcon = ((APImageView)hasViews.findViewById(R.id.url_recognition_icon));
    this.tipsLayout = ((APLinearLayout)hasViews.findViewById(R.id.ll_buttonm_content_tips));
    this.videoGrid = ((PhotoGridMatchLayout)hasViews.findViewById(R.id.life_video));
    this.tinyGoalTitle = ((APTextView)hasViews.findViewById(R.id.tinyGoal_title));
    this.urlRecProgress = ((APProgressBar)hasViews.findViewById(R.id.url_recognition_progress));
    this.userMsgView = ((UserMsgView)hasViews.findViewById(R.id.user_item_view));
    this.photoView = hasViews.findViewById(R.id.life_photo);
    this.urlRecTitle = ((APTextView)hasViews.findViewById(R.id.url_recognition_title));
    this.delVideoButton = ((APImageView)hasViews.findViewById(R.id.life_del_video_click));
    this.videoLayout = ((APRelativeLayout)hasViews.findViewById(R.id.rl_life_video));
    this.tinyGoalView = ((APRelativeLayout)hasViews.findViewById(R.id.tinyGoal_view));
    this.topicContent = ((APFrameLayout)hasViews.findViewById(R.id.topicContent));
    this.editRoot = ((KeyBoardRelativeLayout)hasViews.findViewById(R.id.life_edit_rl));
    this.bottomBar = ((EditBottomView)hasViews.findViewById(R.id.common_operation_bar));
    this.emotionTips = ((APTextView)hasViews.findViewById(R.id.emotion_buttonm_content_tips));
    // Runs only after every field above is assigned, so afterViews can use any of them.
    afterViews();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fired after the parent's onViewCreated. By then rootView is set and onViewChanged can bind
    // the fields.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setUserMsgView(final String text, final String subText)
  {
    // Same main-thread handoff and lifecycle guard as initMediaView. The two strings are captured
    // as final values for the task.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run() {
        if ((getActivity() == null) || (getActivity().isFinishing()) || (TPPublishmentFragment_.this.isDetached()))
          return;
        TPPublishmentFragment_.super.setUserMsgView(text, subText);
      }
    }
    , 0L);
  }

  @Override
  public final void showUrlRecLayout(final boolean show, final Link2CardInfo cardInfo, final boolean firstOption, final boolean secondOption)
  {
    // Same handoff and guard. All four arguments are passed to the parent unchanged.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run() {
        if ((getActivity() == null) || (getActivity().isFinishing()) || (TPPublishmentFragment_.this.isDetached()))
          return;
        TPPublishmentFragment_.super.showUrlRecLayout(show, cardInfo, firstOption, secondOption);
      }
    }
    , 0L);
  }
}
