package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: HomePageWidgetReq
 * 卡包 2.0 首页 widget 请求接口 2.0
 */
public class HomePageWidgetReq extends ToString implements Serializable {
    /**
     * 卡包widgetId列表，如果是空则全选
     */
    public List<String> widgetIdList;

    /**
     * 城市码
     */
    public String cityCode;

    /**
     * 城市名称
     */
    public String cityName;
}
