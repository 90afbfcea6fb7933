/*
 * Holds one agreement entry as a Wire protobuf message of six optional strings and one optional
 * boolean. A decoder fills it one field at a time through fillTagValue, keyed by tag number.
 * equals then compares all seven fields by value, and hashCode folds them in tag order into a
 * cached int. The tag numbers appear in three places: the @ProtoField annotations, the TAG_
 * constants and the fillTagValue switch. All three must stay in step.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AgreementItem extends Message {
    /**
     * Declaration order does not follow tag order; only the tag in each annotation decides the
     * field's number on the wire.
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String agreementBtnTxt;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String agreementContent;
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean agreementFinish;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String agreementName;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String agreementTip;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String agreementTitle;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String agreementURL;
    /**
     * Nothing in this class assigns these defaults, so a field the message never received stays
     * null here.
     */
    public static final String DEFAULT_AGREEMENTTITLE = "";
    public static final String DEFAULT_AGREEMENTTIP = "";
    public static final String DEFAULT_AGREEMENTCONTENT = "";
    public static final String DEFAULT_AGREEMENTNAME = "";
    public static final String DEFAULT_AGREEMENTURL = "";
    public static final String DEFAULT_AGREEMENTBTNTXT = "";
    public static final Boolean DEFAULT_AGREEMENTFINISH = false;
    /**
     * Each TAG_ value equals the tag in its field's annotation and its case in fillTagValue; for
     * example, agreementFinish is 7 in all three places.
     */
    public static final int TAG_AGREEMENTBTNTXT = 6;
    public static final int TAG_AGREEMENTCONTENT = 3;
    public static final int TAG_AGREEMENTFINISH = 7;
    public static final int TAG_AGREEMENTNAME = 4;
    public static final int TAG_AGREEMENTTIP = 2;
    public static final int TAG_AGREEMENTTITLE = 1;
    public static final int TAG_AGREEMENTURL = 5;

    public AgreementItem() {
    }

    public AgreementItem(AgreementItem agreementItem) {
        super(agreementItem);
        // A null source skips the copy and leaves all seven fields null. Otherwise each field is
        // assigned by reference.
        if (agreementItem == null) {
            return;
        }
        this.agreementTitle = agreementItem.agreementTitle;
        this.agreementTip = agreementItem.agreementTip;
        this.agreementContent = agreementItem.agreementContent;
        this.agreementName = agreementItem.agreementName;
        this.agreementURL = agreementItem.agreementURL;
        this.agreementBtnTxt = agreementItem.agreementBtnTxt;
        this.agreementFinish = agreementItem.agreementFinish;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof AgreementItem)) {
            return false;
        }
        AgreementItem agreementItem = (AgreementItem) obj;
        // Compares the seven fields pairwise, in tag order, through the inherited two-argument
        // equals, and stops at the first mismatch. The cached hashCode plays no part.
        return equals(this.agreementTitle, agreementItem.agreementTitle) && equals(this.agreementTip, agreementItem.agreementTip) && equals(this.agreementContent, agreementItem.agreementContent) && equals(this.agreementName, agreementItem.agreementName) && equals(this.agreementURL, agreementItem.agreementURL) && equals(this.agreementBtnTxt, agreementItem.agreementBtnTxt) && equals(this.agreementFinish, agreementItem.agreementFinish);
    }

    // Assigns a decoded value to the field with the given tag.
    public final AgreementItem fillTagValue(int tag, Object value) {
        // A tag outside 1 to 7 is ignored. A value of the wrong type for its tag fails the cast
        // with a ClassCastException. Returning this lets calls be chained.
        switch (tag) {
            case 1:
                this.agreementTitle = (String) value;
                break;
            case 2:
                this.agreementTip = (String) value;
                break;
            case 3:
                this.agreementContent = (String) value;
                break;
            case 4:
                this.agreementName = (String) value;
                break;
            case 5:
                this.agreementURL = (String) value;
                break;
            case 6:
                this.agreementBtnTxt = (String) value;
                break;
            case 7:
                this.agreementFinish = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. Set fields
        // before the first call, because a nonzero cached value stays in place after later
        // changes.
        int i = this.hashCode;
        if (i == 0) {
            String str = this.agreementTitle;
            // Each step adds one field's hash, with null counting as 0, and multiplies by 37. Int
            // overflow wraps silently.
            int hashCode = ((str != null ? str.hashCode() : 0) * 37) + 0;
            String str2 = this.agreementTip;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.agreementContent;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
            String str4 = this.agreementName;
            int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 37;
            String str5 = this.agreementURL;
            int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 37;
            String str6 = this.agreementBtnTxt;
            int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 37;
            Boolean bool = this.agreementFinish;
            // Worked case: with only agreementFinish set to true, every earlier step is 0, so the
            // result is Boolean.TRUE's hash, 1231.
            i = hashCode6 + (bool != null ? bool.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
