/*
 * Base for the collection results that adds the data version number to CommonResult, matching
 * CollectionBaseRequest on the request side.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;

public class CollectionBaseResult extends CommonResult implements Serializable {

    public int version;    //数据版本号
}
