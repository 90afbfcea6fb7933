/*
 * Request for a pass's details. It extends PassInfoReq with a cache callback, a flag for coming
 * from the list, a cache-support flag and a pass business type.
 */
package com.alipay.mobile.alipassapp.biz.wrapper.request;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoReq;

public class AlipassPassDetailRequest extends PassInfoReq {
    public static interface CacheCallback {
    }

    public CacheCallback cacheCallback;
    public boolean       isFromList;
    public boolean       isSupportCache;
    public String        passBizType;
}
