/*
 * Tells the cell template engine which card names this plate container can build and turns each
 * name into a new child or group cell. The constructor fills two name lists once, the two
 * getSupported methods hand those lists out, and initChildCell and initGroupCell match a name by
 * chained string comparisons to create a matching cell. Most child cells get sourceId (the spm
 * given to the constructor), while ranking cells get the card name itself. The four ranking tab
 * names appear in both lists, so each such card gets a RankingStockTabCell group and a
 * RankingTabChildCell child. Null or unmatched names produce null, and placeholders come from the
 * initEmpty methods.
 */
package com.belrovia.wealth.stock.stockplate.fragment;

import android.content.Context;
import android.os.Handler;

import com.belrovia.wealth.stock.stockdetail.view.emptyview.ContentEmptyCell;
import com.belrovia.wealth.stock.stockdetail.view.emptyview.GroupEmptyCell;
import com.belrovia.wealth.stock.stockplate.cell.AntPlateChildCell;
import com.belrovia.wealth.stock.stockplate.cell.IndexChildCell;
import com.belrovia.wealth.stock.stockplate.cell.IndexDescChildCell;
import com.belrovia.wealth.stock.stockplate.cell.MarketStatisticsChildCell;
import com.belrovia.wealth.stock.stockplate.cell.MarketTodayFocusChildCell;
import com.belrovia.wealth.stock.stockplate.cell.MarketTrendChartChildCell;
import com.belrovia.wealth.stock.stockplate.cell.MarketTrendInfoChildCell;
import com.belrovia.wealth.stock.stockplate.cell.PlateChildCell;
import com.belrovia.wealth.stock.stockplate.cell.QIndexChildCell;
import com.belrovia.wealth.stock.stockplate.cell.RankingSingleChildCell;
import com.belrovia.wealth.stock.stockplate.cell.RankingStockTabCell;
import com.belrovia.wealth.stock.stockplate.cell.RankingTabChildCell;
import com.belrovia.wealth.stock.stockplate.cell.StockToolBoxChildCell;
import com.belrovia.wealth.stock.stockplate.cell.ToolBoxChildCell;
import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;

import java.util.ArrayList;

/***
 * 首页板块容器的Cell工厂
 * 按Cell名称构建对应的子Cell和父Cell
 *
 */
public class StockPlateCellFatory extends TransformerCellFactory {

    /**
     * Every name added here needs a branch in initChildCell; a listed name without one would build
     * null.
     */
    private ArrayList<String> childCellNames;  //存放需要支持的子Cell
    /**
     * Holds only the four ranking tab card names, and each of them is also in childCellNames.
     */
    private ArrayList<String> groupCellNames;  //存放需要支持的父Cell

    /**
     * The spm string given to the constructor, passed to IndexChildCell, PlateChildCell, the tool
     * box cells and the trend cells.
     */
    private String sourceId;
    private Handler handler;  //外部提供的handler

    public StockPlateCellFatory(String spm, Handler externalHandler){
        this.sourceId = spm;
        this.handler = externalHandler;

        childCellNames = new ArrayList<String>();
        groupCellNames = new ArrayList<String>();

        //初始化需要构建的group cell
        groupCellNames.add("STOCK_MAKRET_RANKING_UP_TAB_CARD");
        groupCellNames.add("STOCK_MAKRET_RANKING_DOWN_TAB_CARD");
        groupCellNames.add("STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD");
        groupCellNames.add("STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD");

        //初始化需要构建的child cell
        childCellNames.add("STOCK_MAKRET_TOP_DESC");
        childCellNames.add("STOCK_MAKRET_INDEX_CARD");
        childCellNames.add("STOCK_MAKRET_INDEX_TREND_CARD");
        childCellNames.add("STOCK_MAKRET_STATISTICS_CARD");
        childCellNames.add("STOCK_MARKET_TODAY_FOCUS_CARD");
        childCellNames.add("STOCK_MAKRET_SELECT_UTILS");
        childCellNames.add("STOCK_MARKET_STOCK_TOOL_CARD");
        childCellNames.add("STOCK_MARKET_TREND_MINUTE");
        childCellNames.add("STOCK_MARKET_TREND_NEWS");
        childCellNames.add("STOCK_MAKRET_PLATE_CARD");
        childCellNames.add("STOCK_MAKRET_RANKING_UP_CARD");
        childCellNames.add("STOCK_MAKRET_RANKING_DOWN_CARD");
        // These four names are repeated from the group list, so initChildCell must also handle
        // them, which it does in its RankingTabChildCell branch.
        childCellNames.add("STOCK_MAKRET_RANKING_UP_TAB_CARD");
        childCellNames.add("STOCK_MAKRET_RANKING_DOWN_TAB_CARD");
        childCellNames.add("STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD");
        childCellNames.add("STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD");
        childCellNames.add("STOCK_MAKRET_TESEPLATE_CARD");
    }

