/*
 * Shows the arrival-time options for a card transfer, greying out disabled ones and flagging the
 * option whose transferSpeed matches selected. The host may change selected directly, but the
 * adapter does not refresh itself, so notifyDataSetChanged must follow for the flag to move.
 */
package com.alipay.mobile.transferapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.transfer.model.ReceiveTimeOpt;

import java.util.List;

public class TFCardTimeAdapter extends BaseAdapter {

    private Context context;
    private List<ReceiveTimeOpt> options;
    private LayoutInflater inflater;
    /**
     * Compared by transferSpeed alone, so a different option object with the same speed still
     * counts as selected.
     */
    public ReceiveTimeOpt selected;

    public TFCardTimeAdapter(Context context, List<ReceiveTimeOpt> options, ReceiveTimeOpt defaultSelect) {
        this.context = context;
        this.options = options;
        this.selected = defaultSelect;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        // A null options list yields null here, and getView checks for that before binding.
        return options == null ? null : options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeOptionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tf_to_card_time_list_item, null);
            holder = new TimeOptionViewHolder();
            holder.containerView = (APRelativeLayout) convertView.findViewById(R.id.to_card_time_container);
            holder.timeView = (APTextView) convertView.findViewById(R.id.to_card_time);
            holder.tipView = (APTextView) convertView.findViewById(R.id.to_card_time_tip);
            holder.flagView = (APImageView) convertView.findViewById(R.id.to_card_time_flag);
            holder.dividerView = (APView) convertView.findViewById(R.id.to_card_time_divider);
            convertView.setTag(holder);
        } else {
            holder = (TimeOptionViewHolder) convertView.getTag();
        }
        ReceiveTimeOpt receiveTimeOpt = (ReceiveTimeOpt) getItem(position);
        if (receiveTimeOpt != null) {
            holder.timeView.setText(receiveTimeOpt.transferSpeedDes);
            holder.tipView.setText(receiveTimeOpt.memo);
            // Only enable == 1 counts as enabled; any other value gets the disabled background and
            // the grey text colour.
            if (receiveTimeOpt.enable == 1) {
                holder.containerView.setBackgroundResource(R.color.tf_to_card_time_bg_color_enable);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.tf_to_card_time_text_000));
            } else {
                holder.containerView.setBackgroundResource(R.color.tf_to_card_time_bg_color_unable);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.tf_to_card_time_text_888));
            }
            if (StringUtils.equals(receiveTimeOpt.transferSpeed, selected != null ? selected.transferSpeed : null)) {
                holder.flagView.setVisibility(View.VISIBLE);
            } else {
                holder.flagView.setVisibility(View.GONE);
            }
            // The last row's divider has no margin while the others are inset on the left by
            // to_card_time_divider; with four options only position 3 gets zero margin.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
            if (position == getCount() - 1) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.to_card_time_divider), 0, 0, 0);
            }
            // Setting the params back applies the changed margin to the divider's layout.
            holder.dividerView.setLayoutParams(lp);
        }
        return convertView;
    }

    final class TimeOptionViewHolder {
        APRelativeLayout containerView;
        APTextView timeView;
        APTextView tipView;
        APImageView flagView;
        APView dividerView;

    }
}
