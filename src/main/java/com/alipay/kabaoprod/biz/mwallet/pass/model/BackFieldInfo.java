/*
 * Mutable record of a keyed, typed, labeled value with latitude and longitude kept as strings; it
 * is Serializable.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

public class BackFieldInfo extends ToString implements Serializable {
    public String key;
    public String label;
    public String latitude;
    public String longitude;
    public String type;
    public String value;
}
