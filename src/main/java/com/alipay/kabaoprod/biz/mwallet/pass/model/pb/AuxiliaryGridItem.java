package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;

/**
 * One item of the grid under a card's detail (the client reads none of its fields yet).
 */
public final class AuxiliaryGridItem extends Message {
    public AuxiliaryGridItem() {
    }

    public AuxiliaryGridItem(AuxiliaryGridItem message) {
        super(message);
    }
}
