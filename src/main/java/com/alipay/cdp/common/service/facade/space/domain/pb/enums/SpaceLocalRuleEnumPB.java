/*
 * Lists the local rule types as a protobuf enum. Its numbers, 0 through 5, are set explicitly and
 * returned by getValue rather than taken from the ordinal.
 */
package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

/**
 * 本地规则的PB类型：
 */
public enum SpaceLocalRuleEnumPB implements ProtoEnum {

    LBS(0),
    FEEDBACK_CLICKREALTIMEREPORT(1),
    FEEDBACK_SHOWREALTIMEREPORT(2),
    FEEDBACK_CLOSEREALTIMEREPORT(3),
    RPC_WITHOUT_CACHE(4),
    PRELOAD(5),
    ;

    private final int value;

    private SpaceLocalRuleEnumPB(final int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
