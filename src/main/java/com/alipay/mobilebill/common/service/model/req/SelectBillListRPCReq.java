/*
 * Protobuf request message carrying client type and version, a user id, a scene code, a repeated
 * list of trade number strings and an extReq string. Every field is tagged for the protobuf
 * encoding and can be set by tag number through fillTagValue, which lets a decoder fill it field
 * by field. equals and hashCode cover all six fields, and the hash is computed once and cached in
 * the inherited hashCode field.
 */
package com.alipay.mobilebill.common.service.model.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SelectBillListRPCReq extends Message {
    public static final String DEFAULT_CLIENTTYPE = "";
    public static final String DEFAULT_CLIENTVERSION = "";
    public static final String DEFAULT_EXTREQ = "";
    public static final String DEFAULT_SCENECODE = "";
    /**
     * The constructors do not apply these defaults, so tradeNos and the string fields stay null
     * until they are set.
     */
    public static final List<String> DEFAULT_TRADENOS = Collections.emptyList();
    public static final String DEFAULT_USERID = "";
    public static final int TAG_CLIENTTYPE = 1;
    public static final int TAG_CLIENTVERSION = 2;
    public static final int TAG_EXTREQ = 6;
    public static final int TAG_SCENECODE = 4;
    public static final int TAG_TRADENOS = 5;
    public static final int TAG_USERID = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String clientType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String clientVersion;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String extReq;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String sceneCode;
    @ProtoField(label = Label.REPEATED, tag = 5, type = Datatype.STRING)
    public List<String> tradeNos;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String userId;

    public SelectBillListRPCReq() {
    }

    /**
     * tradeNos goes through copyOf, and the String fields are shared by reference. A null source
     * leaves every field null.
     */
    public SelectBillListRPCReq(SelectBillListRPCReq source) {
        super(source);
        if (source != null) {
            this.clientType = source.clientType;
            this.clientVersion = source.clientVersion;
            this.userId = source.userId;
            this.sceneCode = source.sceneCode;
            this.tradeNos = copyOf(source.tradeNos);
            this.extReq = source.extReq;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SelectBillListRPCReq)) {
            return false;
        }
        SelectBillListRPCReq other = (SelectBillListRPCReq) obj;
        return equals(this.clientType, other.clientType) && equals(this.clientVersion, other.clientVersion)
                && equals(this.userId, other.userId) && equals(this.sceneCode, other.sceneCode)
                && equals(this.tradeNos, other.tradeNos) && equals(this.extReq, other.extReq);
    }

    /**
     * Tags outside 1 to 6 are ignored and the object comes back unchanged. Tag 5 takes any List
     * through a raw cast and immutableCopyOf, while every other tag casts to String, so a wrong
     * value type throws ClassCastException.
     */
    public final SelectBillListRPCReq fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.clientType = (String) obj;
                break;
            case 2:
                this.clientVersion = (String) obj;
                break;
            case 3:
                this.userId = (String) obj;
                break;
            case 4:
                this.sceneCode = (String) obj;
                break;
            case 5:
                this.tradeNos = immutableCopyOf((List) obj);
                break;
            case 6:
                this.extReq = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // This is the same 37-fold as the other messages, regrouped: userId and sceneCode are
            // folded in one expression, and the trailing *37 there belongs to the tradeNos step. A
            // null tradeNos counts as 1. With all fields null, the first two steps give 0 and the
            // last gives (0 + 1)*37 + 0 = 37, so an empty request hashes to 37.
            hashCode = ((this.clientType != null ? this.clientType.hashCode() : 0) * 37) + (this.clientVersion != null ? this.clientVersion.hashCode() : 0);
            hashCode = ((((this.userId != null ? this.userId.hashCode() : 0) + (hashCode * 37)) * 37) + (this.sceneCode != null ? this.sceneCode.hashCode() : 0)) * 37;
            hashCode = ((hashCode + (this.tradeNos != null ? this.tradeNos.hashCode() : 1)) * 37) + (this.extReq != null ? this.extReq.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
