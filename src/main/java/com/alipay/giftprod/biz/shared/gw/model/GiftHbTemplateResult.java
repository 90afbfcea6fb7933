/*
 * Result of a template query: status fields, the template list, recommended templates, a next-page
 * flag with an offset cursor, the current tag, all tags and a module name.
 */
package com.alipay.giftprod.biz.shared.gw.model;

import java.util.ArrayList;
import java.util.List;

public class GiftHbTemplateResult {

    /**
     * 操作是否成功
     */
    public boolean success = false;
    /**
     * Status strings start null; only success has an explicit default, false.
     */
    public String  fullPage;
    public String  resultView;
    public String  resultCode;
    public String  resultDesc;
    public String  msgType;
    public String  timeStamp;
    public String  followAction;
    /**
     * hbTemplates below starts as an empty list, while recommendHbtemplates, tags and currentTag
     * stay null unless assigned.
     */
    public String[]  params; 
   
    /**
     * 模板信息列表
     */
    public List<GiftHbTemplateViewInfo> hbTemplates = new ArrayList<GiftHbTemplateViewInfo> ();
    
    /**
     * 推荐的模板信息列表
     */
    public List<GiftHbTemplateViewInfo> recommendHbtemplates;
    
    /**
     * 是否还有数据需要下一页加载
     */
    public boolean hasNext = false;

    /**
     * 游标信息
     */
    public String offset;
    
    /**
     * 当前标签
     */
    public GiftTagViewInfo currentTag;

    /**
     * 标签信息列表
     */
    public List<GiftTagViewInfo> tags;

    
    /**
     * 模块名称
     */
    public String moduleName;
}
