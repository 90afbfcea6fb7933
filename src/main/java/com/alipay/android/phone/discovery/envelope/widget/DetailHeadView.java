/*
 * Header block for a detail screen. It inflates a fixed layout, looks up its avatar, name, remark,
 * amount, unit, detail, location, description, divider and ad views, and exposes most of them
 * through getters so the caller can fill them in. The constructor reads a style value before
 * inflating, and initColor then picks the text colors of six labels from that style. Style 1 gets
 * the white and template_creator_remark colors. Style 0 and any value other than 1 get the
 * text_color, title_remark and header_amount set.
 */
package com.alipay.android.phone.discovery.envelope.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;

public class DetailHeadView extends APLinearLayout
{

  public static ChangeQuickRedirect changeQuickRedirect;
  APTextView  couponDetailText;
  APTextView  creatorRemark;
  APTextView  creatorUsername;
  APTextView  couponAmount;
  APTextView  couponUnit;
  APImageView creatorAvatar;
  private static final int layoutId = ResourceIds.LayoutRes2.detail_head_view;
  LinearLayout couponDesc;
  View         couponAmountContainer;
  TextView     adText;
  TextView             lbsInfo;
  /**
   * Stays 0 when the view is built without XML attributes. With attributes it takes the XML value,
   * or 1 when the attribute is missing.
   */
  int                  style             = 0;
  APView       dividerView;

  Context              context;

  public DetailHeadView(Context paramContext) {
    // Passes a null attribute set, so style stays 0.
    this(paramContext, null);
  }

  public DetailHeadView(Context paramContext, @Nullable AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    if (paramAttributeSet != null) {
      TypedArray ta = paramContext.obtainStyledAttributes(paramAttributeSet, ResourceIds.Styleable.DetailHeadView);
      // -1 marks a missing attribute and is then mapped to 1. So a layout that declares this view
      // without a style gets the style-1 colors, while a view created in code keeps 0.
      style = ta.getInt(ResourceIds.Styleable.DetailHeadView_style, -1);
      style = (style == -1) ? 1 : style;
      ta.recycle();
    }
    // initView must run after style is set, because initColor reads style to choose the colors.
    initView(paramContext);
  }

  private void initView(Context paramContext)
  {
    if (PatchProxy.proxy(new Object[] { paramContext }, this, changeQuickRedirect, false, "initView(android.content.Context)", new Class[] { Context.class }, Void.TYPE).isSupported)
      return;
    // Attaching the inflated layout to this view lets the findViewById calls below find its
    // children.
    LayoutInflater.from(paramContext).inflate(layoutId, this, true);
    creatorAvatar = ((APImageView)findViewById(ResourceIds.IdRes2.creator_avatar));
    creatorUsername = ((APTextView)findViewById(ResourceIds.IdRes2.creator_username));
    creatorRemark = ((APTextView)findViewById(ResourceIds.IdRes2.creator_remark));
    couponAmount = ((APTextView)findViewById(ResourceIds.IdRes2.coupon_amount));
    couponUnit = ((APTextView)findViewById(ResourceIds.IdRes2.coupon_unit));
    couponDetailText = ((APTextView)findViewById(ResourceIds.IdRes2.coupon_detail_text_primary));
    couponAmountContainer = findViewById(ResourceIds.IdRes2.coupon_amount_container);
    lbsInfo = ((TextView)findViewById(ResourceIds.IdRes2.lbs_info));
    couponDesc = ((LinearLayout)findViewById(ResourceIds.IdRes2.coupon_desc));
    dividerView = ((APView)findViewById(ResourceIds.IdRes2.divider));
    adText = ((TextView)findViewById(ResourceIds.IdRes2.ad_text));


    // Colors are applied only after all the lookups, because initColor writes to text views found
    // above. lbsInfo, couponDesc, the divider and the avatar are left untouched.
    initColor(paramContext);
  }

  private void initColor(Context context) {
    if( PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "initColor(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported){
      return;
    }
    Resources res = context.getResources();
    // Any style other than 0 or 1, for example 2, lands in default, which sets the same colors as
    // case 0.
    switch (style) {
      // Reached by views created in code (style stays 0) or by an explicit 0 in XML.
      case 0:
        creatorUsername.setTextColor(res.getColor(ResourceIds.ColorRes2.text_color));
        creatorRemark.setTextColor(res.getColor(ResourceIds.ColorRes2.title_remark));
        couponAmount.setTextColor(res.getColor(ResourceIds.ColorRes2.header_amount));
        couponUnit.setTextColor(res.getColor(ResourceIds.ColorRes2.text_color));
        couponDetailText.setTextColor(res.getColor(ResourceIds.ColorRes2.text_color));
        adText.setTextColor(res.getColor(ResourceIds.ColorRes2.title_remark));
        break;
      // Reached by XML with no style attribute or with an explicit 1.
      case 1:
        creatorUsername.setTextColor(res.getColor(ResourceIds.ColorRes2.white));
        creatorRemark.setTextColor(res.getColor(ResourceIds.ColorRes2.template_creator_remark));
        couponAmount.setTextColor(res.getColor(ResourceIds.ColorRes2.white));
        couponUnit.setTextColor(res.getColor(ResourceIds.ColorRes2.template_creator_remark));
        couponDetailText.setTextColor(res.getColor(ResourceIds.ColorRes2.white));
        adText.setTextColor(res.getColor(ResourceIds.ColorRes2.white));
        break;
      default:
        creatorUsername.setTextColor(res.getColor(ResourceIds.ColorRes2.text_color));
        creatorRemark.setTextColor(res.getColor(ResourceIds.ColorRes2.title_remark));
        couponAmount.setTextColor(res.getColor(ResourceIds.ColorRes2.header_amount));
        couponUnit.setTextColor(res.getColor(ResourceIds.ColorRes2.text_color));
        couponDetailText.setTextColor(res.getColor(ResourceIds.ColorRes2.text_color));
        adText.setTextColor(res.getColor(ResourceIds.ColorRes2.title_remark));
        break;
    }

  }

  /**
   * Each getter returns a view found in initView; callers set content on these views directly.
   */
  public TextView getAdTV(){
    return adText;
  }

  public APTextView getCouponAmount()
  {
    return couponAmount;
  }

  public View getCouponAmountContainer(){
    return couponAmountContainer;
  }

  public LinearLayout getCouponDesc()
  {
    return couponDesc;
  }

  public APTextView getCouponDetailText()
  {
    return couponDetailText;
  }

  public APImageView getCreatorAvatar()
  {
    return creatorAvatar;
  }

  public APTextView getCreatorRemark()
  {
    return creatorRemark;
  }

  public APTextView getCreatorUsername()
  {
    return creatorUsername;
  }

  public APView getDividerView() {
    return dividerView;
  }

}
