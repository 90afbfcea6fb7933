/*
 * Tab group for the board page. When the board was opened with selectedTab "news",
 * initOperationParam selects the "要闻" tab once. The selection and exposure notifications are left
 * empty.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Intent;
import android.text.TextUtils;

import com.belrovia.wealth.stock.stockdetail.view.GroupTabView;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;

import java.util.Map;

public class PlateDetailNewsTabChild extends GroupTabView {
    private PlateDetailBaseData baseData;
    /**
     * Makes the selection one-time, so repeated initOperationParam calls do not select the tab
     * again.
     */
    private boolean newsTabAdded = false;

    public PlateDetailNewsTabChild(PlateDetailBaseData baseData) {
        super(true);
        this.baseData = baseData;
    }

    @Override
    protected final void notifyCellSelected(String templateName, int position) {
    }

    @Override
    protected final void notifyCellExposed(String templateName, int position) {
    }

    @Override
    public void initOperationParam(Map<String, Intent> param) {
        super.initOperationParam(param);
        if(baseData != null && TextUtils.equals( "news" , baseData.selectedTab )){
            if(!newsTabAdded){
                this.selectCell("要闻");
                newsTabAdded = true ;
            }
        }
    }
}
