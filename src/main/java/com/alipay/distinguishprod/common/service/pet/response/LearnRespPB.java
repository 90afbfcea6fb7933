/*
 * Holds the reply to a learn request as a Wire protobuf message. It carries a shared result header
 * (success flag, code, description, view, show type, extra info), then attribute gains, obtained
 * props, pet and journal data, and two tip strings. The ProtoField annotations fix each field's
 * tag, and fillTagValue uses the same numbers to set one field at a time. The copy constructor,
 * equals and hashCode all walk the same seventeen fields. A field added to the class must
 * therefore also go into each of them and into the switch, or copies, comparisons and hashes will
 * leave it out.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.JournalModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PetBasicModelPB;
import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.distinguishprod.common.service.result.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LearnRespPB extends Message {

    /**
     * Empty-string defaults for the string fields; the fields themselves start null, and nothing
     * in this class assigns these values to them.
     */
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_LEARNGUIDETIP = "";
    public static final String DEFAULT_OWNEDGIFTTIP = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * Wire tag numbers; each must equal the tag in the matching ProtoField annotation and the
     * literal case label in fillTagValue, which repeats these numbers rather than naming the
     * constants, so renumbering one means editing both places.
     */
    public static final int TAG_DESC = 32;
    public static final int TAG_EXTRAINFO = 11;
    public static final int TAG_JOURNAL = 39;
    public static final int TAG_LEARNGUIDETIP = 40;
    public static final int TAG_LIFEADDED = 35;
    public static final int TAG_NAME = 31;
    public static final int TAG_ORIGINALITYADDED = 36;
    public static final int TAG_OWNEDGIFTTIP = 41;
    public static final int TAG_PETBASICINFO = 38;
    public static final int TAG_PROPSOBTAINED = 37;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_SOCIALITYADDED = 33;
    public static final int TAG_SPORTADDED = 34;
    public static final int TAG_SUCCESS = 6;
    /**
     * Assigned in the static block below rather than inline, as is DEFAULT_PROPSOBTAINED.
     */
    public static final Boolean DEFAULT_SUCCESS;
    /**
     * Zero defaults for the int32 fields; like the string defaults, no constructor copies them
     * into the fields.
     */
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_SOCIALITYADDED = Integer.valueOf(0);
    public static final Integer DEFAULT_SPORTADDED = Integer.valueOf(0);
    public static final Integer DEFAULT_LIFEADDED = Integer.valueOf(0);
    public static final Integer DEFAULT_ORIGINALITYADDED = Integer.valueOf(0);
    public static final List<PropModelPB> DEFAULT_PROPSOBTAINED;
    @ProtoField(tag = TAG_EXTRAINFO)
    public MapStringString extraInfo;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_NAME, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = TAG_DESC, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = TAG_SOCIALITYADDED, type = Datatype.INT32)
    public Integer socialityAdded;
    @ProtoField(tag = TAG_SPORTADDED, type = Datatype.INT32)
    public Integer sportAdded;
    @ProtoField(tag = TAG_LIFEADDED, type = Datatype.INT32)
    public Integer lifeAdded;
    @ProtoField(tag = TAG_ORIGINALITYADDED, type = Datatype.INT32)
    public Integer originalityAdded;
    @ProtoField(tag = TAG_LEARNGUIDETIP, type = Datatype.STRING)
    public String learnGuideTip;
    @ProtoField(tag = TAG_OWNEDGIFTTIP, type = Datatype.STRING)
    public String ownedGiftTip;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_RESULTVIEW, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = TAG_SHOWTYPE, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    /**
     * The only repeated field: the copy constructor passes it through copyOf and fillTagValue
     * through immutableCopyOf, while every single-valued field is assigned directly.
     */
    @ProtoField(tag = TAG_PROPSOBTAINED, label = Label.REPEATED)
    public List<PropModelPB> propsObtained;
    @ProtoField(tag = TAG_PETBASICINFO)
    public PetBasicModelPB petBasicInfo;
    @ProtoField(tag = TAG_JOURNAL)
    public JournalModelPB journal;

    static {
        DEFAULT_SUCCESS = Boolean.FALSE;
        DEFAULT_PROPSOBTAINED = Collections.emptyList();
    }

    /**
     * Leaves every field null; the public fields are filled afterwards, either directly or through
     * fillTagValue.
     */
    public LearnRespPB() {
    }

    /**
     * Builds a message from another instance field by field; the superclass constructor runs first
     * and also receives a null argument, after which a null source leaves every field null.
     */
    public LearnRespPB(final LearnRespPB builder) {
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
        this.name = builder.name;
        this.desc = builder.desc;
        this.socialityAdded = builder.socialityAdded;
        this.sportAdded = builder.sportAdded;
        this.lifeAdded = builder.lifeAdded;
        this.originalityAdded = builder.originalityAdded;
        // Only the props list goes through copyOf; the nested messages and extraInfo are the same
        // object references as in the source, so changing them through one instance is visible
        // through the other.
        this.propsObtained = copyOf(builder.propsObtained);
        this.petBasicInfo = builder.petBasicInfo;
        this.journal = builder.journal;
        this.learnGuideTip = builder.learnGuideTip;
        this.ownedGiftTip = builder.ownedGiftTip;
    }

    /**
     * Sets the single field whose Wire tag is given and returns this so calls can be chained. A
     * tag with no case falls through the switch and changes nothing, and a value of the wrong type
     * throws ClassCastException at the cast. For example, fillTagValue(35, Integer.valueOf(4))
     * sets lifeAdded to 4.
     */
    public final LearnRespPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case 31: {
                this.name = (String) value;
                break;
            }
            case 32: {
                this.desc = (String) value;
                break;
            }
            case 33: {
                this.socialityAdded = (Integer) value;
                break;
            }
            case 34: {
                this.sportAdded = (Integer) value;
                break;
            }
            case 35: {
                this.lifeAdded = (Integer) value;
                break;
            }
            case 36: {
                this.originalityAdded = (Integer) value;
                break;
            }
            case 40: {
                this.learnGuideTip = (String) value;
                break;
            }
            case 41: {
                this.ownedGiftTip = (String) value;
                break;
            }
            case 38: {
                this.petBasicInfo = (PetBasicModelPB) value;
                break;
            }
            case 37: {
                // The raw List cast checks only that value is a List; element types are not
                // verified here, so a mismatch surfaces only when an element is later read as
                // PropModelPB.
                this.propsObtained = immutableCopyOf((List) value);
                break;
            }
            case 39: {
                this.journal = (JournalModelPB) value;
                break;
            }
            case 11: {
                this.extraInfo = (MapStringString) value;
                break;
            }
            case 8: {
                this.resultDesc = (String) value;
                break;
            }
            case 9: {
                this.resultView = (String) value;
                break;
            }
            case 10: {
                this.showType = (Integer) value;
                break;
            }
            case 6: {
                this.success = (Boolean) value;
                break;
            }
            case 7: {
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
        if (!(obj instanceof LearnRespPB)) {
            return false;
        }
        final LearnRespPB other = (LearnRespPB) obj;
        // Compares the fields in the same order hashCode uses, through the superclass's
        // two-argument equals helper; the && chain stops at the first field that does not match.
        return this.equals(this.success, other.success) && this.equals(this.resultCode, other.resultCode) && this.equals(this.resultDesc, other.resultDesc) && this.equals(this.resultView, other.resultView) && this.equals(this.showType, other.showType) && this.equals(this.extraInfo, other.extraInfo) && this.equals(this.name, other.name) && this.equals(this.desc, other.desc) && this.equals(this.socialityAdded, other.socialityAdded) && this.equals(this.sportAdded, other.sportAdded) && this.equals(this.lifeAdded, other.lifeAdded) && this.equals(this.originalityAdded, other.originalityAdded) && this.equals(this.propsObtained, other.propsObtained) && this.equals(this.petBasicInfo, other.petBasicInfo) && this.equals(this.journal, other.journal) && this.equals(this.learnGuideTip, other.learnGuideTip) && this.equals(this.ownedGiftTip, other.ownedGiftTip);
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // Because the fields are public and mutable, all of them should be set before the first
        // call, since later changes are not reflected in the cached value.
        int result = this.hashCode;
        if (result == 0) {
            result = ((this.success != null) ? this.success.hashCode() : 0);
            result = result * 37 + ((this.resultCode != null) ? this.resultCode.hashCode() : 0);
            result = result * 37 + ((this.resultDesc != null) ? this.resultDesc.hashCode() : 0);
            result = result * 37 + ((this.resultView != null) ? this.resultView.hashCode() : 0);
            result = result * 37 + ((this.showType != null) ? this.showType.hashCode() : 0);
            result = result * 37 + ((this.extraInfo != null) ? this.extraInfo.hashCode() : 0);
            result = result * 37 + ((this.name != null) ? this.name.hashCode() : 0);
            result = result * 37 + ((this.desc != null) ? this.desc.hashCode() : 0);
            result = result * 37 + ((this.socialityAdded != null) ? this.socialityAdded.hashCode() : 0);
            result = result * 37 + ((this.sportAdded != null) ? this.sportAdded.hashCode() : 0);
            result = result * 37 + ((this.lifeAdded != null) ? this.lifeAdded.hashCode() : 0);
            result = result * 37 + ((this.originalityAdded != null) ? this.originalityAdded.hashCode() : 0);
            // A null list contributes 1 rather than 0, the same as an empty list's List.hashCode,
            // so null and empty props hash alike. With every field null, the result stays 0 until
            // this step and becomes 1 here. It is then multiplied by 37 four more times, giving
            // 37^4 = 1874161.
            result = result * 37 + ((this.propsObtained != null) ? this.propsObtained.hashCode() : 1);
            result = result * 37 + ((this.petBasicInfo != null) ? this.petBasicInfo.hashCode() : 0);
            result = result * 37 + ((this.journal != null) ? this.journal.hashCode() : 0);
            result = result * 37 + ((this.learnGuideTip != null) ? this.learnGuideTip.hashCode() : 0);
            result = result * 37 + ((this.ownedGiftTip != null) ? this.ownedGiftTip.hashCode() : 0);
            // A result that works out to 0 is stored as 0 and is therefore recomputed on every
            // call.
            this.hashCode = result;
        }
        return result;
    }

}
