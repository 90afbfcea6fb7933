package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * What one kind of dynamic release (hot patch, command, bundle ...) sends the server when it asks
 * for releases: the request's parameter of its business type.
 */
public interface DynamicReleaseRequestParameter {

    DynamicResourceParam getRequestParam();
}
