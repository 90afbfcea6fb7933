/*
 * Wire protobuf message with three optional string fields: topType at tag 1, deleteType at tag 2
 * and defaultOrder at tag 3. fillTagValue routes decoded values by tag. The copy constructor,
 * equals and hashCode all handle the fields in that tag order, and the hash is cached in the
 * inherited hashCode field after its first computation.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OperatePropertiesVO extends Message {
    public static final String DEFAULT_DEFAULTORDER = "";
    public static final String DEFAULT_DELETETYPE = "";
    public static final String DEFAULT_TOPTYPE = "";
    public static final int TAG_DEFAULTORDER = 3;
    public static final int TAG_DELETETYPE = 2;
    public static final int TAG_TOPTYPE = 1;
    /**
     * Declared in reverse tag order; the annotation tags, not the declaration position, fix the
     * wire layout.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String defaultOrder;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String deleteType;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String topType;

    public OperatePropertiesVO() {
    }

    /**
     * A null source leaves all three fields null.
     */
    public OperatePropertiesVO(OperatePropertiesVO operatePropertiesVO) {
        super(operatePropertiesVO);
        if (operatePropertiesVO == null) {
            return;
        }
        this.topType = operatePropertiesVO.topType;
        this.deleteType = operatePropertiesVO.deleteType;
        this.defaultOrder = operatePropertiesVO.defaultOrder;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof OperatePropertiesVO) {
                OperatePropertiesVO operatePropertiesVO = (OperatePropertiesVO) obj;
                return equals(this.topType, operatePropertiesVO.topType) && equals(this.deleteType, operatePropertiesVO.deleteType) && equals(this.defaultOrder, operatePropertiesVO.defaultOrder);
            }
            return false;
        }
        return true;
    }

    // Stores a decoded value into the field with the given proto tag.
    public final OperatePropertiesVO fillTagValue(int tag, Object value) {
        // The nested checks send tag 1 to topType, 2 to deleteType and 3 to defaultOrder. Any
        // other tag falls through and returns this unchanged.
        if (tag != 1) {
            if (tag != 2) {
                if (tag != 3) {
                    return this;
                }
                this.defaultOrder = (String) value;
                return this;
            }
            this.deleteType = (String) value;
            return this;
        }
        this.topType = (String) value;
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // For example, topType "a" (hash 97) with the other two fields null gives
            // (97*37+0)*37+0 = 132793.
            int hashCode = ((((this.topType != null ? this.topType.hashCode() : 0) * 37) + (this.deleteType != null ? this.deleteType.hashCode() : 0)) * 37) + (this.defaultOrder != null ? this.defaultOrder.hashCode() : 0);
            this.hashCode = hashCode;
            return hashCode;
        }
        return result;
    }
}
