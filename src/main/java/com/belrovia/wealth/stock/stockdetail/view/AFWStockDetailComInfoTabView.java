/*
 * Reports tab clicks and exposures for the company info group of a stock detail list to SpmTracker
 * and, on a repeated tab click, scrolls the list up. The click and exposure calls share one SPM id
 * and one parameter builder, so both events carry the same stock, template and tab_name fields.
 * The list view and stock details passed at construction are read on each event.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.os.Handler;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.stockdetail.Constants;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.transformer.core.TransformerListView.TransformerExpandableListView;

import java.util.Map;

/**
 * Tab header for the company info group, reporting tab clicks and exposures with a tab_name
 * parameter.
 */
public class AFWStockDetailComInfoTabView extends GroupTabView {
    private TransformerExpandableListView listView;
    private StockDetailsDataBase stockDetails;
    private boolean initialExpanded;

    /**
     * The expanded flag goes both to the base class and to a field of its own, and the handler is
     * attached only after the base constructor has run.
     */
    public AFWStockDetailComInfoTabView(StockDetailsDataBase details, TransformerExpandableListView listView, boolean initialExpanded, Handler handler) {
        super(initialExpanded);
        this.listView = listView;
        this.stockDetails = details;
        this.initialExpanded = initialExpanded;
        setHandler(handler);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    @Override
    protected final void selectItem(final int index, boolean isReClick, final String tabName) {
        super.selectItem(index, isReClick, tabName);
        // The position is read after the base class has handled the selection.
        int firstVisible = listView.getFirstVisiblePosition();
        //当重复点击时，向上滚动到组上
        if (isReClick) {
            // With firstVisible at 0 this passes -1.
            listView.setSelection(firstVisible - 1);
        }
    }

    @Override
    protected final void notifyCellSelected(String displayName, int cellIndex) {
        // Clicks and exposures use the same SPM id and the same parameters; only the tracker call
        // differs.
        SpmTracker.click(AFWStockDetailComInfoTabView.this, "SJS64.P2467.c3781.d5717", Constants.SPM_BIZ_CODE, buildSpmParams(displayName));
    }

    @Override
    protected final void notifyCellExposed(String displayName, int cellIndex) {
        SpmTracker.expose(AFWStockDetailComInfoTabView.this, "SJS64.P2467.c3781.d5717", Constants.SPM_BIZ_CODE, buildSpmParams(displayName));
    }


    /**
     * Tab display names are matched literally; a name not listed gets only the base parameters,
     * with no tab_name.
     */
    private Map<String, String> buildSpmParams(String displayName) {
        // The base parameters come from the stock details and template tag, and tab_name is added
        // on top of them.
        Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(stockDetails, mTemplateTag);

        if ("业绩".equals(displayName)) {
            spmParams.put("tab_name", "achieve");
        } else if ("简况".equals(displayName)) {
            spmParams.put("tab_name", "intro");
        } else if ("财务".equals(displayName)) {
            spmParams.put("tab_name", "finan");
        } else if ("分红".equals(displayName)) {
            spmParams.put("tab_name", "share");
        } else if ("权益".equals(displayName)) {
            spmParams.put("tab_name", "rights");
        }
        return spmParams;
    }
}
