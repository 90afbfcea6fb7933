/*
 * Carries a four-field request as a Wire protobuf message: platform, pre, width and a repeated
 * list of strings, tagged 1 to 4. Fields start null and are set directly or through fillTagValue.
 * equals and hashCode compare and hash the same four fields in tag order, and the hash is cached
 * in the inherited field.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBClientSimpleAppReq extends Message {
    public static final String DEFAULT_PLATFORM = "";

    public static final int TAG_PLATFORM = 1;

    public static final int TAG_PRE = 2;

    public static final int TAG_STAGELIST = 4;

    /**
     * TAG_WIDTH is 3 and TAG_STAGELIST is 4; the constants are listed alphabetically, not in tag
     * order.
     */
    public static final int TAG_WIDTH = 3;

    public static final Boolean DEFAULT_PRE = false;

    public static final Integer DEFAULT_WIDTH = 0;

    public static final List<String> DEFAULT_STAGELIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String platform;

    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean pre;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer width;

    /**
     * Repeated string field. The copy constructor routes it through copyOf and fillTagValue
     * through immutableCopyOf, while the three scalar fields are assigned directly.
     */
    @ProtoField(tag = 4, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> stageList;

    public PBClientSimpleAppReq() {
    }

    public PBClientSimpleAppReq(PBClientSimpleAppReq pBClientSimpleAppReq) {
        super(pBClientSimpleAppReq);
        if (pBClientSimpleAppReq != null) {
            this.platform = pBClientSimpleAppReq.platform;
            this.pre = pBClientSimpleAppReq.pre;
            this.width = pBClientSimpleAppReq.width;
            this.stageList = copyOf(pBClientSimpleAppReq.stageList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PBClientSimpleAppReq)) {
            return false;
        }
        PBClientSimpleAppReq pBClientSimpleAppReq = (PBClientSimpleAppReq) obj;
        if (equals(this.platform, pBClientSimpleAppReq.platform) && equals(this.pre, pBClientSimpleAppReq.pre) && equals(this.width, pBClientSimpleAppReq.width) && equals(this.stageList, pBClientSimpleAppReq.stageList)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the field for tags 1 to 4 and returns this; any other tag changes nothing. A value of
     * the wrong type throws ClassCastException, and for tag 4 the raw List cast leaves element
     * types unchecked.
     */
    public final PBClientSimpleAppReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.platform = (String) value;
                break;
            case 2:
                this.pre = (Boolean) value;
                break;
            case 3:
                this.width = (Integer) value;
                break;
            case 4:
                this.stageList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    /**
     * With every field null the steps give 0, 0, 0 and then 0 + 1 = 1, since a null stageList adds
     * 1. An empty stageList adds the same 1, because an empty List hashes to 1.
     */
    @Override
    public final int hashCode() {
        int i;
        int hashCode;
        int hashCode2;
        int hashCode3;
        // A cached nonzero hash is returned at once. Nothing in this class resets it, so set
        // fields before the first call.
        int i3 = this.hashCode;
        if (i3 != 0) {
            return i3;
        }
        if (this.platform != null) {
            i = this.platform.hashCode();
        } else {
            i = 0;
        }
        int i4 = i * 37;
        if (this.pre != null) {
            hashCode = this.pre.hashCode();
        } else {
            hashCode = 0;
        }
        int i5 = (hashCode + i4) * 37;
        if (this.width != null) {
            hashCode2 = this.width.hashCode();
        } else {
            hashCode2 = 0;
        }
        int i6 = (hashCode2 + i5) * 37;
        if (this.stageList != null) {
            hashCode3 = this.stageList.hashCode();
        } else {
            hashCode3 = 1;
        }
        int i7 = hashCode3 + i6;
        this.hashCode = i7;
        return i7;
    }
}
