/*
 * Holds a decoded Wire protobuf response. Tags 6–11 carry the common result block. Tags 31–40
 * carry a win flag, a friend pet type, a pet-type-full flag, a token, four ResourceModelPB
 * resources, an image id and a tip. fillTagValue sets one field per tag, and the copy constructor
 * copies all sixteen references. equals and hashCode cover the same sixteen fields in the same
 * order, and the hash is cached in the inherited hashCode field, so every field should be set
 * before hashCode is first called.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.ResourceModelPB;
import com.alipay.distinguishprod.common.service.pet.request.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PKRespPB extends Message {
    /**
     * The DEFAULT_ constants give false, 0 or the empty string for each scalar field. The Boolean
     * and Integer ones are filled in the static block below.
     */
    public static final String DEFAULT_FRIENDPETTYPE = "";
    public static final String DEFAULT_PETIMGID = "";
    public static final Boolean DEFAULT_PETTYPEFULL;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE;
    public static final Boolean DEFAULT_SUCCESS;
    public static final String DEFAULT_TIP = "";
    public static final String DEFAULT_TOKEN = "";
    public static final Boolean DEFAULT_WIN;
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_FIGHTRES = 38;
    public static final int TAG_FRIENDPETRES = 37;
    public static final int TAG_FRIENDPETTYPE = 32;
    public static final int TAG_MYPETRES = 36;
    public static final int TAG_PETIMGID = 39;
    public static final int TAG_PETTYPEFULL = 33;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SCENERES = 35;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_SUCCESS = 6;
    public static final int TAG_TIP = 40;
    public static final int TAG_TOKEN = 34;
    public static final int TAG_WIN = 31;
    /**
     * The fields are declared in an order unrelated to their tags. Only the tag in each annotation
     * ties a field to its position in the encoded data.
     */
    @ProtoField(tag = 38)
    public ResourceModelPB fightRes;
    @ProtoField(tag = 37)
    public ResourceModelPB friendPetRes;
    @ProtoField(tag = 32, type = Datatype.STRING)
    public String friendPetType;
    @ProtoField(tag = 11)
    public MapStringString extraInfo;
    @ProtoField(tag = 36)
    public ResourceModelPB myPetRes;
    @ProtoField(tag = 39, type = Datatype.STRING)
    public String petImgId;
    @ProtoField(tag = 33, type = Datatype.BOOL)
    public Boolean petTypeFull;
    @ProtoField(tag = 7 , type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8 , type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 9 , type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 35)
    public ResourceModelPB sceneRes;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6 , type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 40, type = Datatype.STRING)
    public String tip;
    @ProtoField(tag = 34, type = Datatype.STRING)
    public String token;
    @ProtoField(tag = 31, type = Datatype.BOOL)
    public Boolean win;

    static {
        // Boxes the four Boolean and Integer defaults once, at class initialisation, because they
        // are declared final without a value.
        DEFAULT_SUCCESS = false;
        DEFAULT_SHOWTYPE = 0;
        DEFAULT_WIN = false;
        DEFAULT_PETTYPEFULL = false;
    }

    public PKRespPB() {
    }

    /**
     * Copies each reference from builder, so the four ResourceModelPB objects and extraInfo are
     * shared, not cloned. A null builder leaves every field null.
     */
    public PKRespPB(PKRespPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.showType = builder.showType;
            this.extraInfo = builder.extraInfo;
            this.win = builder.win;
            this.friendPetType = builder.friendPetType;
            this.petTypeFull = builder.petTypeFull;
            this.token = builder.token;
            this.sceneRes = builder.sceneRes;
            this.myPetRes = builder.myPetRes;
            this.friendPetRes = builder.friendPetRes;
            this.fightRes = builder.fightRes;
            this.petImgId = builder.petImgId;
            this.tip = builder.tip;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PKRespPB)) {
            return false;
        }
        PKRespPB o2 = (PKRespPB) o;
        // Accepts only another PKRespPB and compares the sixteen fields pairwise with the
        // inherited two-argument helper, stopping at the first mismatch.
        if (equals(this.success, o2.success) && equals(this.resultCode, o2.resultCode) && equals(this.resultDesc, o2.resultDesc) && equals(this.resultView, o2.resultView) && equals(this.showType, o2.showType) && equals(this.extraInfo, o2.extraInfo) && equals(this.win, o2.win) && equals(this.friendPetType, o2.friendPetType) && equals(this.petTypeFull, o2.petTypeFull) && equals(this.token, o2.token) && equals(this.sceneRes, o2.sceneRes) && equals(this.myPetRes, o2.myPetRes) && equals(this.friendPetRes, o2.friendPetRes) && equals(this.fightRes, o2.fightRes) && equals(this.petImgId, o2.petImgId) && equals(this.tip, o2.tip)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        int hashCode = this.hashCode;
        // A stored 0 means not yet computed, so an all-null message recomputes on every call.
        if (hashCode == 0) {
            if (this.success != null) {
                i = this.success.hashCode();
            } else {
                i = 0;
            }
            // Multiplies by 37 and adds the next field's hash, counting null as 0. For example,
            // success = true alone gives 1231 × 37^15, wrapped to 32 bits.
            i = (i * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            i = (i * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            i = (i * 37) + (this.resultView != null ? this.resultView.hashCode() : 0);
            i = (i * 37) + (this.showType != null ? this.showType.hashCode() : 0);
            i = (i * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            i = (i * 37) + (this.win != null ? this.win.hashCode() : 0);
            i = (i * 37) + (this.friendPetType != null ? this.friendPetType.hashCode() : 0);
            i = (i * 37) + (this.petTypeFull != null ? this.petTypeFull.hashCode() : 0);
            i = (i * 37) + (this.token != null ? this.token.hashCode() : 0);
            i = (i * 37) + (this.sceneRes != null ? this.sceneRes.hashCode() : 0);
            i = (i * 37) + (this.myPetRes != null ? this.myPetRes.hashCode() : 0);
            i = (i * 37) + (this.friendPetRes != null ? this.friendPetRes.hashCode() : 0);
            i = (i * 37) + (this.fightRes != null ? this.fightRes.hashCode() : 0);
            i = (i * 37) + (this.petImgId != null ? this.petImgId.hashCode() : 0);
            i = (i * 37) + (this.tip != null ? this.tip.hashCode() : 0);
            hashCode = i;
            // The cached value is never cleared in this class, so later fillTagValue calls leave
            // hashCode unchanged.
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Assigns the decoded value to the field for tag and returns this for chaining. A mismatched
     * value type throws ClassCastException, null clears the field, and tags outside 6–11 and 31–40
     * are ignored.
     */
    public final PKRespPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 6:
                this.success = (Boolean) value;
                break;
            case 7:
                this.resultCode = (String) value;
                break;
            case 8:
                this.resultDesc = (String) value;
                break;
            case 9:
                this.resultView = (String) value;
                break;
            case 10:
                this.showType = (Integer) value;
                break;
            case 11:
                this.extraInfo = (MapStringString) value;
                break;
            // Tags 31–40 are specific to this response, and none of them reaches tag 41, which
            // only GenerateRespPB defines.
            case 31:
                this.win = (Boolean) value;
                break;
            case 32:
                this.friendPetType = (String) value;
                break;
            case 33:
                this.petTypeFull = (Boolean) value;
                break;
            case 34:
                this.token = (String) value;
                break;
            case 35:
                this.sceneRes = (ResourceModelPB) value;
                break;
            case 36:
                this.myPetRes = (ResourceModelPB) value;
                break;
            case 37:
                this.friendPetRes = (ResourceModelPB) value;
                break;
            case 38:
                this.fightRes = (ResourceModelPB) value;
                break;
            case 39:
                this.petImgId = (String) value;
                break;
            case 40:
                this.tip = (String) value;
                break;
        }
        return this;
    }
}
