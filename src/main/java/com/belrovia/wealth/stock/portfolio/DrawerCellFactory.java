/*
 * Tells the transformer engine which cell types this drawer can render, and creates them. The only
 * supported type, PORTFOLIO_MINUTE_TREND, maps to a DrawerSliderTab as the group cell and a
 * PortfolioDrawerTimeSharingView as the child cell. Any other type, or an empty one, yields null.
 * The factory holds no parameter: getFactoryParam returns null and setFactoryParam ignores its
 * argument.
 */
package com.belrovia.wealth.stock.portfolio;

import android.content.Context;
import android.text.TextUtils;

import com.belrovia.wealth.stock.portfolio.util.log.Logger;
import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.core.TransformerListView.TransformerExpandableListView;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerCellFactory;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;

import java.util.ArrayList;

/**
 * 抽屉插装工厂构造类
 */
public class DrawerCellFactory extends TransformerCellFactory {

    private static final String                              TAG      = DrawerCellFactory.class
            .getSimpleName();
    private              String                              BIZ_TAG  = "[stock_portfolio_index_chart]";
    private              TransformerTagIdentity              mTransformerTag;
    private              TransformerExpandableListView       mListView;
    private              ArrayList<String>                   mChildCellList;
    private              ArrayList<String>                   mGroupCellList;

    /**
     * Called once per initTransformer run with the fragment's tag and list; a null argument is
     * logged but not rejected.
     */
    DrawerCellFactory(TransformerTagIdentity transformerTag, TransformerExpandableListView listView) {
        mTransformerTag = transformerTag;
        mListView = listView;

        initGroupCellList();
        initChildCellList();

        if (mListView == null) {
            Logger.debug(TAG, BIZ_TAG, "list is null");
        }
        if (mTransformerTag == null) {
            Logger.debug(TAG, BIZ_TAG, "tag is null");
        }

    }


    private void initChildCellList() {
        mChildCellList = new ArrayList<>();
        // The same type name is also used in both switch statements below, so adding a type means
        // changing the lists and the switches together.
        mChildCellList.add("PORTFOLIO_MINUTE_TREND");
    }

    private void initGroupCellList() {
        mGroupCellList = new ArrayList<>();
        mGroupCellList.add("PORTFOLIO_MINUTE_TREND");
    }


    @Override
    public Object getFactoryParam() {
        return null;
    }

    @Override
    public ArrayList<String> getSupportedChildCellList() {
        return mChildCellList;
    }

    @Override
    public ArrayList<String> getSupportedGroupCellList() {
        return mGroupCellList;
    }

    @Override
    public ChildCell initChildCell(Context context, String s, Object o) {
        ChildCell cell = null;
        if (!TextUtils.isEmpty(s)) {
            switch (s) {
                case "PORTFOLIO_MINUTE_TREND":
                    cell = new PortfolioDrawerTimeSharingView(context);
                    break;
                default:
                    break;
            }
        }
        return cell;
    }

    @Override
    public GroupCell initGroupCell(Context context, String s, Object o) {
        GroupCell groupCell = null;
        if (!TextUtils.isEmpty(s)) {
            switch (s) {
                case "PORTFOLIO_MINUTE_TREND":
                    // true is passed as the slider's isAutoScroll flag.
                    groupCell = new DrawerSliderTab(true);
                    break;
                default:
                    break;
            }
        }
        return groupCell;
    }

    @Override
    public void setFactoryParam(Object o) {

    }
}
