/*
 * Contract for the server exchange of tally scenes: update and commit each send a scenes context
 * and return the server's scenes result.
 */
package com.alipay.android.phone.wealth.tally.biz;

import com.alipay.tallycore.biz.service.impl.tally.gw.request.TallyScenesContext;
import com.alipay.tallycore.biz.service.impl.tally.gw.result.ScenesResponseResult;

/**
 * 账本BIZ(服务端交互层)的接口
 * 
 */
public interface TallyBiz {
    public ScenesResponseResult update(TallyScenesContext tallyScenesContext);

    public ScenesResponseResult commit(TallyScenesContext tallyScenesContext);
}
