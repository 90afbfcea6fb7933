package com.alipay.tallycore.biz.service.impl.tally.gw;

import com.alipay.tallycore.biz.service.impl.tally.gw.request.TallyScenesContext;
import com.alipay.tallycore.biz.service.impl.tally.gw.result.ScenesResponseResult;

/** The tally server's sync RPC: asks for updates, or sends the client's changes. */
public interface TallyScenesManager {
    ScenesResponseResult update(TallyScenesContext context);

    ScenesResponseResult commit(TallyScenesContext context);
}
