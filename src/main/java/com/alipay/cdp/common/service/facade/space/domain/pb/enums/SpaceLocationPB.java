/*
 * Lists the screen positions a space can occupy; each constant carries a fixed integer, returned
 * by getValue, that serves as its protobuf enum value, here matching its declaration position.
 */
package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

public enum SpaceLocationPB implements ProtoEnum {
    /** 顶部区域 */
    TOP(0),

    /** 底部区域 */
    BOTTOM(1),

    HEADER(2),

    FOOTER(3),

    FULL(4),

    FLOATTOP(5),

    /** 标题栏内 */
    INSIDE_TITLEBAR(6),
    
    FLOATBOTTOM(7),
    ;

    private final int value;
    
    SpaceLocationPB(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
