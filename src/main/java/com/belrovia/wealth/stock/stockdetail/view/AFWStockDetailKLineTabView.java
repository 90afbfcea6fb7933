/*
 * Persists and restores the selected chart tab of the K-line tab group, and logs tab clicks and
 * exposures with SpmTracker. The constructor builds a disk-cache key from the market and stock
 * type. initOperationParam restores the saved tab from that key and restoreOperationParam writes
 * the latest one, so all stocks that share a key also share the remembered tab. notifyCellSelected
 * and notifyCellExposed choose an SPM code by menu mode and tab, and attach the parameters built
 * by updateCellRedPoint.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.util.Map;

public class AFWStockDetailKLineTabView extends GroupTabView {

    /**
     * The constructor suffixes this once with HS, HK, US or DEFAULT.
     */
    private String mTabIndexKey = "AFWStockDetailKLineTabView_TAB_INDEX";

    private boolean mIsInMenu = false;
    private StockDetailsDataBase dataBase;

    public AFWStockDetailKLineTabView(StockDetailsDataBase dataBase, boolean isInMenu, Handler handler) {
        super(isInMenu);
        this.dataBase = dataBase;
        mIsInMenu = isInMenu;

        // Only an Es or Mri stock in the China, HK or US market gets its own suffix; for example,
        // an Mri stock in the HK market yields AFWStockDetailKLineTabView_TAB_INDEXHK. Any other
        // type or market shares the DEFAULT key, and a null dataBase fails here.
        String type = this.dataBase.stockType;
        String market = this.dataBase.stockMarket;
        if (QuotationTypeUtil.isChinaMarket(market)) {
            if (QuotationTypeUtil.isEs(type) || QuotationTypeUtil.isMri(type)) {
                mTabIndexKey += "HS";
            } else {
                mTabIndexKey += "DEFAULT";
            }
        } else if (QuotationTypeUtil.isHk(market)) {
            if (QuotationTypeUtil.isEs(type) || QuotationTypeUtil.isMri(type)) {
                mTabIndexKey += "HK";
            } else {
                mTabIndexKey += "DEFAULT";
            }
        } else if (QuotationTypeUtil.isUsMarket(market)) {
            if (QuotationTypeUtil.isEs(type) || QuotationTypeUtil.isMri(type)) {
                mTabIndexKey += "US";
            } else {
                mTabIndexKey += "DEFAULT";
            }
        } else {
            mTabIndexKey += "DEFAULT";
        }

        setHandler(handler);
    }

    /**
     * Builds the base SPM parameters and adds a tab code for known cell names; an unknown or null
     * name leaves only the base parameters. The five names that isMinuteTab also matches use the
     * menu_name key when isMenu is true and tab_name otherwise, while the rest always use
     * tab_name.
     */
    private Map<String, String> updateCellRedPoint(String cellName, boolean isMenu) {
        Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(dataBase, mTemplateTag);

        if (cellName != null) {
            if ("\u5206\u65f6".equals(cellName)) {
                spmParams.put("tab_name", "sharing");
            } else if ("\u4e94\u65e5".equals(cellName)) {
                spmParams.put("tab_name", "FiveShare");
            } else if ("\u65e5K".equals(cellName)) {
                spmParams.put("tab_name", "DK");
            } else if ("\u5468K".equals(cellName)) {
                spmParams.put("tab_name", "WK");
            } else if ("\u6708K".equals(cellName)) {
                spmParams.put("tab_name", "MK");
            } else if ("\u5206\u949f".equals(cellName)) {
                spmParams.put("tab_name", "Kminutes");
            } else if ("1\u5206".equals(cellName)) {
                spmParams.put(isMenu ? "menu_name" : "tab_name", "K1");
            } else if("5\u5206".equals(cellName)) {
                spmParams.put(isMenu ? "menu_name" : "tab_name", "K5");
            } else if("15\u5206".equals(cellName)) {
                spmParams.put(isMenu ? "menu_name" : "tab_name", "K15");
            } else if("30\u5206".equals(cellName)) {
                spmParams.put(isMenu ? "menu_name" : "tab_name", "K30");
            } else if("60\u5206".equals(cellName)) {
                spmParams.put(isMenu ? "menu_name" : "tab_name", "K60");
            }
        }
        return spmParams;
    }

    @Override
    protected void notifyCellSelected(String cellName, int cellIndex) {
        if (mIsInMenu) {
            SpmTracker.click(this, (isMinuteTab(cellName) ? ("SJS64.P2467.c3778." + (cellIndex + 1))
                    : ("SJS64.P2467.c3778.d5711")), Constants.MONITOR_BIZ_CODE, updateCellRedPoint(cellName, true));
        } else {
            SpmTracker.click(this, "SJS64.b1870.c3788.d5732", Constants.MONITOR_BIZ_CODE, updateCellRedPoint(cellName, false));
        }
    }

    @Override
    protected void notifyCellExposed(String cellName, int cellIndex) {
        if (mIsInMenu) {
            SpmTracker.expose(this, (isMinuteTab(cellName) ? ("SJS64.P2467.c3778." + (cellIndex + 1))
                    : ("SJS64.P2467.c3778.d5711")), Constants.MONITOR_BIZ_CODE, updateCellRedPoint(cellName, true));
        } else {
            SpmTracker.expose(this, "SJS64.b1870.c3788.d5732", Constants.MONITOR_BIZ_CODE, updateCellRedPoint(cellName, false));
        }
    }

    private static boolean isMinuteTab(String cellName) {
        return "1\u5206".equals(cellName)
                || "5\u5206".equals(cellName)
                || "15\u5206".equals(cellName)
                || "30\u5206".equals(cellName)
                || "60\u5206".equals(cellName);
    }

    @Override
    public void initOperationParam(Map<String, Intent> stringIntentMap) {
        // The base setup runs first. A saved tab name then selects its cell, and an empty or
        // missing value keeps the default tab.
        super.initOperationParam(stringIntentMap);
        // restore the last selected tab
        String tabIndex = StockDiskCacheManager.INSTANCE.get(mTabIndexKey, String.class);
        if(!TextUtils.isEmpty(tabIndex)) {
            selectCell(tabIndex);
        }
    }

    @Override
    public void restoreOperationParam(String s, Intent intent) {
        // remember the selected tab
        StockDiskCacheManager.INSTANCE.put(mTabIndexKey, s);
    }
}
