/*
 * Holds one decoded settings-query reply as a Wire protobuf message, with eight optional fields
 * numbered by tags 1 to 8. Values arrive through fillTagValue, one call per tag, and each call
 * overwrites only the field for that tag. The copy constructor, equals and hashCode all visit the
 * fields in tag order, not in the order they are declared. hashCode computes its value once and
 * stores it in the hashCode field inherited from Message. As a result, a field changed after the
 * first hashCode call is not reflected in later calls.
 */
package com.alipay.wealthbffweb.stock;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QengineSettingResponse extends Message {
    /**
     * Nothing in this class assigns these defaults to the fields, so a field whose tag was never
     * filled stays null rather than taking the default.
     */
    public static final String DEFAULT_CACHEVERSION = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_RPCINTERVAL = Integer.valueOf(0);
    public static final Boolean DEFAULT_RPCENABLED = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    /**
     * These numbers repeat the ProtoField tags, but fillTagValue switches on literal numbers, so a
     * renumbered field must be changed in the annotation, this constant and the switch together.
     */
    public static final int TAG_CACHEVERSION = 8;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_RPCENABLED = 6;
    public static final int TAG_RPCINTERVAL = 7;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    /**
     * Fields are declared alphabetically, while every method below walks them in tag order,
     * success first and cacheVersion last.
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String cacheVersion;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean rpcEnabled;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public Integer rpcInterval;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public QengineSettingResponse() {
    }

    /**
     * A null source leaves every field null. Otherwise each field gets the same reference as the
     * source, so the copy and the source share their String and boxed values.
     */
    public QengineSettingResponse(QengineSettingResponse qengineSettingResponse) {
        super(qengineSettingResponse);
        if (qengineSettingResponse != null) {
            this.success = qengineSettingResponse.success;
            this.resultCode = qengineSettingResponse.resultCode;
            this.resultDesc = qengineSettingResponse.resultDesc;
            this.resultView = qengineSettingResponse.resultView;
            this.showType = qengineSettingResponse.showType;
            this.rpcEnabled = qengineSettingResponse.rpcEnabled;
            this.rpcInterval = qengineSettingResponse.rpcInterval;
            this.cacheVersion = qengineSettingResponse.cacheVersion;
        }
    }

    /**
     * Casts value to the type of the field that tag names and returns this so calls can be
     * chained. A tag outside 1 to 8 is ignored, and a value of the wrong type throws
     * ClassCastException at the cast.
     */
    public final QengineSettingResponse fillTagValue(int tag, Object value) {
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
                this.showType = (Integer) value;
                break;
            case 6:
                this.rpcEnabled = (Boolean) value;
                break;
            case 7:
                this.rpcInterval = (Integer) value;
                break;
            case 8:
                this.cacheVersion = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QengineSettingResponse)) {
            return false;
        }
        QengineSettingResponse qengineSettingResponse = (QengineSettingResponse) obj;
        // Two responses are equal only when all eight fields match pairwise through the inherited
        // equals helper. The comparison stops at the first field that differs.
        return equals(this.success, qengineSettingResponse.success) && equals(this.resultCode, qengineSettingResponse.resultCode) && equals(this.resultDesc, qengineSettingResponse.resultDesc) && equals(this.resultView, qengineSettingResponse.resultView) && equals(this.showType, qengineSettingResponse.showType) && equals(this.rpcEnabled, qengineSettingResponse.rpcEnabled) && equals(this.rpcInterval, qengineSettingResponse.rpcInterval) && equals(this.cacheVersion, qengineSettingResponse.cacheVersion);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Zero means no hash has been computed yet. A result that itself works out to zero, as
        // when every field is null, is never cached and is recomputed on every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Builds the hash by repeatedly multiplying by 37 and adding the next field's hash, with a
        // null field counting as 0. For example, if only success is TRUE, its hash 1231 is
        // multiplied by 37 seven times and every other field adds nothing.
        int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
        i2 = (this.resultCode != null ? this.resultCode.hashCode() : 0) + hashCode;
        hashCode = ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + (i2 * 37)) * 37;
        i2 = (this.resultView != null ? this.resultView.hashCode() : 0) + hashCode;
        hashCode = ((this.showType != null ? this.showType.hashCode() : 0) + (i2 * 37)) * 37;
        i2 = (this.rpcEnabled != null ? this.rpcEnabled.hashCode() : 0) + hashCode;
        hashCode = ((this.rpcInterval != null ? this.rpcInterval.hashCode() : 0) + (i2 * 37)) * 37;
        if (this.cacheVersion != null) {
            i = this.cacheVersion.hashCode();
        }
        i2 = hashCode + i;
        this.hashCode = i2;
        return i2;
    }
}
