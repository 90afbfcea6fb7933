/*
 * Mutable button description holding text, status, type and target URL as strings.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

public class ButtonInfo {
    public String btnDesc;
    public String btnStatus;
    public String btnType;
    public String btnUrl;
}
