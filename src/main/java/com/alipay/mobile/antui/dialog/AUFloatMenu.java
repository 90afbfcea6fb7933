package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating menu dropped under an anchor (the title bar's "more" button ...): rows of an icon
 * (an icon-font glyph or a drawable) and a title; a click hides it and tells the listener.
 */
public class AUFloatMenu {
    private final Context context;
    private final List<MessagePopItem> items = new ArrayList<MessagePopItem>();
    private final PopupWindow popupWindow;
    private final MenuAdapter adapter = new MenuAdapter();
    private AdapterView.OnItemClickListener onItemClickListener;

    public AUFloatMenu(Context context) {
        this.context = context;
        final ListView listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(new ColorDrawable(0xffeeeeee));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideDrop();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        popupWindow = new PopupWindow(listView, dp(160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setOnClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener == null ? null : new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss(null);
            }
        });
    }

    public void showDrop(View anchor, ArrayList<MessagePopItem> list) {
        refreshListView(list);
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - popupWindow.getWidth(), 0);
    }

    public void refreshListView(ArrayList<MessagePopItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void hideDrop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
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
            MessagePopItem item = items.get(position);
            IconInfo icon = item.icon;
            if (icon != null && (icon.drawable != null || icon.icon != null)) {
                AUIconView iconView = new AUIconView(context);
                if (icon.drawable != null) {
                    iconView.getImageView().setImageDrawable(icon.drawable);
                    iconView.getImageView().setVisibility(View.VISIBLE);
                    iconView.getIconfontView().setVisibility(View.GONE);
                } else {
                    iconView.setIconfontUnicode(icon.icon);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(20), dp(20));
                params.rightMargin = dp(10);
                row.addView(iconView, params);
            }
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setTextColor(0xff333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(title);
            return row;
        }
    }
}
