package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The small "more" menu of a card (not interested, follow, report ...): a list of item titles shown
 * in a pop-up beside its anchor, below it or above it. A tap tells the listener; the listener hides
 * the menu (hideDrop or dismiss).
 */
public class O2oPopMenu {
    private final Context context;
    private final List<MessagePopItem> items = new ArrayList<MessagePopItem>();
    private final PopupWindow popupWindow;
    private final ItemAdapter adapter = new ItemAdapter();
    private AdapterView.OnItemClickListener listener;

    public O2oPopMenu(Context context) {
        this.context = context;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(new ColorDrawable(0xffeeeeee));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the items in a menu of the given width, its right edge at the anchor's right edge:
     * below the anchor when below is true, else above it. An empty list shows nothing.
     */
    public void directionShow(View anchor, ArrayList<MessagePopItem> list, int width, boolean below) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        popupWindow.setWidth(width);
        if (below) {
            popupWindow.showAsDropDown(anchor, anchor.getWidth() - width, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int height = items.size() * (dp(44) + 1);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] + anchor.getWidth() - width, location[1] - height);
        }
    }

    public void hideDrop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        hideDrop();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private final class ItemAdapter extends BaseAdapter {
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
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            row.setMinHeight(dp(44));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(14), 0, dp(14), 0);
            row.setTextColor(0xff333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setText(items.get(position).title);
            return row;
        }
    }
}
