/*
 * Narrows a combined list of cell models to at most one model, used as a render-model cutter.
 * Models are scanned in list order, and within each model its items are scanned in order. The
 * first item whose request parameters contain "showType" with the configured value decides the
 * result, and its whole model is returned.
 */
package com.belrovia.wealth.stock.portfolio;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belrovia.wealth.transformer.config.api.ITransformerRenderModelCutter;
import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only the first cell model that has an item whose "showType" request parameter matches.
 */
public class DrawerTemplateCutter implements ITransformerRenderModelCutter {

    @NonNull
    private String showType;

    public DrawerTemplateCutter(@NonNull String showType) {
        this.showType = showType;
    }

    @Override
    public List<TransformerCellModel> cut(@NonNull List<TransformerCellModel> combineModels) {
        // Holds at most one model, and stays empty when nothing matches or the input is empty.
        List<TransformerCellModel> retModels = new ArrayList<TransformerCellModel>();
        for (TransformerCellModel model : combineModels) {
            // Models with a null or empty item list can never match, so they are skipped.
            if (model.itemList == null || model.itemList.size() == 0) {
                continue;
            }
            for (TransformerCellModel.ItemInCell item : model.itemList) {
                if (item.requestPara == null) {
                    continue;
                }
                // The containsKey check is needed because TextUtils.equals treats two nulls as
                // equal, so a missing key could otherwise match.
                if (item.requestPara.containsKey("showType")
                        && TextUtils.equals(showType, item.requestPara.get("showType"))) {
                    retModels.add(model);
                    // Returning here means later models are never examined, even if they also
                    // match.
                    return retModels;
                }
            }
        }
        return retModels;
    }
}
