/*
 * Wire protobuf message that carries the result of a pet exchange. Tags 6–11 hold a common status
 * block: success flag, code, description, view text, show type and an extra string map. Tags 31–34
 * hold the exchange counts and the pet type. Fields are public and start null. The copy
 * constructor, equals, hashCode and fillTagValue all cover the same ten fields, so adding a field
 * means updating each of them along with its TAG_ constant and annotation.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.request.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PetExchangeRespPB extends Message {
    /**
     * None of these DEFAULT_ constants is assigned anywhere in this class, so a new instance holds
     * null in every field and readers must fall back to these values themselves.
     */
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_PETTYPE = "";

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_SUCCESSNUM = Integer.valueOf(0);
    public static final Long DEFAULT_PIECESNUMADDED = Long.valueOf(0L);
    public static final Long DEFAULT_TOTALPIECESNUM = Long.valueOf(0L);

    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 10, type = Datatype.INT32)
    public Integer showType;

    @ProtoField(tag = 11)
    public MapStringString extraInfo;

    @ProtoField(tag = 31, type = Datatype.INT32)
    public Integer successNum;

    @ProtoField(tag = 32, type = Datatype.INT64)
    public Long piecesNumAdded;

    @ProtoField(tag = 33, type = Datatype.INT64)
    public Long totalPiecesNum;

    @ProtoField(tag = 34, type = Datatype.STRING)
    public String petType;

    public static final int TAG_SUCCESS = 6;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_SUCCESSNUM = 31;
    public static final int TAG_PIECESNUMADDED = 32;
    public static final int TAG_TOTALPIECESNUM = 33;
    public static final int TAG_PETTYPE = 34;

    public PetExchangeRespPB() {

    }

    /**
     * Each field is assigned by reference, so the copy and the source share the same extraInfo map
     * object. A null source leaves every field null.
     */
    public PetExchangeRespPB(PetExchangeRespPB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.showType = source.showType;
            this.extraInfo = source.extraInfo;
            this.successNum = source.successNum;
            this.piecesNumAdded = source.piecesNumAdded;
            this.totalPiecesNum = source.totalPiecesNum;
            this.petType = source.petType;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean ret = true;
        // Identity returns true and anything not a PetExchangeRespPB, null included, returns
        // false. Otherwise all ten fields must match pairwise through the inherited two-argument
        // equals.
        if (obj != this) {
            if (!(obj instanceof PetExchangeRespPB)) {
                ret = false;
            } else {
                PetExchangeRespPB other = (PetExchangeRespPB) obj;
                ret = equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc)
                		&& equals(this.resultView, other.resultView) && equals(this.showType, other.showType) && equals(this.extraInfo, other.extraInfo)
                && equals(this.successNum, other.successNum)&& equals(this.piecesNumAdded, other.piecesNumAdded)&& equals(this.totalPiecesNum, other.totalPiecesNum)
                && equals(this.petType, other.petType);
            }
        }
        return ret;
    }

    /**
     * The first argument is matched against the TAG_ constants and sets the one field with that
     * tag; an unknown tag changes nothing, and the method returns this for chaining. The value
     * must be of the field's Java type: fillTagValue(32, Long.valueOf(5)) sets piecesNumAdded,
     * while passing an Integer for tag 32 throws ClassCastException.
     */
    public final PetExchangeRespPB fillTagValue(final int petType, final Object instance) {
        switch (petType) {
            case TAG_SUCCESS:
                this.success = (Boolean) instance;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) instance;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) instance;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (String) instance;
                break;
            case TAG_SHOWTYPE:
                this.showType = (Integer) instance;
                break;
            case TAG_EXTRAINFO:
                this.extraInfo = (MapStringString) instance;
                break;
            case TAG_SUCCESSNUM:
                this.successNum = (Integer) instance;
                break;
            case TAG_PIECESNUMADDED:
                this.piecesNumAdded = (Long) instance;
                break;
            case TAG_TOTALPIECESNUM:
                this.totalPiecesNum = (Long) instance;
                break;
            case TAG_PETTYPE:
                this.petType = (String) instance;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really comes out 0 is recomputed on every call. Nothing here clears the cache,
        // so set fields before the first call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = (this.success != null) ? this.success.hashCode() : 0;
            int hashCode2 = (this.resultCode != null) ? this.resultCode.hashCode() : 0;
            int hashCode3 = (this.resultDesc != null) ? this.resultDesc.hashCode() : 0;
            int hashCode4 = (this.resultView != null) ? this.resultView.hashCode() : 0;
            int hashCode5 = (this.showType != null) ? this.showType.hashCode() : 0;
            int hashCode6 = (this.extraInfo != null) ? this.extraInfo.hashCode() : 0;
            int hashCode7 = (this.successNum != null) ? this.successNum.hashCode() : 0;
            int hashCode8 = (this.piecesNumAdded != null) ? this.piecesNumAdded.hashCode() : 0;
            int hashCode9 = (this.totalPiecesNum != null) ? this.totalPiecesNum.hashCode() : 0;
            int hashCode10 = (this.petType != null) ? this.petType.hashCode() : 0;
            // Folds the ten field hashes in declaration order as h = h*37 + next, with null
            // counting as 0 and int overflow wrapping. For example, if only petType is set, every
            // earlier term is 0 and the result is petType.hashCode().
            this.hashCode = ((((((((((((((((hashCode * 37) + hashCode2) * 37) + hashCode3) * 37) + hashCode4)
                    * 37) + hashCode5) * 37) + hashCode6) * 37) + hashCode7) * 37) + hashCode8) * 37) + hashCode9) * 37 + hashCode10;
            result = this.hashCode;
        }

        return result;
    }
}
