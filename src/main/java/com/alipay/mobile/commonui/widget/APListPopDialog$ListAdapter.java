package com.alipay.mobile.commonui.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.item.PopMenuItem;

/**
 * Adapter that reads the owning dialog's items list directly on every call, so it has no copy that
 * can go stale.
 */
final class APListPopDialog$ListAdapter
  extends BaseAdapter
{
  final APListPopDialog dialog;

  APListPopDialog$ListAdapter(APListPopDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final int getCount()
  {
    return this.dialog.items.size();
  }
  
  public final Object getItem(int position)
  {
    return this.dialog.items.get(position);
  }
  
  public final long getItemId(int position)
  {
    // The row id is the position, so ids change when items are reordered.
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    APListPopDialog$ViewHolder holder;
    // Recycled rows reuse their ViewHolder from the tag, which avoids repeated findViewById calls.
    if (convertView == null)
    {
      convertView = this.dialog.inflater.inflate(com.alipay.mobile.ui.R.layout.list_item_dialog, null);
      holder = new APListPopDialog$ViewHolder();
      holder.iconView = ((ImageView)convertView.findViewById(com.alipay.mobile.ui.R.id.item_icon));
      holder.nameView = ((TextView)convertView.findViewById(com.alipay.mobile.ui.R.id.item_name));
      holder.stateView = ((ImageView)convertView.findViewById(com.alipay.mobile.ui.R.id.item_state));
      holder.itemBg = ((RelativeLayout)convertView.findViewById(com.alipay.mobile.ui.R.id.item_bg));
      convertView.setTag(holder);
    }
    else
    {
      holder = (APListPopDialog$ViewHolder)convertView.getTag();
    }
    // Every element must be a PopMenuItem or the cast throws. A null item leaves the recycled row
    // showing its old content.
    PopMenuItem item = (PopMenuItem)this.dialog.items.get(position);
    if (item != null)
    {
      holder.nameView.setText(item.getName());
      int resId = item.getResId();
      // A resource id takes precedence over a drawable. When neither is set, the icon is hidden
      // (GONE) so it does not keep a recycled image.
      if (resId != 0)
      {
        holder.iconView.setImageResource(resId);
        holder.iconView.setVisibility(0);
      }
      else
      {
        Drawable drawable = item.getDrawable();
        if (drawable != null)
        {
          holder.iconView.setImageDrawable(drawable);
          holder.iconView.setVisibility(0);
        }
        else
        {
          holder.iconView.setVisibility(8);
        }
      }
      // Only TYPE_IS_SELECTED (1001) shows the check mark. Every other type hides it.
      switch (item.getType())
      {
      case 1001: 
        holder.stateView.setImageResource(com.alipay.mobile.ui.R.drawable.list_dialog_is_selected);
        holder.stateView.setVisibility(0);
        break;
      default: 
        holder.stateView.setVisibility(8);
        break;
      }
    }
    return convertView;
  }
}
