package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import java.util.List;

/**
 * How a card's new log model joins the cached one: the fields to merge and the fields to replace
 * (JSON in the model's alertOp).
 */
public class AlertLogModelOp {
    public List<String> merge;
    public List<String> replace;
}
