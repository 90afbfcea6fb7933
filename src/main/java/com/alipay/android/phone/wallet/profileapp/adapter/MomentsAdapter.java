package com.alipay.android.phone.wallet.profileapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.ui.IgnoredSceneItem;

import java.util.List;

/**
 * The ignored kinds of moments: each row shows the kind's name and a button that reopens it
 * ("subscribed" once reopened).
 */
public class MomentsAdapter extends BaseAdapter {

    public List<IgnoredSceneItem> items;
    private final Context context;
    private final MomentsItemListener listener;

    public MomentsAdapter(Context context, MomentsItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IgnoredSceneItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (context.getResources().getDisplayMetrics().density * 15);
            row.setPadding(padding, padding, padding, padding);
            holder = new RowHolder();
            holder.name = new TextView(context);
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.button = new TextView(context);
            holder.button.setGravity(Gravity.CENTER);
            holder.button.setPadding(padding, padding / 3, padding, padding / 3);
            row.addView(holder.button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        final IgnoredSceneItem item = getItem(position);
        holder.name.setText(item.sceneName);
        if (item.ignored) {
            holder.button.setText(ProfileAppResources.StringResources.moments_push_msg);
            holder.button.setBackgroundResource(ProfileAppResources.DrawableResources.bg_push_msg_btn);
            holder.button.setEnabled(true);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReopenClick(item, position);
                    }
                }
            });
        } else {
            holder.button.setText(ProfileAppResources.StringResources.moments_subscribed_msg);
            holder.button.setBackgroundResource(ProfileAppResources.DrawableResources.bg_push_msg_btn_clicked);
            holder.button.setEnabled(false);
            holder.button.setOnClickListener(null);
        }
        return convertView;
    }

    private static final class RowHolder {
        TextView name;
        TextView button;
    }
}
