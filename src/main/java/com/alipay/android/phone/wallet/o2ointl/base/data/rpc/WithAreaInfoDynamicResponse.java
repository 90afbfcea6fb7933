/*
 * Abstract base adding an area info object to dynamic detail responses. The common page and
 * promotions list responses extend it.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.AreaInfo;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicDetailReponse;

public abstract class WithAreaInfoDynamicResponse extends DynamicDetailReponse {
    public AreaInfo areaInfo;
}
