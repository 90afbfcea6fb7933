package com.alipay.android.msp.core.context;

/**
 * The context of a cashier container business: a page of the cashier that is not a trade (a
 * settings or a local page), on a white container.
 */
public class MspContainerContext extends MspContext {

    public MspContainerContext(int bizId) {
        super(bizId);
    }
}
