/*
 * Builds the cells of the plate detail page from card type strings defined in PDCellConstants,
 * handing each one the shared PlateDetailBaseData. The constructor registers the info, index and
 * news cards as group types and all four cards as child types. initGroupCell and initChildCell map
 * a type string to a concrete cell, and unknown or null types give null. setFactoryParam can swap
 * the base data, which only cells created afterwards receive, and getFactoryParam returns the
 * current one. Empty content and group cells come from the stock-detail empty views.
 */
package com.belrovia.wealth.stock.stockplate.template;

import android.content.Context;

import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockdetail.view.emptyview.ContentEmptyCell;
import com.belrovia.wealth.stock.stockdetail.view.emptyview.GroupEmptyCell;
import com.belrovia.wealth.stock.stockplate.cell.PlateDetailConstituentChild;
import com.belrovia.wealth.stock.stockplate.cell.PlateDetailNewsInfoChild;
import com.belrovia.wealth.stock.stockplate.cell.PlateDetailNewsTabChild;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.stock.stockplate.view.PlateDetailInfoGroupView;
import com.belrovia.wealth.stock.stockplate.view.PlateDetailInfoView;
import com.belrovia.wealth.stock.stockplate.view.PlateDetailReasonView;
import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;

/**
 * Description 板块详情页模版工厂
 */
public class PlateDetailCellFactory extends TransformerCellFactory {

    private ArrayList<String> supportedGroupCells;
    private ArrayList<String> supportedChildCells;
    /**
     * Passed by reference to every cell at construction; replaced only by setFactoryParam.
     */
    private PlateDetailBaseData baseData;

    public PlateDetailCellFactory(PlateDetailBaseData baseData) {
        this.baseData = baseData;
        supportedChildCells = new ArrayList<String>();
        supportedGroupCells = new ArrayList<String>();

        // The reason card is registered as a child type only, so initGroupCell has no branch for
        // it and returns null.
        supportedGroupCells.add(PDCellConstants.infoCardType());
        supportedChildCells.add(PDCellConstants.reasonCardType());
        supportedGroupCells.add(PDCellConstants.indexCardType());
        supportedGroupCells.add(PDCellConstants.newsCardType());
        supportedChildCells.add(PDCellConstants.infoCardType());
        supportedChildCells.add(PDCellConstants.reasonCardType());
        supportedChildCells.add(PDCellConstants.indexCardType());
        supportedChildCells.add(PDCellConstants.newsCardType());
    }

    @Override
    public Object getFactoryParam() {
        return baseData;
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
            if (PDCellConstants.infoCardType().equals(cellType)) {
                tmp = new PlateDetailInfoView(baseData);
            } else if (PDCellConstants.reasonCardType().equals(cellType)) {
                tmp = new PlateDetailReasonView(baseData);
            } else if (PDCellConstants.newsCardType().equals(cellType)) {
                // The news and constituent cells get a height equal to the screen height minus
                // 50dp converted to pixels. For example, a 1920px screen where dpToPx gives 150
                // yields 1770.
                tmp = new PlateDetailNewsInfoChild(baseData, MobileUtil.getScreenHeight(context) - StockGraphicsUtils.dpToPx(context, 50.0F));
            } else if (PDCellConstants.indexCardType().equals(cellType)) {
                tmp = new PlateDetailConstituentChild(baseData, MobileUtil.getScreenHeight(context) - StockGraphicsUtils.dpToPx(context, 50.0F));
            }
        }
        return tmp;
    }

    @Override
    public ChildCell initEmptyChildCell() {
        return new ContentEmptyCell();
    }

    @Override
    public GroupCell initEmptyGroupCell(int groupPageniation) {
        // The page index is passed straight through to the empty group cell.
        return new GroupEmptyCell(groupPageniation);
    }

    @Override
    public GroupCell initGroupCell(Context context, String cellType, Object param) {
        BaseGroupCell tmp = null;
        if (cellType != null) {
            if (PDCellConstants.infoCardType().equals(cellType)) {
                tmp = new PlateDetailInfoGroupView(baseData);
            } else if (PDCellConstants.indexCardType().equals(cellType) || PDCellConstants.newsCardType().equals(cellType)) {
                tmp = new PlateDetailNewsTabChild(baseData);
            }
        }
        return tmp;
    }

    @Override
    public void setFactoryParam(Object o) {
        // Any value that is not a PlateDetailBaseData, including null, is ignored and the previous
        // baseData stays. Cells already built keep the object they were given.
        if (o instanceof PlateDetailBaseData) {
            baseData = (PlateDetailBaseData) o;
        }
    }
}
