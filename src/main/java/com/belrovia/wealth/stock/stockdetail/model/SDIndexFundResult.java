/*
 * Turns an index fund response into one flat display list in which Shenzhen funds (market "0")
 * come before all others, and each group keeps the response order. The first model of each group
 * is flagged with needTitle, so the list can show a section header once per market. A null
 * response, a null item list or an empty list leaves mSdIndexFundModels empty rather than null.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.finscbff.finance.indexFund.IndexFundItemPB;
import com.alipay.finscbff.finance.indexFund.IndexFundResultPB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * IndexFundResultPB 的外面一层包装，做一些处理数据的工作
 */
public class SDIndexFundResult implements Serializable{

    public List<SDIndexFundModel> mSdIndexFundModels = new ArrayList<>();

    public SDIndexFundResult(IndexFundResultPB pb) {
        List<SDIndexFundModel> seOnModels = new ArrayList<>();
        List<SDIndexFundModel> seSzModels = new ArrayList<>();

        if (pb == null || pb.fundItems == null || pb.fundItems.size() <= 0) {
            return;
        }

        SDIndexFundModel model;
        for (int i = 0; i < pb.fundItems.size(); i++) {
            model = initFundModel(pb.fundItems.get(i));
            //0=深圳，1=上海
            if ("0".equals(model.market)) {
                if (seSzModels.size() <= 0) {
                    model.needTitle = true;
                } else {
                    model.needTitle = false;
                }

                seSzModels.add(model);
            } else {

                if (seOnModels.size() <= 0) {
                    model.needTitle = true;
                } else {
                    model.needTitle = false;
                }
                seOnModels.add(model);
            }
        }

        // Example: markets 1, 0, 1, 0 give [0 (title), 0, 1 (title), 1]. Any market value other
        // than "0", including null, lands in the second group.
        mSdIndexFundModels.addAll(seSzModels);
        mSdIndexFundModels.addAll(seOnModels);

    }

    /**
     * 将PB转为指数基金model
     */
    private SDIndexFundModel initFundModel(IndexFundItemPB pb){
        // Copies fields one to one; needTitle is left false here and is set by the constructor.
        SDIndexFundModel model = new SDIndexFundModel();
        model.fundName = pb.fundName;
        model.price = pb.price;
        model.fundCode = pb.fundCode;
        model.fundType = pb.fundType;
        model.market = pb.market;
        model.priceChangeRatio = pb.priceChangeRatio;
        model.productId = pb.productId;
        model.priceChangeStatus = pb.priceChangeStatus;
        model.time = pb.time;
        model.actionUrl = pb.actionUrl;

        return model;
    }
}
