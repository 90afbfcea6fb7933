/*
 * Shows a horizontally scrolling strip of index quotes as a single-row child cell. onCreate parses
 * the comma-separated "indexCode" request parameter, inflates one content view and has the scroll
 * view create child views for the codes. registerQuotationData subscribes those codes to
 * QEngineServer, and the callback routes each delivered data type to the matching update method of
 * QIndexHorizontalScrollView. The subscription follows the cell's lifecycle: it is registered on
 * resume, on selection and on refresh, and removed on pause, on deselection and before each
 * refresh. Both registration and removal use the same key, built from TAG and the code list.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.model.QEngineRCBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuInfoModel;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.view.QIndexHorizontalScrollView;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.alipayui.overscroll.OverScrollDecoratorHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QIndexChildCell extends BaseChildCell {
    /**
     * getSimpleName yields "QIndexChildCell", which becomes the prefix of the subscription key.
     */
    private static final String TAG = QIndexChildCell.class.getSimpleName();
    /**
     * Set at most once, in onCreate, as the list returned by Arrays.asList. It stays null when the
     * parameter is missing or empty.
     */
    private List<String> indexCodes;
    private QIndexHorizontalScrollView scrollView;
    private View contentView;
    /**
     * Starts true, but onCreate replaces it with the result of loadIndexCodes, so the cell has
     * zero rows when no codes were parsed.
     */
    private boolean hasData = true;
    public QIndexChildCell(String templateName) {
        Logger.info(TAG, "[stock_quotation_index]", "templateName: " + templateName);
    }

    /**
     * Returns true only when "indexCode" is present and non-empty; for example, "A,B" yields ["A",
     * "B"]. Missing parameters, a missing key or an empty string return false and leave indexCodes
     * null.
     */
    private boolean loadIndexCodes(){
        Logger.info(TAG, "[stock_quotation_index]", "initData");
        if (mRequestPara != null && mRequestPara.containsKey("indexCode")){
            String str = mRequestPara.get("indexCode");
            if (TextUtils.isEmpty(str)){
                return false;
            } else {
                try {
                    indexCodes = Arrays.asList(str.split(","));
                    return true;
                } catch (Exception e) {
                    Logger.error(TAG, "[stock_quotation_index]", "error: " + e.getMessage());
                }
            }
        }
        return false;
    }

    @Override
    public int getChildCellItemCount() {
        return hasData ? 1 : 0;
    }

    @Override
    public void onCreate(Context context, CellBasicInfo baseInfo, Map renderedPV) {
        super.onCreate(context, baseInfo, renderedPV);
        mTag = "IndexChildCell";
        hasData = loadIndexCodes();
        Logger.info(TAG, "[stock_quotation_index]", "initView");
        contentView = mLayoutInflater.inflate(R.layout.stockplate_cell_quotation_index_view, null);
        scrollView = (QIndexHorizontalScrollView) contentView.findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        Logger.info(TAG, "[stock_quotation_index]", "initViewValue");
        // The content view is inflated regardless, so onDisplay always has a view to return; child
        // views are created only when codes were parsed.
        if (indexCodes != null) {
            scrollView.createChildViews(indexCodes);
        }
    }

    private void registerQuotationData(){
        Logger.info(TAG, "[stock_quotation_index]", "registerQE");
        // Without codes there is nothing to subscribe, so the method returns before building a
        // strategy.
        if (indexCodes == null) {
            Logger.info(TAG, "[stock_quotation_index]", "registerQE->index list is null, return");
            return;
        }
        QEngineSingleStrategy strategy = new QEngineSingleStrategy();
        strategy.setRefreshType(3);
        // 1156 equals 1024 + 128 + 4, the three dataType values the callback switches on. The same
        // value is passed when unregistering.
        strategy.setDataType(1156);
        strategy.setEnduringType(1156);
        // The key is TAG + indexCodes.toString(), for example "QIndexChildCell[A, B]", and it must
        // match the one in unregisterQuotationData exactly. It stays stable because indexCodes is
        // not reassigned after onCreate.
        QEngineServer.getInstance().registerBatchData(indexCodes, TAG+indexCodes.toString(), strategy, new QEngineDataCallback() {
            @Override
            public void onSuccess(Map dataMap, int dataType, int queryType) {
                if (null == dataMap) {
                    LoggerFactory.getTraceLogger().debug("WJM_TEST", "map is null");
                } else {
                    // Data that arrives while the list is scrolling is only logged and not stored;
                    // the views catch up on the next delivery.
                    if (isScrolling()) {
                        Logger.info(TAG, "[stock_quotation_index]", "list view is scrolling, return");
                    } else {
                        switch (dataType) {
                            // Trend rows for each code present in the map go to updateChart. Codes
                            // absent from the map keep their current chart.
                            case 128: {
                                Logger.info(TAG, "[stock_quotation_index]", "handleTrendList");
                                if (null != dataMap && indexCodes != null) {
                                    for (String code : indexCodes) {
                                        if (dataMap.containsKey(code)) {
                                            QEngineRCBaseModel model = (QEngineRCBaseModel) dataMap.get(code);
                                            Logger.info(TAG, "[stock_quotation_index]", "handleTrend");
                                            List rows = model.getRows();
                                            scrollView.updateChart(code, rows);
                                        }
                                    }
                                }
                                break;
                            }
                            // Quote models update each code's base info, but only when the map is
                            // non-empty.
                            case 4: {
                                Logger.info(TAG, "[stock_quotation_index]", "onQuotationBatchDataSuccess");
                                if (null != dataMap && !dataMap.isEmpty()) {
                                    if (indexCodes == null) {
                                        Logger.info(TAG, "[stock_quotation_index]", "onQuotationBatchDataSuccess->index list is null, return");
                                    } else {
                                        for (String code : indexCodes){
                                            if (dataMap.containsKey(code)) {
                                                QEngineQuotationModel model = (QEngineQuotationModel) dataMap.get(code);
                                                scrollView.updateBaseInfo(code, model);
                                            }
                                        }
                                    }
                                } else {
                                    Logger.info(TAG, "[stock_quotation_index]", "onQuotationBatchDataSuccess-> map is null or empty, return");
                                }
                                break;
                            }
                            // Only the type field of the security info is used, passed to
                            // updateStockBaseInfo.
                            case 1024: {
                                Logger.info(TAG, "[stock_quotation_index]", "onSecuInfoBatchDataSuccess");
                                if (null != dataMap) {
                                    if (indexCodes == null) {
                                        Logger.info(TAG, "[stock_quotation_index]", "onSecuInfoBatchDataSuccess->index list is null, return");
                                    } else {
                                        for (String code : indexCodes) {
                                            if (dataMap.containsKey(code)) {
                                                QEngineSecuInfoModel model = (QEngineSecuInfoModel) dataMap.get(code);
                                                scrollView.updateStockBaseInfo(code, model.type);
                                            }
                                        }
                                    }
                                } else {
                                    Logger.info(TAG, "[stock_quotation_index]", "onSecuInfoBatchDataSuccess-> map is null or empty, return");
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // Failures and exceptions are ignored, so the last displayed values remain.
            @Override
            public void onFail(int i, String s, String s1, int i1) {

            }

            @Override
            public void onException(int i, Exception e, int i1) {

            }
        });
    }

    private void unregisterQuotationData(){
        Logger.info(TAG, "[stock_quotation_index]", "onStop.......unRegisterQE");
        if(indexCodes==null){
            Logger.info(TAG, "[stock_quotation_index]", "onStop.......unRegisterQE->index list is null, return");
        }else{
            // The subscription is identified by the key and 1156 alone, so these must mirror
            // registerQuotationData.
            QEngineServer.getInstance().unRegisterBatchData(TAG+indexCodes.toString(), 1156);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerQuotationData();

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterQuotationData();
    }

    @Override
    public void onRefresh() {
        // A refresh drops the current subscription and registers again with a new strategy under
        // the same key.
        unregisterQuotationData();
        registerQuotationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onDisplay(View convertView, int indexPath) {
        // The single row returns the contentView inflated in onCreate; a convertView that is
        // passed in is returned as it is.
        if (convertView == null) {
            return contentView;
        }
        return convertView;
    }

    @Override
    public void isSelect(boolean isSelected) {
        super.isSelect(isSelected);
        // Selection mirrors resume and pause: a selected cell subscribes, and a deselected one
        // unsubscribes.
        if(this.isSelected()){
            registerQuotationData();
        }else{
            unregisterQuotationData();
        }
    }

    @Override
    public void doExposure(int begin) {

    }
}
