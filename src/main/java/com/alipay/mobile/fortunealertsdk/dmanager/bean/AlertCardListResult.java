package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The cards of the alert template as the page shows them, with what changed.
 */
public class AlertCardListResult {
    public Long serverTimestamp;
    public int changeType;
    public List<Integer> changedFloors;
    public List<AlertCardModel> cardModelList;
    public JSONObject templateExt;
    public JSONObject resultExt;
}
