package com.alipay.android.phone.home.setting;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the settings list: dividers, and rows with a title, a subtitle and a mark when the
 * entry has a badge. A click starts the row's app, or runs its local action.
 */
public class SettingAdapter extends BaseAdapter {
    private final Context context;
    private final List<SettingModel> models = new ArrayList<SettingModel>();

    public SettingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SettingModel> data) {
        models.clear();
        if (data != null) {
            models.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public SettingModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type == SettingModel.TYPE_DIVIDER ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).type != SettingModel.TYPE_DIVIDER;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SettingModel model = getItem(position);
        if (model.type == SettingModel.TYPE_DIVIDER) {
            View divider = convertView != null ? convertView : new View(context);
            divider.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(12)));
            return divider;
        }
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.BLACK);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView subtitle = new TextView(context);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            subtitle.setTextColor(Color.GRAY);
            row.addView(subtitle);
        }
        TextView title = (TextView) row.getChildAt(0);
        TextView subtitle = (TextView) row.getChildAt(1);
        title.setText(model.badgeInfo != null ? model.title + " \u25CF" : model.title);
        subtitle.setText(TextUtils.isEmpty(model.subtitle) ? "" : model.subtitle);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.localClickListener != null) {
                    model.localClickListener.onClick();
                } else if (!TextUtils.isEmpty(model.appId)) {
                    try {
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, model.appId, null);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("SettingAdapter", e);
                    }
                }
            }
        });
        return row;
    }
}
