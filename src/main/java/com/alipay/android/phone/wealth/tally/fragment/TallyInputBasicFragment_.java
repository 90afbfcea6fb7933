/*
 * Subclass of TallyInputBasicFragment that binds the layout's views into the superclass fields,
 * attaches click listeners, and moves three superclass methods off the direct call path. onCreate
 * makes this instance's notifier current while the superclass runs, so this object is registered
 * as its view listener. onCreateView keeps the root view. onViewCreated then fires the notifier,
 * which calls onViewChanged to look up each view, wire clicks and call initViews. showCategories
 * is queued on the UI thread, while loadCategories and updateCategoryCache go to a background
 * executor.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.uiwight.BounceHScrollView;
import com.alipay.android.phone.wealth.tally.uiwight.RoundIndicator;
import com.alipay.asset.common.ui.NumberKeyboardView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TallyInputBasicFragment_
  extends TallyInputBasicFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Owned by this instance: onCreate makes it current so the listener registration lands here, and
   * onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view from onCreateView; findViewById searches only inside it.
   */
  private View view_;

  // Let the posted tasks run the superclass bodies.
  static void access$8600(TallyInputBasicFragment_ fragment)
  {
    fragment.super$loadCategories();
  }

  static void access$8700(TallyInputBasicFragment_ fragment, String categoryId, String categoryName, boolean isEdit)
  {
    fragment.super$updateCategoryCache(categoryId, categoryName, isEdit);
  }

  static void access$8800(TallyInputBasicFragment_ fragment, List<TallyCategory> categories, int position)
  {
    fragment.super$showCategories(categories, position);
  }

  /**
   * Calls the superclass body directly, bypassing the override below, which would only queue yet
   * another task.
   */
  private void super$loadCategories()
  {
    super.loadCategories();
  }

  private void super$updateCategoryCache(String categoryId, String categoryName, boolean isEdit)
  {
    super.updateCategoryCache(categoryId, categoryName, isEdit);
  }

  private void super$showCategories(List<TallyCategory> categories, int position)
  {
    super.showCategories(categories, position);
  }

  @Override
  public final View findViewById(int id)
  {
    // Lookups are scoped to this fragment's root, not the activity, and every lookup yields null
    // until onCreateView has stored it.
    return this.view_ == null ? null : this.view_.findViewById(id);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The swap lasts only for super.onCreate; the previous notifier is restored right after, so
    // the change stays scoped to this call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.view_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.view_ == null)
      this.view_ = inflater.inflate(R.layout.tally_input_basic, container, false);
    return this.view_;
  }

  @Override
  public final void onViewChanged(HasViews views)
  {
    // Any lookup may return null if the id is absent; only the five clickable views below are
    // null-checked before use.
    this.categorySelector = ((BounceHScrollView)views.findViewById(R.id.category_selector));
    this.paymentInput = ((APInputBox)views.findViewById(R.id.paymentEdit));
    this.titleBar = ((APTitleBar)views.findViewById(R.id.titleBar));
    this.accountContainer = views.findViewById(R.id.head_tv_account_container);
    this.accountText = ((TextView)views.findViewById(R.id.head_tv_account));
    this.cameraIcon = ((ImageView)views.findViewById(R.id.iv_camera));
    this.numberKeyboard = ((NumberKeyboardView)views.findViewById(R.id.numberKeyLayout));
    this.firstRow = ((LinearLayout)views.findViewById(R.id.first_row));
    this.c2cLayout = ((LinearLayout)views.findViewById(R.id.c2cLayout));
    this.cameraContainer = views.findViewById(R.id.head_tv_camera_container);
    this.roundIndicator = ((RoundIndicator)views.findViewById(R.id.roundIndicator));
    this.photoTopPaddingView = ((ImageView)views.findViewById(R.id.iv_photo_toppading));
    this.photoView = ((ImageView)views.findViewById(R.id.iv_photo));
    this.remarkContainer = views.findViewById(R.id.tv_remark_container);
    this.secondRow = ((LinearLayout)views.findViewById(R.id.second_row));
    this.photoBgView = ((ImageView)views.findViewById(R.id.iv_photo_bg));
    this.remarkText = ((TextView)views.findViewById(R.id.tv_remark));
    this.dateText = ((TextView)views.findViewById(R.id.head_tv_date));
    if (this.accountText != null)
      this.accountText.setOnClickListener(new AccountPickerClickListener(this));
    if (this.dateText != null)
      this.dateText.setOnClickListener(new DatePickerOpenListener(this));
    if (this.remarkText != null)
      this.remarkText.setOnClickListener(new ReloadClickListener(this));
    if (this.photoView != null)
      this.photoView.setOnClickListener(new PhotoPickClickListener(this));
    if (this.cameraIcon != null)
      this.cameraIcon.setOnClickListener(new PhotoSelectClickListener(this));
    // Runs only after every field above is assigned.
    initViews();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Must follow super.onViewCreated, because this call is what triggers onViewChanged and so the
    // view binding.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void showCategories(List<TallyCategory> categories, int position)
  {
    // Queued on the UI thread with zero delay instead of run inline, so background callers can use
    // it; it returns before the categories are shown.
    UiThreadExecutor.runTask("", new InputBasicUpdateRunnable(this, categories, position), 0L);
  }

  @Override
  public final void updateCategoryCache(String first, String second, boolean flag)
  {
    // Returns at once; the cache update runs later on a background thread.
    BackgroundExecutor.execute(new InputBasicArgTask(this, "", "", first, second, flag));
  }

  @Override
  public final void loadCategories()
  {
    // Returns immediately; the superclass loading body runs on a background thread.
    BackgroundExecutor.execute(new InputBasicBackgroundTask(this, "", ""));
  }
}
