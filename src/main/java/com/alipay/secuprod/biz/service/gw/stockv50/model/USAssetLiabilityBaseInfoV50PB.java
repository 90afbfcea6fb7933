/*
 * Holds one balance-sheet summary of nine strings: a title, a report period description and seven
 * amount fields, bound to protobuf tags 1, 2 and 6 through 12. No field here uses tags 3 to 5, so
 * fillTagValue drops them. The copy constructor, equals and hashCode all handle the fields in tag
 * order rather than declaration order. hashCode caches its first result and does not clear it when
 * a field changes later.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class USAssetLiabilityBaseInfoV50PB extends Message {
    public static final String DEFAULT_CASHANDEQUIVALENTS = "";
    public static final String DEFAULT_LTDEBT = "";
    public static final String DEFAULT_REPORTPERIODDESC = "";
    /**
     * Unlike the other defaults, which are empty strings, this one is two dashes. A new instance
     * still starts with title null until it is set.
     */
    public static final String DEFAULT_TITLE = "--";
    public static final String DEFAULT_TOTALASSETS = "";
    public static final String DEFAULT_TOTALCURRENTASSETS = "";
    public static final String DEFAULT_TOTALCURRENTLIABILITIES = "";
    public static final String DEFAULT_TOTALEQUITY = "";
    public static final String DEFAULT_TOTALLIABILITY = "";
    /**
     * Tags 3, 4 and 5 are skipped, so these values are not contiguous. Keep each value in step
     * with its ProtoField annotation and its fillTagValue case.
     */
    public static final int TAG_CASHANDEQUIVALENTS = 6;
    public static final int TAG_LTDEBT = 10;
    public static final int TAG_REPORTPERIODDESC = 2;
    public static final int TAG_TITLE = 1;
    public static final int TAG_TOTALASSETS = 8;
    public static final int TAG_TOTALCURRENTASSETS = 7;
    public static final int TAG_TOTALCURRENTLIABILITIES = 9;
    public static final int TAG_TOTALEQUITY = 12;
    public static final int TAG_TOTALLIABILITY = 11;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String cashAndEquivalents;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String ltDebt;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String reportPeriodDesc;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String totalAssets;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String totalCurrentAssets;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String totalCurrentLiabilities;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String totalEquity;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String totalLiability;

    public USAssetLiabilityBaseInfoV50PB() {
    }

    /**
     * Passes the source to the Message constructor, then copies the nine references in tag order.
     * A null source leaves every field null.
     */
    public USAssetLiabilityBaseInfoV50PB(USAssetLiabilityBaseInfoV50PB uSAssetLiabilityBaseInfoV50PB) {
        super(uSAssetLiabilityBaseInfoV50PB);
        if (uSAssetLiabilityBaseInfoV50PB != null) {
            this.title = uSAssetLiabilityBaseInfoV50PB.title;
            this.reportPeriodDesc = uSAssetLiabilityBaseInfoV50PB.reportPeriodDesc;
            this.cashAndEquivalents = uSAssetLiabilityBaseInfoV50PB.cashAndEquivalents;
            this.totalCurrentAssets = uSAssetLiabilityBaseInfoV50PB.totalCurrentAssets;
            this.totalAssets = uSAssetLiabilityBaseInfoV50PB.totalAssets;
            this.totalCurrentLiabilities = uSAssetLiabilityBaseInfoV50PB.totalCurrentLiabilities;
            this.ltDebt = uSAssetLiabilityBaseInfoV50PB.ltDebt;
            this.totalLiability = uSAssetLiabilityBaseInfoV50PB.totalLiability;
            this.totalEquity = uSAssetLiabilityBaseInfoV50PB.totalEquity;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof USAssetLiabilityBaseInfoV50PB)) {
            return false;
        }
        USAssetLiabilityBaseInfoV50PB uSAssetLiabilityBaseInfoV50PB = (USAssetLiabilityBaseInfoV50PB) obj;
        // Compares pairs in tag order through Message's static equals helper, so null equals only
        // null and the first difference ends the check.
        if (equals(this.title, uSAssetLiabilityBaseInfoV50PB.title) && equals(this.reportPeriodDesc, uSAssetLiabilityBaseInfoV50PB.reportPeriodDesc) && equals(this.cashAndEquivalents, uSAssetLiabilityBaseInfoV50PB.cashAndEquivalents) && equals(this.totalCurrentAssets, uSAssetLiabilityBaseInfoV50PB.totalCurrentAssets) && equals(this.totalAssets, uSAssetLiabilityBaseInfoV50PB.totalAssets) && equals(this.totalCurrentLiabilities, uSAssetLiabilityBaseInfoV50PB.totalCurrentLiabilities) && equals(this.ltDebt, uSAssetLiabilityBaseInfoV50PB.ltDebt) && equals(this.totalLiability, uSAssetLiabilityBaseInfoV50PB.totalLiability) && equals(this.totalEquity, uSAssetLiabilityBaseInfoV50PB.totalEquity)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the field for the tag and returns this. Tags 3 to 5, and any tag below 1 or above 12,
     * match no case and leave the record unchanged. A null value clears the field, and a
     * non-String value throws ClassCastException.
     */
    public final USAssetLiabilityBaseInfoV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.reportPeriodDesc = (String) value;
                break;
            case 6:
                this.cashAndEquivalents = (String) value;
                break;
            case 7:
                this.totalCurrentAssets = (String) value;
                break;
            case 8:
                this.totalAssets = (String) value;
                break;
            case 9:
                this.totalCurrentLiabilities = (String) value;
                break;
            case 10:
                this.ltDebt = (String) value;
                break;
            case 11:
                this.totalLiability = (String) value;
                break;
            case 12:
                this.totalEquity = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // This will hold totalEquity's hash, or stay 0 when that field is null.
        int i = 0;
        // A cached 0 means not computed, so a record that hashes to exactly 0 is recomputed on
        // every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds the first eight fields in tag order as h = h * 37 + fieldHash, with nulls as 0,
        // then multiplies by 37 once more so totalEquity can be added below. The gaps in the tags
        // do not affect the hash, which depends only on the order of the fields.
        int hashCode = (((((((((((((((this.title != null ? this.title.hashCode() : 0) * 37) + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0)) * 37) + (this.cashAndEquivalents != null ? this.cashAndEquivalents.hashCode() : 0)) * 37) + (this.totalCurrentAssets != null ? this.totalCurrentAssets.hashCode() : 0)) * 37) + (this.totalAssets != null ? this.totalAssets.hashCode() : 0)) * 37) + (this.totalCurrentLiabilities != null ? this.totalCurrentLiabilities.hashCode() : 0)) * 37) + (this.ltDebt != null ? this.ltDebt.hashCode() : 0)) * 37) + (this.totalLiability != null ? this.totalLiability.hashCode() : 0)) * 37;
        if (this.totalEquity != null) {
            i = this.totalEquity.hashCode();
        }
        // With only totalEquity = "a" set the result is 97, and with only totalLiability = "a" set
        // it is 97 * 37 = 3589.
        hashCode = i + hashCode;
        // Caches the sum so later calls skip the fold. Because the cache is never cleared, a field
        // changed after this point does not change the hash.
        this.hashCode = hashCode;
        return hashCode;
    }
}
