/*
 * Protobuf result message with three optional fields: a needRefresh bool at tag 1, a config string
 * at tag 2 and a dic string at tag 3. fillTagValue routes a value to a field by its tag. equals
 * compares all three fields, and hashCode folds them in tag order and caches the result in the
 * base class's hashCode field.
 */
package com.alipay.mobilecodec.service.shakecode.encode;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ShareCodeConfigPbResultPB extends Message {
    public static final String DEFAULT_CONFIG = "";
    public static final String DEFAULT_DIC = "";
    public static final Boolean DEFAULT_NEEDREFRESH = Boolean.FALSE;
    public static final int TAG_CONFIG = 2;
    public static final int TAG_DIC = 3;
    public static final int TAG_NEEDREFRESH = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String config;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String dic;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean needRefresh;

    public ShareCodeConfigPbResultPB() {
    }

    public ShareCodeConfigPbResultPB(ShareCodeConfigPbResultPB shareCodeConfigPbResultPB) {
        super(shareCodeConfigPbResultPB);
        if (shareCodeConfigPbResultPB != null) {
            this.needRefresh = shareCodeConfigPbResultPB.needRefresh;
            this.config = shareCodeConfigPbResultPB.config;
            this.dic = shareCodeConfigPbResultPB.dic;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShareCodeConfigPbResultPB)) {
            return false;
        }
        ShareCodeConfigPbResultPB shareCodeConfigPbResultPB = (ShareCodeConfigPbResultPB) obj;
        return equals(this.needRefresh, shareCodeConfigPbResultPB.needRefresh) && equals(this.config, shareCodeConfigPbResultPB.config) && equals(this.dic, shareCodeConfigPbResultPB.dic);
    }

    /**
     * Tags other than 1, 2 and 3 fall through with no change. A value of the wrong type for a
     * known tag throws ClassCastException.
     */
    public final ShareCodeConfigPbResultPB fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            this.needRefresh = (Boolean) fieldValue;
        } else if (tag == 2) {
            this.config = (String) fieldValue;
        } else if (tag == 3) {
            this.dic = (String) fieldValue;
        }
        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Each step multiplies the running total by 37 and adds the next field's hash, with null
        // counting as 0. For needRefresh true (hash 1231) and both strings null, the hash is 1231
        // * 37 * 37 = 1685239.
        int hashCode = ((((this.needRefresh != null ? this.needRefresh.hashCode() : 0) * 37) + (this.config != null ? this.config.hashCode() : 0)) * 37) + (this.dic != null ? this.dic.hashCode() : 0);
        // The cache is not reset when a public field is reassigned, so later calls return the
        // value from the first computation.
        this.hashCode = hashCode;
        return hashCode;
    }
}
