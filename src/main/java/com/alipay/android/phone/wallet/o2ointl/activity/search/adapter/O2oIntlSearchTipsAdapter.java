/*
 * Feeds a list of search suggestions to an AdapterView, each row pairing a suggestion word on the
 * left with its description on the right. addDatas replaces the whole list and triggers a redraw.
 * getView splits the screen width between the two text views: the description gets its measured
 * width unless that would leave the word less than three characters of room.
 */
package com.alipay.android.phone.wallet.o2ointl.activity.search.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.List;

/**
 * O2o搜索提示
 */
public class O2oIntlSearchTipsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<O2oSuggestInfo> suggestions;
    /**
     * Horizontal space reserved beside the two texts, in pixels: twice a 10dp margin plus one
     * pixel.
     */
    private int horizontalOffset;
    /**
     * Display width read once at construction; rows are sized against this, not against the
     * parent's width.
     */
    private int screenWidth;

    public O2oIntlSearchTipsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.horizontalOffset = CommonUtils.dp2Px(10.0F) * 2 + 1;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }
    
    /**
     * Keeps the caller's list itself instead of appending to it; null is accepted and makes
     * getCount return 0.
     */
    public void addDatas(List<O2oSuggestInfo> newSuggests) {
        this.suggestions = newSuggests;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return suggestions == null ?  0 : suggestions.size();
    }
    
    @Override
    public O2oSuggestInfo getItem(int position) {
        return suggestions.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_suggest, parent, false);
            // The row does not take focus or consume clicks itself, so touches reach the list's
            // own item handling.
            convertView.setFocusable(false);
            convertView.setClickable(false);
            holder = new ViewHolder();
            holder.leftTextView = (TextView) convertView.findViewById(R.id.left_textview);
            holder.rightTextView = (TextView) convertView.findViewById(R.id.right_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // 添加监点
            IntlSpmTracker.setViewSpmTag(convertView, "a108.b6276.c13723." + (position + 1));

            // 对超长文本和超超超长文本的特殊处理
            String desc = suggestions.get(position).desc;
            // Example with screenWidth 1080, horizontalOffset 61 and three characters measuring
            // 120: a 500 px description leaves the word 1080 - 500 - 61 = 519 px. A 950 px
            // description fails the check (950 + 61 + 120 > 1080), so it is capped at 899 px and
            // the word keeps 120 px.
            int rightMaxWidth = desc == null ? 0 : (int) holder.rightTextView.getPaint().measureText(desc);
            int quarterWidth = (int)holder.rightTextView.getPaint().measureText("测测测");// 三个字的宽度
            int leftMaxWidth = screenWidth - rightMaxWidth - horizontalOffset;
            if (rightMaxWidth + horizontalOffset + quarterWidth > screenWidth) {
                rightMaxWidth = screenWidth - horizontalOffset - quarterWidth;
                leftMaxWidth = quarterWidth;
            }
            holder.rightTextView.setMaxWidth(rightMaxWidth);
            holder.leftTextView.setMaxWidth(leftMaxWidth);

            holder.leftTextView.setText(suggestions.get(position).word);
            holder.rightTextView.setText(suggestions.get(position).desc);
        } catch (Exception e) {
            LogCatLog.e("SearchTipsAdapter", "Exceptin Happened : " + e);
        }

        return convertView;
    }

    private static class ViewHolder {
        public TextView leftTextView;
        public TextView rightTextView;
    }
}
