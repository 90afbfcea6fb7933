/*
 * Creates the child and group cells of the stock-detail expandable list from card names. The
 * constructor chosen fixes the mode: the three-argument form gives a non-list factory with no list
 * view or handler, and the five-argument form gives a list-mode factory with both. Each
 * constructor fills two name lists, which the getters expose. initChildCell and initGroupCell then
 * map each name, through equals, to a view class and pass it the shared data, the index, the list
 * view and the handler. setFactoryParam can swap the data that group cells and getFactoryParam
 * use.
 */
package com.belrovia.wealth.stock.stockdetail.tftemplate;

import android.content.Context;
import android.os.Handler;

import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.view.AFWDetailToolBoxView;
import com.belrovia.wealth.stock.stockdetail.view.AFWSDMinuteTypeKLine;
import com.belrovia.wealth.stock.stockdetail.view.AFWSDMinuteTypeKLineHorizontalView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailAnnouncementView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailBiddingView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailBigEventView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailCashView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailComInfoView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailConstituentView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailEquityView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailFinanceView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailFiveDaysTimeSharingHorizontalView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailFiveDaysTimeSharingView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailImportantNewsView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailIndexFundView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailIndexInfoView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailIntroEntranceView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailKLineTabView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailKLineView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailKLineViewHorizontal;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailNewsInfoTabView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailQZoneGroupView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailQZoneView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailQZoneViewHorizontal;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailReportView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailTimeSharingHorizontalView;
import com.belrovia.wealth.stock.stockdetail.view.AFWStockDetailTimeSharingView;
import com.belrovia.wealth.stock.stockdetail.view.emptyview.ContentEmptyCell;
import com.belrovia.wealth.stock.stockdetail.view.emptyview.GroupEmptyCell;
import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;

import java.util.ArrayList;

public class StockDetailCellFactory extends TransformerCellFactory {
    /**
     * The shared model passed to every group cell. It is replaced only when setFactoryParam
     * receives a StockDetailsDataBase.
     */
    private StockDetailsDataBase data;
    /**
     * Passed unchanged to each child view built with this.index.
     */
    private int index;
    /**
     * True only when the five-argument constructor built the factory. It selects the list views
     * that take listView instead of the Horizontal variants.
     */
    private boolean listMode;
    private StockDetailExpandableListView listView;
    private ArrayList<String> childCellNames;
    private ArrayList<String> groupCellNames;

    /**
     * Stays null with the three-argument constructor, so the views that take a handler then
     * receive null.
     */
    private Handler handler;

    /**
     * Builds a non-list factory: listView and handler stay null and listMode is false, so every
     * branch that depends on the mode builds the Horizontal variant.
     */
    public StockDetailCellFactory(TransformerTagIdentity identity, StockDetailsDataBase data, int index) {
        this(identity, data, index, null, false);
    }

    /**
     * Delegates with listMode true and then stores the handler. The handler is set only after the
     * shared constructor returns, so nothing inside that constructor sees it.
     */
    public StockDetailCellFactory(TransformerTagIdentity identity, StockDetailsDataBase data, int index, StockDetailExpandableListView listView, Handler handler) {
        this(identity, data, index, listView, true);
        this.handler = handler;
    }

