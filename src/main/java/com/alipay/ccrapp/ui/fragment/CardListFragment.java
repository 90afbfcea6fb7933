/*
 * Hosts a card list: a ListView using the host activity's adapter, with a fixed header and a
 * footer container holding a banner image and an apply entrance. loadBannerView fills the banner
 * from a union card entrance, and loadCcrBannerView fills it from an advertising space object.
 * Both load the image asynchronously, reveal the footer only once the image arrives, and wire
 * click handlers that open the action URL and record the click. Both need onCreateView to have
 * run, since they check the footer views. Clicking the add-card row logs the event and asks the
 * activity to add a card, and each lifecycle step is reported to SpmTracker.
 */
package com.alipay.ccrapp.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.ccrapp.ResourceIds.LayoutIds;
import com.alipay.ccrapp.ResourceIds.ViewIds;
import com.alipay.ccrapp.adapter.CcrItemAdapter;
import com.alipay.ccrapp.image.ImageLoader2;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.ui.CcrIndexActivity;
import com.alipay.ccrapp.util.AdClickTracker;
import com.alipay.ccrapp.util.BannerResultCodes;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrprod.biz.shared.vo.UnionCardEntrance;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class CardListFragment extends Fragment
  implements View.OnClickListener
{
  private CcrItemAdapter adapter;
  private ImageView bannerImageView;
  private LinearLayout applyLayout;
  private ListView listView;
  /**
   * Resolved once when the fragment is constructed; it may be null, which the banner click handler
   * checks before sending feedback.
   */
  final AdvertisementService advertisementService = (AdvertisementService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
  private View footerView;

  // Returns 2 when the union card banner is set up, 0 otherwise.
  public int loadBannerView(final UnionCardEntrance entrance)
  {
    int result;
    // Gives 0 and changes nothing when the entrance is null, either URL is empty, or the views are
    // not yet bound, as before onCreateView.
    if ((entrance != null) && (!TextUtils.isEmpty(entrance.bgImgUrl)) && (!TextUtils.isEmpty(entrance.actionUrl)) && (this.bannerImageView != null) && (this.footerView != null))
    {
      ImageLoader2.load(entrance.bgImgUrl, new ImageLoader2.ImageLoadCallback()
      {
        @Override
        public final void onImageLoaded(Drawable drawable)
        {
          CardListFragment.this.bannerImageView.setImageDrawable(drawable);
          // The footer is revealed only in this callback, so the banner shows nothing until an
          // image has actually loaded.
          CardListFragment.this.footerView.setVisibility(View.VISIBLE);
        }
      });
      this.bannerImageView.setOnClickListener(new View.OnClickListener()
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
    // spaceObjectInfo is dereferenced without a check, so it must not be null; empty URLs or
    // unbound views give encode(0, 0) and leave the apply layout untouched.
    if ((!TextUtils.isEmpty(spaceObjectInfo.hrefUrl)) && (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) && (this.bannerImageView != null) && (this.footerView != null))
    {
      ImageLoader2.load(spaceObjectInfo.hrefUrl, new ImageLoader2.ImageLoadCallback()
      {
        @Override
        public final void onImageLoaded(Drawable drawable)
        {
          CardListFragment.this.bannerImageView.setImageDrawable(drawable);
          CardListFragment.this.footerView.setVisibility(View.VISIBLE);
        }
      });
      this.bannerImageView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          JumpUtil.processSchema(spaceObjectInfo.actionUrl);
          // The jump always happens; feedback goes to the advertising service only when the
          // service was found and the object has an id.
          if ((CardListFragment.this.advertisementService != null) && (!TextUtils.isEmpty(spaceObjectInfo.objectId)))
            CardListFragment.this.advertisementService.userFeedback("CREDIT_LIST", spaceObjectInfo.objectId, AdvertisementService.Behavior.CLICK);
        }
      });
      // The banner is set up but the footer has no apply layout, so the result reports the banner
      // only.
      if (this.applyLayout == null)
      {
        result = BannerResultCodes.encode(1, 0);
      }
      else if ((showApplyEntrance) && (entrance != null))
      {
        // Needs both the flag and a non-null entrance, whose actionUrl is read when clicked; for
        // example, showApplyEntrance true with a null entrance falls to the else branch, hides the
        // layout and gives encode(1, 0).
        this.applyLayout.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View view)
          {
            JumpUtil.processSchema(entrance.actionUrl);
            AdClickTracker.trackClick(false);
          }
        });
        this.applyLayout.setVisibility(View.VISIBLE);
        result = BannerResultCodes.encode(1, 1);
      }
      else
      {
        this.applyLayout.setVisibility(View.GONE);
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
    // Only the add-card row is handled, and the host is assumed to be CcrIndexActivity.
    if (view.getId() == ViewIds.add_card_layout)
    {
      view.getContext();
      UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.OLD_USER_CARD_LIST_CLICK_ADD_CARD, null, null, null);
      ((CcrIndexActivity)getActivity()).startAddNewCard(false);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The same page id is passed in onCreate, onResume and onPause, and onDestroy closes the page;
    // keep all four in step if the id changes.
    SpmTracker.onPageCreate(this, "a91.b6843");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.card_list, container, false);
    this.listView = ((ListView)view.findViewById(ViewIds.bankAccountListView));
    // The adapter comes from the host activity rather than being created here, so this fragment
    // shares it.
    this.adapter = ((CcrIndexActivity)getActivity()).getCcrItemAdapter();
    View headerView = LayoutInflater.from(getActivity()).inflate(LayoutIds.ccr_list_view_header, null);
    // The header is non-selectable; both header and footer are added before setAdapter, which
    // ListView requires on older platform versions.
    this.listView.addHeaderView(headerView, null, false);
    View bannerContainer = LayoutInflater.from(getActivity()).inflate(LayoutIds.banner_view, null);
    // The footer, banner and apply views live in the separately inflated banner container, not in
    // the fragment's own layout, so they are looked up there.
    this.footerView = bannerContainer.findViewById(ViewIds.footer);
    this.bannerImageView = ((ImageView)bannerContainer.findViewById(ViewIds.banner));
    this.applyLayout = ((LinearLayout)bannerContainer.findViewById(ViewIds.ccr_cardlist_apply));
    this.listView.addFooterView(bannerContainer);
    this.listView.setAdapter(this.adapter);
    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    SpmTracker.onPageDestroy(this);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    SpmTracker.onPagePause(this, "a91.b6843", "bankcard", null);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    SpmTracker.onPageResume(this, "a91.b6843");
  }
}
