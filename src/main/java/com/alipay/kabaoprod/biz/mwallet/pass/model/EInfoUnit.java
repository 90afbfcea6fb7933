/*
 * Mutable entry holding key, label, type, value and url strings, with no logic.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

public class EInfoUnit {
    public String key;
    public String label;
    public String type;
    public String url;
    public String value;
}
