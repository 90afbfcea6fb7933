/*
 * Collection result returning a list of CollectionVO items along with the inherited data version.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import java.io.Serializable;
import java.util.List;

public class CollectionRes extends CollectionBaseResult implements Serializable {

    public List<CollectionVO> collectionVOs;

}
