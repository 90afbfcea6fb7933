/*
 * Shows the three subscription dates of a new stock issue, taken from indicator data pushed by
 * QEngineServer. onCreate restores a per-stock SDBiddingModel from the disk cache. onResume
 * registers for batch data for this stock through onRefresh, and onPause unregisters it. onSuccess
 * derives the dates, marks the current stage as today, writes them to the last displayed views and
 * caches the model. The views are reached through a weak holder reference that onDisplay sets.
 * hasCache controls whether bindHolder writes model values over the layout's own texts.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineFormatModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.SDBiddingModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代表日期的textview设置
 *
 */
public class AFWStockDetailBiddingView extends BaseChildCell implements QEngineDataCallback<QEngineBaseModel> {
    public SDBiddingModel biddingModel;
    /**
     * The constructor appends the stock code, so each stock keeps its own cache entry.
     */
    private String cacheKey = "AFWStockDetailBiddingViewSD_BIDDING_MODEL";

    private View biddingView;
    /**
     * A fetched result can update the last bound views without this cell keeping the holder alive.
     * When the reference is cleared, onSuccess updates only the model.
     */
    private WeakReference<BiddingHolder> holderRef;
    private ExposureJob exposureJob;
    /**
     * The flag is set in onCreate from QuotationTypeUtil.isEsHk. When it is false, onRefresh also
     * sets enduring type 2 on the strategy.
     */
    private boolean needsEnduring = false;
    /**
     * This is true after a cache hit in onCreate or after a processed result in onSuccess.
     */
    private boolean hasCache = false;
    StockDetailsDataBase detailData;
    private List<String> stockCodes;


    public AFWStockDetailBiddingView(StockDetailsDataBase detailData) {
        this.detailData = detailData;
        cacheKey += detailData.stockCode;
    }


    /**
     * This returns null if no view was displayed yet or if the holder has been collected.
     */
    private BiddingHolder getHolder() {
        return holderRef != null ? holderRef.get() : null;
    }

    /**
     * A missing key or an empty formatted value yields "--", the placeholder the date logic in
     * onSuccess compares against.
     */
    private static String getIndicatorValue(String name, QEngineSecuIndicatorModel result) {
        QEngineFormatModel model = result.mStrKeyValueMap.get(name);
        return model != null && !TextUtils.isEmpty(model.mFormatValue) ? model.mFormatValue : "--";
    }

    /**
     * 将biddingModel数据绑定到holder各属性上
     *
     * @param holder
     */
    private void bindHolder(final BiddingHolder holder) {
        if (holder == null || biddingModel == null) {
            return;
        }
        // Only writes dates when the model came from the disk cache or a fetched result. Otherwise
        // the layout's own texts stay.
        if (hasCache) {
            holder.onlineStartView.setText(biddingModel.mOnLineStartDate);
            holder.issueDateView.setText(biddingModel.mIssueDate);
            holder.listDateView.setText(biddingModel.mListDate);
        }
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int position) {
        return 0;
    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo info, Map<String, String> appendParam) {
        super.onCreate(context, info, appendParam);

        // The flag is computed once per create from the stock type and market, and onRefresh reads
        // it on every call.
        needsEnduring = QuotationTypeUtil.isEsHk(detailData.stockType, detailData.stockMarket);
        stockCodes = new ArrayList<String>();
        stockCodes.add(detailData.stockCode);

        // On a cache miss an empty model is used and hasCache stays false, so bindHolder leaves
        // the layout texts in place.
        biddingModel = StockDiskCacheManager.INSTANCE.get(cacheKey, SDBiddingModel.class);
        if (biddingModel == null) {
            hasCache = false;
            biddingModel = new SDBiddingModel();
        } else {
            hasCache = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onDisplay(View convertView, final int position) {
        // A new layout is inflated when there is no view or the recycled view is not this layout.
        if (convertView == null || convertView.getId() != R.id.stockdetail_bidding_container) {
            biddingView = mLayoutInflater.inflate(R.layout.stockdetail_bidding_view, null);
            //get TextView
            final BiddingHolder holder = new BiddingHolder();
            holderRef = new WeakReference<BiddingHolder>(holder);
            holder.onlineStartView = (TextView) biddingView.findViewById(R.id.online_start_date);
            holder.issueDateView = (TextView) biddingView.findViewById(R.id.issue_result_date);
            holder.listDateView = (TextView) biddingView.findViewById(R.id.list_date);

            TextView titleView = (TextView) biddingView.findViewById(R.id.cell_title);
            // The title comes from the "cellTitle" request param. The default text is used when
            // the params or that value are missing.
            if (mRequestPara == null) {
                titleView.setText("新股申购");
            } else {
                String cellTitle = mRequestPara.get("cellTitle");
                if (TextUtils.isEmpty(cellTitle)) {
                    titleView.setText("新股申购");
                } else {
                    titleView.setText(cellTitle);
                }
            }

            convertView = biddingView;
            convertView.setTag(holder);
            // Freshly inflated views get the model's dates at once, while a reused view keeps the
            // texts already on it.
            bindHolder(holder);

        } else {
            //读取holder缓存
            BiddingHolder holder = (BiddingHolder) convertView.getTag();
            // The weak reference is repointed to the reused holder, so later results write to the
            // views now on screen.
            holderRef = new WeakReference<BiddingHolder>(holder);
        }

        // biddingView is set only when this instance inflated a layout. The exposure job is
        // created once and posted again on each display.
        if (biddingView != null) {
            if (exposureJob == null) {
                exposureJob = new ExposureJob(biddingView, "SJS64.P2467.c17226.d30766",
                        "AFWStockDetailBiddingView", new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> argMap = SpmTrackerUtils.buildSpmParams(detailData, mTemplateTag);
                        SpmTracker.expose(this, "SJS64.P2467.c17226.d30766",
                                Constants.MONITOR_BIZ_CODE, argMap);
                    }
                });
            }
            mTransformerJobManager.postExposureJob(exposureJob);
        }

        return convertView;
    }

