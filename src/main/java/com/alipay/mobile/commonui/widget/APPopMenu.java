package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of PopMenuItems (an optional icon and a name each) in a popup window, shown
 * under an anchor view (at its right, left or centre); a click dismisses it and tells the
 * listener the item's position.
 */
public class APPopMenu {

    /** Hears a click on the menu's item at the position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<PopMenuItem> items = new ArrayList<PopMenuItem>();
    private final PopupWindow popWindow;
    private final ListView listView;
    private final MenuAdapter adapter = new MenuAdapter();
    private OnItemClickListener onItemClickListener;

    public APPopMenu(Context context, List<PopMenuItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
        listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(new ColorDrawable(0xffeeeeee));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        popWindow = new PopupWindow(listView, dp(160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setOutsideTouchable(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<PopMenuItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshPopMenu(List<PopMenuItem> items) {
        setData(items);
    }

    public PopupWindow getPopWindow() {
        return popWindow;
    }

    public void showAsDropDownRight(View anchor) {
        popWindow.showAsDropDown(anchor, anchor.getWidth() - popWindow.getWidth(), 0);
    }

    public void showAsDropDownLeft(View anchor) {
        popWindow.showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDownTitleCenter(View anchor, String title) {
        popWindow.showAsDropDown(anchor, (anchor.getWidth() - popWindow.getWidth()) / 2, 0);
    }

    public void dismiss() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popWindow.isShowing();
    }

    private final class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(14), dp(12), dp(14), dp(12));
            PopMenuItem item = items.get(position);
            if (item.getDrawable() != null || item.getResId() != 0) {
                ImageView icon = new ImageView(context);
                if (item.getDrawable() != null) {
                    icon.setImageDrawable(item.getDrawable());
                } else {
                    icon.setImageResource(item.getResId());
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(20), dp(20));
                params.rightMargin = dp(10);
                row.addView(icon, params);
            }
            TextView name = new TextView(context);
            name.setText(item.getName());
            name.setTextColor(0xff333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(name);
            return row;
        }
    }
}
