package com.belrovia.wealth.stock.stockdetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.secuprod.biz.service.gw.stockv50.result.BaseIntroductionGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkBaseIntroductionGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.UsBaseIntroductionGWV50ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockdetail.model.SDIntroductionBaseModel;
import com.belrovia.wealth.stock.stockdetail.model.SDIntroductionHKModel;
import com.belrovia.wealth.stock.stockdetail.model.SDIntroductionSHModel;
import com.belrovia.wealth.stock.stockdetail.model.SDIntroductionUSModel;
import com.belrovia.wealth.stock.stockdetail.model.SDNewsProfilesInfo;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCompanyInfoHKRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCompanyInfoSHRequest;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailCompanyInfoUSRequest;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * The company profile card: the market's introduction (Hong Kong, US, else the Shanghai/Shenzhen
 * one), one title and content row per profile entry.
 */
public class AFWStockDetailComInfoView extends StockDetailBaseChildCell {
    private final StockDetailsDataBase stockDetails;
    private SDIntroductionBaseModel model;

    public AFWStockDetailComInfoView(StockDetailsDataBase stockDetails, int contentHeight) {
        this.stockDetails = stockDetails;
    }

    @Override
    public CellRequest createRequest() {
        if (QuotationTypeUtil.isHk(stockDetails.stockMarket)) {
            return new StockDetailCompanyInfoHKRequest(stockDetails.stockCode);
        }
        if (QuotationTypeUtil.isUsMarket(stockDetails.stockMarket)) {
            return new StockDetailCompanyInfoUSRequest(stockDetails.stockCode);
        }
        return new StockDetailCompanyInfoSHRequest(stockDetails.stockCode);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        if (result instanceof HkBaseIntroductionGWV50ResultPB) {
            model = new SDIntroductionHKModel((HkBaseIntroductionGWV50ResultPB) result);
        } else if (result instanceof UsBaseIntroductionGWV50ResultPB) {
            model = new SDIntroductionUSModel((UsBaseIntroductionGWV50ResultPB) result);
        } else if (result instanceof BaseIntroductionGWV50ResultPB) {
            model = new SDIntroductionSHModel((BaseIntroductionGWV50ResultPB) result);
        }
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public void onFailure(Exception error, RpcTask task) {
        super.onFailure(error, task);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public View onDisplay(View convertView, int position) {
        View view = mLayoutInflater.inflate(R.layout.stockdetail_com_info_view, null);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.com_info_root_view);
        if (model != null && model.getHasData()) {
            for (SDNewsProfilesInfo info : model.getInfos()) {
                TextView row = new TextView(mContext);
                row.setText(info.getTitle() + "  " + info.getContent());
                root.addView(row);
            }
        }
        return view;
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }
}
