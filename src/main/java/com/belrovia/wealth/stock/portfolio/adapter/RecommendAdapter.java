/*
 * Shows a list of recommended stocks as selectable cells, each with a checkbox icon, a name and a
 * reason, and reports how many are selected. refreshRecommend is the entry point: it swaps in the
 * caller's list, redraws, and sends one SPM exposure event per item. A tap flips the item's
 * isSelected flag in that shared list, repaints only its checkbox, and passes the new selected
 * count to the registered ISelectedListener. getSelectedItemList rebuilds the selection from those
 * flags on every call.
 */
package com.belrovia.wealth.stock.portfolio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.util.CommonUtils;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;
import com.belrovia.wealth.uiwidget.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private static final String TAG = "RecommendAdapter";
    public interface ISelectedListener {
        void onSelectedChange(int selectNums);
    }

    public static class RecommendItem {
        public String stockName;
        public String symbol;
        public String stockId;
        public boolean isSelected;
        public String reason;
        public String stockType;
        public String subType;

        /**
         * Returns the text between the first and second dots of symbol, so "ABC.XY" gives "XY" and
         * "A.B.C" gives "B". A null or dot-free symbol, or one such as "ABC." whose split drops
         * the trailing empty part and leaves one element, gives "".
         */
        public String getMarketType() {
            String marketType = "";
            if (!TextUtils.isEmpty(symbol) && symbol.contains(".")) {
                String[] temp = symbol.split("\\.");
                if (temp.length < 2) {
                    return  marketType;
                } else {
                    marketType = temp[1];
                }
            }
            return marketType;
        }
    }

    private List<RecommendItem> mData;
    /**
     * A shared empty list that clear() passes to refreshRecommend, so getItemCount returns 0 and
     * no exposure is sent.
     */
    private List<RecommendItem> mEmpty = new ArrayList<>();
    private Context mContext;
    private ISelectedListener mListener;
    private String mSelectedIconStr;
    private String mUnSelectedIconStr;
    private int mCheckColor;
    private int mUncheckColor;
    private final int CHECK_BOX_SIZE;
    public RecommendAdapter(Context context) {
        mContext = context;
        mSelectedIconStr = mContext.getResources().getString(com.alipay.mobile.antui.R.string.iconfont_system_select);
        mUnSelectedIconStr = mContext.getResources().getString(com.alipay.mobile.antui.R.string.iconfont_unchecked);
        mCheckColor = ContextCompat.getColor(context, R.color.recommend_check);
        mUncheckColor = ContextCompat.getColor(context, R.color.recommend_uncheck);
        // Icon size in pixels, computed once from 15f with Utils.dip2px and applied to each
        // checkbox when its holder is created.
        CHECK_BOX_SIZE =Utils.dip2px(mContext , 15f);
    }

    /**
     * 以spm上报
     */
    private void exposeList(@NonNull List<RecommendItem> recommends) {
        // Each event id ends with the 1-based position, so the first item is reported as
        // "...c16902.1". sub_type falls back to "" when empty.
        for (int i = 0; i < recommends.size(); i++) {
            RecommendItem item = recommends.get(i);
            Map<String, String> extendInfo = new HashMap<>();
            extendInfo.put("ob_type", "stock");
            extendInfo.put("market_type", CommonUtils.getSpmMarketType(item.stockType,item.getMarketType()));
            extendInfo.put("sub_type", TextUtils.isEmpty(item.subType) ? "" : item.subType);
            extendInfo.put("ob_id", item.symbol);

            SpmTracker.expose(this, "SJS64.b1896.c16902." + (i + 1), Constants.MONITOR_BIZ_CODE, extendInfo);
        }
    }



    public void clear() {
        refreshRecommend(mEmpty);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    public List<RecommendItem> getSelectedItemList() {
        List<RecommendItem> selected = new ArrayList<>();
        if (mData != null) {
            for (RecommendItem item : mData) {
                if (item.isSelected) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Skips positions outside the current list, so a stale bind against a shorter list does
        // nothing.
        if (i < 0 || i >= mData.size()) {
            return;
        }
        viewHolder.updateView(mData.get(i), i);
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bound index, because
                // items can move after binding. RecyclerView returns -1 when the holder has no
                // position, and the range check then ignores the tap.
                int index = viewHolder.getAdapterPosition();
                if (index < 0 || index >= mData.size()) {
                    return;
                }
                // This writes to the caller's own RecommendItem, so the selection is kept across
                // rebinds and refreshes that reuse the same objects.
                mData.get(index).isSelected = !mData.get(index).isSelected;
                viewHolder.refreshBox(mData.get(index).isSelected);
                if (mListener != null) {
                    // The count comes from a full rescan of mData, not from a running tally.
                    mListener.onSelectedChange(getSelectedItemList().size());
                }
                LoggerFactory.getTraceLogger().debug(TAG, "index: " + index + ", selected: " + mData.get(index).isSelected);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_recommend_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * A null list is ignored and the previous data stays on screen. The list is kept by reference,
     * not copied, so later changes the caller makes show up on the next bind.
     */
    public void refreshRecommend(List<RecommendItem> list) {
        if (list != null) {
            mData = list;
            notifyDataSetChanged();
            // Exposure is sent on every refresh, including a refresh with the same list again.
            exposeList(list);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private AUIconView checkbox;
        private AutoScaleTextView stockName;
        private TextView reason;
        private View rightSplit;
        private View topSplit;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            checkbox = (AUIconView) itemView.findViewById(R.id.check_box);
            checkbox.setIconfontSize(CHECK_BOX_SIZE);
            stockName = (AutoScaleTextView) itemView.findViewById(R.id.stock_name);
            reason = (TextView) itemView.findViewById(R.id.reason);
            rightSplit = itemView.findViewById(R.id.split_right);
            topSplit =itemView.findViewById(R.id.split_top);
        }

        /**
         * Sets the checkbox glyph and colour from the selection flag. The click handler calls this
         * directly so a tap avoids a full rebind.
         */
        void refreshBox(boolean isSelected) {
            if (isSelected) {
                checkbox.setIconfontUnicode(mSelectedIconStr);
                checkbox.setIconfontColor(mCheckColor);
            } else {
                checkbox.setIconfontUnicode(mUnSelectedIconStr);
                checkbox.setIconfontColor(mUncheckColor);
            }
        }

        void updateView(RecommendItem item, int position) {
            refreshBox(item.isSelected);
            stockName.setResizeText(item.stockName);
            reason.setText(item.reason);
            // The right divider is shown unless position + 1 is a multiple of three. For example,
            // positions 2, 5 and 8 hide it, and 0, 1 and 3 show it.
            boolean rightHide = (position + 1) % 3 != 0;
            rightSplit.setVisibility(rightHide?View.VISIBLE : View.GONE);
            // The top divider is shown only for positions 0 to 2 and is hidden from position 3
            // onward.
            boolean topHide = position >= 3;
            topSplit.setVisibility(topHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only one listener is kept. Passing null stops the notifications, because the click handler
     * checks for null first.
     */
    public void setSelectedListener(ISelectedListener listener) {
        mListener = listener;
    }
}
