/*
 * Builds the list header row that lets the user sort the portfolio by price or by a second column
 * whose label follows groupState.showBizType. getComponentView inflates a row or reuses one
 * through a view holder, handles hiding and logs exposure events. On every call it then rebinds
 * colors, click handlers, the label and the sort arrows. Both columns read and write the
 * PortfolioState passed to the constructor. A click changes the shared sort fields and then calls
 * OnSortedChanged so the owner can re-sort, and clicks do nothing until a listener is set.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.component.PortfolioBaseComponent;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.util.SortStateUtils;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.util.HashMap;
import java.util.Map;

public class PortfolioOperationView extends PortfolioBaseComponent<PortfolioDataModel> {
    private Context mContext;
    /**
     * Shared with the owner: clicks write mSortType and mSortBizType into it, and icons and
     * exposure states are read back from it.
     */
    private final PortfolioState groupState;
    private IPortfolioOperationListener mOperationListener;
    /**
     * False until the first visible bind; after that, exposure events are sent again only when a
     * reused row comes back from GONE.
     */
    private boolean mOperationHasExpose = false;

    /**
     * Caches the row's child views in the row's tag so that reused rows skip the findViewById
     * lookups.
     */
    static class PortfolioOperationViewHolder {
        LinearLayout rootView;
        RelativeLayout layout;
        View slipView;
        RelativeLayout priceLayout;
        RelativeLayout percentLayout;
        TextView percentTip;
        TextView priceTip;
        ImageView priceImage;
        ImageView percentImage;
    }

    public PortfolioOperationView(Context context, PortfolioState state) {
        super(context);
        mContext = context;
        groupState = state;
    }

    /**
     * Column clicks are handled by the per-column listeners set in initListener, not here.
     */
    @Override
    public void onClick(View v) {

    }

    private void checkThemeColor(PortfolioOperationViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.layout.setBackgroundResource(R.color.stock_portfolio_filter_bak_color);
            viewHolder.slipView.setBackgroundResource(R.color.stock_portfolio_operation_header_slip_line);
        }
    }

    /**
     * convertView is null for a new row; otherwise it must come from this method, since its tag is
     * cast to the holder. hide collapses only the inner root layout, not the returned view.
     */
    public View getComponentView(View convertView, ViewGroup parent, boolean hide) {

        PortfolioOperationViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PortfolioOperationViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_operation_view, parent, false);
            viewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.stock_portfolio_operation_layout);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.portfolio_listview_header_view);
            viewHolder.slipView = convertView.findViewById(R.id.stock_portfolio_tab_header_slip_view);
            viewHolder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.stock_price_index_layout);
            viewHolder.percentLayout = (RelativeLayout) convertView.findViewById(R.id.stock_percent_index_layout);
            viewHolder.percentTip = (TextView) convertView.findViewById(R.id.stock_price_percent_tip);
            viewHolder.priceTip = (TextView) convertView.findViewById(R.id.stock_price_tip);
            viewHolder.priceImage = (ImageView) convertView.findViewById(R.id.stock_price_arrow);
            viewHolder.percentImage = (ImageView) convertView.findViewById(R.id.stock_percent_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PortfolioOperationViewHolder) convertView.getTag();
        }
        if (hide) {
            viewHolder.rootView.setVisibility(View.GONE);
        } else {
            // Exposure runs on the first visible bind and whenever the row was hidden before,
            // sending one event for the header and one each for the price and second columns with
            // their current sort states.
            if (viewHolder.rootView.getVisibility() == View.GONE || !mOperationHasExpose) {
                //懒加载曝光
                SpmTracker.expose(this, "SJS64.b1896.c3848.d5854", Constants.MONITOR_BIZ_CODE);
                Map<String, String> map = new HashMap<>();
                map.put("state", getSpmData(SortStateUtils.getPriceSortType(groupState)));
                SpmTracker.expose(this, "SJS64.b1896.c3848.d5858", Constants.MONITOR_BIZ_CODE, map);

                Map<String, String> map1 = new HashMap<>();
                map1.put("state", getSpmData(SortStateUtils.getBizSortType(groupState)));
                SpmTracker.expose(this, "SJS64.b1896.c3848.d5859", Constants.MONITOR_BIZ_CODE, map1);
                mOperationHasExpose = true;
            }
            viewHolder.rootView.setVisibility(View.VISIBLE);
        }

        // Colors, listeners and icons are applied on every bind, new or reused, so a reused row
        // always reflects the current groupState.
        checkThemeColor(viewHolder);
        init(viewHolder);
        return convertView;
    }


    /**
     * Turns a sort type into the tracking state value: 1 gives "descend", 2 gives "ascend", and 0
     * or any other value gives the default; for example, getSpmData(2) returns "ascend".
     */
    private String getSpmData(int sortType) {
        String state = "";
        switch (sortType) {
            case 0:
                state = "noraml";
                break;
            case 1:
                state = "descend";
                break;
            case 2:
                state = "ascend";
                break;
            default:
                state = "noraml";
                break;
        }
        return state;
    }

    /**
     * Restores text colors, full opacity and clickability, then sets fresh listeners and icons;
     * the logged holder string shows which cached holder was reused.
     */
    private void init(final PortfolioOperationViewHolder viewHolder) {
        viewHolder.percentTip.setTextColor(ContextCompat.getColor(mContext, R.color.stock_portfolio_operation_view_text));
        viewHolder.priceTip.setTextColor(ContextCompat.getColor(mContext, R.color.stock_portfolio_operation_view_text));
        LoggerFactory.getTraceLogger().info("PortfolioOperationView", "还原了ViewHolder--》" + viewHolder.toString());
        resetHeaderViewColor(viewHolder);
        initListener(viewHolder);
        //默认状态
        setSortIcon(viewHolder.priceImage, SortStateUtils.getPriceSortType(groupState));
        setSortIcon(viewHolder.percentImage, SortStateUtils.getBizSortType(groupState));
    }

    /**
     * Type 2 picks the ascending arrow, 1 the descending arrow, and 0 or anything else the
     * unavailable arrow.
     */
    private void setSortIcon(ImageView mImageView, int type) {
        switch (type) {
            case 2: {
                mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.jn_quotation_mystock_ic_portfolio_order_icon_asc));
            }
            break;
            case 1: {
                mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.jn_quotation_mystock_ic_portfolio_order_icon_desc));
            }
            break;
            case 0:
            default: {
                mImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.jn_quotation_mystock_ic_portfolio_order_icon_unavaiable));
            }
            break;
        }
    }

    /**
     * Listeners are replaced on each bind, and each handler captures this holder, so it updates
     * the arrow of the row it was bound to.
     */
    private void initListener(final PortfolioOperationViewHolder viewHolder) {
        viewHolder.priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationListener != null) {
                    // The next sort state is derived from the price column's current type, and
                    // mSortBizType is set to 257 for a price sort. The arrow is updated before the
                    // listener is told, and the click is logged with the state after the change.
                    groupState.mSortType = SortStateUtils.getChangedSortState(SortStateUtils.getPriceSortType(groupState));

                    groupState.mSortBizType = 257;
                    setSortIcon(viewHolder.priceImage, SortStateUtils.getPriceSortType(groupState));

                    mOperationListener.OnSortedChanged();
                    Map<String, String> map = new HashMap<>();
                    map.put("state", getSpmData(SortStateUtils.getPriceSortType(groupState)));
                    SpmTracker.click(this, "SJS64.b1896.c3848.d5858", Constants.MONITOR_BIZ_CODE, map);
                }

            }
        });
        viewHolder.percentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationListener != null) {
                    groupState.mSortType = SortStateUtils.getChangedSortState(SortStateUtils.getBizSortType(groupState));
                    // For the second column the sort biz type is copied from showBizType, so the
                    // sort follows whichever label the column is showing.
                    groupState.mSortBizType = groupState.showBizType;
                    setSortIcon(viewHolder.percentImage, SortStateUtils.getBizSortType(groupState));

                    mOperationListener.OnSortedChanged();
                    Map<String, String> map = new HashMap<>();
                    map.put("state", getSpmData(SortStateUtils.getBizSortType(groupState)));
                    SpmTracker.click(this, "SJS64.b1896.c3848.d5859", Constants.MONITOR_BIZ_CODE, map);
                }
            }
        });
        // The argument is not read; the label depends only on groupState.showBizType and on
        // whether component data is present.
        viewHolder.percentTip.setText(getPortfolioChangeText(null));
    }

    private void resetHeaderViewColor(PortfolioOperationViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.percentLayout.setClickable(true);
            viewHolder.priceLayout.setClickable(true);
            viewHolder.percentLayout.setAlpha(1.f);
            viewHolder.priceLayout.setAlpha(1.f);
        }
    }

    @Override
    public String getPortfolioChangeText(PortfolioDataInfo groupModel) {
        // Without component data the label is empty, whatever showBizType holds.
        if (getComponentData() == null) {

            return "";
        }

        // Codes map to labels: 258 gives change percent, 259 change amount and 260 turnover rate;
        // any other code gives an empty label.
        return groupState.showBizType == 258 ? "涨跌幅"
                : groupState.showBizType == 259 ? "涨跌额"
                : groupState.showBizType == 260 ? "换手率"
                : "";
    }

    /**
     * Must be set before clicks have any effect, since both handlers skip all work while the
     * listener is null.
     */
    public void setPortfolioOperationListener(IPortfolioOperationListener listener) {
        mOperationListener = listener;
    }

    public interface IPortfolioOperationListener {
        public void OnSortedChanged();
    }
}
