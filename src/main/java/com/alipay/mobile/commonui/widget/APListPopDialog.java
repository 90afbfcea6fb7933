/*
 * Shows a list of PopMenuItem rows with an optional title, passes the tapped row's position to a
 * listener and then closes. The constructors fill items, and one of them wraps plain strings in
 * PopMenuItem. onCreate inflates the layout and binds a ListAdapter that reads the dialog's items
 * field on every call. show() attaches that view and sizes the window. updateData swaps the list
 * and refreshes the rows, but it only has an effect once onCreate has built the adapter.
 */
package com.alipay.mobile.commonui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.ArrayList;

public class APListPopDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Row type that getView matches, as the literal 1001, to show the selected-state icon.
     */
    public static final int TYPE_IS_SELECTED = 1001;
    private final Context context;
    private View contentView;

    /**
     * Shared with ListAdapter, which reads it on each getCount, getItem and getView call; getView
     * casts each element to PopMenuItem.
     */
    ArrayList items = new ArrayList();
    final LayoutInflater inflater;
    private APListPopDialog.ListAdapter adapter;
    private ListView listView;
    private TextView titleView;
    private String title = "";
    private APListPopDialog.OnItemClickListener itemClickListener;
    /**
     * Pixel height read once from a dimen resource; show() uses it to cap the window height for
     * long lists.
     */
    private final int maxHeight;

    /**
     * Keeps the caller's list object as given; a null list leaves the empty default in place.
     */
    public APListPopDialog(String title, ArrayList _items, Context context) {
        super(context, com.alipay.mobile.ui.R.style.dialog_with_no_title_style_trans_bg);
        this.title = title;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxHeight = this.context.getResources().getDimensionPixelSize(com.alipay.mobile.ui.R.dimen.list_dialog_max_height);
        if (_items != null) {
            this.items = _items;
        }
    }

    public APListPopDialog(ArrayList items, Context context) {
        super(context, com.alipay.mobile.ui.R.style.dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxHeight = this.context.getResources().getDimensionPixelSize(com.alipay.mobile.ui.R.dimen.list_dialog_max_height);
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * Expects Strings: each element is cast while iterating and wrapped in a new PopMenuItem. The
     * title stays "", so no title row is shown.
     */
    public APListPopDialog(Context context, ArrayList items) {
        super(context, com.alipay.mobile.ui.R.style.dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxHeight = this.context.getResources().getDimensionPixelSize(com.alipay.mobile.ui.R.dimen.list_dialog_max_height);
        if (items != null) {
            for (String strItem : (ArrayList<String>) items) {
                this.items.add(new PopMenuItem(strItem));
            }
        }
    }

    /**
     * The inflated view is only stored here; show() attaches it after super.show(), which runs
     * onCreate on the first display.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.inflater.inflate(com.alipay.mobile.ui.R.layout.list_dialog_pop, null);
        this.contentView = view;

        this.listView = (ListView) view.findViewById(com.alipay.mobile.ui.R.id.dialog_listView);
        this.adapter = new APListPopDialog.ListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

        this.titleView = (TextView) view.findViewById(com.alipay.mobile.ui.R.id.list_title);
        // The title and its divider are made visible only for a non-empty title; otherwise they
        // keep the visibility the layout gives them.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
            view.findViewById(com.alipay.mobile.ui.R.id.list_title_divider).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        APPopClickTimeRecoder.recoder();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        // Dismisses after every tap, whether or not a listener is set, and only after the listener
        // returns.
        dismiss();
    }

    public void setOnItemClickListener(APListPopDialog.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void show() {
        // super.show() must come first: contentView stays null until onCreate, which this call
        // triggers on first display.
        super.show();
        setContentView(this.contentView);
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();

        // -2 is WRAP_CONTENT. With no title, six or more items cap the height at maxHeight + 5 px;
        // with a title, five or more cap it at maxHeight. For example, a title with 4 items, or no
        // title with 5 items, matches neither branch and wraps content.
        int height = -2;
        if (items != null && TextUtils.isEmpty(title) && items.size() >= 6) {
            height = maxHeight + 5;//无标题 6行
        } else if (items != null && !TextUtils.isEmpty(title) && items.size() >= 5) {
            height = maxHeight;//有标题 5行
        }
        // Width is the default display width minus the margin dimen.
        getWindow().setLayout(d.getWidth() - context.getResources().getDimensionPixelSize(com.alipay.mobile.ui.R.dimen.notice_dialog_width_margin_window),
                height);
    }

    public void updateData(ArrayList items) {
        // Before onCreate the adapter is null, so the call changes nothing and the passed list is
        // not kept.
        if (this.adapter != null) {
            // clear() empties the list object that was in use before, unless the caller passed
            // that same object in.
            if (this.items != items) {
                this.items.clear();
            }
            // Reassigning is enough for the adapter to see the new list, because it reads
            // dialog.items on each call and never copies it.
            this.items = items;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads rows through the dialog reference, so it always reflects whatever list the items field
     * holds at that moment.
     */
    static final class ListAdapter
      extends BaseAdapter
    {
      final APListPopDialog dialog;

      ListAdapter(APListPopDialog dialog)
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
        // A row's id is simply its position.
        return position;
      }
  
      public final View getView(int position, View convertView, ViewGroup parent)
      {
        APListPopDialog.ViewHolder holder;
        // Rows are recycled. A new row stores its child views in a ViewHolder tag, and a reused
        // row fetches that holder back instead of looking the views up again.
        if (convertView == null)
        {
          convertView = this.dialog.inflater.inflate(com.alipay.mobile.ui.R.layout.list_item_dialog, null);
          holder = new APListPopDialog.ViewHolder();
          holder.iconView = ((ImageView)convertView.findViewById(com.alipay.mobile.ui.R.id.item_icon));
          holder.nameView = ((TextView)convertView.findViewById(com.alipay.mobile.ui.R.id.item_name));
          holder.stateView = ((ImageView)convertView.findViewById(com.alipay.mobile.ui.R.id.item_state));
          holder.itemBg = ((RelativeLayout)convertView.findViewById(com.alipay.mobile.ui.R.id.item_bg));
          convertView.setTag(holder);
        }
        else
        {
          holder = (APListPopDialog.ViewHolder)convertView.getTag();
        }
        PopMenuItem item = (PopMenuItem)this.dialog.items.get(position);
        if (item != null)
        {
          holder.nameView.setText(item.getName());
          // A non-zero resource id takes precedence over a drawable, and with neither the icon is
          // hidden. Here 0 is View.VISIBLE and 8 is View.GONE.
          int resId = item.getResId();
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
          // Only type 1001 shows the check drawable. Every other type hides stateView, which also
          // clears the icon on a recycled row.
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

    /**
     * Receives the tapped row's position before the dialog dismisses itself.
     */
    public abstract interface OnItemClickListener
    {
      public abstract void onItemClick(int position);
    }

    /**
     * Caches a row's child views in its tag so getView skips findViewById on reused rows.
     */
    static class ViewHolder
    {
      ImageView iconView;
      RelativeLayout itemBg;
      TextView nameView;
      ImageView stateView;
    }
}
