/*
 * Holds the reply to the login-recommendation request as a Wire protobuf message: an Integer
 * resultStatus, six strings, a repeated string list availableModes and an extParams map, tagged 1
 * to 9. fillTagValue sets one field per tag and returns this, and the copy constructor duplicates
 * another reply. equals and hashCode compare and hash the same nine fields in tag order, and
 * hashCode caches its result in the field inherited from Message.
 */
package com.alipay.mobileapp.biz.rpc.unifylogin.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class UnifyLoginRecommendResHpbPB extends Message {
    public static final String DEFAULT_AREACODE = "";
    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_MEMO = "";
    public static final String DEFAULT_RECOMMENDMODE = "";
    public static final String DEFAULT_SECURITYID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_AREACODE = 3;
    public static final int TAG_AVAILABLEMODES = 8;
    public static final int TAG_EXTPARAMS = 9;
    public static final int TAG_LOGINID = 4;
    public static final int TAG_MEMO = 2;
    public static final int TAG_RECOMMENDMODE = 6;
    public static final int TAG_RESULTSTATUS = 1;
    public static final int TAG_SECURITYID = 7;
    public static final int TAG_USERID = 5;
    /**
     * Like the string DEFAULT_ constants, these are not assigned by either constructor, so
     * resultStatus and availableModes start out null.
     */
    public static final Integer DEFAULT_RESULTSTATUS = 0;
    public static final List<String> DEFAULT_AVAILABLEMODES = Collections.emptyList();
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String areaCode;
    /**
     * REPEATED makes tag 8 a list of strings rather than a single string, and it is the only field
     * here handled through immutableCopyOf and copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 8, type = Datatype.STRING)
    public List<String> availableModes;
    @ProtoField(tag = 9)
    public MapStringString extParams;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String loginId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String memo;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String recommendMode;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer resultStatus;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String securityId;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String userId;

    public UnifyLoginRecommendResHpbPB() {
    }

    /**
     * Casts value to the field type for the tag and stores it; tag 8 alone passes through
     * immutableCopyOf before storing. A tag outside 1 to 9 changes nothing, and a value of the
     * wrong type throws ClassCastException.
     */
    public final UnifyLoginRecommendResHpbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.resultStatus = (Integer) value;
                break;
            case 2:
                this.memo = (String) value;
                break;
            case 3:
                this.areaCode = (String) value;
                break;
            case 4:
                this.loginId = (String) value;
                break;
            case 5:
                this.userId = (String) value;
                break;
            case 6:
                this.recommendMode = (String) value;
                break;
            case 7:
                this.securityId = (String) value;
                break;
            case 8:
                // The raw List cast does not check element types, so non-String elements are not
                // caught at this point.
                this.availableModes = immutableCopyOf((List) value);
                break;
            case 9:
                this.extParams = (MapStringString) value;
                break;
        }
        return this;
    }

    /**
     * After super(b), copies all nine fields when b is not null. availableModes goes through
     * copyOf, while extParams is assigned by reference and shared with b.
     */
    public UnifyLoginRecommendResHpbPB(UnifyLoginRecommendResHpbPB b) {
        super(b);
        if (b != null) {
            this.resultStatus = b.resultStatus;
            this.memo = b.memo;
            this.areaCode = b.areaCode;
            this.loginId = b.loginId;
            this.userId = b.userId;
            this.recommendMode = b.recommendMode;
            this.securityId = b.securityId;
            this.availableModes = copyOf(b.availableModes);
            this.extParams = b.extParams;
        }
    }

    /**
     * Same scheme as the request: total = (total + fieldHash) * 37 in tag order, with extParams
     * added last and unscaled, and the result cached when it is nonzero. A null availableModes
     * counts as 1 rather than 0, so with every field null the result is (1 + 0) * 37 + 0 = 37.
     */
    public final int hashCode() {
        int availableModesHash;
        int extParamsHash = 0;
        int result = this.hashCode;
        if (result == 0) {
            int resultStatusHash;
            int fieldHash;
            int upToMemo;
            int upToAreaCode;
            int upToLoginId;
            int upToUserId;
            int upToRecommendMode;
            int upToSecurityId;
            if (this.resultStatus != null) {
                resultStatusHash = this.resultStatus.hashCode();
            } else {
                resultStatusHash = 0;
            }
            result = resultStatusHash * 37;
            if (this.memo != null) {
                fieldHash = this.memo.hashCode();
            } else {
                fieldHash = 0;
            }
            upToMemo = (fieldHash + result) * 37;
            if (this.areaCode != null) {
                fieldHash = this.areaCode.hashCode();
            } else {
                fieldHash = 0;
            }
            upToAreaCode = (fieldHash + upToMemo) * 37;
            if (this.loginId != null) {
                fieldHash = this.loginId.hashCode();
            } else {
                fieldHash = 0;
            }
            upToLoginId = (fieldHash + upToAreaCode) * 37;
            if (this.userId != null) {
                fieldHash = this.userId.hashCode();
            } else {
                fieldHash = 0;
            }
            upToUserId = (fieldHash + upToLoginId) * 37;
            if (this.recommendMode != null) {
                fieldHash = this.recommendMode.hashCode();
            } else {
                fieldHash = 0;
            }
            upToRecommendMode = (fieldHash + upToUserId) * 37;
            if (this.securityId != null) {
                fieldHash = this.securityId.hashCode();
            } else {
                fieldHash = 0;
            }
            upToSecurityId = (fieldHash + upToRecommendMode) * 37;
            if (this.availableModes != null) {
                availableModesHash = this.availableModes.hashCode();
            } else {
                // An empty List also hashes to 1 under the List contract, so a null list and an
                // empty list contribute the same value here.
                availableModesHash = 1;
            }
            fieldHash = (availableModesHash + upToSecurityId) * 37;
            if (this.extParams != null) {
                extParamsHash = this.extParams.hashCode();
            }
            result = fieldHash + extParamsHash;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Identity first, then a type check that rejects null and other classes. After that the nine
     * fields are compared with Message's two-argument equals helper in tag order, stopping at the
     * first mismatch.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UnifyLoginRecommendResHpbPB)) {
            return false;
        }
        UnifyLoginRecommendResHpbPB o = (UnifyLoginRecommendResHpbPB) obj;
        if (equals(this.resultStatus, o.resultStatus) && equals(this.memo, o.memo) && equals(this.areaCode, o.areaCode) && equals(this.loginId, o.loginId) && equals(this.userId, o.userId) && equals(this.recommendMode, o.recommendMode) && equals(this.securityId, o.securityId) && equals(this.availableModes, o.availableModes) && equals(this.extParams, o.extParams)) {
            return true;
        }
        return false;
    }
}
