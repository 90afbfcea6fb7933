/*
 * Result of a template lookup: a success flag, status strings and params, a list of crowd
 * templates, a list of template views and one chosen template.
 */
package com.alipay.giftprod.biz.front.models;

import java.util.ArrayList;
import java.util.List;

public class GiftNewTemplateInfoResult {

    /**
     * 操作是否成功
     */
    public boolean success = false;
    /**
     * These status fields have no defaults; only success starts with a value, false.
     */
    public String  fullPage;
    public String  resultView;
    public String  resultCode;
    public String  resultDesc;
    public String  msgType;
    public String  timeStamp;
    public String  followAction;
    public String[]  params;
    /**
     * 红包模板列表
     */
    public List<GiftCrowdNewTemplateViewInfo> templateInfoList = new ArrayList<GiftCrowdNewTemplateViewInfo> ();
    /**
     * Starts at 0L; templateInfoList starts empty, while hbtemplates and hbTemplateViewInfo stay
     * null unless assigned.
     */
    public long lastHbTemplateTime = 0L;
    
    /**
     * 红包模板信息列表
     */
    public List<GiftNewHbTemplateViewInfo> hbtemplates;
    
    /**
     * 指定红包模板信息
     */
    public GiftNewHbTemplateViewInfo hbTemplateViewInfo;

}
