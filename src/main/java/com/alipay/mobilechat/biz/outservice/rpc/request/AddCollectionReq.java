/*
 * Request to add one collection item, sent with the data version it inherits from
 * CollectionBaseRequest.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionVO;

import java.io.Serializable;

public class AddCollectionReq extends CollectionBaseRequest implements Serializable {

    public CollectionVO collectionVO;

}
