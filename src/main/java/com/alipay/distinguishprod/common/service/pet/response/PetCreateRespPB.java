/*
 * Holds the reply to a pet-creation request as a Wire protobuf message: the common result header
 * plus one nested pet message under tag 31. Unlike LearnRespPB it has no repeated field, so the
 * copy constructor copies every field by reference. fillTagValue, equals and hashCode cover the
 * same seven fields, and the hash is cached after its first nonzero computation.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.PetModelPB;
import com.alipay.distinguishprod.common.service.result.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PetCreateRespPB extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_SUCCESS = 6;
    public static final int TAG_USERPET = 31;
    /**
     * Autoboxed defaults; the fields themselves start null and nothing here assigns these values
     * to them.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    @ProtoField(tag = TAG_EXTRAINFO)
    public MapStringString extraInfo;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_RESULTVIEW, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = TAG_SHOWTYPE, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_USERPET)
    public PetModelPB userPet;

    public PetCreateRespPB() {
    }

    /**
     * A null source leaves every field null after the superclass constructor runs; otherwise all
     * seven fields, including userPet and extraInfo, share references with the source.
     */
    public PetCreateRespPB(final PetCreateRespPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        this.resultView = builder.resultView;
        this.showType = builder.showType;
        this.extraInfo = builder.extraInfo;
        this.userPet = builder.userPet;
    }

    /**
     * Dispatches on the named TAG constants, so renumbering a constant updates both the annotation
     * and this switch. A tag with no case is ignored, a value of the wrong type throws
     * ClassCastException, and this is returned for chaining.
     */
    public final PetCreateRespPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_USERPET: {
                this.userPet = (PetModelPB) value;
                break;
            }
            case TAG_EXTRAINFO: {
                this.extraInfo = (MapStringString) value;
                break;
            }
            case TAG_RESULTDESC: {
                this.resultDesc = (String) value;
                break;
            }
            case TAG_RESULTVIEW: {
                this.resultView = (String) value;
                break;
            }
            case TAG_SHOWTYPE: {
                this.showType = (Integer) value;
                break;
            }
            case TAG_SUCCESS: {
                this.success = (Boolean) value;
                break;
            }
            case TAG_RESULTCODE: {
                this.resultCode = (String) value;
                break;
            }
        }
        return this;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PetCreateRespPB)) {
            return false;
        }
        final PetCreateRespPB other = (PetCreateRespPB) obj;
        // Compares the fields in the same order hashCode uses; the && chain stops at the first
        // mismatch.
        return this.equals(this.success, other.success) && this.equals(this.resultCode, other.resultCode) && this.equals(this.resultDesc, other.resultDesc) && this.equals(this.resultView, other.resultView) && this.equals(this.showType, other.showType) && this.equals(this.extraInfo, other.extraInfo) && this.equals(this.userPet, other.userPet);
    }

    @Override
    public final int hashCode() {
        // With every field null each step adds 0, so the result is 0, which is also the
        // not-yet-cached marker, and such a message recomputes its hash on every call. With only
        // userPet set, the hash is just userPet.hashCode(), because the earlier zeros stay zero
        // when multiplied by 37.
        int result = this.hashCode;
        if (result == 0) {
            result = ((this.success != null) ? this.success.hashCode() : 0);
            result = result * 37 + ((this.resultCode != null) ? this.resultCode.hashCode() : 0);
            result = result * 37 + ((this.resultDesc != null) ? this.resultDesc.hashCode() : 0);
            result = result * 37 + ((this.resultView != null) ? this.resultView.hashCode() : 0);
            result = result * 37 + ((this.showType != null) ? this.showType.hashCode() : 0);
            result = result * 37 + ((this.extraInfo != null) ? this.extraInfo.hashCode() : 0);
            result = result * 37 + ((this.userPet != null) ? this.userPet.hashCode() : 0);
            // Caching relies on the public fields not changing after this point; a later
            // assignment leaves the stored hash stale.
            this.hashCode = result;
        }
        return result;
    }

}
