/*
 * Holds one decoded Wire protobuf response. Tags 6–11 carry a common result block: a success flag,
 * code, description, view, show type and an extra string map. Tags 31–41 carry a pet type, two
 * catch flags, three ResourceModelPB resources, a token, a count, an image id and two tip strings.
 * fillTagValue sets one field per tag, and the copy constructor copies all seventeen fields at
 * once. equals compares the same seventeen fields, and hashCode folds them in the same order and
 * caches the result in the inherited hashCode field, so every field should be set before hashCode
 * is first called.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.ResourceModelPB;
import com.alipay.distinguishprod.common.service.pet.request.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class GenerateRespPB extends Message {
    /**
     * The DEFAULT_ constants hold the protobuf default for each scalar field: false for booleans,
     * 0 for ints and the empty string for strings. The Boolean and Integer ones are assigned in
     * the static block below.
     */
    public static final Boolean DEFAULT_CANCATCH;
    public static final String DEFAULT_FAILTIP = "";
    public static final Boolean DEFAULT_FIRSTCATCH;
    public static final Integer DEFAULT_LOVENUM;
    public static final String DEFAULT_PETIMGID = "";
    public static final String DEFAULT_PETTYPE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE;
    public static final Boolean DEFAULT_SUCCESS;
    public static final String DEFAULT_SUCCESSTIP = "";
    public static final String DEFAULT_TOKEN = "";
    public static final int TAG_CANCATCH = 33;
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_FAILTIP = 41;
    public static final int TAG_FIRSTCATCH = 32;
    public static final int TAG_GESTURERES = 36;
    public static final int TAG_LOVENUM = 38;
    public static final int TAG_PETIMGID = 39;
    public static final int TAG_PETRES = 35;
    public static final int TAG_PETTYPE = 31;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SCENERES = 34;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_SUCCESS = 6;
    public static final int TAG_SUCCESSTIP = 40;
    public static final int TAG_TOKEN = 37;
    /**
     * Every field is a nullable reference, and null means the field was not set. hashCode counts a
     * null field as 0.
     */
    @ProtoField(tag = 33, type = Datatype.BOOL)
    public Boolean canCatch;
    @ProtoField(tag = 11)
    public MapStringString extraInfo;
    @ProtoField(tag = 41, type = Datatype.STRING)
    public String failTip;
    @ProtoField(tag = 32, type = Datatype.BOOL)
    public Boolean firstCatch;
    @ProtoField(tag = 36)
    public ResourceModelPB gestureRes;
    @ProtoField(tag = 38, type = Datatype.INT32)
    public Integer loveNum;
    @ProtoField(tag = 39, type = Datatype.STRING)
    public String petImgId;
    @ProtoField(tag = 35)
    public ResourceModelPB petRes;
    @ProtoField(tag = 31, type = Datatype.STRING)
    public String petType;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 34)
    public ResourceModelPB sceneRes;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 40, type = Datatype.STRING)
    public String successTip;
    @ProtoField(tag = 37, type = Datatype.STRING)
    public String token;

    static {
        // Boxes the false and 0 defaults once, at class initialisation, so the final DEFAULT_
        // fields declared without a value are assigned exactly once.
        DEFAULT_SUCCESS = Boolean.valueOf(false);
        DEFAULT_SHOWTYPE = Integer.valueOf(0);
        DEFAULT_FIRSTCATCH = Boolean.valueOf(false);
        DEFAULT_CANCATCH = Boolean.valueOf(false);
        DEFAULT_LOVENUM = Integer.valueOf(0);
    }

    /**
     * Copies each field reference from builder, so nested ResourceModelPB and MapStringString
     * objects are shared with it, not cloned. A null builder leaves every field null.
     */
    public GenerateRespPB(GenerateRespPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.showType = builder.showType;
            this.extraInfo = builder.extraInfo;
            this.petType = builder.petType;
            this.firstCatch = builder.firstCatch;
            this.canCatch = builder.canCatch;
            this.sceneRes = builder.sceneRes;
            this.petRes = builder.petRes;
            this.gestureRes = builder.gestureRes;
            this.token = builder.token;
            this.loveNum = builder.loveNum;
            this.petImgId = builder.petImgId;
            this.successTip = builder.successTip;
            this.failTip = builder.failTip;
        }
    }

    /**
     * Creates an empty message with all fields null, ready to be filled through fillTagValue.
     */
    public GenerateRespPB() {
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GenerateRespPB)) {
            return false;
        }
        GenerateRespPB o2 = (GenerateRespPB) o;
        // Accepts only another GenerateRespPB. It compares the seventeen fields pairwise with the
        // inherited two-argument equals helper and stops at the first mismatch, so nested messages
        // are compared through their own equals.
        if (equals(this.success, o2.success) && equals(this.resultCode, o2.resultCode) && equals(this.resultDesc, o2.resultDesc) && equals(this.resultView, o2.resultView) && equals(this.showType, o2.showType) && equals(this.extraInfo, o2.extraInfo) && equals(this.petType, o2.petType) && equals(this.firstCatch, o2.firstCatch) && equals(this.canCatch, o2.canCatch) && equals(this.sceneRes, o2.sceneRes) && equals(this.petRes, o2.petRes) && equals(this.gestureRes, o2.gestureRes) && equals(this.token, o2.token) && equals(this.loveNum, o2.loveNum) && equals(this.petImgId, o2.petImgId) && equals(this.successTip, o2.successTip) && equals(this.failTip, o2.failTip)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i;
        int hashCode = this.hashCode;
        // A stored 0 means the hash is not yet computed. A message whose fields are all null
        // hashes to 0, so it repeats this calculation on every call.
        if (hashCode == 0) {
            if (this.success != null) {
                i = this.success.hashCode();
            } else {
                i = 0;
            }
            // Each step multiplies the running value by 37 and adds the next field's hash,
            // counting null as 0, in the same field order as equals. For example, with only
            // success = true set, the result is 1231 × 37^16, wrapped silently to 32 bits.
            i = (i * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            i = (i * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            i = (i * 37) + (this.resultView != null ? this.resultView.hashCode() : 0);
            i = (i * 37) + (this.showType != null ? this.showType.hashCode() : 0);
            i = (i * 37) + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            i = (i * 37) + (this.petType != null ? this.petType.hashCode() : 0);
            i = (i * 37) + (this.firstCatch != null ? this.firstCatch.hashCode() : 0);
            i = (i * 37) + (this.canCatch != null ? this.canCatch.hashCode() : 0);
            i = (i * 37) + (this.sceneRes != null ? this.sceneRes.hashCode() : 0);
            i = (i * 37) + (this.petRes != null ? this.petRes.hashCode() : 0);
            i = (i * 37) + (this.gestureRes != null ? this.gestureRes.hashCode() : 0);
            i = (i * 37) + (this.token != null ? this.token.hashCode() : 0);
            i = (i * 37) + (this.loveNum != null ? this.loveNum.hashCode() : 0);
            i = (i * 37) + (this.petImgId != null ? this.petImgId.hashCode() : 0);
            i = (i * 37) + (this.successTip != null ? this.successTip.hashCode() : 0);
            i = (i * 37) + (this.failTip != null ? this.failTip.hashCode() : 0);
            hashCode = i;
            // Nothing in this class resets the cached value, so field changes made after this
            // point are not reflected in hashCode.
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Sets the field whose proto tag is tag from an already-decoded value and returns this so
     * calls can be chained. value must match the field's Java type or the cast throws
     * ClassCastException. A null value clears the field, and an unknown tag is ignored.
     */
    public final GenerateRespPB fillTagValue(int tag, Object value) {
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
            // Tags from 31 up belong to this response only. PKRespPB uses the same numbers for
            // different fields, for example 37 is token here but friendPetRes there, so values
            // must not be routed across message types.
            case 31:
                this.petType = (String) value;
                break;
            case 32:
                this.firstCatch = (Boolean) value;
                break;
            case 33:
                this.canCatch = (Boolean) value;
                break;
            case 34:
                this.sceneRes = (ResourceModelPB) value;
                break;
            case 35:
                this.petRes = (ResourceModelPB) value;
                break;
            case 36:
                this.gestureRes = (ResourceModelPB) value;
                break;
            case 37:
                this.token = (String) value;
                break;
            case 38:
                this.loveNum = (Integer) value;
                break;
            case 39:
                this.petImgId = (String) value;
                break;
            case 40:
                this.successTip = (String) value;
                break;
            case 41:
                this.failTip = (String) value;
                break;
        }
        return this;
    }
}
