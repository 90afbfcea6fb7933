/*
 * Wire protobuf message with four string fields: bizType, thirdNO, DisName and groupId. Values
 * arrive by field assignment, by copy from another instance, or by tag through fillTagValue.
 * equals compares all four fields, and hashCode folds them in declaration order and caches the
 * result.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DisGroupReq extends Message {

    public static final int TAG_BIZTYPE = 1;

    public static final int TAG_THIRDNO = 2;

    public static final int TAG_DISNAME = 3;

    public static final int TAG_GROUPID = 4;

    /**
     * 业务类型
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String              bizType;

    /**
     * 第三方编号
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String              thirdNO;

    /**
     *
     * 分组名称
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String              DisName;

    /**
     * 群ID
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String              groupId;

    public static final String   DEFAULT_BIZTYPE  = "";
    public static final String   DEFAULT_THIRDNO  = "";
    public static final String   DEFAULT_DISNAME  = "";
    public static final String   DEFAULT_GROUPID  = "";

    public DisGroupReq() {
    }

    /**
     * Each field is assigned from the source after super(builder); a null source leaves all four
     * fields null rather than taking the DEFAULT_ values.
     */
    public DisGroupReq(DisGroupReq builder) {
        super(builder);
        if (builder != null) {
            this.bizType = builder.bizType;
            this.thirdNO = builder.thirdNO;
            this.DisName = builder.DisName;
            this.groupId = builder.groupId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DisGroupReq)) {
            return false;
        }
        DisGroupReq o = (DisGroupReq) obj;
        // Fields are compared in declaration order, and the && chain stops at the first field that
        // differs.
        return equals(this.bizType, o.bizType) && equals(this.thirdNO, o.thirdNO) && equals(this.DisName, o.DisName) && equals(this.groupId, o.groupId);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // Example: bizType "a" (hash 97) with the rest null gives 97*37*37*37 = 4913341. The
            // value is then cached, so set the fields before the first call.
            result = bizType != null ? this.bizType.hashCode() : 0;
            result = result * 37 + ( thirdNO != null ? this.thirdNO.hashCode() : 0);
            result = result * 37 + ( DisName != null ? this.DisName.hashCode() : 0);
            result = result * 37 + ( groupId != null ? this.groupId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * An unknown tag falls through the switch with no effect; the value must be a String or the
     * cast throws.
     */
    public final DisGroupReq fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_BIZTYPE :
                this.bizType = (String) value;
                break;
            case TAG_THIRDNO :
                this.thirdNO = (String) value;
                break;
            case TAG_DISNAME :
                this.DisName = (String) value;
                break;
            case TAG_GROUPID :
                this.groupId = (String) value;
                break;
        }
        return this;
    }
}
