package com.belrovia.wealth.stock.stockplate.model;

import com.alipay.secuprod.biz.service.gw.mfinquotationprod.model.QuotationPlateInfoVo;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationPlateRankingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the plate card made from the plate ranking result: a title row (viewType 0, its
 * link the result's more link) then rows of three plates (viewType 1). A null result or one
 * without plates gives no rows.
 */
public class PlateChildCellResult {
    private static final int PLATES_PER_ROW = 3;

    public List<BaseModel> items = new ArrayList<>();

    public PlateChildCellResult(SecuQuotationPlateRankingResult result) {
        if (result == null || result.list == null || result.list.isEmpty()) {
            return;
        }
        TitleModel title = new TitleModel();
        title.actionUrl = result.moreActionUrl;
        items.add(title);
        PlateViewModel row = null;
        for (int i = 0; i < result.list.size(); i++) {
            if (i % PLATES_PER_ROW == 0) {
                row = new PlateViewModel();
                row.viewType = 1;
                items.add(row);
            }
            row.plateItems.add(toItem(result.list.get(i), i % PLATES_PER_ROW));
        }
    }

    private static PlateItemModel toItem(QuotationPlateInfoVo vo, int index) {
        PlateItemModel item = new PlateItemModel();
        item.index = index;
        if (vo == null) {
            return item;
        }
        item.plateId = vo.plateId;
        item.plateName = vo.name;
        item.platePercent = vo.changeRatio;
        item.changeState = vo.changeRatioStatus;
        item.actionUrl = vo.actionUrl;
        if (vo.leadingStock != null) {
            item.stockName = vo.leadingStock.name;
            item.stockPrice = vo.leadingStock.price;
            item.stockPercent = vo.leadingStock.changeRatio;
        }
        return item;
    }
}
