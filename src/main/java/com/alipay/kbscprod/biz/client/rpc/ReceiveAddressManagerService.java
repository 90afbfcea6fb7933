package com.alipay.kbscprod.biz.client.rpc;

import com.alipay.kbscprod.biz.client.rpc.model.address.AddressAddRequest;
import com.alipay.kbscprod.biz.client.rpc.model.address.AddressInfoResponse;
import com.alipay.kbscprod.biz.client.rpc.model.address.AddressUpdateRequest;
import com.alipay.kbscprod.biz.client.rpc.model.address.DefaultUpdateResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 收货地址管理服务
 */
public interface ReceiveAddressManagerService {
    /**
     * 新增收货地址
     *
     * @param request
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.address.manager.addAddress")
    @CheckLogin
    AddressInfoResponse addAddress(AddressAddRequest request);

    /***
     * 编辑收货地址
     * @param request
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.address.manager.updateAddress")
    @CheckLogin
    AddressInfoResponse updateAddress(AddressUpdateRequest request);

    /**
     * 删除地址
     *
     * @param addressId
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.address.manager.deleteAddress")
    @CheckLogin
    AddressInfoResponse deleteAddress(String addressId);

    /**
     * 设置默认地址
     *
     * @param addressId
     * @return
     */
    @SignCheck
    @OperationType("lorrezo.kbscprod.address.manager.updateUserDefaultSelectAddress")
    @CheckLogin
    DefaultUpdateResponse updateUserDefaultSelectAddress(String addressId);
}
