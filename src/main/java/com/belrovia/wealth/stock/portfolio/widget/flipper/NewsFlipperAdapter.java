/*
 * Fills a flipper with one news title per PortfolioNewsInfo; tapping a title opens that item's
 * schema. An exposure event is reported the first time each title is shown while the page is
 * visible. setData replaces the list and triggers a rebind or rebuild through the base class.
 * Title views are FlipperTextView instances sized from the screen width, so long titles fit one
 * line. Deduplication is keyed by title, so two items sharing a title are reported once.
 */
package com.belrovia.wealth.stock.portfolio.widget.flipper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioNewsInfo;
import com.belrovia.wealth.stock.portfolio.widget.beanview.FlipperTextView;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsFlipperAdapter extends BaseStockFlipperAdapter{

    /**
     * This field is separate from the base class's isHidden; setIsHidden below writes only this
     * one, and onFlip reads it.
     */
    private boolean isHidden = true;
    private List<PortfolioNewsInfo> mData;
    private Context mContext;
    /**
     * Titles already reported, kept for the adapter's lifetime, so a title is reported at most
     * once even across setData calls.
     */
    private Set<String> mExposureSet;

    private int mTextWidth;

    public NewsFlipperAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mExposureSet = new HashSet<>();

        // The context must be an Activity. Example: a 1080px screen at 3x density gives 1080 - 303
        // = 777px.
        mTextWidth = MobileUtil.getScreenWidth((Activity) mContext) - MobileUtil.dpToPx(mContext, 101);
    }

    public void setData(List<PortfolioNewsInfo> list) {
        // A null list clears every item, the same as an empty list.
        if(list == null) {
            mData.clear();
            notifyDataSetChange();
        } else {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChange();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public BaseViewHolder getViewHolder(int pos) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_flipper_item, new FrameLayout(mContext), false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindView(BaseViewHolder holder, final int pos) {
        String str = mData.get(pos).title;
        ViewHolder item = (ViewHolder) holder;
        item.newsTitle.setText(str);
        // The listener is set on the title view, not the item root, so the root listener from the
        // base class can still apply to the item view. The tap reads the entry at pos at tap time.
        item.newsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.processSchema(mData.get(pos).schema);
            }
        });
    }

    @Override
    public void onFlip(int position) {
        super.onFlip(position);
        // 自选tab不可见时 不响应
        if (!isHidden) {
            if(position >= mData.size()) {
                return;//防止越界
            } else {
                PortfolioNewsInfo info = mData.get(position);
                // Set.add returns false for a title already present, so only its first showing is
                // reported.
                if(mExposureSet.add(info.title)) {
                    Map<String, String> arg = new HashMap<>();
                    arg.put("ob_type", "news");
                    arg.put("ob_id", "");
                    SpmTracker.expose(NewsFlipperAdapter.this, "SJS64.b1896.c8089.d14167", Constants.MONITOR_BIZ_CODE, arg);
                }
            }
        }
    }

    @Override
    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    private class ViewHolder extends BaseViewHolder {
        FlipperTextView newsTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            newsTitle = (FlipperTextView) itemView.findViewById(R.id.news_title);
            // The width must be set before any text is bound, so that truncation measures against
            // it.
            newsTitle.setTextWidth(mTextWidth);
            // GO 品牌设备不启用单行省略
            if(!"GO".equals(Build.BRAND)){
                // In single-line mode FlipperTextView skips its own cut and the platform end
                // ellipsis is used instead.
                newsTitle.setSingleLine(true);
                newsTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
}
