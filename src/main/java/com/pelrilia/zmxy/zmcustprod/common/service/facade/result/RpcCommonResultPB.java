/*
 * Carries a four-field status record as a Wire protobuf message: a Boolean flag and three strings
 * under tags 1 to 4. Values arrive through the public fields, the copy constructor, or
 * fillTagValue by tag number. equals and hashCode both cover the same four fields in tag order,
 * and the hash is cached on the instance after its first nonzero result.
 */
package com.pelrilia.zmxy.zmcustprod.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RpcCommonResultPB extends Message {

    /**
     * 是否成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 错误码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String  resultCode;
    /**
     * 错误消息码
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String  resultDesc;
    /**
     * 视图渲染
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String  resultView;

    /**
     * The constructors never assign these defaults, so a new instance holds null in all four
     * fields; DEFAULT_SUCCESS is false, not null.
     */
    public static final String  DEFAULT_RESULTVIEW = "";
    public static final String  DEFAULT_RESULTDESC = "";
    public static final String  DEFAULT_RESULTCODE = "";
    public static final Boolean DEFAULT_SUCCESS    = Boolean.valueOf(false);
    /**
     * Each TAG_ value matches the tag in a field's ProtoField annotation and the case in
     * fillTagValue that sets that field.
     */
    public static final int     TAG_RESULTCODE     = 2;
    public static final int     TAG_RESULTDESC     = 3;
    public static final int     TAG_RESULTVIEW     = 4;
    public static final int     TAG_SUCCESS        = 1;

    public RpcCommonResultPB() {
    }

    /**
     * Copies the four references one by one; with a null source all four fields stay null.
     */
    public RpcCommonResultPB(RpcCommonResultPB rpcCommonResultPB) {
        super((Message) rpcCommonResultPB);
        if (rpcCommonResultPB != null) {
            this.success = rpcCommonResultPB.success;
            this.resultCode = rpcCommonResultPB.resultCode;
            this.resultDesc = rpcCommonResultPB.resultDesc;
            this.resultView = rpcCommonResultPB.resultView;
        }
    }

    /**
     * Sets the field with the given tag and returns this. An unknown tag is ignored, and a value of
     * the wrong type throws ClassCastException.
     */
    public final RpcCommonResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RpcCommonResultPB)) {
            return false;
        }
        RpcCommonResultPB rpcCommonResultPB = (RpcCommonResultPB) obj;
        // Equal only when all four fields match through the base class's two-argument equals,
        // checked in tag order.
        if (!(equals(this.success, rpcCommonResultPB.success) && equals(this.resultCode, rpcCommonResultPB.resultCode) && equals(this.resultDesc, rpcCommonResultPB.resultDesc) && equals(this.resultView, rpcCommonResultPB.resultView))) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // A cached nonzero value is returned without reading the fields, so changes made after the
        // first call do not show up; a hash that works out to 0, as for an all-null result, is
        // recomputed on every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int i3;
        // Computes ((h1*37 + h2)*37 + h3)*37 + h4 with a null field counting 0; success =
        // Boolean.TRUE (hash 1231) with the rest null gives 1231*50653 = 62353843.
        int i4 = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.resultCode != null) {
            i3 = this.resultCode.hashCode();
        } else {
            i3 = 0;
        }
        i4 = (i4 + i3) * 37;
        if (this.resultDesc != null) {
            i3 = this.resultDesc.hashCode();
        } else {
            i3 = 0;
        }
        i4 = (i4 + i3) * 37;
        if (this.resultView != null) {
            i = this.resultView.hashCode();
        }
        i4 = i4 + i;
        this.hashCode = i4;
        return i4;
    }
}
