/*
 * Mutable holder for one amount with two flags. It defaults to amount 0, selectable and not
 * selected, and nothing here ties the flags to each other.
 */
package com.alipay.mobile.citycard.model;

import com.alipay.android.hackbyte.ClassVerifier;

public class AmountInfoModel {
    public static final String TAG = "CityCard/AmountInfoModel";
    /**
     * Plain int with no unit conversion or range check here.
     */
    private int amount = 0;
    private boolean selectAble = true;
    private boolean selected = false;

    public AmountInfoModel() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public int getAmount() {
        return amount;
    }

    public boolean isSelectAble() {
        return selectAble;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
