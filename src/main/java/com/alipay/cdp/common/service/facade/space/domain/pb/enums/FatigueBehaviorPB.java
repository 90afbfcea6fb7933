/*
 * Maps each fatigue behavior to a fixed protobuf number, which getValue returns.
 */
package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

/**
 * 疲劳行为的PB定义：
 */
public enum FatigueBehaviorPB implements ProtoEnum {

    /**
     * Wire numbers come from the constructor argument, not the ordinal, so reordering the
     * constants keeps them. The numbers 0 through 8 are each used once, with FUNKNOWN at 8.
     */
    FCLOSE_EVERYMONTH_TIMES(0),
    FCLOSE_EVERYWEEK_TIMES(1),
    FCLOSE_EVERYDAY_TIMES(2),
    FCLOSE_AFTER_TIMES(3),
    FCLOSE_EVERYMONTH_CLICK(4),
    FCLOSE_EVERYWEEK_CLICK(5),
    FCLOSE_EVERYDAY_CLICK(6),
    FCLOSE_AFTER_CLICK(7),
    FUNKNOWN(8),//未知行为
    ;

    private final int value;

    private FatigueBehaviorPB(final int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