    @Override
    public void onException(int i, Exception e, int i2) {
        // On an error the current model is rebound, so cached dates still show.
        bindHolder(getHolder());
    }

    @Override
    public void onFail(int i, String s, String s2, int i2) {
        bindHolder(getHolder());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tag and data type match registerBatchData in onRefresh, which pairs this unregister
        // with the resume-time register.
        QEngineServer.getInstance().unRegisterBatchData("AFWStockDetailBiddingView", 2);
    }

    @Override
    public void onRefresh() {
        QEngineSingleStrategy strategy = new QEngineSingleStrategy();
        strategy.setRefreshType(3);
        // Data type 2 is the only type onSuccess handles.
        strategy.setDataType(2);
        if (!needsEnduring) {
            strategy.setEnduringType(2);
        }
        QEngineServer.getInstance().registerBatchData(stockCodes, "AFWStockDetailBiddingView", strategy, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onSuccess(Map<String, QEngineBaseModel> map, int dataType, int arg2) {
        Logger.info("AFWStockDetailBiddingView", "[stock_detail_bidding]", ".....onBatchDataSuccess...dataType=" + dataType);
        // Only data type 2 is processed; other types and an empty map are ignored.
        if (map != null && !map.isEmpty()) {
            switch (dataType) {
            case 2:

                if (map == null || map.size() == 0) {
                    break;
                }
                // The model is looked up by this stock's code. If it is absent or its map is
                // empty, the method returns before caching.
                final QEngineSecuIndicatorModel model = (QEngineSecuIndicatorModel) map.get(detailData.stockCode);
                if (model != null && model.mStrKeyValueMap != null && !model.mStrKeyValueMap.isEmpty()) {
                    final BiddingHolder holder = getHolder();
                    if (model != null && model.mStrKeyValueMap != null) {
                        //新股申购item的三个日期
                        biddingModel.mOnLineStartDate = getIndicatorValue("onlineStartDate", model);
                        if (!TextUtils.isEmpty(biddingModel.mOnLineStartDate) && !"--".equals(biddingModel.mOnLineStartDate)) {
                            biddingModel.mIssueDate = getIndicatorValue("issueResultPublDate", model);
                            if (!TextUtils.isEmpty(biddingModel.mIssueDate) && !"--".equals(biddingModel.mIssueDate)) {
                                biddingModel.mListDate = getIndicatorValue("listDate", model);
                                if (TextUtils.isEmpty(biddingModel.mListDate)) {
                                    biddingModel.mListDate = "--";
                                }
                            } else {
                                biddingModel.mIssueDate = "--";
                                biddingModel.mListDate = "--";
                            }
                        } else {
                            biddingModel.mOnLineStartDate = "--";
                            biddingModel.mIssueDate = "--";
                            biddingModel.mListDate = "--";
                        }
                        //新股申购item当前日期设置
                        biddingModel.mCurrentStage = getIndicatorValue("currentSubscriptionStage", model);
                        if ("ONLINE_START_DATE".equals(biddingModel.mCurrentStage)) {
                            if ("--".equals(biddingModel.mOnLineStartDate)) {
                                //显示为空着色
                            } else {
                                biddingModel.mOnLineStartDate = "今日";
                            }
                        } else if ("ISSUE_RESULT_PUBL_DATE".equals(biddingModel.mCurrentStage)) {
                            if ("--".equals(biddingModel.mIssueDate)) {
                                //显示为空着色
                            } else {
                                biddingModel.mIssueDate = "今日";
                            }
                        } else if ("LIST_DATE".equals(biddingModel.mCurrentStage)) {
                            if ("--".equals(biddingModel.mListDate)) {
                                //显示为空着色
                            } else {
                                biddingModel.mListDate = "今日";
                            }
                        }
                        // The views are written directly here, because the holder may be null when
                        // no view is alive.
                        if (holder != null) {
                            holder.onlineStartView.setText(biddingModel.mOnLineStartDate);
                            holder.issueDateView.setText(biddingModel.mIssueDate);
                            holder.listDateView.setText(biddingModel.mListDate);
                        }
                    }
                } else { return; }
                // The model is cached only after a non-empty indicator map was processed, so the
                // next onCreate for this stock restores these dates.
                StockDiskCacheManager.INSTANCE.put(cacheKey, biddingModel);
                hasCache = true;
            default: break;
            }
        }
    }

    /**
     * The holder is stored as the view's tag and read back when the view is reused in onDisplay.
     */
    private static final class BiddingHolder {
        TextView onlineStartView;//网上申购开始日期
        TextView issueDateView;  //申购发行结果公示日期
        TextView listDateView;   //申购上市日
    }
}
