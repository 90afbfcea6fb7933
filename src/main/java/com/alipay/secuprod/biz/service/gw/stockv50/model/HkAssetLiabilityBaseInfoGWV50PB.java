/*
 * Holds one balance-sheet summary row as a Wire protobuf message of nine optional strings under
 * tags 1, 2 and 6 to 12, with tag 12 holding total shareholder equity. Values come in through
 * direct writes to the public fields or through fillTagValue, which picks the field by tag number,
 * and the copy constructor takes every field from another instance. equals compares all nine
 * fields, and hashCode folds them with multiplier 37, caching the result in the inherited hashCode
 * field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HkAssetLiabilityBaseInfoGWV50PB extends Message {
    /**
     * No field is initialised from these defaults, so a fresh instance has every field null; only
     * the title default, "--", is non-empty.
     */
    public static final String DEFAULT_CURRENTASSETS = "";
    public static final String DEFAULT_CURRENTLIABILITY = "";
    public static final String DEFAULT_NONCURRENTASSETS = "";
    public static final String DEFAULT_NONURRENTLIABILITY = "";
    public static final String DEFAULT_REPORTPERIODDESC = "";
    public static final String DEFAULT_TITLE = "--";
    public static final String DEFAULT_TOTALASSETS = "";
    public static final String DEFAULT_TOTALLIABILITY = "";
    public static final String DEFAULT_TOTALSHAREHOLDEREQUITY = "";
    public static final int TAG_CURRENTASSETS = 6;
    public static final int TAG_CURRENTLIABILITY = 9;
    public static final int TAG_NONCURRENTASSETS = 7;
    public static final int TAG_NONURRENTLIABILITY = 10;
    public static final int TAG_REPORTPERIODDESC = 2;
    public static final int TAG_TITLE = 1;
    public static final int TAG_TOTALASSETS = 8;
    public static final int TAG_TOTALLIABILITY = 11;
    public static final int TAG_TOTALSHAREHOLDEREQUITY = 12;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String reportPeriodDesc;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String currentAssets;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String noncurrentAssets;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String totalAssets;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String currentLiability;
    /**
     * The spelling nonurrentLiability is shared by this field and by its TAG_ and DEFAULT_
     * constants, so code that refers to it must use that exact spelling.
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String nonurrentLiability;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String totalLiability;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String totalShareholderEquity;

    public HkAssetLiabilityBaseInfoGWV50PB() {
    }

    /**
     * The source goes to the base constructor first and then each field reference is copied; a
     * null source leaves every field null, and sharing the immutable Strings keeps the two
     * instances independent.
     */
    public HkAssetLiabilityBaseInfoGWV50PB(HkAssetLiabilityBaseInfoGWV50PB hkAssetLiabilityBaseInfoGWV50PB) {
        super(hkAssetLiabilityBaseInfoGWV50PB);
        if (hkAssetLiabilityBaseInfoGWV50PB != null) {
            this.title = hkAssetLiabilityBaseInfoGWV50PB.title;
            this.reportPeriodDesc = hkAssetLiabilityBaseInfoGWV50PB.reportPeriodDesc;
            this.currentAssets = hkAssetLiabilityBaseInfoGWV50PB.currentAssets;
            this.noncurrentAssets = hkAssetLiabilityBaseInfoGWV50PB.noncurrentAssets;
            this.totalAssets = hkAssetLiabilityBaseInfoGWV50PB.totalAssets;
            this.currentLiability = hkAssetLiabilityBaseInfoGWV50PB.currentLiability;
            this.nonurrentLiability = hkAssetLiabilityBaseInfoGWV50PB.nonurrentLiability;
            this.totalLiability = hkAssetLiabilityBaseInfoGWV50PB.totalLiability;
            this.totalShareholderEquity = hkAssetLiabilityBaseInfoGWV50PB.totalShareholderEquity;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HkAssetLiabilityBaseInfoGWV50PB)) {
            return false;
        }
        HkAssetLiabilityBaseInfoGWV50PB hkAssetLiabilityBaseInfoGWV50PB = (HkAssetLiabilityBaseInfoGWV50PB) obj;
        // Each pair is compared through the base class's two-argument equals, where two nulls
        // count as equal, and evaluation stops at the first differing field.
        return equals(this.title, hkAssetLiabilityBaseInfoGWV50PB.title) && equals(this.reportPeriodDesc, hkAssetLiabilityBaseInfoGWV50PB.reportPeriodDesc) && equals(this.currentAssets, hkAssetLiabilityBaseInfoGWV50PB.currentAssets) && equals(this.noncurrentAssets, hkAssetLiabilityBaseInfoGWV50PB.noncurrentAssets) && equals(this.totalAssets, hkAssetLiabilityBaseInfoGWV50PB.totalAssets) && equals(this.currentLiability, hkAssetLiabilityBaseInfoGWV50PB.currentLiability) && equals(this.nonurrentLiability, hkAssetLiabilityBaseInfoGWV50PB.nonurrentLiability) && equals(this.totalLiability, hkAssetLiabilityBaseInfoGWV50PB.totalLiability) && equals(this.totalShareholderEquity, hkAssetLiabilityBaseInfoGWV50PB.totalShareholderEquity);
    }

    /**
     * Assigns the value to the field for tag and returns this for chaining. An unmatched tag
     * leaves everything unchanged, a non-String value throws ClassCastException, and a null value
     * clears the field.
     */
    public final HkAssetLiabilityBaseInfoGWV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.reportPeriodDesc = (String) value;
                break;
            case 6:
                this.currentAssets = (String) value;
                break;
            case 7:
                this.noncurrentAssets = (String) value;
                break;
            case 8:
                this.totalAssets = (String) value;
                break;
            case 9:
                this.currentLiability = (String) value;
                break;
            case 10:
                this.nonurrentLiability = (String) value;
                break;
            case 11:
                this.totalLiability = (String) value;
                break;
            case 12:
                this.totalShareholderEquity = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The cached value 0 means not computed, so a genuine zero hash is recomputed on every
        // call, and field changes after the first call are not reflected in the cached result.
        int i = this.hashCode;
        if (i == 0) {
            // title is multiplied by 37 eight times, so its contribution wraps in int arithmetic.
            // With only totalShareholderEquity set to "A" (hash 65), all earlier terms are 0 and
            // the result is 65.
            int hashCode = (((this.title != null ? this.title.hashCode() : 0) * 37) + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0)) * 37;
            int hashCode2 = ((this.currentAssets != null ? this.currentAssets.hashCode() : 0) + hashCode) * 37;
            int i2 = ((this.noncurrentAssets != null ? this.noncurrentAssets.hashCode() : 0) + hashCode2) * 37;
            int i3 = ((this.totalAssets != null ? this.totalAssets.hashCode() : 0) + i2) * 37;
            int i4 = ((this.currentLiability != null ? this.currentLiability.hashCode() : 0) + i3) * 37;
            int i5 = ((this.nonurrentLiability != null ? this.nonurrentLiability.hashCode() : 0) + i4) * 37;
            i = (((this.totalLiability != null ? this.totalLiability.hashCode() : 0) + i5) * 37) + (this.totalShareholderEquity != null ? this.totalShareholderEquity.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
