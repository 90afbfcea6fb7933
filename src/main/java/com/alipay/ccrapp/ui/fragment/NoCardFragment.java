/*
 * Empty-state page for a user with no cards. It has a repay button that starts adding a card, an
 * ad image sized to the screen and filled from a configured URL, and a banner area with an apply
 * entrance. loadBannerView and loadCcrBannerView match CardListFragment's methods of the same
 * name, but they reveal a banner view in this fragment's own layout and check fewer inputs. Both
 * depend on views bound in onCreateView.
 */
package com.alipay.ccrapp.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.ccrapp.ResourceIds.LayoutIds;
import com.alipay.ccrapp.ResourceIds.ViewIds;
import com.alipay.ccrapp.image.ImageLoader2;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.ui.CcrIndexActivity;
import com.alipay.ccrapp.util.AdClickTracker;
import com.alipay.ccrapp.util.BannerResultCodes;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrprod.biz.shared.vo.UnionCardEntrance;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class NoCardFragment extends Fragment
  implements View.OnClickListener
{
  private LinearLayout applyLayout;
  private ImageView bannerImage;
  private LinearLayout bannerView;
  private ImageView adImage;
  /**
   * Looked up once at construction and may be null; the banner click handler checks it before
   * sending feedback.
   */
  final AdvertisementService advertisementService = (AdvertisementService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
  private APButton repayButton;

  // Returns 2 when the union card banner is set up, 0 otherwise.
  public int loadBannerView(final UnionCardEntrance entrance)
  {
    int result;
    // entrance is read without a null check, so callers must pass one; empty URLs or unbound views
    // give 0 and change nothing.
    if ((!TextUtils.isEmpty(entrance.bgImgUrl)) && (!TextUtils.isEmpty(entrance.actionUrl)) && (this.bannerView != null) && (this.bannerImage != null))
    {
      ImageLoader2.load(entrance.bgImgUrl, new ImageLoader2.ImageLoadCallback()
      {
        @Override
        public final void onImageLoaded(Drawable drawable)
        {
          NoCardFragment.this.bannerImage.setImageDrawable(drawable);
          // 0 is VISIBLE; the banner appears only once the image has loaded.
          NoCardFragment.this.bannerView.setVisibility(0);
        }
      });
      this.bannerImage.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          JumpUtil.processSchema(entrance.actionUrl);
          // true marks a union-banner click; the apply entrance passes false.
          AdClickTracker.trackClick(true);
        }
      });
      result = 2;
    }
    else
    {
      result = 0;
    }
    return result;
  }

  // The result encodes whether the banner and the apply entrance are shown.
  public long loadCcrBannerView(final SpaceObjectInfo spaceObjectInfo, boolean showApplyEntrance, final UnionCardEntrance entrance)
  {
    long result;
    // spaceObjectInfo must not be null; if either URL is empty or the banner views are unbound,
    // the result is encode(0, 0) and the apply layout is left alone.
    if ((!TextUtils.isEmpty(spaceObjectInfo.hrefUrl)) && (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) && (this.bannerView != null) && (this.bannerImage != null))
    {
      ImageLoader2.load(spaceObjectInfo.hrefUrl, new ImageLoader2.ImageLoadCallback()
      {
        @Override
        public final void onImageLoaded(Drawable drawable)
        {
          NoCardFragment.this.bannerImage.setImageDrawable(drawable);
          NoCardFragment.this.bannerView.setVisibility(0);
        }
      });
      this.bannerImage.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          JumpUtil.processSchema(spaceObjectInfo.actionUrl);
          // The jump always happens; feedback is sent only when the service exists and the object
          // has an id.
          if ((NoCardFragment.this.advertisementService != null) && (!TextUtils.isEmpty(spaceObjectInfo.objectId)))
            NoCardFragment.this.advertisementService.userFeedback("CREDIT_LIST", spaceObjectInfo.objectId, AdvertisementService.Behavior.CLICK);
        }
      });
      // Here the flag alone decides: entrance is not checked and is read only when the apply
      // layout is clicked.
      if (showApplyEntrance)
      {
        this.applyLayout.setVisibility(0);
        this.applyLayout.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View view)
          {
            JumpUtil.processSchema(entrance.actionUrl);
            AdClickTracker.trackClick(false);
          }
        });
        result = BannerResultCodes.encode(1, 1);
      }
      else
      {
        // 8 is GONE; the banner itself was set up, so the result is encode(1, 0).
        this.applyLayout.setVisibility(8);
        result = BannerResultCodes.encode(1, 0);
      }
    }
    else
    {
      result = BannerResultCodes.encode(0, 0);
    }
    return result;
  }

  @Override
  public void onClick(View view)
  {
    // Only the repay button registers this listener, so every click is treated as add-card. The
    // behaviour log and SPM click are recorded either way, but the add-card flow starts only when
    // the host is CcrIndexActivity.
    getActivity();
    UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.NEW_USER_CARD_LIST_CLICK_ADD_CARD, null, null, null);
    if ((getActivity() instanceof CcrIndexActivity))
      ((CcrIndexActivity)getActivity()).startAddNewCard(false);
    SpmTracker.click(this, "a91.b7702.c18545.d34001", "bankcard");
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.no_card, container, false);
    this.repayButton = ((APButton)view.findViewById(ViewIds.no_card_repay));
    this.adImage = ((ImageView)view.findViewById(ViewIds.ad_image));
    this.bannerImage = ((ImageView)view.findViewById(ViewIds.banner));
    this.applyLayout = ((LinearLayout)view.findViewById(ViewIds.ccr_apply));
    this.bannerView = ((LinearLayout)view.findViewById(ViewIds.banner_view));
    this.repayButton.setOnClickListener(this);
    // Exposure is recorded each time the view is created, under the same id the click uses.
    SpmTracker.expose(this, "a91.b7702.c18545.d34001", "bankcard");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int widthPixels = displayMetrics.widthPixels;
    ViewGroup.LayoutParams layoutParams = this.adImage.getLayoutParams();
    // The ad image spans the screen width less 26.6dp in pixels; for example, 1080 px at density 3
    // gives about 1080 - 80 = 1000 px. Height is -2 (WRAP_CONTENT), and the maximum height is
    // twice the screen width.
    layoutParams.width = (widthPixels - DensityUtil.dip2px(getActivity(), 26.6F));
    layoutParams.height = -2;
    this.adImage.setLayoutParams(layoutParams);
    this.adImage.setMaxWidth(widthPixels);
    this.adImage.setMaxHeight(widthPixels * 2);
    // The image URL comes from remote config; when it is empty, nothing is loaded and the ad image
    // keeps what the layout gives it.
    String emptyViewUrl = ((ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName())).getConfig("CCR_EMPTY_VIEW_URL");
    if (!TextUtils.isEmpty(emptyViewUrl))
      ImageLoader2.load(emptyViewUrl, new ImageLoader2.ImageLoadCallback()
      {
        @Override
        public final void onImageLoaded(Drawable drawable)
        {
          NoCardFragment.this.adImage.setImageDrawable(drawable);
        }
      });
    return view;
  }
}