    private Object factoryParam;

    @Override
    public void setFactoryParam(Object param) {
    }

    @Override
    public Object getFactoryParam() {
        return factoryParam;
    }

    /**
     * Returns the list instance itself rather than a copy, so a caller that changes it changes
     * what this factory reports.
     */
    @Override
    public ArrayList<String> getSupportedChildCellList() {
        // The same child list is returned on every call.
        return childCellNames;
    }

    @Override
    public ArrayList<String> getSupportedGroupCellList() {
        return groupCellNames;
    }

    @Override
    public ChildCell initChildCell(Context context, String cellName, Object data) {
        BaseChildCell childCell = null;

        // A null name skips every comparison, so the cellName.equals calls below cannot throw and
        // the method returns null.
        if (cellName != null) {
            if (cellName.equals("STOCK_MAKRET_TOP_DESC"))
                childCell = new IndexDescChildCell();
            else if (cellName.equals("STOCK_MAKRET_INDEX_CARD"))
                childCell = new IndexChildCell(sourceId);
            else if (cellName.equals("STOCK_MAKRET_INDEX_TREND_CARD"))
                childCell = new QIndexChildCell(sourceId);
            else if ("STOCK_MAKRET_STATISTICS_CARD".equals(cellName))
                childCell = new MarketStatisticsChildCell();
            else if (cellName.equals("STOCK_MAKRET_SELECT_UTILS"))
                childCell = new ToolBoxChildCell(sourceId);
            else if (cellName.equals("STOCK_MARKET_STOCK_TOOL_CARD"))
                childCell = new StockToolBoxChildCell(sourceId);
            else if ("STOCK_MARKET_TODAY_FOCUS_CARD".equals(cellName))
                childCell = new MarketTodayFocusChildCell();
            else if (cellName.equals("STOCK_MAKRET_PLATE_CARD"))
                childCell = new PlateChildCell(sourceId);
            else if (cellName.equals("STOCK_MAKRET_RANKING_UP_TAB_CARD")
                    || cellName.equals("STOCK_MAKRET_RANKING_DOWN_TAB_CARD")
                    || cellName.equals("STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD")
                    || cellName.equals("STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD"))
                childCell = new RankingTabChildCell(cellName);
            else if( cellName.equals("STOCK_MAKRET_RANKING_UP_CARD")
                    || cellName.equals("STOCK_MAKRET_RANKING_DOWN_CARD"))
                childCell = new RankingSingleChildCell(cellName);
            else if (cellName.equals("STOCK_MAKRET_TESEPLATE_CARD")) {
                // The TESEPLATE card is built as an AntPlateChildCell, which is separate from the
                // ordinary PlateChildCell branch.
                childCell = new AntPlateChildCell(sourceId);
            }else if("STOCK_MARKET_TREND_MINUTE".equals(cellName)){
                childCell = new MarketTrendChartChildCell(sourceId);
            }else if("STOCK_MARKET_TREND_NEWS".equals(cellName)){
                childCell = new MarketTrendInfoChildCell(sourceId, false);
            }
        }

        // Stays null for any name no branch matches, for example "STOCK_MAKRET_UNKNOWN".
        return childCell;
    }

    @Override
    public ChildCell initEmptyChildCell() {
        // Content placeholder that is independent of any card name.
        return new ContentEmptyCell();
    }

    @Override
    public GroupCell initEmptyGroupCell(int groupId) {
        // The groupId is passed straight to the placeholder so it keeps its position among the
        // groups.
        return new GroupEmptyCell(groupId);
    }

    @Override
    public GroupCell initGroupCell(Context context, String cellName, Object data) {
        GroupCell groupCell = null;

        if(cellName != null ) {
            if("STOCK_MAKRET_RANKING_UP_TAB_CARD".equals(cellName)
                    || "STOCK_MAKRET_RANKING_DOWN_TAB_CARD".equals(cellName)
                    || "STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD".equals(cellName)
                    || "STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD".equals(cellName)){
                groupCell = new RankingStockTabCell();
            }
        }
        // Null for a null name or for any name outside the four tab cards.
        return groupCell;
    }
}
