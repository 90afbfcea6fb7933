/*
 * Backs a popup list of tab names, one row per ItemInCell in the list given at construction, each
 * row showing that item's name. getView recycles rows through a holder kept in the row's tag. It
 * colors each title with the theme's normal color, or with the selected color for the row whose
 * position equals selectedIndex.
 */
package com.belrovia.wealth.stock.stockdetail.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.List;

/**
 * 弹出menu的Adapter
 */
public class TabPopMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as passed, not copied; getCount and getView read it directly on every call.
     */
    private List<TransformerCellModel.ItemInCell> items;
    /**
     * Row drawn in the selected color; -1 matches no position, so while it holds -1 every row uses
     * the normal color.
     */
    private int selectedIndex = -1;

    public TabPopMenuAdapter(@NonNull Context context,
                             @NonNull List<TransformerCellModel.ItemInCell> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabPopMenuViewHolder viewHolder;
        // A recycled view is reused only when its id is the row container id; otherwise a new row
        // is inflated and its new holder is stored in the tag.
        if (convertView != null && convertView.getId() == R.id.tab_pop_menu_container) {
            viewHolder = (TabPopMenuViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_pop_menu_item, parent, false);
            viewHolder = new TabPopMenuViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleView.setText(items.get(position).name);
        // Starts from the normal color resource and swaps in the selected one only for the
        // matching row; ContextCompat resolves the chosen id to a color below.
        int colorId = ThemeUtils.getThemeColorId(context, R.color.jn_stockdetail_tabview_button_normal_color);
        if (position == selectedIndex) {
            colorId = ThemeUtils.getThemeColorId(context, R.color.jn_stockdetail_tabview_button_selected_color);
        }
        viewHolder.titleView.setTextColor(ContextCompat.getColor(context, colorId));
        return convertView;
    }

    /**
     * 视图控件
     */
    private static final class TabPopMenuViewHolder {
        TextView titleView;

        private TabPopMenuViewHolder(@NonNull View convertView) {
            // The holder looks up the text view and sets its background once, so recycled rows
            // skip both steps.
            titleView = (TextView) convertView.findViewById(R.id.text);
            titleView.setBackgroundResource(R.drawable.tab_view_pop_menu_item_bg);
        }
    }
}
