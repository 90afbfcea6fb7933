/*
 * Holds a popup's new text, its button text and the button's jump address.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;

public class PortfolioPopupFundModel implements Serializable {

    //新文案内容
    public String fundTxt;
    //跳转文案
    public String buttonTxt;
    //跳转地址
    public String schemaAction;
}
