package com.alipay.mobile.rome.longlinkservice;

/** Takes the reply of type K to a message sent up the long link like a request. */
public interface ISyncUpResp<K> {
}
