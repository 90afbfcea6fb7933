/*
 * Shows an index's company information as rows of label and value inside one child cell, with a
 * loading view covering the empty, pending and failed states. onCreate reads a cached result under
 * a market-and-code key and then calls cancelRequest. cancelRequest inflates a fresh layout and
 * points the shared fields mInfoView, mInfoLayout and mLoadingView at it. bindCompanyInfo and
 * updateLoadingState write into whatever those fields hold, so cancelRequest has to run before
 * them. onSuccess caches and binds the RPC result, while failures and updates trigger redraws only
 * when there is still no data.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.finscbff.stock.indexInfo.IndexInfoCompanyResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailIndexInfoRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.Map;

/**
 * 指数信息 view
 */
public class AFWStockDetailIndexInfoView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener {

    /**
     * Holds the current result, set from the cache in onCreate and replaced by every
     * bindCompanyInfo call.
     */
    private IndexInfoCompanyResultPB mIndexCompanyProfilePb;
    /**
     * These three views belong to the layout most recently inflated by cancelRequest.
     */
    private LinearLayout mInfoLayout;
    private AFModuleLoadingView mLoadingView;
    private View mInfoView;

    private int mTopMargin;
    private int mLabelLeftMargin;
    private int mValueLeftMargin;
    private int mLabelColor;
    private int mValueColor;
    /**
     * Text size in dp, shared by labels and values.
     */
    private int mTextSize = 14;
    /**
     * The available height less 40dp, used as the minimum height of both the info layout and the
     * loading view.
     */
    private int mLoadingMinHeight;

    /**
     * onCreate suffixes this with the market and code before any cache read or write.
     */
    private String mCacheKey = "AFWStockDetailIndexInfoView";

    private int mAvailableHeight;
    private StockDetailsDataBase mDetailsDataBase;

    public AFWStockDetailIndexInfoView(StockDetailsDataBase stockDetailsDataBase, int availableHeight) {
        this.mDetailsDataBase = stockDetailsDataBase;
        this.mAvailableHeight = availableHeight;
    }

    @Override
    public final void onSuccess(Object response) {
        IndexInfoCompanyResultPB indexInfoCompanyResultPb = (IndexInfoCompanyResultPB) response;
        super.onSuccess(indexInfoCompanyResultPb);
        // Only a non-null response is cached, but bindCompanyInfo always runs. With a null
        // response it replaces the held result, so the loading view then shows the state for empty
        // data.
        if (indexInfoCompanyResultPb != null) {
            mIndexCompanyProfilePb = indexInfoCompanyResultPb;
            StockDiskCacheManager.INSTANCE.put(mCacheKey, mIndexCompanyProfilePb);
        }

        bindCompanyInfo(indexInfoCompanyResultPb);
    }

