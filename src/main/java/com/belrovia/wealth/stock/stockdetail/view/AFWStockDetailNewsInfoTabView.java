/*
 * A tab strip for a stock detail list that repositions the list when the user taps a tab, and
 * reports click and exposure tracking events tagged with a short code derived from the tab's
 * label.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.os.Handler;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;

import java.util.Map;

/**
 * Widget used to group tab & news view.
 * */
public class AFWStockDetailNewsInfoTabView extends GroupTabView{

    private StockDetailExpandableListView listView;
    private StockDetailsDataBase stockData;
    private boolean stickyTab;


    public AFWStockDetailNewsInfoTabView(StockDetailsDataBase stockData,StockDetailExpandableListView listView, boolean stickyTab, Handler handler){
        super(stickyTab);
        this.listView= listView;
        this.stockData=stockData;
        this.stickyTab= stickyTab;
        setHandler(handler);
    }

    @Override
    protected final void selectItem(int position, boolean fromUser, String cellId) {
        super.selectItem(position,fromUser,cellId);
        // Only user taps move the list: it is set to the row before the first visible one and then
        // scrolled up by one pixel, so a first visible row of 5 selects row 4. Programmatic
        // selections leave the scroll position unchanged.
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int realVisiblePos = firstVisiblePos - 1;
        if (fromUser) {
            listView.setSelection(realVisiblePos);
            listView.scrollBy(0,-1);
        }
    }

    /**
     * Starts from the shared tracking params for this stock and template, then adds tab_name only
     * for the ten known labels; an unknown or null label leaves tab_name unset instead of failing.
     */
    private Map<String,String> buildTabParams(String tabName){
        Map<String,String> args = SpmTrackerUtils.buildSpmParams(stockData, mTemplateTag);
        String tab = null;
        if ( "要闻".equals(tabName)){
            tab="news";
        }
        else if("公告".equals(tabName)){
            tab="notice";
        }
        else if("研报".equals(tabName)){
            tab="report";
        }
        else if("资金".equals(tabName)){
            tab="fund";
        }
        else if("简况".equals(tabName)){
            tab="intro";
        }
        else if("成份股".equals(tabName)){
            tab="constituent";
        }
        else if("财务".equals(tabName)){
            tab="finan";
        }
        else if("分红".equals(tabName)){
            tab="share";
        }
        else if("权益".equals(tabName)){
            tab="rights";
        }
        else if("相关基金".equals(tabName)){
            tab="relefund";
        }

        if (tab != null) {
            args.put("tab_name",tab);
        }
        return args;
    }

    @Override
    protected final void notifyCellSelected(String cellName, int position) {
        // Click and exposure events use the same tracking id and the same params, so they differ
        // only in event type.
        SpmTracker.click(this,"SJS64.P2467.c3780.d5715", Constants.MONITOR_BIZ_CODE,buildTabParams(cellName));
    }

    @Override
    protected final void notifyCellExposed(String cellName, int position) {
        SpmTracker.expose(this, "SJS64.P2467.c3780.d5715", Constants.MONITOR_BIZ_CODE,buildTabParams(cellName));
    }
}
