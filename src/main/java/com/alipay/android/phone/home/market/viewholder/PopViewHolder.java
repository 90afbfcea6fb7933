/*
 * Holds the pop tip that offers to add an app to the home stage, with an add button and a close
 * button. The constructor configures the tip view and routes the two buttons to clickAdd and
 * clickClose. setItemInfo supplies the PopItemInfo whose text is used as the app id and whose
 * helper performs the add. Both click paths report the tap to the AddPopDataProcess singleton and
 * write a tracking log before hiding the row. Closing also records the click time and a per-app
 * close count.
 */
package com.alipay.android.phone.home.market.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.home.market.itemdata.PopItemInfo;
import com.alipay.android.phone.home.market.util.AddPopDataProcess;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.util.MarketLoggerUtils;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.pop.AUPopTipItemView;
import com.alipay.mobile.antui.utils.DensityUtil;

public class PopViewHolder
  extends RecyclerView.ViewHolder
{
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Null means no app to add; clicks then still log, but clickAdd adds nothing.
   */
  public PopItemInfo itemInfo;
  public AUPopTipItemView popTip;
  /**
   * Pixel width of the default display, read once when the holder is built.
   */
  public int screenWidth;
  private final String tag = "PopViewHolder";
  /**
   * 6dp converted to pixels for this context.
   */
  public int tipOffset;
  
  public PopViewHolder(View view, Context context)
  {
    super(view);
    this.popTip = ((AUPopTipItemView)view.findViewById(R.id.popTip));
    this.screenWidth = getScreenWidth(context);
    this.tipOffset = DensityUtil.dip2px(context, 6.0F);
    this.popTip.setCloseButtonOnClickListener(new View.OnClickListener()
    {
      public static ChangeQuickRedirect patchRedirect;
      
      @Override
      public void onClick(View clickedView)
      {
        if (PatchProxy.proxy(new Object[] { clickedView }, this, patchRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        PopViewHolder.this.clickClose();
      }
    });
    this.popTip.setTipButton(context.getResources().getString(R.string.add_to_home), new View.OnClickListener()
    {
      public static ChangeQuickRedirect patchRedirect;
      
      @Override
      public void onClick(View clickedView)
      {
        if (PatchProxy.proxy(new Object[] { clickedView }, this, patchRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        PopViewHolder.this.clickAdd();
      }
    });
    this.popTip.setTriangleVisible(-1);
    this.popTip.setTipText(context.getResources().getString(R.string.recent_use_app));
    this.popTip.getTipButton().setBackgroundResource(R.drawable.drawable_pop_btn_bg);
  }
  
  /** Binds the pop of a suggested app (its id in text) and shows it. */
  public void setItemInfo(PopItemInfo itemInfo)
  {
    this.itemInfo = itemInfo;
    // 8 is View.GONE and 0 is View.VISIBLE, so a null item collapses the row.
    this.itemView.setVisibility(itemInfo == null ? 8 : 0);
  }

  void clickAdd()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "clickAdd()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    MarketLoggerUtils.debug("PopViewHolder", "clickAdd");
    AddPopDataProcess.getInstance().onPopClicked();
    // The tracking log gets "empty" when no item is bound.
    String spmAppId = "empty";
    if (this.itemInfo != null) {
      spmAppId = this.itemInfo.text;
    }
    SpmLogUtil.addAppToHome2(spmAppId);
    // Without an item or helper, the pop stays visible after tapping add.
    if ((this.itemInfo != null) && (this.itemInfo.helper != null))
    {
      MarketAppDataHelper helper = this.itemInfo.helper;
      String appId = this.itemInfo.text;
      // This runs the helper's addToHome guard inline: the app is added only if the helper's
      // redirect does not handle the call, yet the row is hidden in both cases.
      if (!PatchProxy.proxy(new Object[] { appId }, helper, MarketAppDataHelper.changeQuickRedirect, false, "addToHome(java.lang.String)", new Class[] { String.class }, Void.TYPE).isSupported)
      {
        MarketLoggerUtils.debug("MarketAppDataHelper", "addToHome appId:" + appId);
        helper.appManageService.addAppToHomeStageForInside(appId);
      }
      this.itemView.setVisibility(View.GONE);
    }
  }
  
  void clickClose()
  {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "clickClose()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    MarketLoggerUtils.debug("PopViewHolder", "clickClose");
    AddPopDataProcess.getInstance().onPopClicked();
    AddPopDataProcess.getInstance().setClickTime();
    // The close counter gets an empty string when no item is bound, while the log below falls back
    // to "empty".
    String appId = "";
    if (this.itemInfo != null) {
      appId = this.itemInfo.text;
    }
    AddPopDataProcess.getInstance().setCloseTimes(appId);
    appId = "empty";
    if (this.itemInfo != null) {
      appId = this.itemInfo.text;
    }
    SpmLogUtil.cancelAddPop2(appId);
    // Close always hides the row, even with no item bound.
    this.itemView.setVisibility(View.GONE);
  }
  
  int getScreenWidth(Context context)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, this, patchRedirect, false, "getScreenWidth(android.content.Context)", new Class[] { Context.class }, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer)result.result).intValue();
    }
    // "window" is Context.WINDOW_SERVICE; the result is the default display's width in pixels.
    return ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getWidth();
  }
}
