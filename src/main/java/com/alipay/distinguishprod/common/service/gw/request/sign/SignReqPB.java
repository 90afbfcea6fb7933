/*
 * Holds a signing request as two strings, bizMsg at tag 6 and bizType at tag 7, in a Wire message.
 * The message is filled by tag or copied from another instance, and equals and hashCode cover both
 * fields.
 */
package com.alipay.distinguishprod.common.service.gw.request.sign;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * @ClassName: SignReqPB
 * @PackageName: com.alipay.distinguishprod.common.service.gw.request.sign
 */

public final class SignReqPB extends Message {
    public static final String DEFAULT_BIZMSG = "";
    public static final int TAG_BIZMSG = 6;
    public static final String DEFAULT_BIZTYPE = "";
    public static final int TAG_BIZTYPE = 7;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String bizMsg;

    /**
     * bizType,业务类型
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String bizType;

    public SignReqPB(){}

    /**
     * Both strings are assigned by reference from the builder. A null builder leaves them null.
     */
    public SignReqPB(SignReqPB builder){
        super(builder);
        if (builder == null){
            return;
        }
        bizMsg = builder.bizMsg;
        bizType = builder.bizType;
    }

    public final SignReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_BIZMSG:
                this.bizMsg = (String) value;
                break;
            case TAG_BIZTYPE:
                this.bizType = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other){
        if (other == this){
            return true;
        } else if (!(other instanceof SignReqPB)){
            return false;
        } else {
            SignReqPB o = (SignReqPB) other;
            // The order only affects short-circuiting: bizType is not compared when bizMsg already
            // differs.
            return equals(this.bizMsg, o.bizMsg) && equals(this.bizType, o.bizType);
        }
    }

    @Override
    public final int hashCode() {
        int hash = hashCode;
        if (hash == 0) {
            // The hash is the bizMsg hash times 37 plus the bizType hash. For example, bizMsg "a"
            // and bizType null gives 97*37+0 = 3589.
            hash = bizMsg != null ? bizMsg.hashCode() : 0;
            hash = hash * 37 + (bizType != null ? bizType.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }

}
