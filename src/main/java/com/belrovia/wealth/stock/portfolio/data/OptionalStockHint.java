/*
 * Data holder for a portfolio hint: the message text, the button label and the hint type, all
 * public strings with no logic.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;
import com.belrovia.wealth.stock.platedetail.model.BaseModel;

public class OptionalStockHint extends BaseModel {
    //提醒信息
    public String hintMessage;
    //按钮文案
    public String hintAction;
    //提醒状态的类型
    public String hintType;

    public OptionalStockHint() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
