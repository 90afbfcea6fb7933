/*
 * Holds a device's identity and app details as a protocol-buffer message of twelve string fields,
 * each bound to a wire tag by its annotation. Instances are filled either by the copy constructor
 * or one field at a time through fillTagValue, which maps a tag number to its field. The copy
 * constructor, equals and hashCode all walk the fields in tag order 1 to 12. hashCode stores its
 * result in the inherited hashCode field, so later calls return it directly.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeviceInfoPB extends Message {
    /**
     * Empty-string defaults, one per field; the constructors here never apply them, so an unset
     * field stays null.
     */
    public static final String DEFAULT_APPPACKAGENAME = "";
    public static final String DEFAULT_APPPRODUCTID = "";
    public static final String DEFAULT_APPSOURCE = "";
    public static final String DEFAULT_BLUETOOTHMAC = "";
    public static final String DEFAULT_CLIENTKEY = "";
    public static final String DEFAULT_DEVICEMODEL = "";
    public static final String DEFAULT_ECDHFACTOR = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_INSIDEMODEL = "";
    public static final String DEFAULT_TIDSOURCE = "";
    public static final String DEFAULT_WATCHVERSION = "";
    /**
     * Tag numbers, matching the tag in each field's annotation and the case labels in
     * fillTagValue; changing one without the others sends a value to the wrong field or to none.
     */
    public static final int TAG_APPPACKAGENAME = 7;
    public static final int TAG_APPPRODUCTID = 8;
    public static final int TAG_APPSOURCE = 10;
    public static final int TAG_BLUETOOTHMAC = 5;
    public static final int TAG_CLIENTKEY = 3;
    public static final int TAG_DEVICEMODEL = 6;
    public static final int TAG_ECDHFACTOR = 12;
    public static final int TAG_IMEI = 1;
    public static final int TAG_IMSI = 2;
    public static final int TAG_INSIDEMODEL = 9;
    public static final int TAG_TIDSOURCE = 4;
    public static final int TAG_WATCHVERSION = 11;
    /**
     * Each annotation ties the public field to its tag and marks it as a protobuf string; the
     * fields are declared alphabetically, not in tag order.
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String appPackageName;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String appProductId;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String appSource;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bluetoothMac;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String clientKey;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String deviceModel;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String ecdhFactor;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String imei;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String imsi;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String insideModel;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String tidSource;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String watchVersion;

    /**
     * Copies all twelve fields from another instance; a null argument leaves every field null. The
     * strings are shared by reference, which is harmless since Java strings are immutable.
     */
    public DeviceInfoPB(DeviceInfoPB builder) {
        super(builder);
        if (builder != null) {
            this.imei = builder.imei;
            this.imsi = builder.imsi;
            this.clientKey = builder.clientKey;
            this.tidSource = builder.tidSource;
            this.bluetoothMac = builder.bluetoothMac;
            this.deviceModel = builder.deviceModel;
            this.appPackageName = builder.appPackageName;
            this.appProductId = builder.appProductId;
            this.insideModel = builder.insideModel;
            this.appSource = builder.appSource;
            this.watchVersion = builder.watchVersion;
            this.ecdhFactor = builder.ecdhFactor;
        }
    }

    /**
     * Leaves every field null, ready for fillTagValue calls.
     */
    public DeviceInfoPB() {

    }

    /**
     * Sets the field for one tag and returns this so calls can be chained. A tag outside 1 to 12
     * matches no case and is silently ignored; a value that is not a String throws
     * ClassCastException, while null simply clears the field.
     */
    public final DeviceInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_IMEI /*1*/:
                this.imei = (String) value;
                break;
            case TAG_IMSI /*2*/:
                this.imsi = (String) value;
                break;
            case TAG_CLIENTKEY /*3*/:
                this.clientKey = (String) value;
                break;
            case TAG_TIDSOURCE /*4*/:
                this.tidSource = (String) value;
                break;
            case TAG_BLUETOOTHMAC /*5*/:
                this.bluetoothMac = (String) value;
                break;
            case TAG_DEVICEMODEL /*6*/:
                this.deviceModel = (String) value;
                break;
            case TAG_APPPACKAGENAME /*7*/:
                this.appPackageName = (String) value;
                break;
            case TAG_APPPRODUCTID /*8*/:
                this.appProductId = (String) value;
                break;
            case TAG_INSIDEMODEL /*9*/:
                this.insideModel = (String) value;
                break;
            case TAG_APPSOURCE /*10*/:
                this.appSource = (String) value;
                break;
            case TAG_WATCHVERSION /*11*/:
                this.watchVersion = (String) value;
                break;
            case TAG_ECDHFACTOR /*12*/:
                this.ecdhFactor = (String) value;
                break;
        }
        return this;
    }

    /**
     * Two messages are equal only when all twelve fields match pairwise through the inherited
     * two-argument equals; any other type, including null, gives false.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeviceInfoPB)) {
            return false;
        }
        DeviceInfoPB o = (DeviceInfoPB) other;
        return equals(this.imei, o.imei) && equals(this.imsi, o.imsi) && equals(this.clientKey, o.clientKey)
                && equals(this.tidSource, o.tidSource) && equals(this.bluetoothMac, o.bluetoothMac)
                && equals(this.deviceModel, o.deviceModel) && equals(this.appPackageName, o.appPackageName)
                && equals(this.appProductId, o.appProductId) && equals(this.insideModel, o.insideModel)
                && equals(this.appSource, o.appSource) && equals(this.watchVersion, o.watchVersion)
                && equals(this.ecdhFactor, o.ecdhFactor);
    }

    /**
     * Reuses the cached value when it is nonzero; otherwise folds the fields in tag order as total
     * * 37 + fieldHash, with 0 for a null field. A computed value of 0 is not treated as cached,
     * so such a message is rehashed on each call. Nothing here clears the cache, so fields should
     * be settled before the first call.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // With only imei set, to a string whose hash is h, the 37 multiplier is applied eleven
        // times in all, giving h * 37^11 with int overflow wrapping; with only ecdhFactor set to
        // "a", the result is just 97.
        int result2 = (this.imei != null ? this.imei.hashCode() : 0) * 37;
        if (this.imsi != null) {
            hashCode = this.imsi.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result2) * 37;
        if (this.clientKey != null) {
            hashCode = this.clientKey.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.tidSource != null) {
            hashCode = this.tidSource.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.bluetoothMac != null) {
            hashCode = this.bluetoothMac.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.deviceModel != null) {
            hashCode = this.deviceModel.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.appPackageName != null) {
            hashCode = this.appPackageName.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.appProductId != null) {
            hashCode = this.appProductId.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.insideModel != null) {
            hashCode = this.insideModel.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.appSource != null) {
            hashCode = this.appSource.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode + result) * 37;
        if (this.watchVersion != null) {
            hashCode = this.watchVersion.hashCode();
        } else {
            hashCode = 0;
        }
        // watchVersion's hash joins here and the total is multiplied one last time, so ecdhFactor,
        // the final tag, is added without a multiplier; i stays 0 when ecdhFactor is null.
        hashCode = (hashCode + result) * 37;
        if (this.ecdhFactor != null) {
            i = this.ecdhFactor.hashCode();
        }
        result = hashCode + i;
        // Stores the result in the inherited cache that is checked at the top.
        this.hashCode = result;
        return result;
    }
}
