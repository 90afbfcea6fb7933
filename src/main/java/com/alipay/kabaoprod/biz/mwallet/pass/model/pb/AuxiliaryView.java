package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The auxiliary part of a card's detail: a grid of items and an action at the bottom.
 */
public final class AuxiliaryView extends Message {
    public static final int TAG_AUXILIARYGRIDITEMLIST = 1;
    public static final int TAG_BOTTOMACTIONITEM = 2;

    @ProtoField(label = Message.Label.REPEATED, tag = 1)
    public List<AuxiliaryGridItem> auxiliaryGridItemList;
    @ProtoField(tag = 2)
    public ActionItem bottomActionItem;

    public AuxiliaryView() {
    }

    public AuxiliaryView(AuxiliaryView message) {
        super(message);
        if (message != null) {
            this.auxiliaryGridItemList = copyOf(message.auxiliaryGridItemList);
            this.bottomActionItem = message.bottomActionItem;
        }
    }

    public final AuxiliaryView fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.auxiliaryGridItemList = immutableCopyOf((List<AuxiliaryGridItem>) value);
                break;
            case 2:
                this.bottomActionItem = (ActionItem) value;
                break;
        }
        return this;
    }
}
