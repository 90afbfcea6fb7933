package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of {@link PopMenuItem}s in a popup window under an anchor view; a tap on an item
 * goes to the listener with its position (the listener dismisses the menu).
 */
public class AUPopMenu {
    private final Context context;
    private final List<PopMenuItem> items = new ArrayList<PopMenuItem>();
    private final PopupWindow popWindow;
    private final ListView listView;
    private final ArrayAdapter<PopMenuItem> adapter;

    public AUPopMenu(Context context, List<PopMenuItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
        listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(new ColorDrawable(0xffeeeeee));
        listView.setDividerHeight(1);
        adapter = new ArrayAdapter<PopMenuItem>(context, 0, this.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setMinHeight(dp(48));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(16), 0, dp(16), 0);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setTextColor(0xff333333);
                row.setText(getItem(position).getName());
                return row;
            }
        };
        listView.setAdapter(adapter);
        popWindow = new PopupWindow(listView, dp(160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setOutsideTouchable(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public PopupWindow getPopWindow() {
        return popWindow;
    }

    /** Shows the menu under the anchor, its right edge on the anchor's. */
    public void showAsDropDown(View anchor) {
        popWindow.showAsDropDown(anchor, anchor.getWidth() - popWindow.getWidth(), 0);
    }

    public void dismiss() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popWindow.isShowing();
    }
}
