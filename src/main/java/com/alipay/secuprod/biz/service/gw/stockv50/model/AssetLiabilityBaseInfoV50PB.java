/*
 * Holds one balance-sheet summary row as a Wire protobuf message made of nine optional string
 * fields, each bound to a wire tag by @ProtoField, with tags 3 to 5 unused. Values arrive either
 * through direct writes to the public fields or through fillTagValue, which routes a tag number to
 * its field. The copy constructor duplicates another instance. equals and hashCode both cover all
 * nine fields, and hashCode caches its result in the inherited hashCode field, so fields should be
 * settled before the object is hashed.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AssetLiabilityBaseInfoV50PB extends Message {
    /**
     * No field is initialised from these DEFAULT_ constants, so a fresh instance holds null in
     * every field; only the title default, "--", is non-empty.
     */
    public static final String DEFAULT_REPORTPERIODDESC = "";
    public static final String DEFAULT_SEWITHOUTMI = "";
    public static final String DEFAULT_TITLE = "--";
    public static final String DEFAULT_TOTALASSETS = "";
    public static final String DEFAULT_TOTALCURRENTASSETS = "";
    public static final String DEFAULT_TOTALCURRENTLIABILITY = "";
    public static final String DEFAULT_TOTALLIABILITY = "";
    public static final String DEFAULT_TOTALNONCURRENTASSETS = "";
    public static final String DEFAULT_TOTALNONCURRENTLIABILITY = "";
    public static final int TAG_REPORTPERIODDESC = 2;
    public static final int TAG_SEWITHOUTMI = 12;
    public static final int TAG_TITLE = 1;
    public static final int TAG_TOTALASSETS = 8;
    public static final int TAG_TOTALCURRENTASSETS = 6;
    public static final int TAG_TOTALCURRENTLIABILITY = 9;
    public static final int TAG_TOTALLIABILITY = 11;
    public static final int TAG_TOTALNONCURRENTASSETS = 7;
    public static final int TAG_TOTALNONCURRENTLIABILITY = 10;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String reportPeriodDesc;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String totalCurrentAssets;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String totalNonCurrentAssets;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String totalAssets;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String totalCurrentLiability;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String totalNonCurrentLiability;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String totalLiability;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String sewithoutMI;

    public AssetLiabilityBaseInfoV50PB() {
    }

    /**
     * Hands the source to the base constructor and then copies each field reference; with a null
     * source every field stays null. The fields are immutable Strings, so sharing the references
     * cannot let one instance change the other's values.
     */
    public AssetLiabilityBaseInfoV50PB(AssetLiabilityBaseInfoV50PB assetLiabilityBaseInfoV50PB) {
        super(assetLiabilityBaseInfoV50PB);
        if (assetLiabilityBaseInfoV50PB != null) {
            this.title = assetLiabilityBaseInfoV50PB.title;
            this.reportPeriodDesc = assetLiabilityBaseInfoV50PB.reportPeriodDesc;
            this.totalCurrentAssets = assetLiabilityBaseInfoV50PB.totalCurrentAssets;
            this.totalNonCurrentAssets = assetLiabilityBaseInfoV50PB.totalNonCurrentAssets;
            this.totalAssets = assetLiabilityBaseInfoV50PB.totalAssets;
            this.totalCurrentLiability = assetLiabilityBaseInfoV50PB.totalCurrentLiability;
            this.totalNonCurrentLiability = assetLiabilityBaseInfoV50PB.totalNonCurrentLiability;
            this.totalLiability = assetLiabilityBaseInfoV50PB.totalLiability;
            this.sewithoutMI = assetLiabilityBaseInfoV50PB.sewithoutMI;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AssetLiabilityBaseInfoV50PB)) {
            return false;
        }
        AssetLiabilityBaseInfoV50PB assetLiabilityBaseInfoV50PB = (AssetLiabilityBaseInfoV50PB) obj;
        // Each pair is compared with the base class's two-argument equals, which counts two nulls
        // as equal, and the chain stops at the first mismatch; because the class is final, the
        // instanceof check cannot admit a subclass carrying extra state.
        return equals(this.title, assetLiabilityBaseInfoV50PB.title) && equals(this.reportPeriodDesc, assetLiabilityBaseInfoV50PB.reportPeriodDesc) && equals(this.totalCurrentAssets, assetLiabilityBaseInfoV50PB.totalCurrentAssets) && equals(this.totalNonCurrentAssets, assetLiabilityBaseInfoV50PB.totalNonCurrentAssets) && equals(this.totalAssets, assetLiabilityBaseInfoV50PB.totalAssets) && equals(this.totalCurrentLiability, assetLiabilityBaseInfoV50PB.totalCurrentLiability) && equals(this.totalNonCurrentLiability, assetLiabilityBaseInfoV50PB.totalNonCurrentLiability) && equals(this.totalLiability, assetLiabilityBaseInfoV50PB.totalLiability) && equals(this.sewithoutMI, assetLiabilityBaseInfoV50PB.sewithoutMI);
    }

    /**
     * Sets the field bound to tag and returns this so that calls can be chained. A tag with no
     * case, such as 3 or 99, is silently ignored, a non-String value throws ClassCastException,
     * and a null value clears the field.
     */
    public final AssetLiabilityBaseInfoV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.reportPeriodDesc = (String) value;
                break;
            case 6:
                this.totalCurrentAssets = (String) value;
                break;
            case 7:
                this.totalNonCurrentAssets = (String) value;
                break;
            case 8:
                this.totalAssets = (String) value;
                break;
            case 9:
                this.totalCurrentLiability = (String) value;
                break;
            case 10:
                this.totalNonCurrentLiability = (String) value;
                break;
            case 11:
                this.totalLiability = (String) value;
                break;
            case 12:
                this.sewithoutMI = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a set of fields that
        // really hashes to 0 is recomputed on every call; field writes made after the first call
        // do not reset the cache.
        int i = this.hashCode;
        if (i == 0) {
            // Folds the nine field hashes with multiplier 37, and a null field contributes 0, so
            // title ends up weighted by 37^8 and the product wraps in int arithmetic. With only
            // sewithoutMI set to "A", every earlier term is 0 and the result is 65.
            int hashCode = (((this.title != null ? this.title.hashCode() : 0) * 37) + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0)) * 37;
            int hashCode2 = ((this.totalCurrentAssets != null ? this.totalCurrentAssets.hashCode() : 0) + hashCode) * 37;
            int i2 = ((this.totalNonCurrentAssets != null ? this.totalNonCurrentAssets.hashCode() : 0) + hashCode2) * 37;
            int i3 = ((this.totalAssets != null ? this.totalAssets.hashCode() : 0) + i2) * 37;
            int i4 = ((this.totalCurrentLiability != null ? this.totalCurrentLiability.hashCode() : 0) + i3) * 37;
            int i5 = ((this.totalNonCurrentLiability != null ? this.totalNonCurrentLiability.hashCode() : 0) + i4) * 37;
            i = (((this.totalLiability != null ? this.totalLiability.hashCode() : 0) + i5) * 37) + (this.sewithoutMI != null ? this.sewithoutMI.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
