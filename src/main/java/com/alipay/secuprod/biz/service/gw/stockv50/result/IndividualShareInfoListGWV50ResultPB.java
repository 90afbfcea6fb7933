/*
 * Holds one response page carrying a list of individual-share information items, inside the status
 * header at tags 1 to 5. Besides the list at tag 11, it carries an info type, two 64-bit
 * timestamps, a hasNextPage flag, a showRedPoint flag, and a view-more name and URL, at tags 12 to
 * 18. The thirteen fields enter through fillTagValue by tag number or through the copy
 * constructor. equals and hashCode walk them in the same order, and the hash is cached in the
 * inherited hashCode field once it comes out nonzero.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.core.model.models.information.IndividualShareInfoV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndividualShareInfoListGWV50ResultPB extends Message {
    /**
     * Defaults: both timestamps are 0, hasNextPage and showRedPoint are false, success is true,
     * the strings are empty and the list is an immutable empty list. The constructors never write
     * these into fields, so a field absent from the source instance stays null.
     */
    public static final List<IndividualShareInfoV50PB> DEFAULT_INDIVIDUALSHAREINFOLIST = Collections.emptyList();
    public static final Long DEFAULT_RESPONSETIMESTAMP = Long.valueOf(0);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_HASNEXTPAGE = 15;
    public static final int TAG_INDIVIDUALSHAREINFOLIST = 11;
    public static final int TAG_INFOTYPE = 12;
    public static final int TAG_RESPONSETIMESTAMP = 14;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWREDPOINT = 16;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TIMESTAMP = 13;
    public static final int TAG_VIEWMORENAME = 17;
    public static final int TAG_VIEWMOREURL = 18;
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    public static final String DEFAULT_INFOTYPE = "";
    public static final Boolean DEFAULT_HASNEXTPAGE = Boolean.valueOf(false);
    public static final String DEFAULT_VIEWMOREURL = "";
    public static final String DEFAULT_VIEWMORENAME = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
    public static final Boolean DEFAULT_SHOWREDPOINT = Boolean.valueOf(false);
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 15, type = Datatype.BOOL)
    public Boolean hasNextPage;
    /**
     * Repeated field. Its order is kept and is significant to equals and hashCode.
     */
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<IndividualShareInfoV50PB> individualShareInfoList;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String infoType;
    /**
     * Both timestamps are INT64 held as boxed Long, so null (tag never set) stays distinct from 0.
     * equals compares them with Long.equals, and hashCode uses Long.hashCode, which folds the high
     * and low 32 bits together.
     */
    @ProtoField(tag = 14, type = Datatype.INT64)
    public Long responseTimestamp;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 16, type = Datatype.BOOL)
    public Boolean showRedPoint;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 13, type = Datatype.INT64)
    public Long timestamp;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String viewMoreName;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String viewMoreUrl;

    public IndividualShareInfoListGWV50ResultPB() {
    }

    /**
     * Assigns the twelve non-list fields directly, so externalData is the same object in both
     * instances. Only individualShareInfoList goes through copyOf.
     */
    public IndividualShareInfoListGWV50ResultPB(IndividualShareInfoListGWV50ResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.externalData = builder.externalData;
            this.individualShareInfoList = copyOf(builder.individualShareInfoList);
            this.infoType = builder.infoType;
            this.timestamp = builder.timestamp;
            this.responseTimestamp = builder.responseTimestamp;
            this.hasNextPage = builder.hasNextPage;
            this.showRedPoint = builder.showRedPoint;
            this.viewMoreName = builder.viewMoreName;
            this.viewMoreUrl = builder.viewMoreUrl;
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof IndividualShareInfoListGWV50ResultPB)) {
            return false;
        }
        IndividualShareInfoListGWV50ResultPB result = (IndividualShareInfoListGWV50ResultPB) o;
        // All thirteen fields must match under the base class's null-safe equals; the && chain
        // stops at the first mismatch, and z is cleared only then.
        if (!(equals(this.success, result.success) && equals(this.resultCode, result.resultCode) && equals(this.resultDesc, result.resultDesc) && equals(this.resultView, result.resultView) && equals(this.externalData, result.externalData) && equals(this.individualShareInfoList, result.individualShareInfoList) && equals(this.infoType, result.infoType) && equals(this.timestamp, result.timestamp) && equals(this.responseTimestamp, result.responseTimestamp) && equals(this.hasNextPage, result.hasNextPage) && equals(this.showRedPoint, result.showRedPoint) && equals(this.viewMoreName, result.viewMoreName) && equals(this.viewMoreUrl, result.viewMoreUrl))) {
            z = false;
        }
        return z;
    }

    /**
     * Example: fillTagValue(15, Boolean.TRUE) sets hasNextPage and returns this. Passing a Long
     * for tag 15 throws ClassCastException, and passing null clears the field.
     */
    public final IndividualShareInfoListGWV50ResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.externalData = (MapStringString) value;
                break;
            case 11:
                // The raw List from the caller is passed through immutableCopyOf before it is
                // stored. The other twelve cases are plain casts.
                this.individualShareInfoList = immutableCopyOf((List) value);
                break;
            case 12:
                this.infoType = (String) value;
                break;
            case 13:
                this.timestamp = (Long) value;
                break;
            case 14:
                this.responseTimestamp = (Long) value;
                break;
            case 15:
                this.hasNextPage = (Boolean) value;
                break;
            case 16:
                this.showRedPoint = (Boolean) value;
                break;
            case 17:
                this.viewMoreName = (String) value;
                break;
            case 18:
                this.viewMoreUrl = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // i stays 0 unless viewMoreUrl is set. It holds the last field's contribution, which is
        // added without a trailing *37.
        int i = 0;
        int result = this.hashCode;
        // The cache is trusted only when nonzero; a computed hash of 0 would be recomputed on each
        // call.
        if (result == 0) {
            int i2;
            int hashCode2;
            // i2, hashCode and hashCode2 take turns as the running total and the current field's
            // hash. Each of the first twelve fields is added to the total (0 when null) and the
            // sum multiplied by 37, with int overflow wrapping.
            int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
            if (this.resultCode != null) {
                i2 = this.resultCode.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + hashCode) * 37;
            if (this.resultDesc != null) {
                hashCode = this.resultDesc.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.resultView != null) {
                i2 = this.resultView.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + hashCode) * 37;
            if (this.externalData != null) {
                hashCode = this.externalData.hashCode();
            } else {
                hashCode = 0;
            }
            i2 = (hashCode + i2) * 37;
            if (this.individualShareInfoList != null) {
                hashCode = this.individualShareInfoList.hashCode();
            } else {
                // A null list contributes 1, not 0, and that 1 is then multiplied by 37 seven
                // times. With every field null, the result is therefore 37^7 wrapped to int, which
                // is 442596621. That value is nonzero, so it is cached.
                hashCode = 1;
            }
            i2 = (hashCode + i2) * 37;
            if (this.infoType != null) {
                hashCode = this.infoType.hashCode();
            } else {
                hashCode = 0;
            }
            i2 = (hashCode + i2) * 37;
            if (this.timestamp != null) {
                hashCode2 = this.timestamp.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = (hashCode2 + i2) * 37;
            if (this.responseTimestamp != null) {
                i2 = this.responseTimestamp.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + hashCode) * 37;
            if (this.hasNextPage != null) {
                hashCode = this.hasNextPage.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.showRedPoint != null) {
                i2 = this.showRedPoint.hashCode();
            } else {
                i2 = 0;
            }
            hashCode = (i2 + hashCode) * 37;
            if (this.viewMoreName != null) {
                i2 = this.viewMoreName.hashCode();
            } else {
                i2 = 0;
            }
            hashCode2 = (hashCode + i2) * 37;
            if (this.viewMoreUrl != null) {
                i = this.viewMoreUrl.hashCode();
            }
            // Adds the viewMoreUrl hash with no final multiplication and stores the result in the
            // inherited cache.
            result = hashCode2 + i;
            this.hashCode = result;
        }
        return result;
    }
}
