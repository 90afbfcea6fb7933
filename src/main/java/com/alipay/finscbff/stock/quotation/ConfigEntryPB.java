/*
 * Holds one configuration record as a Wire protobuf message with sixteen optional fields numbered
 * 1 to 16: integers, strings, a boolean, two nested messages and one repeated list of SpmDEntryPB.
 * A decoder or caller sets fields by wire tag through fillTagValue, and the copy constructor
 * clones another instance field by field. equals and hashCode both walk all sixteen fields in tag
 * order. hashCode caches its result on the instance, so every field should hold its final value
 * before the message is hashed or used as a map key.
 */
package com.alipay.finscbff.stock.quotation;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ConfigEntryPB extends Message {

    /**
     * Defaults for the scalar and list fields. No constructor or method here assigns them, so an
     * unset field reads as null and a reader wanting the default must substitute the constant
     * itself.
     */
    public static final Integer DEFAULT_REFRESHSCENE = 0;
    public static final String  DEFAULT_DATASOURCE  = "";
    public static final String  DEFAULT_ALERT       = "";
    public static final Integer DEFAULT_MAXAGE      = 0;
    public static final String  DEFAULT_STYLESCENE  = "";
    public static final String  DEFAULT_STYLEVALUE  = "";
    public static final String  DEFAULT_SPMID       = "";
    public static final List<SpmDEntryPB> DEFAULT_SPMD = Collections.emptyList();
    public static final String  DEFAULT_SPACEID     = "";
    public static final String  DEFAULT_EXT         = "";
    public static final String  DEFAULT_REFRESHINTERVAL = "";
    public static final String  DEFAULT_GROUP       = "";
    public static final String  DEFAULT_OPERATIONTYPE = "";
    public static final Boolean DEFAULT_SHOWREDPOINT = false;
    public static final int TAG_ALERT = 3;
    public static final int TAG_ASYNC = 4;
    public static final int TAG_DATASOURCE = 2;
    public static final int TAG_EXT = 11;
    public static final int TAG_GROUP = 13;
    public static final int TAG_MAXAGE = 5;
    public static final int TAG_OPERATIONTYPE = 14;
    public static final int TAG_REFRESHINTERVAL = 12;
    public static final int TAG_REFRESHSCENE = 1;
    public static final int TAG_SHOWREDPOINT = 16;
    public static final int TAG_SPACEID = 10;
    public static final int TAG_SPMD = 9;
    public static final int TAG_SPMID = 8;
    public static final int TAG_STYLESCENE = 6;
    public static final int TAG_STYLEVALUE = 7;
    public static final int TAG_TIMINGREFRESH = 15;
    @ProtoField(tag = 1, type = INT32)
    public Integer refreshScene;
    @ProtoField(tag = 2, type = STRING)
    public String dataSource;
    @ProtoField(tag = 3, type = STRING)
    public String alert;
    /**
     * Nested message with no DEFAULT_ constant, so unset it stays null.
     */
    @ProtoField(tag = 4)
    public AsyncEntryPB async;
    @ProtoField(tag = 5, type = INT32)
    public Integer maxAge;
    @ProtoField(tag = 6, type = STRING)
    public String styleScene;
    @ProtoField(tag = 7, type = STRING)
    public String styleValue;
    @ProtoField(tag = 8, type = STRING)
    public String spmId;
    /**
     * The only repeated field. In hashCode a null list adds 1, and so does an empty list, because
     * List.hashCode of an empty list is 1; null and empty therefore hash alike.
     */
    @ProtoField(tag = 9, label = REPEATED) public List<SpmDEntryPB> spmD;
    @ProtoField(tag = 10, type = STRING)
    public String spaceId;
    @ProtoField(tag = 11, type = STRING)
    public String ext;
    @ProtoField(tag = 12, type = STRING)
    public String refreshInterval;
    @ProtoField(tag = 13, type = STRING)
    public String group;
    @ProtoField(tag = 14, type = STRING)
    public String operationType;
    @ProtoField(tag = 15)
    public TimingRefreshEntryPB timingRefresh;
    @ProtoField(tag = 16, type = BOOL)
    public Boolean showRedPoint;
    /**
     * Leaves every field null; the DEFAULT_ constants are not applied.
     */
    public ConfigEntryPB() {}

    /**
     * Strings and boxed values are shared, since they are immutable. async and timingRefresh are
     * assigned by reference, so both instances point at the same nested objects. spmD is passed
     * through Message.copyOf. A null pb skips every field assignment.
     */
    public ConfigEntryPB(ConfigEntryPB pb) {
        super(pb);
        if (pb != null) {
            this.refreshScene = pb.refreshScene;
            this.dataSource = pb.dataSource;
            this.alert = pb.alert;
            this.async = pb.async;
            this.maxAge = pb.maxAge;
            this.styleScene = pb.styleScene;
            this.styleValue = pb.styleValue;
            this.spmId = pb.spmId;
            this.spmD = Message.copyOf(pb.spmD);
            this.spaceId = pb.spaceId;
            this.ext = pb.ext;
            this.refreshInterval = pb.refreshInterval;
            this.group = pb.group;
            this.operationType = pb.operationType;
            this.timingRefresh = pb.timingRefresh;
            this.showRedPoint = pb.showRedPoint;
        }
    }


    /**
     * Stops at the first field that differs, checking them in tag order with the inherited
     * two-argument equals helper. The instanceof test is enough for symmetry because the class is
     * final, so no subclass can compare differently.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ConfigEntryPB)) {
            return false;
        } else {
            ConfigEntryPB pb = (ConfigEntryPB)o;
            boolean result;
            if (!equals(this.refreshScene, pb.refreshScene)) {
                result = false;
            } else if (!equals(this.dataSource, pb.dataSource)) {
                result = false;
            } else if (!equals(this.alert, pb.alert)) {
                result = false;
            } else if (!equals(this.async, pb.async)) {
                result = false;
            } else if (!equals(this.maxAge, pb.maxAge)) {
                result = false;
            } else if (!equals(this.styleScene, pb.styleScene)) {
                result = false;
            } else if (!equals(this.styleValue, pb.styleValue)) {
                result = false;
            } else if (!equals(this.spmId, pb.spmId)) {
                result = false;
            } else if (!equals(this.spmD, pb.spmD)) {
                result = false;
            } else if (!equals(this.spaceId, pb.spaceId)) {
                result = false;
            } else if (!equals(this.ext, pb.ext)) {
                result = false;
            } else if (!equals(this.refreshInterval, pb.refreshInterval)) {
                result = false;
            } else if (!equals(this.group, pb.group)) {
                result = false;
            } else if (!equals(this.operationType, pb.operationType)) {
                result = false;
            } else if (!equals(this.timingRefresh, pb.timingRefresh)) {
                result = false;
            } else if (!equals(this.showRedPoint, pb.showRedPoint)) {
                result = false;
            } else {
                result = true;
            }

            return result;
        }
    }

    /**
     * Stores value in the field whose wire tag is fieldTag and returns this so calls can be
     * chained. A tag outside 1 to 16 matches no case and changes nothing. value must already have
     * the field's Java type: fillTagValue(5, 10) sets maxAge to 10, while fillTagValue(5, "10")
     * throws ClassCastException. The cached hash is not cleared here.
     */
    public final ConfigEntryPB fillTagValue(int fieldTag, Object value) {
        switch(fieldTag) {
            case 1:
                this.refreshScene = (Integer)value;
                break;
            case 2:
                this.dataSource = (String)value;
                break;
            case 3:
                this.alert = (String)value;
                break;
            case 4:
                this.async = (AsyncEntryPB)value;
                break;
            case 5:
                this.maxAge = (Integer)value;
                break;
            case 6:
                this.styleScene = (String)value;
                break;
            case 7:
                this.styleValue = (String)value;
                break;
            case 8:
                this.spmId = (String)value;
                break;
            case 9:
                // The raw casts let any List through without checking its elements. An element
                // that is not an SpmDEntryPB only fails once it is later read as one.
                this.spmD = (List)immutableCopyOf((List)value);
                break;
            case 10:
                this.spaceId = (String)value;
                break;
            case 11:
                this.ext = (String)value;
                break;
            case 12:
                this.refreshInterval = (String)value;
                break;
            case 13:
                this.group = (String)value;
                break;
            case 14:
                this.operationType = (String)value;
                break;
            case 15:
                this.timingRefresh = (TimingRefreshEntryPB)value;
                break;
            case 16:
                this.showRedPoint = (Boolean)value;
        }

        return this;
    }

    /**
     * Builds a polynomial with multiplier 37 over the fields in tag order and stores it in the
     * inherited hashCode field, where 0 means not yet computed. With every field null, the first
     * eight terms stay 0 and spmD adds 1. Seven more multiplications by 37 follow, giving 37^7 =
     * 94931877133, which wraps in int arithmetic to 442596621. A result that is itself 0 is
     * recomputed on every call. Because nothing resets the cache, changing a public field after
     * the first call leaves the stored value stale.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.refreshScene != null ? this.refreshScene.hashCode() : 0;
            result = result * 37 + (this.dataSource != null ? this.dataSource.hashCode() : 0);
            result = result * 37 + (this.alert != null ? this.alert.hashCode() : 0);
            result = result * 37 + (this.async != null ? this.async.hashCode() : 0);
            result = result * 37 + (this.maxAge != null ? this.maxAge.hashCode() : 0);
            result = result * 37 + (this.styleScene != null ? this.styleScene.hashCode() : 0);
            result = result * 37 + (this.styleValue != null ? this.styleValue.hashCode() : 0);
            result = result * 37 + (this.spmId != null ? this.spmId.hashCode() : 0);
            result = result * 37 + (this.spmD != null ? this.spmD.hashCode() : 1);
            result = result * 37 + (this.spaceId != null ? this.spaceId.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            result = result * 37 + (this.refreshInterval != null ? this.refreshInterval.hashCode() : 0);
            result = result * 37 + (this.group != null ? this.group.hashCode() : 0);
            result = result * 37 + (this.operationType != null ? this.operationType.hashCode() : 0);
            result = result * 37 + (this.timingRefresh != null ? this.timingRefresh.hashCode() : 0);
            result = result * 37 + (this.showRedPoint != null ? this.showRedPoint.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
