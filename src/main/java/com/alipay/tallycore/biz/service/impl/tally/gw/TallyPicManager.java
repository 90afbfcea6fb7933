package com.alipay.tallycore.biz.service.impl.tally.gw;

/** The tally server's RPC for the entries' pictures (its calls are not made by this client). */
public interface TallyPicManager {
}
