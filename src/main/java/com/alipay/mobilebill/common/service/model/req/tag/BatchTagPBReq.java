/*
 * Defines a Wire protobuf request message carrying an integer operation, a repeated list of
 * SingleBillModel bill entries and a repeated list of tag id strings, plus client type, client
 * version and user id. The two lists go through the Message helpers copyOf and immutableCopyOf,
 * while the scalar fields are assigned as they are. equals and hashCode cover all six fields, and
 * the hash is cached in the hashCode field inherited from Message.
 */
package com.alipay.mobilebill.common.service.model.req.tag;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BatchTagPBReq extends Message {
    /**
     * Collections.emptyList gives a shared immutable list, so these defaults must not be modified.
     * No code here assigns them to fields.
     */
    public static final List<SingleBillModel> DEFAULT_BILLLIST = Collections.emptyList();
    public static final String DEFAULT_CLIENTTYPE = "";
    public static final String DEFAULT_CLIENTVERSION = "";
    public static final Integer DEFAULT_OPERATION = Integer.valueOf(0);
    public static final List<String> DEFAULT_TAGIDLIST = Collections.emptyList();
    public static final String DEFAULT_USERID = "";
    public static final int TAG_BILLLIST = 4;
    public static final int TAG_CLIENTTYPE = 1;
    public static final int TAG_CLIENTVERSION = 2;
    public static final int TAG_OPERATION = 6;
    public static final int TAG_TAGIDLIST = 5;
    public static final int TAG_USERID = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String clientType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String clientVersion;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String userId;
    /**
     * Unlike tagIdList, this repeated field gives no scalar Datatype. Its entries are
     * SingleBillModel messages.
     */
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<SingleBillModel> billList;
    @ProtoField(label = Label.REPEATED, tag = 5, type = Datatype.STRING)
    public List<String> tagIdList;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer operation;

    public BatchTagPBReq() {
    }

    /**
     * Scalar references are shared, while both lists are passed through copyOf rather than
     * assigned directly.
     */
    public BatchTagPBReq(BatchTagPBReq batchTagPBReq) {
        super(batchTagPBReq);
        if (batchTagPBReq != null) {
            this.clientType = batchTagPBReq.clientType;
            this.clientVersion = batchTagPBReq.clientVersion;
            this.userId = batchTagPBReq.userId;
            this.billList = copyOf(batchTagPBReq.billList);
            this.tagIdList = copyOf(batchTagPBReq.tagIdList);
            this.operation = batchTagPBReq.operation;
        }
    }

    /**
     * The list cases cast to a raw List, so the element types are not checked here. A wrong
     * element type only fails later, when an element is read as SingleBillModel or String. An
     * unknown tag is ignored.
     */
    public final BatchTagPBReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.clientType = (String) value;
                break;
            case 2:
                this.clientVersion = (String) value;
                break;
            case TAG_USERID /*3*/:
                this.userId = (String) value;
                break;
            case TAG_BILLLIST /*4*/:
                this.billList = immutableCopyOf((List) value);
                break;
            case TAG_TAGIDLIST /*5*/:
                this.tagIdList = immutableCopyOf((List) value);
                break;
            case 6:
                this.operation = (Integer) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof BatchTagPBReq)) {
            return false;
        }
        BatchTagPBReq o = (BatchTagPBReq) other;
        // The lists are compared with the same two-argument helper as the scalar fields.
        if (!(equals(this.clientType, o.clientType) && equals(this.clientVersion, o.clientVersion) && equals(this.userId, o.userId) && equals(this.billList, o.billList) && equals(this.tagIdList, o.tagIdList) && equals(this.operation, o.operation))) {
            equal = false;
        }
        return equal;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // With every field null: the first two lines give 0, the billList step gives (0+1)*37 =
        // 37, the tagIdList step gives (37+1)*37 = 1406, and the null operation adds 0, so the
        // hash is 1406.
        int partial = (((this.clientType != null ? this.clientType.hashCode() : 0) * 37) + (this.clientVersion != null ? this.clientVersion.hashCode() : 0)) * 37;
        partial = (partial + (this.userId != null ? this.userId.hashCode() : 0)) * 37;
        // null lists contribute 1, null scalars 0
        partial = (partial + (this.billList != null ? this.billList.hashCode() : 1)) * 37;
        partial = (partial + (this.tagIdList != null ? this.tagIdList.hashCode() : 1)) * 37;
        hashCode = partial + (this.operation != null ? this.operation.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
