package com.belrovia.wealth.stock.stockdetail.view;

import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.secuprod.biz.service.gw.stockv50.result.BaseIntroductionGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkBaseIntroductionGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.UsBaseIntroductionGWV50ResultPB;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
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
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * 公司简况: the company profile rows (title and content) of the stock's market, HK and US stocks by
 * their own requests, all others by the A-share one.
 */
public class AFWStockDetailComInfoView extends StockDetailBaseChildCell {
    private String stockCode;
    private String stockMarket;
    private SDIntroductionBaseModel introduction;

    public AFWStockDetailComInfoView(StockDetailsDataBase stockDetailsData, int viewHeight) {
        if (stockDetailsData != null) {
            stockCode = stockDetailsData.stockCode;
            stockMarket = stockDetailsData.stockMarket;
        }
    }

    @Override
    public final CellRequest createRequest() {
        if (QuotationTypeUtil.isHk(stockMarket)) {
            return new StockDetailCompanyInfoHKRequest(stockCode);
        }
        return QuotationTypeUtil.isUsMarket(stockMarket) ? new StockDetailCompanyInfoUSRequest(stockCode) : new StockDetailCompanyInfoSHRequest(stockCode);
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        if (result instanceof HkBaseIntroductionGWV50ResultPB) {
            introduction = new SDIntroductionHKModel((HkBaseIntroductionGWV50ResultPB) result);
        } else if (result instanceof UsBaseIntroductionGWV50ResultPB) {
            introduction = new SDIntroductionUSModel((UsBaseIntroductionGWV50ResultPB) result);
        } else if (result instanceof BaseIntroductionGWV50ResultPB) {
            introduction = new SDIntroductionSHModel((BaseIntroductionGWV50ResultPB) result);
        }
        StockDetailRpcLazyLoader.runIfReady(new Runnable() {
            @Override
            public final void run() {
                mTransformerRefreshManager.doNotifyDataSetChange();
            }
        }, mParentType, isSelected());
    }

    @Override
    public final void onFailure(Exception error, RpcTask task) {
        super.onFailure(error, task);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public View onDisplay(View convertView, int position) {
        if (convertView == null || convertView.getId() != R.id.com_info_root_view) {
            convertView = mLayoutInflater.inflate(R.layout.stockdetail_com_info_view, null);
        }
        LinearLayout root = (LinearLayout) convertView.findViewById(R.id.com_info_root_view);
        root.removeAllViews();
        if (introduction != null && introduction.getHasData()) {
            for (SDNewsProfilesInfo info : introduction.getInfos()) {
                root.addView(rowText(info.getTitle(), R.color.jn_stockdetail_intro_name_text_color));
                root.addView(rowText(info.getContent(), R.color.jn_stockdetail_intro_normal_value_text_color));
            }
        } else {
            root.addView(rowText(isRequestFinished() ? "暂无相关数据" : "", R.color.jn_stockdetail_intro_normal_value_text_color));
        }
        return convertView;
    }

    private APTextView rowText(String text, int colorId) {
        APTextView view = new APTextView(mContext);
        view.setText(text);
        view.setTextColor(ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorId(mContext, colorId)));
        return view;
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }
}
