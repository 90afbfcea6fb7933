/*
 * Builds the header row of the app market list: a bold title, a strip of small app icons sized to
 * fit between the title and the edit button, and a more indicator. The constructor looks up the
 * image service and wires the views. initData asks getAppContainerCount how many 22dp icons with
 * 13dp gaps fit; that count comes from the width getAppContainerWidth leaves after measuring the
 * title and edit button. It then draws up to that many icons through loadIconImage and applies the
 * view state last. onViewStateChanged, also the observer callback, hides the whole row in edit
 * mode, and taps on the row go to the hosting activity's click listener.
 */
package com.alipay.android.phone.home.market.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.home.market.AppMarketActivity;
import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewHolder
  extends RecyclerView.ViewHolder
  implements BaseItemInfo.ViewStateObserver
{
  /**
   * When PatchProxy reports a guarded call as handled, the method returns at once, or returns the
   * proxied result for methods that return a value.
   */
  public static ChangeQuickRedirect patchRedirect;
  private LinearLayout appContainer;
  private TextView appNameText;
  private Context context;
  private AUButton editButton;
  private MultimediaImageService multimediaImageService;
  private ImageView moreButton;
  
  public HeaderViewHolder(View view)
  {
    super(view);
    this.context = view.getContext();
    // Fetched once from the framework's extension services and reused for every icon this holder
    // loads.
    this.multimediaImageService = ((MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName()));
    initViews(view);
  }
  
  private void initViews(View view)
  {
    if (PatchProxy.proxy(new Object[] { view }, this, patchRedirect, false, "initViews(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
      return;
    }
    this.appNameText = ((TextView)view.findViewById(R.id.app_group_header_text_myapp));
    SpannableString title = new SpannableString(view.getContext().getString(R.string.appgroup_header_app));
    // StyleSpan(1) is Typeface.BOLD, applied over the whole title text.
    title.setSpan(new StyleSpan(1), 0, title.length(), 0);
    this.appNameText.setText(title);
    this.appContainer = ((LinearLayout)view.findViewById(R.id.app_group_header_app_container));
    this.moreButton = ((ImageView)view.findViewById(R.id.app_group_header_more));
    this.editButton = ((AUButton)view.findViewById(R.id.app_group_header_text_edit));
    // The whole header row is the click target, not just the more icon.
    view.setOnClickListener(new View.OnClickListener()
    {
      public static ChangeQuickRedirect patchRedirect;
      
      @Override
      public void onClick(View clickedView)
      {
        if (PatchProxy.proxy(new Object[] { clickedView }, this, patchRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        ((AppMarketActivity)HeaderViewHolder.this.context).onClickListener.onClick(clickedView);
      }
    });
  }
  
  private void loadIconImage(App app, APImageView imageView)
  {
    if (PatchProxy.proxy(new Object[] { app, imageView }, this, patchRedirect, false, "loadIconImage(com.alipay.mobile.framework.service.ext.openplatform.app.App,com.alipay.mobile.commonui.widget.APImageView)", new Class[] { App.class, APImageView.class }, Void.TYPE).isSupported) {
      return;
    }
    // A null app leaves the image view as it is, so the slot stays blank.
    if (app == null) {
      return;
    }
    int localIconId = app.getLocalIconIdByStage(MarketAppDataHelper.HOME_STAGE_CODE);
    // These two apps always show their bundled icon resource
    if ((app.getAppId().equals("20000081")) || (app.getAppId().equals("10000111")))
    {
      imageView.setImageResource(localIconId);
      return;
    }
    boolean iconRemote = app.isIconRemote(MarketAppDataHelper.HOME_STAGE_CODE);
    // The fallback drawable is looked up with the market stage key, while the icon id, remote flag
    // and URL use the home stage code.
    Drawable localDrawable = app.getLocalDrawableByStage(AlipayHomeConstants.marketStageKey, null);
    if (!iconRemote)
    {
      // A non-remote icon gets an empty URL with the local drawable as the default image,
      // requested at 54 by 54.
      this.multimediaImageService.loadImage("", imageView, localDrawable, 54, 54, "wallet_home");
      return;
    }
    String iconUrl = app.getIconUrl(MarketAppDataHelper.HOME_STAGE_CODE);
    LoggerFactory.getTraceLogger().debug("AppGroupHeaderHolder", "----yuancheng loadImage, iconUrl = ---- " + iconUrl);
    this.multimediaImageService.loadImage(iconUrl, imageView, localDrawable, 54, 54, "wallet_home");
  }
  
  public final void initData(List<App> apps, ViewItemState state)
  {
    if (PatchProxy.proxy(new Object[] { apps, state }, this, patchRedirect, false, "initData(java.util.List,com.alipay.android.phone.home.market.constants.ViewItemState)", new Class[] { List.class, ViewItemState.class }, Void.TYPE).isSupported) {
      return;
    }
    // The count is computed before the empty check, so the title and edit button are measured on
    // every bind.
    int maxShowCount = getAppContainerCount();
    List appList = new ArrayList();
    // Null or empty input clears icons left from a previous bind and hides more, and returns
    // before the view state is applied.
    if ((apps == null) || (apps.isEmpty()))
    {
      this.appContainer.removeAllViews();
      this.moreButton.setVisibility(View.INVISIBLE);
      return;
    }
    appList.addAll(apps);
    int appCount = appList.size();
    LoggerFactory.getTraceLogger().info("AppGroupHeaderHolder", "initViews maxShowCount=" + maxShowCount + " appCount=" + appCount);
    // Example with a fit of 8: 5 apps hides more and draws 5 icons; 8 or 12 apps shows more and
    // draws 8. An exact fit therefore also shows more.
    if (appCount < maxShowCount)
    {
      this.moreButton.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.moreButton.setVisibility(View.VISIBLE);
      appCount = maxShowCount;
    }
    this.appContainer.removeAllViews();
    int i = 0;
    while (i < appCount) {
      try
      {
        if (i < appList.size())
        {
          APImageView iconView = new APImageView(this.context);
          loadIconImage((App)appList.get(i), iconView);
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 22.0F), DensityUtil.dip2px(this.context, 22.0F));
          // Every icon but the last gets a right gap, which matches the N icons and N minus 1 gaps
          // assumed in getAppContainerCount.
          if (i != appCount - 1) {
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(this.context, 13.0F), 0);
          }
          this.appContainer.addView(iconView, layoutParams);
        }
      }
      catch (Exception e)
      {
        LoggerFactory.getTraceLogger().error("AppGroupHeaderHolder", "i=" + i + "; appGroupHelper.getHomeItemInfoList().size()=" + appList.size());
      }
      i += 1;
    }
    // The state is applied only after the icons are rebuilt, so an edit state hides a freshly
    // filled row.
    onViewStateChanged(state);
  }
  
  public int getAppContainerCount()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getAppContainerCount()", new Class[0], Integer.TYPE);
    if (result.isSupported) {
      return ((Integer)result.result).intValue();
    }
    int containerWidth = getAppContainerWidth();
    int iconSize = DensityUtil.dip2px(this.context, 22.0F);
    int iconMargin = DensityUtil.dip2px(this.context, 13.0F);
    // N icons need N*icon + (N-1)*margin pixels, so N = (width + margin) / (icon + margin),
    // truncated. At density 1 with width 300: 313 / 35 = 8.94, so 8, because 8 icons take 267
    // pixels and 9 would take 302.
    return (int)((double)(containerWidth + iconMargin) / (iconSize + iconMargin));
  }
  
  public int getAppContainerWidth()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getAppContainerWidth()", new Class[0], Integer.TYPE);
    if (result.isSupported) {
      return ((Integer)result.result).intValue();
    }
    // measure(0, 0) is an UNSPECIFIED spec, so the measured widths are the views' natural content
    // widths even before layout.
    this.appNameText.measure(0, 0);
    this.editButton.measure(0, 0);
    int leftWidth = DensityUtil.dip2px(this.context, 27.0F) + this.appNameText.getMeasuredWidth();
    int rightWidth = DensityUtil.dip2px(this.context, 66.0F) + this.editButton.getMeasuredWidth();
    // Left takes 27dp plus the title and right takes 66dp plus the edit button. A narrow screen or
    // long title can make this zero or negative, which yields a count of zero or less: no icons
    // are drawn and more is shown.
    return this.context.getResources().getDisplayMetrics().widthPixels - (leftWidth + rightWidth);
  }
  
  public void onViewStateChanged(ViewItemState state)
  {
    if (PatchProxy.proxy(new Object[] { state }, this, patchRedirect, false, "onViewStateChanged(com.alipay.android.phone.home.market.constants.ViewItemState)", new Class[] { ViewItemState.class }, Void.TYPE).isSupported) {
      return;
    }
    // Edit mode hides the entire header with GONE, which frees its space; every other state shows
    // it.
    if (state == ViewItemState.EDIT)
    {
      this.itemView.setVisibility(View.GONE);
      return;
    }
    this.itemView.setVisibility(View.VISIBLE);
  }
}
