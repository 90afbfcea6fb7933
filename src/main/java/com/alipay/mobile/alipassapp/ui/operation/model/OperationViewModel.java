/*
 * A serializable data holder for one pass's operation view: its identifiers, its operations and
 * their JSON form, URLs, titles, alt text and a background colour.
 */
package com.alipay.mobile.alipassapp.ui.operation.model;

import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.android.mvp.IModel;

import java.io.Serializable;
import java.util.List;

public class OperationViewModel implements IModel, Serializable {

    public String passId;

    public String bizType;

    /**
     * Typed operation list; jsonOperations below holds a string form alongside it.
     */
    public List<AlipassInfo.Operation> operations;
    
    public String url;
    public String trendUrl;
    
    public String title;
    public String firstTitle;
    public String secondTitle;
    public String altText;
    public int bgColor;

    public String jsonOperations;

}
