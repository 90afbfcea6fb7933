package com.belrovia.wealth.stock.stockdetail.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A stock's company profile for the detail page, one market's fields as rows: whether there is
 * anything to show, whether rows other than the business have data, and whether the business has.
 */
public abstract class SDIntroductionBaseModel {
    protected boolean hasData;
    protected ArrayList<SDNewsProfilesInfo> infos;
    protected boolean isContainInfo;
    protected boolean isContainYewu;

    /** The value as shown in a row: "--" for a missing or empty one. */
    protected String formatString(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    public abstract boolean getHasData();

    public abstract ArrayList<SDNewsProfilesInfo> getInfos();
}