    /**
     * identity is only logged here, never stored. Both lists are new for each factory and are
     * filled in the order written, with no check for duplicates.
     */
    private StockDetailCellFactory(TransformerTagIdentity identity, StockDetailsDataBase data, int index, StockDetailExpandableListView listView, boolean listMode) {
        this.data = data;
        this.index = index;
        this.listMode = listMode;
        this.listView = listView;


        // The child list holds every name in the group list, plus cards that are only children,
        // such as the landscape info, bidding, tool view, index info and minute K-line cards.
        childCellNames = new ArrayList<>();
        // Every name added to the group list is matched by one of the three branches in
        // initGroupCell.
        groupCellNames = new ArrayList<>();
        // supported group cells
        groupCellNames.add(SDCellConstants.infoCard());
        groupCellNames.add(SDCellConstants.infoCardUnlisted());
        groupCellNames.add(SDCellConstants.infoCardUnlistedCdr());
        groupCellNames.add(SDCellConstants.minuteChartCardAlias());
        groupCellNames.add(SDCellConstants.fiveDayMinuteChartCard());
        groupCellNames.add(SDCellConstants.dayKlineCard());
        groupCellNames.add(SDCellConstants.weekKlineCard());
        groupCellNames.add(SDCellConstants.monthKlineCard());
        groupCellNames.add(SDCellConstants.newsCard());
        groupCellNames.add(SDCellConstants.bulletinCard());
        groupCellNames.add(SDCellConstants.reportCard());
        groupCellNames.add(SDCellConstants.fundFlowCard());
        groupCellNames.add(SDCellConstants.indexComponentCard());
        groupCellNames.add(SDCellConstants.indexFundCard());
        groupCellNames.add(SDCellConstants.materiaViewCard());
        groupCellNames.add(SDCellConstants.financeViewCard());
        groupCellNames.add(SDCellConstants.shareHolderCard());

        // supported child cells
        childCellNames.add(SDCellConstants.infoCard());
        childCellNames.add(SDCellConstants.infoCardUnlisted());
        childCellNames.add(SDCellConstants.infoCardUnlistedCdr());
        childCellNames.add(SDCellConstants.infoCardLandscape());
        childCellNames.add(SDCellConstants.introEntranceCard());
        childCellNames.add(SDCellConstants.eventBarCard());
        childCellNames.add(SDCellConstants.biddingCard());
        childCellNames.add(SDCellConstants.minuteChartCardAlias());
        childCellNames.add(SDCellConstants.fiveDayMinuteChartCard());
        childCellNames.add(SDCellConstants.dayKlineCard());
        childCellNames.add(SDCellConstants.weekKlineCard());
        childCellNames.add(SDCellConstants.monthKlineCard());
        childCellNames.add(SDCellConstants.minKlineCard());
        childCellNames.add(SDCellConstants.min1KlineCard());
        childCellNames.add(SDCellConstants.min5KlineCard());
        childCellNames.add(SDCellConstants.min15KlineCard());
        childCellNames.add(SDCellConstants.min30KlineCard());
        childCellNames.add(SDCellConstants.min60KlineCard());
        childCellNames.add(SDCellConstants.toolViewCard());
        childCellNames.add(SDCellConstants.indexFundCard());
        childCellNames.add(SDCellConstants.indexInfoCard());
        childCellNames.add(SDCellConstants.newsCard());
        childCellNames.add(SDCellConstants.bulletinCard());
        childCellNames.add(SDCellConstants.reportCard());
        childCellNames.add(SDCellConstants.fundFlowCard());
        childCellNames.add(SDCellConstants.indexComponentCard());
        childCellNames.add(SDCellConstants.materiaViewCard());
        childCellNames.add(SDCellConstants.financeViewCard());
        childCellNames.add(SDCellConstants.shareHolderCard());
        // String.valueOf prints "null" for a null identity instead of throwing.
        Logger.debug("StockDetailCellFactory", "[stock]", String.valueOf(identity));
    }


    @Override
    public Object getFactoryParam() {
        // Returns the current data field, which setFactoryParam may have replaced.
        return data;
    }

    @Override
    public ArrayList<String> getSupportedChildCellList() {
        // Returns the live list, not a copy, so a caller's changes alter what this factory reports
        // as supported.
        return childCellNames;
    }

    @Override
    public ArrayList<String> getSupportedGroupCellList() {
        // Also the live list. It is a separate object from the child list, so editing one does not
        // change the other.
        return groupCellNames;
    }

