/*
 * A clickable row for a fund asset-management entry showing a title, up to two dated records built
 * from the info's finished and to-do items, or a default description when neither exists. New info
 * with the same manageId is treated as a transition when the old info had a to-do item and the new
 * one has a finished item. In that case the row marks a state change and, if it is mostly visible,
 * plays an animation: the old finished record leaves, the to-do record moves up highlighted and
 * the new to-do record appears. Any other info is bound at once, and taps open the entry's URL and
 * log a click for three known titles.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobilewealth.core.model.models.mfund.FundAssetManageInfoPB;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(resName="asset_manager_item_view")
public class FundAssetManagerItemView extends APFrameLayout
  implements View.OnClickListener
{

  @ViewById
  TextView desc;

  @ViewById
  LinearLayout bizItem1;

  @ViewById
  LinearLayout bizItem2;

  @ViewById
  LinearLayout bizItem3;

  @ViewById
  LinearLayout transferRecordLayout;

  @ViewById
  TextView title;

  @ViewById
  TextView bizDate1;

  @ViewById
  TextView bizStatus1;

  @ViewById
  TextView bizDate2;

  @ViewById
  TextView bizStatus2;

  @ViewById
  TextView bizDate3;

  @ViewById
  TextView bizStatus3;

  @ViewById
  View bottomLine;

  /**
   * Colors for the middle record: highlighted after a transition, and normal when bound directly.
   */
  private int highlightColor = Color.parseColor("#ff983c");
  private int normalColor = Color.parseColor("#888888");
  /**
   * Latest received info; it is assigned only once a previous info exists, so after the first bind
   * it stays null and clicks fall back to lastInfo.
   */
  private FundAssetManageInfoPB info;
  /**
   * The info currently displayed, compared with each new info to detect a transition.
   */
  private FundAssetManageInfoPB lastInfo;
  private boolean stateChanged = false;
  private Rect visibleRect = new Rect();
  private Context context;

  public FundAssetManagerItemView(Context context)
  {
    super(context);
    this.context = context;
  }

  public FundAssetManagerItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }

  public FundAssetManagerItemView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    if (Boolean.FALSE)
    {
      ClassVerifier.class.toString();
    }
  }

  @AfterViews
  void init()
  {
    setOnClickListener(this);
  }

  public void showWithAnimation()
  {
    // The flag is cleared first, so repeated calls before the delayed animation runs start it only
    // once.
    if (stateIsChanged())
    {
      this.stateChanged = false;
      showAnimationAndDelay();
    }
  }

  // Animates the pending item in and the finished one out, then binds the new info.
  @UiThread(delay=300L)
  void showAnimationAndDelay()
  {
    // Posted to the UI thread 300 ms after being called, through the @UiThread delay.
    Animation appearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.appear_anim);
    this.bizItem3.startAnimation(appearAnimation);
    this.bizItem3.setVisibility(View.VISIBLE);
    Animation moveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.move_anim);
    this.bizItem2.startAnimation(moveAnimation);
    setBizItem2Hightlight();
    Animation disappearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.disappear_anim);
    this.bizItem1.startAnimation(disappearAnimation);
    this.bizItem1.setVisibility(View.GONE);
    // After the animations start, the rows are refilled from the new info: the finished item goes
    // in the middle row, which keeps the highlight, and the to-do item goes in the third row.
    if (this.info != null)
    {
      this.title.setText(this.info.title);
      int i = 0;
      // i becomes 1 when either record exists, so the default description shows only when both
      // items are null and defaultDesc is not blank.
      if ((this.info.finishItem != null) || (this.info.todoItem != null))
        i = 1;
      this.bizItem1.setVisibility(View.GONE);
      this.bizItem2.setVisibility(View.GONE);
      this.bizItem3.setVisibility(View.GONE);
      if (this.info.todoItem != null)
      {
        this.bizItem3.setVisibility(View.VISIBLE);
        this.bizDate3.setText(this.info.todoItem.date);
        this.bizStatus3.setText(this.info.todoItem.amount + " " + this.info.todoItem.statusDesc);
      }
      if (this.info.finishItem != null)
      {
        this.bizItem2.setVisibility(View.VISIBLE);
        this.bizDate2.setText(this.info.finishItem.date);
        this.bizStatus2.setText(this.info.finishItem.amount + " " + this.info.finishItem.statusDesc);
      }
      if ((i == 0) && (StringUtils.isNotBlank(this.info.defaultDesc)))
      {
        this.desc.setText(this.info.defaultDesc);
        this.desc.setVisibility(View.VISIBLE);
      }
      else
      {
        this.desc.setVisibility(View.GONE);
      }
      // The new info becomes lastInfo only here, so later comparisons use what the animation
      // displayed.
      this.lastInfo = this.info;
    }
  }

  public void setBizItem2Hightlight()
  {
    this.bizDate2.setTextColor(this.highlightColor);
    this.bizStatus2.setTextColor(this.highlightColor);
  }

  public void setBizItem2Normal()
  {
    this.bizDate2.setTextColor(this.normalColor);
    this.bizStatus2.setTextColor(this.normalColor);
  }

  public void setAssetManagerInfo(FundAssetManageInfoPB newInfo)
  {
    if (this.lastInfo != null)
    {
      this.info = newInfo;
      FundAssetManageInfoPB oldInfo = this.lastInfo;
      FundAssetManageInfoPB currentInfo = this.info;
      // For example, an old info with a to-do item and a new info with a finished item and the
      // same manageId qualifies, while identical infos or different ids do not.
      boolean todoFinished = (oldInfo.todoItem != null) && (currentInfo.finishItem != null) && (!oldInfo.equals(currentInfo)) && (StringUtils.equals(currentInfo.manageId, oldInfo.manageId));
      if (todoFinished)
      {
        this.stateChanged = true;
        // If the row is not mostly visible, stateChanged stays true, so a later showWithAnimation
        // call can still play the transition.
        if (isShownInScrollView())
          firstAnimationDelay();
      }
      else
      {
        // Any other change, including a different manageId, is bound at once without animation.
        bindInfo(currentInfo);
      }
    }
    else
    {
      bindInfo(newInfo);
    }
  }

  /**
   * Waits 1.5 s on the UI thread, and the animation it triggers waits a further 300 ms.
   */
  @UiThread(delay=1500L)
  void firstAnimationDelay()
  {
    showWithAnimation();
  }

  private void bindInfo(FundAssetManageInfoPB assetInfo)
  {
    // Direct layout: the finished item goes in the top row, the to-do item goes in the middle row
    // in the normal color, and the third row stays hidden.
    this.lastInfo = assetInfo;
    this.title.setText(assetInfo.title);
    int i = 0;
    if ((assetInfo.finishItem != null) || (assetInfo.todoItem != null))
      i = 1;
    this.bizItem1.setVisibility(View.GONE);
    this.bizItem2.setVisibility(View.GONE);
    this.bizItem3.setVisibility(View.GONE);
    if (assetInfo.finishItem != null)
    {
      this.bizItem1.setVisibility(View.VISIBLE);
      this.bizDate1.setText(assetInfo.finishItem.date);
      this.bizStatus1.setText(assetInfo.finishItem.amount + " " + assetInfo.finishItem.statusDesc);
    }
    if (assetInfo.todoItem != null)
    {
      this.bizItem2.setVisibility(View.VISIBLE);
      this.bizDate2.setText(assetInfo.todoItem.date);
      this.bizStatus2.setText(assetInfo.todoItem.amount + " " + assetInfo.todoItem.statusDesc);
      setBizItem2Normal();
    }
    if ((i == 0) && (StringUtils.isNotBlank(assetInfo.defaultDesc)))
    {
      this.desc.setText(assetInfo.defaultDesc);
      this.desc.setVisibility(View.VISIBLE);
    }
    else
    {
      this.desc.setVisibility(View.GONE);
    }
  }

  public void showBottomLine()
  {
    this.bottomLine.setVisibility(View.VISIBLE);
  }

  public void hideBottomLine()
  {
    this.bottomLine.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onClick(View view)
  {
    // Prefers the latest info over the displayed one.
    if (this.info != null)
    {
      FundCommonUtil.openUrl(this.info.url);
      doItemBurry(this.info.title);
    }
    else if (this.lastInfo != null)
    {
      FundCommonUtil.openUrl(this.lastInfo.url);
      doItemBurry(this.lastInfo.title);
    }
  }

  public boolean stateIsChanged()
  {
    return this.stateChanged;
  }

  public boolean isShownInScrollView()
  {
    boolean shown = false;
    // Returns false without measuring unless a transition is pending.
    if (this.stateChanged)
    {
      getLocalVisibleRect(this.visibleRect);
      // Shown means the top edge is not clipped and more than 70% of the measured height is
      // visible; for a 200 px row, 150 px visible passes and 130 px does not, since the threshold
      // is 140.
      if ((this.visibleRect.top == 0) && (this.visibleRect.height() > 0.7D * getMeasuredHeight()) && (this.visibleRect.height() <= getMeasuredHeight()))
        shown = true;
    }
    return shown;
  }

  public void setTransferRecordLeftPadding(int leftPadding)
  {
    // Only the left padding is kept; the top, right and bottom padding are reset to zero.
    this.transferRecordLayout.setPadding(leftPadding, 0, 0, 0);
  }

  public void doItemBurry(String itemTitle)
  {
    if (!TextUtils.isEmpty(itemTitle))
    {
      // Titles are matched against localized strings, and a title that matches none of the three
      // logs nothing.
      if ((this.context != null) && (this.context.getString(R.string.repay_load).equals(itemTitle)))
        FundSpmTracker.trackClick("a124.b1661.c3221.d4612");
      else if ((this.context != null) && (this.context.getString(R.string.month_pay).equals(itemTitle)))
        FundSpmTracker.trackClick("a124.b1661.c3221.d4613");
      else if ((this.context != null) && (this.context.getString(R.string.balance_load).equals(itemTitle)))
        FundSpmTracker.trackClick("a124.b1661.c3221.d4614");
    }
  }
}
