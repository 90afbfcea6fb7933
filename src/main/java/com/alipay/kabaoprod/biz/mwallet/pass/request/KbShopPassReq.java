package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * Description : KbShopPassService.java
 */
public class KbShopPassReq extends ToString implements Serializable {

    /**
     * 经度
     */
    public String longitude;

    /**
     * 纬度
     */
    public String latitude;

    /**
     * 分页请求第几页数据
     */
    public int pageSize;

    /**
     * 每页大小
     */
    public int rowSize;
}