    @Override
    public ChildCell initChildCell(Context context, String cellName, Object cellParamData) {
        BaseChildCell baseCell = null;
        // A null name skips all matching, and a name with no matching branch leaves baseCell null;
        // either way the method returns null.
        if (cellName != null) {
            StockDetailsDataBase data = null;
            // The local data shadows the field, so child cells use the data passed to this call.
            // It stays null when cellParamData is not a StockDetailsDataBase, and the view then
            // gets null rather than the factory's data.
            if (cellParamData instanceof StockDetailsDataBase) data = (StockDetailsDataBase) cellParamData;

            // All three info card names build the same info view with the handler. Only the
            // landscape name uses the horizontal variant, which takes no handler.
            if (SDCellConstants.infoCard().equals(cellName)) {
                baseCell = new AFWStockDetailQZoneView(data, handler);
            } else if (SDCellConstants.infoCardUnlisted().equals(cellName)) {
                baseCell = new AFWStockDetailQZoneView(data, handler);
            } else if (SDCellConstants.infoCardUnlistedCdr().equals(cellName)) {
                baseCell = new AFWStockDetailQZoneView(data, handler);
            } else if (SDCellConstants.infoCardLandscape().equals(cellName)) {
                baseCell = new AFWStockDetailQZoneViewHorizontal(data);
            } else if (SDCellConstants.biddingCard().equals(cellName)) {
                baseCell = new AFWStockDetailBiddingView(data);
            } else if (SDCellConstants.introEntranceCard().equals(cellName)) {
                baseCell = new AFWStockDetailIntroEntranceView(data,handler);
            } else if (SDCellConstants.eventBarCard().equals(cellName)) {
                baseCell = new AFWStockDetailBigEventView(data,handler);
            } else if (SDCellConstants.minuteChartCardAlias().equals(cellName)) {
                // listMode picks the list view, which also gets listView (and, for the minute
                // chart, the handler). Otherwise the Horizontal class is built with the same data
                // and title text.
                baseCell = listMode ? new AFWStockDetailTimeSharingView(data, "分时", listView, handler)
                        : new AFWStockDetailTimeSharingHorizontalView(data, "分时");
            } else if (SDCellConstants.fiveDayMinuteChartCard().equals(cellName)) {
                baseCell = listMode ? new AFWStockDetailFiveDaysTimeSharingView(data, "五日", listView)
                        : new AFWStockDetailFiveDaysTimeSharingHorizontalView(data, "五日");
            } else if (SDCellConstants.dayKlineCard().equals(cellName)) {
                // Each K-line branch passes a display title, a period code and an integer that
                // rises by one per card, from 2 for day through 9 for 60 minutes. The same three
                // values go to both variants.
                baseCell = listMode ? new AFWStockDetailKLineView(data, "日K", "DAY", 2, listView)
                        : new AFWStockDetailKLineViewHorizontal(data, "日K", "DAY", 2);
            } else if (SDCellConstants.weekKlineCard().equals(cellName)) {
                baseCell = listMode ? new AFWStockDetailKLineView(data, "周K", "WEEK", 3, listView)
                        : new AFWStockDetailKLineViewHorizontal(data, "周K", "WEEK", 3);
            } else if (SDCellConstants.monthKlineCard().equals(cellName)) {
                baseCell = listMode ? new AFWStockDetailKLineView(data, "月K", "MONTH", 4, listView)
                        : new AFWStockDetailKLineViewHorizontal(data, "月K", "MONTH", 4);
            } else if (SDCellConstants.min1KlineCard().equals(cellName)) {
                baseCell = listMode ? new AFWSDMinuteTypeKLine(data, "1分钟", "MINUTE_1", 5, listView)
                        : new AFWSDMinuteTypeKLineHorizontalView(data, "1分钟", "MINUTE_1", 5);
            } else if (SDCellConstants.min5KlineCard().equals(cellName)) {
                baseCell = listMode ? new AFWSDMinuteTypeKLine(data, "5分钟", "MINUTE_5", 6, listView)
                        : new AFWSDMinuteTypeKLineHorizontalView(data, "5分钟", "MINUTE_5", 6);
            } else if (SDCellConstants.min15KlineCard().equals(cellName)) {
                baseCell = listMode ? new AFWSDMinuteTypeKLine(data, "15分钟", "MINUTE_15", 7, listView)
                        : new AFWSDMinuteTypeKLineHorizontalView(data, "15分钟", "MINUTE_15", 7);
            } else if (SDCellConstants.min30KlineCard().equals(cellName)) {
                baseCell = listMode ? new AFWSDMinuteTypeKLine(data, "30分钟", "MINUTE_30", 8, listView)
                        : new AFWSDMinuteTypeKLineHorizontalView(data, "30分钟", "MINUTE_30", 8);
            } else if (SDCellConstants.min60KlineCard().equals(cellName)) {
                baseCell = listMode ? new AFWSDMinuteTypeKLine(data, "60分钟", "MINUTE_60", 9, listView)
                        : new AFWSDMinuteTypeKLineHorizontalView(data, "60分钟", "MINUTE_60", 9);
            } else if (SDCellConstants.toolViewCard().equals(cellName)) {
                baseCell = new AFWDetailToolBoxView(data);
            } else if (SDCellConstants.indexFundCard().equals(cellName)) {
                // These views receive the factory's index instead of the list view and are built
                // the same way in both modes.
                baseCell = new AFWStockDetailIndexFundView(data, this.index);
            } else if (SDCellConstants.indexInfoCard().equals(cellName)) {
                baseCell = new AFWStockDetailIndexInfoView(data, this.index);
            } else if (SDCellConstants.newsCard().equals(cellName)) {
                // The news view is the only one of these index-taking views that also gets the
                // handler.
                baseCell = new AFWStockDetailImportantNewsView(data, handler, this.index);
            } else if (SDCellConstants.bulletinCard().equals(cellName)) {
                baseCell = new AFWStockDetailAnnouncementView(data, this.index);
            } else if (SDCellConstants.reportCard().equals(cellName)) {
                baseCell = new AFWStockDetailReportView(data, this.index);
            } else if (SDCellConstants.fundFlowCard().equals(cellName)) {
                baseCell = new AFWStockDetailCashView(data, this.index);
            } else if (SDCellConstants.indexComponentCard().equals(cellName)) {
                baseCell = new AFWStockDetailConstituentView(data, this.index);
            } else if (SDCellConstants.materiaViewCard().equals(cellName)) {
                baseCell = new AFWStockDetailComInfoView(data, this.index);
            } else if (SDCellConstants.financeViewCard().equals(cellName)) {
                baseCell = new AFWStockDetailFinanceView(data, this.index);
            } else if (SDCellConstants.shareHolderCard().equals(cellName)) {
                baseCell = new AFWStockDetailEquityView(data, this.index);
            }
        }
        // baseCell is declared as BaseChildCell, so each view built above must extend it to be
        // returned as a ChildCell.
        return baseCell;
    }

