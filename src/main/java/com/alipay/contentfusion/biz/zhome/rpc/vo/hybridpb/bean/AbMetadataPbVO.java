/*
 * Carries three optional int32 values as a Wire message. Fields are set directly, copied by the
 * copying constructor, or filled one protobuf tag at a time through fillTagValue. equals and
 * hashCode then compare and hash the same three fields in tag order. Fields start null, because
 * the DEFAULT_ constants are never assigned here.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * abmetadata
 */
public final class AbMetadataPbVO extends Message {

    public static final Integer DEFAULT_MAXMESSAGECOUNT = 0;
    public static final Integer DEFAULT_STYLECODE = 0;
    public static final Integer DEFAULT_REDDOT = 0;

    public static final int TAG_MAXMESSAGECOUNT = 1;
    public static final int TAG_STYLECODE = 2;
    public static final int TAG_REDDOT = 3;
    /**
     * 最大消息数
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer maxMessageCount;

    /**
     * 显示样式
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer styleCode;

    /**
     * 是否需要显示红点
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer redDot;

    public AbMetadataPbVO() {
        super();
    }

    /**
     * A null source leaves every field null; otherwise the three Integer references are copied as
     * they are.
     */
    public AbMetadataPbVO(AbMetadataPbVO builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.maxMessageCount = builder.maxMessageCount;
        this.styleCode = builder.styleCode;
        this.redDot = builder.redDot;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbMetadataPbVO)) {
            return false;
        }
        AbMetadataPbVO o1 = (AbMetadataPbVO) o;
        boolean mayEqual = true;
        mayEqual = equals(this.maxMessageCount, o1.maxMessageCount);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.styleCode, o1.styleCode);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.redDot, o1.redDot);
        if (!mayEqual) {
            return false;
        }
        return mayEqual;
    }

    /**
     * An unknown tag is ignored and a null value clears the field. A value of the wrong type fails
     * the cast with ClassCastException. Returns this so calls can be chained.
     */
    public final AbMetadataPbVO fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_MAXMESSAGECOUNT: {
                this.maxMessageCount = (Integer) value;
                break;
            }
            case TAG_STYLECODE: {
                this.styleCode = (Integer) value;
                break;
            }
            case TAG_REDDOT: {
                this.redDot = (Integer) value;
                break;
            }
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field, and a computed 0 is not kept, so
        // it is recomputed on the next call. Example: maxMessageCount 1, styleCode 2 and redDot 0
        // give 1, then 1*37+2 = 39, then 39*37+0 = 1443.
        int code = hashCode;
        if (code == 0) {
            int result = 0;
            result = (maxMessageCount != null ? maxMessageCount.hashCode() : 0);
            result = result * 37 + (styleCode != null ? styleCode.hashCode() : 0);
            result = result * 37 + (redDot != null ? redDot.hashCode() : 0);
            code = result;
            hashCode = code;
        }
        return code;
    }
}
