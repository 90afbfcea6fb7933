/*
 * Bundles into one Wire message a required nested time, several required timing and rate integers,
 * two repeated lists of addresses and raw byte payloads, and an optional wifi flag. moment is a
 * MissileTime and each address entry is a MissileAddress, so equals and hashCode here call into
 * those types. The copy constructor and fillTagValue are the two ways fields are filled, and both
 * handle the list fields differently from the single-value fields. hashCode folds all ten fields
 * in tag order and caches the result.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class MissileCfg extends Message {
    /**
     * Shared empty lists used as defaults. The constructors leave address and static_data null
     * rather than pointing them at these lists.
     */
    public static final List<MissileAddress> DEFAULT_ADDRESS = Collections.emptyList();
    public static final Integer DEFAULT_DELAY = 0;
    public static final Long DEFAULT_DURATION = Long.valueOf(0);
    public static final Integer DEFAULT_DYNAMIC_MAX = 0;
    public static final Integer DEFAULT_DYNAMIC_MIN = 0;
    public static final Integer DEFAULT_LINK = 0;
    public static final List<ByteString> DEFAULT_STATIC_DATA = Collections.emptyList();
    public static final Integer DEFAULT_TPS = 0;
    /**
     * wifi is the only field whose default is true. It is also the only optional single-value
     * field; apart from the two lists, all the others are marked REQUIRED.
     */
    public static final Boolean DEFAULT_WIFI = true;
    public static final int TAG_ADDRESS = 3;
    public static final int TAG_DELAY = 9;
    public static final int TAG_DURATION = 2;
    public static final int TAG_DYNAMIC_MAX = 6;
    public static final int TAG_DYNAMIC_MIN = 5;
    public static final int TAG_LINK = 8;
    public static final int TAG_MOMENT = 1;
    public static final int TAG_STATIC_DATA = 4;
    public static final int TAG_TPS = 7;
    public static final int TAG_WIFI = 10;
    @ProtoField(label = Label.REPEATED, tag = 3)
    public List<MissileAddress> address;
    @ProtoField(label = Label.REQUIRED, tag = 9, type = Datatype.INT32)
    public Integer delay;
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.INT64)
    public Long duration;
    @ProtoField(label = Label.REQUIRED, tag = 6, type = Datatype.INT32)
    public Integer dynamic_max;
    @ProtoField(label = Label.REQUIRED, tag = 5, type = Datatype.INT32)
    public Integer dynamic_min;
    @ProtoField(label = Label.REQUIRED, tag = 8, type = Datatype.INT32)
    public Integer link;
    @ProtoField(label = Label.REQUIRED, tag = 1)
    public MissileTime moment;
    @ProtoField(label = Label.REPEATED, tag = 4, type = Datatype.BYTES)
    public List<ByteString> static_data;
    @ProtoField(label = Label.REQUIRED, tag = 7, type = Datatype.INT32)
    public Integer tps;
    @ProtoField(tag = 10, type = Datatype.BOOL)
    public Boolean wifi;

    public MissileCfg() {
    }

    /**
     * moment is shared by reference with the source, while the two lists go through copyOf rather
     * than plain assignment.
     */
    public MissileCfg(MissileCfg other) {
        super(other);
        if (other != null) {
            this.moment = other.moment;
            this.duration = other.duration;
            this.address = copyOf(other.address);
            this.static_data = copyOf(other.static_data);
            this.dynamic_min = other.dynamic_min;
            this.dynamic_max = other.dynamic_max;
            this.tps = other.tps;
            this.link = other.link;
            this.delay = other.delay;
            this.wifi = other.wifi;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MissileCfg)) {
            return false;
        }
        MissileCfg o = (MissileCfg) other;
        // The list fields are compared element by element through List.equals, which uses
        // MissileAddress.equals and ByteString equality on the entries.
        if (equals(this.moment, o.moment) && equals(this.duration, o.duration) && equals(this.address, o.address) && equals(this.static_data, o.static_data) && equals(this.dynamic_min, o.dynamic_min) && equals(this.dynamic_max, o.dynamic_max) && equals(this.tps, o.tps) && equals(this.link, o.link) && equals(this.delay, o.delay) && equals(this.wifi, o.wifi)) {
            return true;
        }
        return false;
    }

    /**
     * Tags 3 and 4 take a List and store the result of Message.immutableCopyOf rather than the
     * caller's list. Because of the raw List cast, element types are not checked here. Other tags
     * take a single value and throw ClassCastException on the wrong type; unknown tags are
     * ignored.
     */
    public final MissileCfg fillTagValue(int tag, Object objValue) {
        switch (tag) {
            case 1:
                this.moment = (MissileTime) objValue;
                break;
            case 2:
                this.duration = (Long) objValue;
                break;
            case 3:
                this.address = Message.immutableCopyOf((List) objValue);
                break;
            case 4:
                this.static_data = Message.immutableCopyOf((List) objValue);
                break;
            case 5:
                this.dynamic_min = (Integer) objValue;
                break;
            case 6:
                this.dynamic_max = (Integer) objValue;
                break;
            case 7:
                this.tps = (Integer) objValue;
                break;
            case 8:
                this.link = (Integer) objValue;
                break;
            case 9:
                this.delay = (Integer) objValue;
                break;
            case 10:
                this.wifi = (Boolean) objValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        if (result == 0) {
            int fieldHash;
            int hashCode;
            if (this.moment != null) {
                fieldHash = this.moment.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash * 37;
            if (this.duration != null) {
                hashCode = this.duration.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            // prefix keeps the running hash while result is reused to fetch the list hash.
            // (listHash + prefix) * 37 then has the same form as the single-field steps.
            int prefix = result;
            // repeated fields hash to 1 when absent
            if (this.address != null) {
                result = this.address.hashCode();
            } else {
                result = 1;
            }
            result = (result + prefix) * 37;
            prefix = result;
            // Under the List contract an empty list also hashes to 1, so a null static_data and an
            // empty one contribute the same value.
            if (this.static_data != null) {
                result = this.static_data.hashCode();
            } else {
                result = 1;
            }
            result = (result + prefix) * 37;
            // From here the steps repeat (result + fieldHash) * 37. Products above
            // Integer.MAX_VALUE wrap around silently, which is expected for a hash.
            if (this.dynamic_min != null) {
                hashCode = this.dynamic_min.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.dynamic_max != null) {
                hashCode = this.dynamic_max.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.tps != null) {
                hashCode = this.tps.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.link != null) {
                hashCode = this.link.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.delay != null) {
                hashCode = this.delay.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            // wifi is added last with no final *37: true adds 1231, false adds 1237, and null adds
            // 0.
            if (this.wifi != null) {
                lastHash = this.wifi.hashCode();
            }
            result += lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
