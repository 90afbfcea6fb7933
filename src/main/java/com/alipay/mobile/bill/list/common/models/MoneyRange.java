/*
 * Serializable pair of lower and upper money bounds, kept as strings. The constructor orders them
 * and equals compares them as numbers. The setters skip the ordering, so values set through them
 * are stored as given.
 */
package com.alipay.mobile.bill.list.common.models;

import android.text.TextUtils;

import com.alipay.mobile.bill.list.utils.BillListUtils;

import java.io.Serializable;

public class MoneyRange implements Serializable {
    private String moneyRangeDownStr;
    private String moneyRangeUpStr;

    public MoneyRange(){

    }

    /**
     * Keeps down below up, so ("100","50") gives 50..100. When either string is empty, or the
     * parsed values are equal or reversed, the two are swapped, so ("", "50") stores "50" as the
     * lower bound and "" as the upper.
     */
    public MoneyRange(String downStr, String upStr){
        boolean isDescend = BillListUtils.toDouble(downStr) < BillListUtils.toDouble(upStr);
        if (TextUtils.isEmpty(upStr) || TextUtils.isEmpty(downStr)|| !isDescend) {
            // 有空值或下限不小于上限时，两者交换
            this.moneyRangeUpStr = downStr;
            this.moneyRangeDownStr = upStr;

        } else {
            this.moneyRangeDownStr = downStr;
            this.moneyRangeUpStr = upStr;
        }
    }

    public String getmMoneyRangeDownStr() {
        return moneyRangeDownStr;
    }

    public String getmMoneyRangeUpStr() {
        return moneyRangeUpStr;
    }

    public void setmMoneyRangeDownStr(String mm) {
        this.moneyRangeDownStr = mm;
    }

    public void setmMoneyRangeUpStr(String mm) {
        this.moneyRangeUpStr = mm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MoneyRange that = (MoneyRange) o;

        Double e1 = BillListUtils.toDouble(getmMoneyRangeUpStr());
        Double e2 = BillListUtils.toDouble(that.getmMoneyRangeUpStr());
        if (BillListUtils.isDoubleEqual(e1, e2)) {
            Double s1 = BillListUtils.toDouble(moneyRangeDownStr);
            Double s2 = BillListUtils.toDouble(that.getmMoneyRangeDownStr());
            if (BillListUtils.isDoubleEqual(s1, s2)) {
                return true;
            }
        }
        return false;
    }
}
