/*
 * Builds a popup menu that lists third-party accounts from PopMenuItem entries and reports which
 * row the user taps. The constructor inflates the menu layout, fills it through populateItems,
 * then wraps it in a focusable, outside-touchable PopupWindow. A tap passes the row's index to
 * itemClickListener and dismisses the popup. The caller uses the public popupWindow, maskLayout,
 * maskView and fullScreenParams to show the popup and mask, and the dismiss listener removes
 * maskView from maskLayout again.
 */
package com.alipay.mobile.pubsvc.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThirdPartySwitchMenu
  implements View.OnClickListener
{
  /**
   * Compared with each item's thirdAccountId extra to choose the highlighted row; when null, no
   * row is highlighted, because only String ids are compared.
   */
  private String currentThirdAccountId;
  private Context context;
  public ViewGroup.LayoutParams fullScreenParams;
  private LayoutInflater inflater;
  public ItemClickListener itemClickListener;
  public FrameLayout maskLayout;
  public View maskView;
  private ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
  private LinearLayout menuListView;
  public PopupWindow popupWindow;
  
  public ThirdPartySwitchMenu(Context context, ArrayList<PopMenuItem> menuItems, String currentThirdAccountId)
  {
    LogCatUtil.debug("ThirdPartySwitchMenu", "onCreate: currentThirdAccountId is " + currentThirdAccountId);
    this.menuItems = menuItems;
    this.currentThirdAccountId = currentThirdAccountId;
    this.context = context;
    // maskLayout is looked up only when the context is an Activity; otherwise it stays null.
    if ((this.context instanceof Activity)) {
      this.maskLayout = ((FrameLayout)((Activity)this.context).findViewById(ResourceIds.Id.chat_mask_view));
    }
    this.maskView = new View(this.context);
    this.maskView.setBackgroundColor(Color.parseColor("#000000"));
    // Translucent black dimming layer; fullScreenParams, match-parent in both directions, is the
    // size prepared for it.
    this.maskView.setAlpha(0.4F);
    this.fullScreenParams = new ViewGroup.LayoutParams(-1, -1);
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    View contentView = this.inflater.inflate(ResourceIds.Layout2.third_party_switch_menu, null);
    this.menuListView = ((LinearLayout)contentView.findViewById(ResourceIds.Id.third_menu_list_view));
    populateItems(this.menuItems);
    // Full width, with height wrapping the item list.
    this.popupWindow = new PopupWindow(contentView, -1, -2);
    this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      @Override
      public final void onDismiss()
      {
        ThirdPartySwitchMenu.this.maskLayout.removeView(ThirdPartySwitchMenu.this.maskView);
      }
    });
  }
  
  /**
   * Rebuilds the list from scratch: old rows are cleared, then one inflated row is added per item,
   * with a 1-pixel full-width divider above the first row and below the last. Null or empty input
   * leaves an empty list.
   */
  private void populateItems(ArrayList<PopMenuItem> items)
  {
    this.menuListView.removeAllViews();
    if ((items == null) || (items.isEmpty())) {
      return;
    }
    int i = 0;
    while (i < items.size())
    {
      PopMenuItem item = items.get(i);
      View itemView = this.inflater.inflate(ResourceIds.Layout2.third_party_switch_item, null);
      TextView nameView = (TextView)itemView.findViewById(ResourceIds.Id.third_name);
      nameView.setText(item.getName());
      HashMap<String, Object> externParam = item.getExternParam();
      if (externParam != null)
      {
        Object accountId = externParam.get("thirdAccountId");
        // highlight the account that is currently selected
        if ((accountId instanceof String))
        {
          if (TextUtils.equals((String)accountId, this.currentThirdAccountId)) {
            nameView.setTextColor(this.context.getResources().getColor(ResourceIds.Color2.default_blue));
          }
        }
      }
      // The tag is the item's index in items, not its child position. With three items the list
      // holds five children (divider, three rows, divider), yet the last row is tagged 2.
      itemView.setTag(Integer.valueOf(i));
      itemView.setOnClickListener(this);
      ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(-1, 1);
      if (i == 0)
      {
        View topDivider = new View(this.context);
        topDivider.setBackgroundResource(ResourceIds.Color2.pub_setting_divider);
        this.menuListView.addView(topDivider, dividerParams);
      }
      this.menuListView.addView(itemView);
      // With a single item this branch and the i == 0 branch both run, so the row gets a divider
      // on each side.
      if (i == items.size() - 1)
      {
        View bottomDivider = new View(this.context);
        bottomDivider.setBackgroundResource(ResourceIds.Color2.pub_setting_divider);
        this.menuListView.addView(bottomDivider, dividerParams);
      }
      i += 1;
    }
  }
  
  @Override
  public final void onClick(View view)
  {
    // The tag set in populateItems is the position passed on; with no listener the tap only
    // dismisses the popup.
    if (this.itemClickListener != null) {
      this.itemClickListener.onItemSelected(((Integer)view.getTag()).intValue());
    }
    this.popupWindow.dismiss();
  }
  
  public static abstract interface ItemClickListener
  {
    public abstract void onItemSelected(int position);
  }
}
