/*
 * Lists the content kinds a space object can take, each bound to the protobuf enum number that
 * getValue reports.
 */
package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

/**
 * spaceobject type
 */
public enum SpaceObjectTypePB implements ProtoEnum {
    /** 全部 */
    ALL(0),

    /** 文本展位 */
    TEXT(1),

    /** 图片展位 */
    PIC(2),

    /** HTML展位 */
    HTML(3),

    /** URL展位 */
    URL(4),

    /** 模板展位 */
    TEMPLATE(5),

    /** 点位 */
    POINT(6),

    /** 图文展位 */
    PIC_TEXT(7),

    BIRD_NEST(8),

    /** lottie */
    LOTTIE(9),

    /** 弹窗 */
    DIALOG(10),

    /** 视频 */
    VIDEO(11),
    
    BADGE(12),
    
    POPBAR(13)
    ;

    private final int value;

    private SpaceObjectTypePB(int value) {
        this.value = value;
    }

    /**
     * Returns the number given to the constructor, not ordinal(); the two match today, but
     * reordering constants would change only the ordinal.
     */
    @Override
    public final int getValue() {
        return this.value;
    }
}
