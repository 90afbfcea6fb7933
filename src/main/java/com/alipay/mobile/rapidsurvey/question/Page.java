package com.alipay.mobile.rapidsurvey.question;

/**
 * 页面对象
 */

public class Page {
    /** 页面类型 */
    public String type;

    /** 页面名称 */
    public String value;

}
