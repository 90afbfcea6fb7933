/*
 * Wire protobuf message for one watch entry: string identifiers, two nullable Boolean flags and a
 * repeated AgreementItemPB list, each bound to a wire tag by its @ProtoField annotation.
 * fillTagValue sets one field from a tag number and an untyped value and returns the same
 * instance, while the copy constructor clones another message field by field. equals and hashCode
 * work on the fields from tid through mac in tag order. hashCode keeps its result in the inherited
 * hashCode field for reuse.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WatchItemPB extends Message {
    public static final String DEFAULT_DEVICENAME = "";
    public static final String DEFAULT_MAC = "";
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_VENDOR = "";
    public static final int TAG_AGREEMENTITEMS = 4;
    public static final int TAG_DEVICENAME = 5;
    public static final int TAG_ISNEWVERSION = 3;
    public static final int TAG_ISOPEN = 2;
    public static final int TAG_MAC = 8;
    public static final int TAG_MODEL = 6;
    public static final int TAG_TID = 1;
    public static final int TAG_VENDOR = 7;
    /**
     * Boolean objects rather than primitives, so an unset isOpen or isNewVersion field is null,
     * not false.
     */
    public static final Boolean DEFAULT_ISOPEN = false;
    public static final Boolean DEFAULT_ISNEWVERSION = false;
    public static final List<AgreementItemPB> DEFAULT_AGREEMENTITEMS = Collections.emptyList();
    /**
     * The only list field: fillTagValue passes it through immutableCopyOf and the copy constructor
     * through copyOf, while every scalar field is assigned directly.
     */
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<AgreementItemPB> agreementItems;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String deviceName;
    @ProtoField(tag = 3, type = Datatype.BOOL)
    public Boolean isNewVersion;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean isOpen;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String mac;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String model;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tid;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String vendor;
    /** The maker's portal data of the watch, handed to WearApp.gotoWatchPortal. */
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String backendInfo;

    public WatchItemPB() {}

    /**
     * A null source leaves every field here null once super(other) has run. Strings and Booleans
     * are shared as references, both being immutable types.
     */
    public WatchItemPB(WatchItemPB other) {
        super(other);
        if (other != null) {
            this.tid = other.tid;
            this.isOpen = other.isOpen;
            this.isNewVersion = other.isNewVersion;
            this.agreementItems = copyOf(other.agreementItems);
            this.deviceName = other.deviceName;
            this.model = other.model;
            this.vendor = other.vendor;
            this.mac = other.mac;
            this.backendInfo = other.backendInfo;
        }
    }

    /**
     * Same instance gives true and a non-WatchItemPB gives false. Otherwise the eight fields tid
     * to mac are compared pairwise with the inherited two-argument equals, stopping at the first
     * mismatch.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WatchItemPB)) {
            return false;
        }
        WatchItemPB o = (WatchItemPB) obj;
        if (!(equals(this.tid, o.tid) && equals(this.isOpen, o.isOpen) && equals(this.isNewVersion, o.isNewVersion) && equals(this.agreementItems, o.agreementItems) && equals(this.deviceName, o.deviceName) && equals(this.model, o.model) && equals(this.vendor, o.vendor) && equals(this.mac, o.mac))) {
            z = false;
        }
        return z;
    }

    /**
     * Casts value to the type of the field for that tag, so a wrong type throws
     * ClassCastException. A tag with no case, such as 0 or 10, changes nothing. The cached hash is
     * not cleared.
     */
    public final WatchItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.tid = (String) value;
                break;
            case 2:
                this.isOpen = (Boolean) value;
                break;
            case 3:
                this.isNewVersion = (Boolean) value;
                break;
            case 4:
                this.agreementItems = immutableCopyOf((List) value);
                break;
            case 5:
                this.deviceName = (String) value;
                break;
            case 6:
                this.model = (String) value;
                break;
            case 7:
                this.vendor = (String) value;
                break;
            case 8:
                this.mac = (String) value;
                break;
            case 9:
                this.backendInfo = (String) value;
                break;
        }
        return this;
    }

    /**
     * Folds as h = h * 37 + fieldHash, with 0 for a null scalar and 1 for a null list. With all
     * fields null: 0, 0, 0, then 1 after agreementItems, 37 after deviceName, 1369 after model,
     * 50653 after vendor, and 1874161 after mac.
     */
    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // 0 means not yet computed, so a real hash of 0 is recomputed on every call. A field
        // changed after the first call is not reflected.
        if (result != 0) {
            return result;
        }
        int hashCode = (((((((((this.tid != null ? this.tid.hashCode() : 0) * 37) + (this.isOpen != null ? this.isOpen.hashCode() : 0)) * 37) + (this.isNewVersion != null ? this.isNewVersion.hashCode() : 0)) * 37) + (this.agreementItems != null ? this.agreementItems.hashCode() : 1)) * 37) + (this.deviceName != null ? this.deviceName.hashCode() : 0)) * 37;
        if (this.model != null) {
            result = this.model.hashCode();
        } else {
            result = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.vendor != null) {
            result = this.vendor.hashCode();
        } else {
            result = 0;
        }
        result = (hashCode + result) * 37;
        if (this.mac != null) {
            i = this.mac.hashCode();
        }
        result += i;
        this.hashCode = result;
        return result;
    }
}
