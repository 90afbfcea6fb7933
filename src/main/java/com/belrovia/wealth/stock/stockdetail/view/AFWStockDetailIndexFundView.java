/*
 * Lists the funds linked to the stock on the detail page, with one child row per fund and a
 * heading row where a model asks for one. While there is no data, a loading view takes the place
 * of the list. onCreate seeds mSDIndexFundResult from the disk cache under a per-stock key.
 * onSuccess replaces that result with the RPC response, writes it back to the cache and asks
 * mTransformerRefreshManager to redraw. onDisplay builds or reuses one row per position from the
 * shared result, and doExposure and the row click handler report the same fund_type and fund_ID
 * values for that position.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.finance.indexFund.IndexFundResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDIndexFundModel;
import com.belrovia.wealth.stock.stockdetail.model.SDIndexFundResult;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailIndexFundRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.themeuiwidget.StockLinearLayout;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.List;
import java.util.Map;

public class AFWStockDetailIndexFundView extends StockDetailBaseChildCell implements AFModuleLoadingView.OnLoadingIndicatorClickListener{
    /**
     * Holds the current data, which comes from the cache in onCreate or from the latest non-null
     * RPC response. A null result and an empty model list both count as empty.
     */
    private SDIndexFundResult mSDIndexFundResult;
    private int mTitleColorId;
    private int mGrayColorId;
    /**
     * The price, date and more-text colours copy the two base colours read in onCreate. They are
     * applied once, when a row is inflated.
     */
    private int mPriceColor;
    private int mDateColor;
    private int mMoreTextColor;
    /**
     * Base of the disk cache key. onCreate appends the stock code, so onCreate must run before
     * onSuccess writes to the cache. A null code gives a key ending in "null".
     */
    private String mCacheKey = "AFWStockDetailIndexFundView";

    /**
     * Fixed width given to every row's name view, computed once in onCreate from the screen width.
     */
    private int mNameViewWidth;
    /**
     * mPaddingContainer and these params form one shared filler view. It is moved into whichever
     * last row is being drawn, so that the rows plus the filler can reach the loading height.
     */
    private LinearLayout.LayoutParams mPaddingContainerParams;
    /**
     * Pixel heights used to size the filler. The content and title heights are each one pixel
     * above their dimension resources, and mLoadingHeight is the available height less 40dp.
     */
    private int mContentHeight;
    private int mLoadingHeight;
    private int mTitleViewHeight;
    private int mAvailableHeight;
    private LinearLayout mPaddingContainer;
    StockDetailsDataBase mDetailsDataBase;
    private String mStockCode;

    /**
     * Only stores its inputs. The stock code stays null when the data base or its code is null,
     * and availableHeight is not used until onCreate.
     */
    public AFWStockDetailIndexFundView(StockDetailsDataBase stockDetailsDataBase, int availableHeight) {
        this.mDetailsDataBase = stockDetailsDataBase;
        if (stockDetailsDataBase != null && stockDetailsDataBase.stockCode != null) {
            mStockCode = stockDetailsDataBase.stockCode;
        }
        this.mAvailableHeight = availableHeight;
    }

    private static final class ViewHolder {
        APRelativeLayout fundViewContainer;
        View titleContainer;
        StockLinearLayout outFundTitle;
        View inFundTitle;
        StockSplitView fixTitleLine;
        StockRelativeLayout itemLayout;
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView dateView;
        TextView priceChangeView;
        LinearLayout paddingContainer;

        APTextView moreText;
        AFModuleLoadingView loadingView;
    }


    /**
     * Asks for a redraw only while there is no data, so the single loading row can move on from
     * its loading state after a failure or update. With data present, nothing is redrawn here.
     */
    private void cancelRequest() {
        if (isDataEmpty()) {
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    /**
     * Treats no result, no model list, or a list of size zero as empty. onDisplay,
     * getChildCellItemCount and doExposure all branch on this.
     */
    private boolean isDataEmpty() {
        return mSDIndexFundResult == null || mSDIndexFundResult.mSdIndexFundModels == null || mSDIndexFundResult.mSdIndexFundModels.size() == 0;
    }


    @Override
    public final void onFailure(Exception e, RpcTask task) {
        super.onFailure(e, task);
        cancelRequest();
    }

    @Override
    public final void onSuccess(Object response) {
        // A null response leaves the current data and cache untouched. The redraw below runs
        // either way, so the loading row still leaves its loading state.
        IndexFundResultPB indexFundResultPb = (IndexFundResultPB) response;
        super.onSuccess(indexFundResultPb);
        if (indexFundResultPb != null) {
            mSDIndexFundResult = new SDIndexFundResult(indexFundResultPb);
            StockDiskCacheManager.INSTANCE.put(mCacheKey, indexFundResultPb);
        }
        // The redraw is handed to StockDetailRpcLazyLoader.runIfReady, together with the parent
        // type and selection state, instead of being called directly.
        StockDetailRpcLazyLoader.getInstance().runIfReady(new Runnable() {
            @Override
            public final void run() {
                Logger.info("AFWStockDetailIndexFundView", "[stock_detail_fundindex]", "C_notify: AFWStockDetailIndexFundView");
                mTransformerRefreshManager.doNotifyDataSetChange();
            }
        }, mParentType, isSelected());
    }

    @Override
    public final void onUpdate(Object object) {
        // The update goes only to the base class. This cell keeps its current data and redraws
        // only when that data is empty.
        IndexFundResultPB indexFundResultPb = (IndexFundResultPB) object;
        super.onUpdate(indexFundResultPb);
        cancelRequest();
    }

    @Override
    public void doExposure(int visibility) {
        super.doExposure(visibility);
        LoggerFactory.getTraceLogger().debug("WJM_EX", mClientResourceId + ": " + visibility);
        // The visibility argument serves as the row position. Positions at or beyond the model
        // count are skipped, so the single loading row reports nothing.
        if (!isDataEmpty() && visibility < mSDIndexFundResult.mSdIndexFundModels.size()) {
            SDIndexFundModel sdIndexFundModel = mSDIndexFundResult.mSdIndexFundModels.get(visibility);

            Map<String, String> params = SpmTrackerUtils.buildSpmParams(mDetailsDataBase, mTemplateTag);
            // Models whose market is "0" report fund_type "fund_code" with their productId. All
            // others report "stock" with code and market joined by a dot, so code ABC in market X
            // gives "ABC.X". onDisplay builds the same values for clicks.
            String fundType = TextUtils.equals(sdIndexFundModel.market, "0") ? "fund_code" : "stock";
            String fundId = TextUtils.equals(sdIndexFundModel.market, "0") ? sdIndexFundModel.productId : sdIndexFundModel.fundCode + "." + sdIndexFundModel.market;

            params.put("fund_type", fundType);
            params.put("fund_ID", fundId);
            // The SPM id ends with the 1-based position, so position 0 gives suffix 1.
            String spmId = "SJS64.P2467.c8092." + (visibility + 1);
            SpmTracker.expose(this, spmId, Constants.MONITOR_BIZ_CODE, params);
        }
    }

    @Override
    public final CellRequest createRequest() {
        // The request is keyed by the stock code of the details data base.
        return new StockDetailIndexFundRequest(mDetailsDataBase.stockCode);
    }

    @Override
    public int getChildCellItemCount() {
        // When there is no data, one row holds the loading view; otherwise there is one row per
        // model.
        return isDataEmpty() ? 1 : mSDIndexFundResult.mSdIndexFundModels.size();
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map extras) {
        super.onCreate(context, cellBasicInfo, extras);
        // The stock code is appended once per onCreate, giving the per-stock key used for the read
        // below and for the write in onSuccess.
        mCacheKey = mCacheKey + mStockCode;
        IndexFundResultPB cachePb = StockDiskCacheManager.INSTANCE.get(mCacheKey, IndexFundResultPB.class);
        // The cached response, which may be null, is wrapped as is. isDataEmpty then decides
        // whether it counts as data.
        mSDIndexFundResult = new SDIndexFundResult(cachePb);
        mTitleColorId = ContextCompat.getColor(context, R.color.c_333333);
        mGrayColorId = ContextCompat.getColor(context, R.color.c_999999);
        mPriceColor = mTitleColorId;
        mDateColor = mGrayColorId;
        mMoreTextColor = mGrayColorId;

        int fixHeight = StockGraphicsUtils.dpToPx(mContext, 40);
        // Half of the screen width less 30dp, then minus 2dp. If dpToPx scaled by 3 on a 1080 px
        // screen, the width is (1080 - 90) / 2 - 6 = 489 px. The cast requires mContext to be an
        // Activity, or a ClassCastException is thrown.
        mNameViewWidth = (MobileUtil.getScreenWidth((Activity) mContext) - MobileUtil.dpToPx(30)) / 2 - MobileUtil.dpToPx(2);

        // The loading view is sized to the available height less a fixed 40dp, and the same figure
        // bounds the filler under the last row.
        mLoadingHeight = mAvailableHeight - fixHeight;
        mContentHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_indexfund_content_height) + 1;
        mTitleViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_detail_indexfund_title_height) + 1;
    }

    @Override
    public View onDisplay(View view, int visibility) {
        ViewHolder holder;
        // A view is reused only when its id matches; otherwise a fresh row is inflated and its
        // holder built. Name width, colours, backgrounds, the indicator listener and the loading
        // height are set only here, so later rebinds do not repeat that work.
        if (view == null || view.getId() != R.id.yanbao_view_container) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.stockdetail_indexfund_view, null);
            holder.fundViewContainer = (APRelativeLayout) view.findViewById(R.id.fund_view_container);
            holder.titleContainer = view.findViewById(R.id.title_container);
            holder.outFundTitle = (StockLinearLayout) view.findViewById(R.id.fund_outfund_title);
            holder.inFundTitle = view.findViewById(R.id.fund_infund_title);
            holder.fixTitleLine = (StockSplitView) view.findViewById(R.id.fix_title_line);
            holder.itemLayout = (StockRelativeLayout) view.findViewById(R.id.fund_item_layout);
            holder.nameView = (TextView) view.findViewById(R.id.fund_name);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
            layoutParams.width = mNameViewWidth;
            holder.nameView.setLayoutParams(layoutParams);
            holder.codeView = (TextView) view.findViewById(R.id.fund_code);
            holder.priceView = (TextView) view.findViewById(R.id.fund_price);
            holder.dateView = (TextView) view.findViewById(R.id.fund_date);
            holder.priceChangeView = (TextView) view.findViewById(R.id.fund_priceChange);
            holder.moreText = (APTextView) view.findViewById(R.id.fund_more_tx);
            holder.loadingView = (AFModuleLoadingView) view.findViewById(R.id.fund_loading);
            holder.paddingContainer = (LinearLayout) view.findViewById(R.id.padding_container);
            holder.nameView.setTextColor(mTitleColorId);
            holder.codeView.setTextColor(mGrayColorId);
            holder.priceView.setTextColor(mPriceColor);
            holder.dateView.setTextColor(mDateColor);
            holder.moreText.setTextColor(mMoreTextColor);
            holder.itemLayout.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
            holder.moreText.setBackgroundResource(R.drawable.stock_detail_cell_news_bg);
            holder.loadingView.setOnLoadingIndicatorClickListener(this);
            RelativeLayout.LayoutParams loadLayoutParams = (RelativeLayout.LayoutParams) holder.loadingView.getLayoutParams();
            loadLayoutParams.height = mLoadingHeight;
            holder.loadingView.setLayoutParams(loadLayoutParams);
            // The holder is stored in the view's tag so that the reuse branch can recover it.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (holder != null) {
            // Rows are recycled across positions, so every optional part is hidden first. Each
            // branch below then turns on only what it needs.
            holder.titleContainer.setVisibility(View.GONE);
            holder.inFundTitle.setVisibility(View.GONE);
            holder.outFundTitle.setVisibility(View.GONE);
            holder.fixTitleLine.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);

            // With no data, the loading view takes its state from the request. It shows state 3
            // with the empty text after success, state 1 after a request that finished without
            // success, and state 0 while the request is pending.
            if (isDataEmpty()) {
                holder.loadingView.setVisibility(View.VISIBLE);
                if (isRequestSuccess()) {
                    holder.loadingView.showState(3);
                    holder.loadingView.setEmptyText("暂无数据");
                } else if (isRequestFinished()) {
                    holder.loadingView.showState(1);
                } else {
                    holder.loadingView.showState(0);
                }
            } else {
                List<SDIndexFundModel> sdIndexFundModels = mSDIndexFundResult.mSdIndexFundModels;
                if (getChildCellItemCount() == 1 && sdIndexFundModels.size() == 0) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.setEmptyText("暂无数据");
                    holder.loadingView.showState(3);
                } else {
                    int itemCount = sdIndexFundModels.size();
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    // Only the last row shows the more text, with its text and listener cleared,
                    // and only that row may carry the filler.
                    if (visibility == itemCount - 1) {
                        holder.moreText.setVisibility(View.VISIBLE);
                        holder.moreText.setText("");
                        holder.moreText.setOnClickListener(null);
                        // The filler gets whatever height the title and all content rows leave of
                        // the loading height. With heights of 900, 120 and three rows of 200 px,
                        // it is 900 - 120 - 600 = 180. With four rows it would be -20, and no
                        // filler is added.
                        int height = mLoadingHeight - mTitleViewHeight - (mContentHeight) * sdIndexFundModels.size();
                        if (height > 0) {
                            if (mPaddingContainerParams == null) {
                                mPaddingContainerParams = new LinearLayout.LayoutParams(-1, height);
                            } else {
                                mPaddingContainerParams.height = height;
                            }
                            // A view can have only one parent, so the shared filler is detached
                            // from the row that last held it before being added to this one.
                            if(mPaddingContainer == null) {
                                mPaddingContainer = new LinearLayout(mContext);
                            }else{
                                if(mPaddingContainer.getParent() != null){
                                    ((ViewGroup)mPaddingContainer.getParent()).removeView(mPaddingContainer);
                                }
                            }
                            // Clearing the row's own padding container first keeps it to a single
                            // filler child.
                            if(holder.paddingContainer.getChildCount() > 0){
                                holder.paddingContainer.removeAllViews();
                            }
                            holder.paddingContainer.addView(mPaddingContainer, mPaddingContainerParams);
                            holder.paddingContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Rows other than the last hide the padding container, because a recycled
                        // row may have held the filler before.
                        holder.paddingContainer.setVisibility(View.GONE);
                    }

                    final SDIndexFundModel mSdFondModel;
                    // Positions outside the model list fall through to the else branch, which
                    // blanks the row.
                    if (visibility >= 0 && visibility < sdIndexFundModels.size()) {
                        mSdFondModel = sdIndexFundModels.get(visibility);
                        final boolean isOutside = TextUtils.equals(mSdFondModel.market, "0");
                        // A heading appears only when the model sets needTitle. Market "0" gets
                        // the outFundTitle and the fixed title line, and any other market gets the
                        // inFundTitle without the line.
                        if (isOutside && mSdFondModel.needTitle) {
                            holder.titleContainer.setVisibility(View.VISIBLE);
                            holder.outFundTitle.setVisibility(View.VISIBLE);
                            holder.fixTitleLine.setVisibility(View.VISIBLE);
                        } else if (!isOutside && mSdFondModel.needTitle) {
                            holder.titleContainer.setVisibility(View.VISIBLE);
                            holder.inFundTitle.setVisibility(View.VISIBLE);
                            holder.fixTitleLine.setVisibility(View.GONE);
                        }

                        // These are captured as finals for the click listener and match what
                        // doExposure reports for the same position.
                        final String fundType = isOutside ? "fund_code" : "stock";
                        final String fundId = isOutside ? mSdFondModel.productId : mSdFondModel.fundCode + "." + mSdFondModel.market;
                        final String spmId = "SJS64.P2467.c8092." + (visibility + 1);

                        holder.nameView.setText(mSdFondModel.fundName);
                        holder.codeView.setText(mSdFondModel.fundCode);
                        holder.priceView.setText(mSdFondModel.price);
                        // The date is shown only for market "0" models and hidden for all others.
                        if ("0".equals(mSdFondModel.market)) {
                            holder.dateView.setVisibility(View.VISIBLE);
                            holder.dateView.setText(mSdFondModel.time);
                        } else {
                            holder.dateView.setVisibility(View.GONE);
                        }
                        holder.priceChangeView.setText(mSdFondModel.priceChangeRatio);
                        // 1: 上涨, 2: 下跌, 其他: 平
                        int priceChangeStatus = mSdFondModel.priceChangeStatus;
                        // Colours are resolved from the context on every bind. Statuses 1 and 2
                        // each pick their own colour, and any other value falls back to gray
                        // c_999999.
                        int colorId = 1 == priceChangeStatus ? ContextCompat.getColor(mContext, R.color.c_f4333c)
                                : 2 == priceChangeStatus ? ContextCompat.getColor(mContext, R.color.c_1caa3d)
                                : ContextCompat.getColor(mContext, R.color.c_999999);
                        holder.priceChangeView.setTextColor(colorId);

                        // A new listener is set on every bind, so a recycled row always acts for
                        // the model at its current position.
                        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // An empty actionUrl only produces a log entry. Otherwise the
                                // click is reported, the stock detail is refreshed through
                                // SDInternalJumpHelper, and then the URL is passed through
                                // replaceUrl and processed.
                                if (TextUtils.isEmpty(mSdFondModel.actionUrl)) {
                                    Logger.info("AFWStockDetailIndexFundView", "[stock_detail_fundindex]", "ACTION_URL_ITEM_IS_EMPTY");
                                } else {
                                    Map<String, String> params = SpmTrackerUtils.buildSpmParams(mDetailsDataBase, mTemplateTag);
                                    params.put("fund_type", fundType);
                                    params.put("fund_ID", fundId);
                                    SpmTracker.click(this, spmId, Constants.MONITOR_BIZ_CODE, params);
                                    SDInternalJumpHelper.refreshStockDetail(mContext);
                                    SchemeUtils.process(SchemeUtils.replaceUrl(mSdFondModel.actionUrl), "AFWStockDetailIndexFundView_ITEM");
                                }
                            }
                        });
                    } else {
                        // Rows outside the list show an empty item that cannot be clicked and has
                        // no more text.
                        holder.codeView.setText("");
                        holder.nameView.setText("");
                        holder.priceView.setText("");
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.moreText.setVisibility(View.GONE);
                        holder.itemLayout.setOnClickListener(null);
                    }
                }
            }
        }
        return view;
    }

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
