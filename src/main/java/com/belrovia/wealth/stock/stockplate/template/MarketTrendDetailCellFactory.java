/*
 * Creates the child cells for the market trend detail view: a minute chart cell and a news cell,
 * both built with the cellParam string given to the constructor. It registers the two matching
 * type strings as supported child cells and leaves the group list empty. initGroupCell returns
 * null for every type, so this factory supplies child cells only.
 */
package com.belrovia.wealth.stock.stockplate.template;

import android.content.Context;

import com.belrovia.wealth.stock.stockplate.cell.MarketTrendDetailChartChildCell;
import com.belrovia.wealth.stock.stockplate.cell.MarketTrendInfoChildCell;
import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;

import java.util.ArrayList;

public class MarketTrendDetailCellFactory extends TransformerCellFactory {
    private ArrayList<String> supportedGroupCells;
    private ArrayList<String> supportedChildCells;
    private Object factoryParam;
    /**
     * Passed unchanged to every child cell this factory creates.
     */
    private String cellParam;

    public MarketTrendDetailCellFactory(String cellParam) {
        this.cellParam = cellParam;
        supportedChildCells = new ArrayList<>();
        supportedGroupCells = new ArrayList<>();

        supportedChildCells.add("STOCK_MARKET_TREND_DETAIL_MINUTE");
        supportedChildCells.add("STOCK_MARKET_TREND_DETAIL_NEWS");
    }
    @Override
    public void setFactoryParam(Object o) {
        // do nothing
    }

    @Override
    public Object getFactoryParam() {
        return factoryParam;
    }

    @Override
    public ArrayList<String> getSupportedChildCellList() {
        return supportedChildCells;
    }

    @Override
    public ArrayList<String> getSupportedGroupCellList() {
        return supportedGroupCells;
    }

    @Override
    public ChildCell initChildCell(Context context, String cellType, Object param) {
        BaseChildCell tmp = null;
        if (cellType != null) {
            // These literals must stay equal to the ones registered in the constructor. A null or
            // unknown cellType skips both branches and returns null, and each call builds a new
            // cell.
            if ("STOCK_MARKET_TREND_DETAIL_MINUTE".equals(cellType)) {
                tmp = new MarketTrendDetailChartChildCell(cellParam);
            } else if ("STOCK_MARKET_TREND_DETAIL_NEWS".equals(cellType)) {
                tmp = new MarketTrendInfoChildCell(cellParam, true);
            }
        }
        return tmp;
    }

    @Override
    public GroupCell initGroupCell(Context context, String s, Object o) {
        return null;
    }
}
