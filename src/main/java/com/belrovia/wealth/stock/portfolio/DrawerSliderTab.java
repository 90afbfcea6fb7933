/*
 * Configures the slider group cell that shows index name tabs in the drawer, with a fixed button
 * text size and right view width, remembered selection and click tracking. The position is
 * remembered under the showType request parameter of the first item in the group's data.
 */
package com.belrovia.wealth.stock.portfolio;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.portfolio.util.log.Logger;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.core.TransformerViewPlugin.slider.SliderGroupCell;
import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽屉插装GroupCell :指数名称Tab
 */

public class DrawerSliderTab extends SliderGroupCell {

    private static final String TAG = DrawerSliderTab.class.getSimpleName();
    private String BIZ_TAG = "[portfolio]";

    DrawerSliderTab(boolean isAutoScroll) {
        super(isAutoScroll);
    }



    @Override
    protected int getBtnTextSize() {
        return 13;
    }

    @Override
    protected String getRememberKey() {
        // Returns null when the group has no data or its first item carries no showType parameter.
        List<TransformerCellModel.ItemInCell> list = getGroupCellData();
        if (list != null && !list.isEmpty()) {
            Map<String, String> requestPara = list.get(0).requestPara;
            if (requestPara != null && requestPara.containsKey("showType")) {
                return requestPara.get("showType");
            }
        }
        return null;
    }

    private void spmClick(String id){
        // Sends a click with the tapped tab's title as the object id and "index" as the object
        // type; the id is logged first.
        Logger.debug(TAG, BIZ_TAG, "spmClick->" + id + ", " + "SJS64.b1896.c19521.d35394");
        Map<String, String> params = new HashMap<>();
        params.put("ob_type", "index");
        params.put("ob_id", id);
        SpmTracker.click(this, "SJS64.b1896.c19521.d35394", Constants.MONITOR_BIZ_CODE, params);
    }


    @Override
    protected int getRightViewWidth() {
        return 20;
    }


    @Override
    protected boolean isRememberPosition() {
        return true;
    }

    @Override
    protected void doSpmTrackerClick(String title, int eventItemPosition) {
        // Only the title is tracked; the position argument is not passed on.
        spmClick(title);
    }
}
