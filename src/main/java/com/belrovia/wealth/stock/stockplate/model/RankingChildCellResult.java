package com.belrovia.wealth.stock.stockplate.model;

import com.alipay.secuprod.biz.service.gw.mfinquotationprod.model.QuotationPlateStockInfoVo;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationRankingResult;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a ranking card made from the ranking result. The single card: a title row
 * (viewType 0) then one row per stock (viewType 1). The tab card: a title line (viewType 2), its
 * stocks (viewType 1) and, when the result has more, a more row (viewType 3).
 * A null result gives no rows.
 */
public class RankingChildCellResult {
    public List<BaseModel> modelList = new ArrayList<>();
    /** The market page's SPM (as its plate and index cards use) and the card's name. */
    private String spmId = "SJS64.b1840.ranking";

    public RankingChildCellResult(SecuQuotationRankingResult result) {
        if (result == null) {
            return;
        }
        TitleModel title = new TitleModel();
        title.title = result.title;
        title.actionUrl = result.moreActionUrl;
        modelList.add(title);
        if (result.list != null) {
            for (QuotationPlateStockInfoVo vo : result.list) {
                modelList.add(toRow(vo));
            }
        }
    }

    public RankingChildCellResult(SecuQuotationRankingResult result, String cardType, String parentType) {
        if (cardType != null) {
            spmId = "SJS64.b1840." + cardType;
        }
        if (result == null) {
            return;
        }
        TitleLineModel title = new TitleLineModel();
        title.viewType = 2;
        title.title = result.title;
        title.actionUrl = result.moreActionUrl;
        modelList.add(title);
        if (result.list != null) {
            for (QuotationPlateStockInfoVo vo : result.list) {
                modelList.add(toRow(vo));
            }
        }
        if (result.isHasMore) {
            RankingMoreModel more = new RankingMoreModel();
            more.viewType = 3;
            more.actionUrl = result.moreActionUrl;
            modelList.add(more);
        }
    }

    private static RankingModel toRow(QuotationPlateStockInfoVo vo) {
        RankingModel model = new RankingModel();
        model.viewType = 1;
        if (vo == null) {
            return model;
        }
        model.title = model.name = vo.name;
        model.code = model.symbol = vo.symbol;
        model.price = vo.price;
        model.percent = model.changeRatio = vo.changeRatio;
        model.valueChange = model.changeState = vo.changeRatioStatus;
        model.changeRatio5m = vo.changeRatio5m;
        model.changeState5m = vo.changeRatio5mStatus;
        model.turnoverRate = vo.turnoverRate;
        model.areaTxt = model.area = vo.area;
        model.areaBgColor = model.areaColor = ThemeManager.getInstance().isNightTheme() ? vo.areaBlackColor : vo.areaWhiteColor;
        model.stockType = vo.stockType;
        model.exchange = vo.stockMarket;
        model.actionUrl = vo.actionUrl;
        return model;
    }

    public String getSpmId() {
        return spmId;
    }

    public String getSpmId(int position) {
        return spmId + "." + position;
    }

    public String getItemSpmId(Integer position) {
        return getSpmId(position);
    }
}
