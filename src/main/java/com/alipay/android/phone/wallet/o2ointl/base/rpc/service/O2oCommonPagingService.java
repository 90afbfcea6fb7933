package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonPagingRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonPagingResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Query paging content for shop
 */
public interface O2oCommonPagingService {

    /**
     * Load paging content that can be loaded in one paging
     *
     * @param request {@link IntlCommonPagingRequest}
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.queryCommonInfo")
    IntlCommonPagingResponse queryPagingContent(IntlCommonPagingRequest request);

}
