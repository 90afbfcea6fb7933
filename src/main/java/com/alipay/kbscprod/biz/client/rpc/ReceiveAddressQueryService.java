package com.alipay.kbscprod.biz.client.rpc;

import com.alipay.kbscprod.biz.client.rpc.model.address.AddressFilterRequest;
import com.alipay.kbscprod.biz.client.rpc.model.address.AddressFilterResponse;
import com.alipay.kbscprod.biz.client.rpc.model.address.AddressListResponse;
import com.alipay.kbscprod.biz.client.rpc.model.address.AddressManagerRequest;
import com.alipay.kbscprod.biz.client.rpc.model.address.FenceQueryRequest;
import com.alipay.kbscprod.biz.client.rpc.model.address.FenceQueryResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 收货地址查询服务
 */
public interface ReceiveAddressQueryService {

    /**
     * 地址管理列表信息查询接口
     *
     * @param request
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.address.query.queryAddressManagerInfo")
    @CheckLogin
    AddressListResponse queryAddressManagerInfo(AddressManagerRequest request);

    /**
     * 获取配送服务覆盖范围信息
     *
     * @param request
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.address.query.queryEnclosures")
    @CheckLogin
    FenceQueryResponse queryEnclosures(FenceQueryRequest request);

    /**
     * 地址过滤查询接口
     *
     * @param request
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.address.query.addressFilterByEnclosure")
    @CheckLogin
    AddressFilterResponse addressFilterByEnclosure(AddressFilterRequest request);
}
