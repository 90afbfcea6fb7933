/*
 * Serializable button description: title, subtitle, type string and url.
 */
package com.alipay.mobileprod.biz.transfer.model;

import java.io.Serializable;

public class SessionButtonVO implements Serializable {
    public String subTitle;
    public String title;
    public String type;
    public String url;
}