    @Override
    public ChildCell initEmptyChildCell() {
        // Returns a new empty child cell, built with no arguments, on each call.
        return new ContentEmptyCell();
    }

    @Override
    public GroupCell initEmptyGroupCell(int groupPosition) {
        // Returns a new empty group cell on each call, built with the given position.
        return new GroupEmptyCell(groupPosition);
    }

    @Override
    public GroupCell initGroupCell(Context context, String cellName, Object cellParamData) {
        BaseGroupCell baseCell = null;
        if (cellName != null) {
            // Group cells use the data field; this method ignores cellParamData. The three info
            // card names share one group view.
            if (SDCellConstants.infoCard().equals(cellName) ||
                    SDCellConstants.infoCardUnlisted().equals(cellName) ||
                    SDCellConstants.infoCardUnlistedCdr().equals(cellName)) {
                // The info group view takes the handler, which is null in non-list mode.
                baseCell = new AFWStockDetailQZoneGroupView(data, handler);
            } else if (SDCellConstants.minuteChartCardAlias().equals(cellName) ||
                    SDCellConstants.fiveDayMinuteChartCard().equals(cellName) ||
                    SDCellConstants.dayKlineCard().equals(cellName) ||
                    SDCellConstants.weekKlineCard().equals(cellName) ||
                    SDCellConstants.monthKlineCard().equals(cellName)) {
                // The chart tab group covers the minute, five-day, day, week and month cards and
                // receives listMode, so one class serves both modes. The minute K-line cards are
                // child-only and reach no branch here.
                baseCell = new AFWStockDetailKLineTabView(data, listMode, handler);
            } else if (SDCellConstants.newsCard().equals(cellName) ||
                    SDCellConstants.bulletinCard().equals(cellName) ||
                    SDCellConstants.reportCard().equals(cellName) ||
                    SDCellConstants.fundFlowCard().equals(cellName) ||
                    SDCellConstants.indexComponentCard().equals(cellName) ||
                    SDCellConstants.materiaViewCard().equals(cellName) ||
                    SDCellConstants.financeViewCard().equals(cellName) ||
                    SDCellConstants.shareHolderCard().equals(cellName) ||
                    SDCellConstants.indexFundCard().equals(cellName)) {
                // The remaining nine card names share the news/info tab group, which gets
                // listView; listView is null in non-list mode.
                baseCell = new AFWStockDetailNewsInfoTabView(data, listView, listMode, handler);
            }
        }
        // Null for a null name or an unmatched one.
        return baseCell;
    }

    @Override
    public void setFactoryParam(Object cellParamData) {
        // Values of any other type, including null, are ignored, and the previous data stays.
        if (cellParamData instanceof StockDetailsDataBase) {
            this.data = (StockDetailsDataBase) cellParamData;
        }
    }
}