    private TextView createLabelView(Context context, String label) {
        // An empty or null label is shown as "--".
        if (TextUtils.isEmpty(label)) {
            label = "--";
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = mTopMargin;
        layoutParams.leftMargin = mLabelLeftMargin;

        TextView textView = new TextView(context);
        // flag 为了label对齐
        int paddingSize = 5 - label.length();
        // Each character a label falls short of five adds four spaces. A two-character label gets
        // three groups, twelve spaces in all, and a label of five or more characters gets none.
        for (int i = 0; i < paddingSize; i++) {
            label += "    ";
        }
        textView.setText(label);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        textView.setTextColor(mLabelColor);
        textView.setGravity(Gravity.START);
        textView.setMaxLines(1);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void bindCompanyInfo(IndexInfoCompanyResultPB pb) {

        // The argument replaces the held result even when it is null, so later isDataEmpty checks
        // follow it.
        mIndexCompanyProfilePb = pb;

        if (isDataEmpty()) {
            updateLoadingState();
        } else {
            if (mIndexCompanyProfilePb.companyItemList.size() == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3);
                mLoadingView.setEmptyText("暂无数据");
            } else {
                mLoadingView.setVisibility(View.GONE);

                // Old rows are removed first so that repeated binds into the same layout do not
                // stack up.
                if (mInfoLayout.getChildCount() > 0) {
                    mInfoLayout.removeAllViews();
                }

                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                int infoCount = mIndexCompanyProfilePb.companyItemList.size();

                // Each list entry becomes a horizontal row of label then value. All rows are
                // stacked in one vertical layout that is then added to mInfoLayout.
                for (int i = 0; i < infoCount; i++) {

                    LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    LinearLayout containerLayout = new LinearLayout(mContext);
                    containerLayout.setOrientation(LinearLayout.HORIZONTAL);
                    containerLayout.setLayoutParams(relativeParams);

                    String label = mIndexCompanyProfilePb.companyItemList.get(i).key;
                    String value = mIndexCompanyProfilePb.companyItemList.get(i).value;
                    // 填充label
                    TextView labelView = createLabelView(mContext, label);
                    // 填充value
                    LinearLayout.LayoutParams valueTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    valueTextParams.topMargin = mTopMargin;
                    valueTextParams.leftMargin = mValueLeftMargin;
                    valueTextParams.rightMargin = StockGraphicsUtils.dpToPx(mContext, 15);

                    TextView textView = new TextView(mContext, null);
                    textView.setText(value);
                    textView.setLineSpacing(0, 1.3f);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
                    textView.setTextColor(mValueColor);
                    // Only the entry at index 1 may wrap across lines; every other value stays on
                    // one line. All values are ellipsized at the end.
                    if (i != 1) {
                        textView.setMaxLines(1);
                    }
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    textView.setGravity(Gravity.LEFT);
                    textView.setLayoutParams(valueTextParams);

                    containerLayout.addView(labelView);
                    containerLayout.addView(textView);
                    layout.addView(containerLayout);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mInfoLayout.addView(layout, layoutParams);
            }
        }
    }

    @Override
    public final void onFailure(Exception e, RpcTask task) {
        // After a failure, the cell redraws only when there is still nothing to show.
        super.onFailure(e, task);
        refreshIfEmpty();
    }

    @Override
    public final void onUpdate(Object object) {
        // The update goes only to the base class, and the held result is not changed here.
        IndexInfoCompanyResultPB indexInfoCompanyResultPb = (IndexInfoCompanyResultPB) object;
        super.onUpdate(indexInfoCompanyResultPb);
        refreshIfEmpty();
    }

    private void cancelRequest() {
        // Inflates a new layout and repoints mInfoView, mInfoLayout and mLoadingView at it. Both
        // views get the current mLoadingMinHeight, and this cell is registered for indicator
        // clicks. Rows bound earlier stay in the previous layout.
        mInfoView = mLayoutInflater.inflate(R.layout.stockdetail_index_info_view, null);
        mInfoLayout = (LinearLayout) mInfoView.findViewById(R.id.index_info_layout);
        mInfoLayout.setMinimumHeight(mLoadingMinHeight);
        mLoadingView = (AFModuleLoadingView) mInfoView.findViewById(R.id.index_info_loading);
        mLoadingView.setOnLoadingIndicatorClickListener(this);
        mLoadingView.setMinimumHeight(mLoadingMinHeight);
    }

    @Override
    public void doExposure(int visibility) {
        super.doExposure(visibility);
        LoggerFactory.getTraceLogger().debug("WJM_EX", mClientResourceId + ": " + visibility);
    }

    @Override
    public final CellRequest createRequest() {
        return new StockDetailIndexInfoRequest(mDetailsDataBase.stockCode);
    }

    @Override
    public int getChildCellItemCount() {
        // All rows sit inside this single child cell.
        return 1;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map extras) {
        super.onCreate(context, cellBasicInfo, extras);

        mLabelLeftMargin = StockGraphicsUtils.dpToPx(mContext, 15);
        mTopMargin = StockGraphicsUtils.dpToPx(mContext, 12);
        mValueLeftMargin = StockGraphicsUtils.dpToPx(mContext, 20);

        // Both market and code are appended, so the same code in two markets keeps separate cache
        // entries.
        mCacheKey = mCacheKey + mDetailsDataBase.stockMarket + mDetailsDataBase.stockCode;
        mIndexCompanyProfilePb = StockDiskCacheManager.INSTANCE.get(mCacheKey, IndexInfoCompanyResultPB.class);
        // mLoadingMinHeight is computed further down, so the views made here get a minimum height
        // of 0. Views rebuilt in onDisplay get the final value.
        cancelRequest();
        mLabelColor = ContextCompat.getColor(context, R.color.c_999999);
        mValueColor = ContextCompat.getColor(context, R.color.c_333333);

        int fixHeight = StockGraphicsUtils.dpToPx(mContext, 40);
        mLoadingMinHeight = mAvailableHeight - fixHeight;
    }

    @Override
    public View onDisplay(View convertView, int visibility) {

        // A convertView with the matching id is reused as the returned view. Otherwise a new
        // layout is inflated and the held result is bound into it.
        if (convertView != null && convertView.getId() == R.id.index_info_container) {
            mInfoView = convertView;
        } else {
            cancelRequest();
            bindCompanyInfo(mIndexCompanyProfilePb);
        }

        // Runs on every display so that an empty cell always reflects the latest request state.
        updateLoadingState();
        return mInfoView;
    }

    /**
     * 根据请求状态和数据结果更新适配View的加载状态
     */
    private void updateLoadingState() {
        // Handles only the empty case: state 3 with the empty text after success, state 1 after a
        // request that finished without success, and state 0 while pending. Hiding the loading
        // view when data exists is left to bindCompanyInfo.
        if (isDataEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (isRequestSuccess()) {
                mLoadingView.showState(3);
                mLoadingView.setEmptyText("暂无数据");
            } else if (isRequestFinished()) {
                mLoadingView.showState(1);
            } else {
                mLoadingView.showState(0);
            }
        }
    }

    /**
     * 是否没有{@link IndexInfoCompanyResultPB#companyItemList}数据
     */
    private boolean isDataEmpty() {
        return mIndexCompanyProfilePb == null || mIndexCompanyProfilePb.companyItemList == null || mIndexCompanyProfilePb.companyItemList.size() == 0;
    }

    /**
     * 数据为空时，交由StockDetailRpcLazyLoader延缓刷新，并立即通知数据变化
     */
    private void refreshIfEmpty() {
        // When there is no data, a redraw is both handed to runIfReady and requested at once, so
        // the cell can be notified twice.
        if (isDataEmpty()) {
            StockDetailRpcLazyLoader.getInstance().runIfReady(refreshTask, mParentType, isSelected());
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * Shared redraw task passed to StockDetailRpcLazyLoader. It logs under the material tag before
     * notifying.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            Logger.info("AFWStockDetailIndexInfoView", "[stock_detail_material]", "C_notify: AFWStockDetailIndexInfoView");
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    };

    /**
     * 模块‘加载中’indicator点击事件回调
     * 在这里进行‘重新加载’操作
     */
    @Override
    public void onIndicatorClick() {
        // Restarts loading through the inherited onRefresh.
        onRefresh();
    }
}
