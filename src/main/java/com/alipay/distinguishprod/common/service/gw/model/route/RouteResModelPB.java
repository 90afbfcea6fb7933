/*
 * Holds one routed resource record as a Wire protobuf message: six string fields, a repeated list
 * of RecResPkgModelPB entries and an int64 id, bound to wire tags 6 to 13 by their ProtoField
 * annotations. fillTagValue lets a caller set any of these fields by its tag number, and the copy
 * constructor duplicates another instance field by field. equals compares all eight fields.
 * hashCode caches its result in the inherited hashCode field, so fields should not change once the
 * hash has been read.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteResModelPB extends Message {
    public static final String DEFAULT_RESMD5 = "";
    public static final String DEFAULT_RESNAME = "";
    public static final String DEFAULT_RESSIZE = "";
    public static final String DEFAULT_RESTYPE = "";
    public static final String DEFAULT_RESVALUE = "";
    public static final String DEFAULT_RESVERSION = "";
    /**
     * The TAG_ constants repeat the numbers in the ProtoField annotations, and fillTagValue
     * switches on the same numbers written as literals, so a tag changed in one place must be
     * changed in all three.
     */
    public static final int TAG_RECRESPKG = 12;
    public static final int TAG_RESDBID = 13;
    public static final int TAG_RESMD5 = 11;
    public static final int TAG_RESNAME = 7;
    public static final int TAG_RESSIZE = 10;
    public static final int TAG_RESTYPE = 6;
    public static final int TAG_RESVALUE = 8;
    public static final int TAG_RESVERSION = 9;
    public static final List<RecResPkgModelPB> DEFAULT_RECRESPKG = Collections.emptyList();
    public static final Long DEFAULT_RESDBID = 0L;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String  resType;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String  resName;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String  resValue;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String  resVersion;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String  resSize;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String  resMd5;
    /**
     * Repeated field of nested messages; equals and hashCode treat the whole list as one value.
     */
    @ProtoField(tag = 12, label = Label.REPEATED)
    public List<RecResPkgModelPB>  recResPkg;
    @ProtoField(tag = 13, type = Datatype.INT64)
    public Long    resDbId;

    public RouteResModelPB() {

    }

    /**
     * With a null argument every field stays null. The list is passed through copyOf, while the
     * String and Long fields, which are immutable, are assigned directly.
     */
    public RouteResModelPB(RouteResModelPB routeResModelPB) {
        super(routeResModelPB);
        if (routeResModelPB != null) {
            this.resType = routeResModelPB.resType;
            this.resName = routeResModelPB.resName;
            this.resValue = routeResModelPB.resValue;
            this.resVersion = routeResModelPB.resVersion;
            this.resSize = routeResModelPB.resSize;
            this.resMd5 = routeResModelPB.resMd5;
            this.recResPkg = copyOf(routeResModelPB.recResPkg);
            this.resDbId = routeResModelPB.resDbId;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RouteResModelPB)) {
            return false;
        }
        RouteResModelPB routeResModelPB = (RouteResModelPB) obj;
        // Each pair goes through the inherited null-safe equals helper, so two null fields count
        // as equal; all eight must match.
        return equals(this.resType, routeResModelPB.resType) && equals(this.resName, routeResModelPB.resName) && equals(this.resValue, routeResModelPB.resValue) && equals(this.resVersion, routeResModelPB.resVersion) && equals(this.resSize, routeResModelPB.resSize) && equals(this.resMd5, routeResModelPB.resMd5) && equals(this.recResPkg, routeResModelPB.recResPkg) && equals(this.resDbId, routeResModelPB.resDbId);
    }

    /**
     * Sets the field bound to tag and returns this so calls can chain. An unknown tag leaves the
     * message unchanged, and a value of the wrong type makes the cast throw ClassCastException.
     */
    public final RouteResModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 6:
                this.resType = (String) value;
                return this;
            case 7:
                this.resName = (String) value;
                return this;
            case 8:
                this.resValue = (String) value;
                return this;
            case 9:
                this.resVersion = (String) value;
                return this;
            case 10:
                this.resSize = (String) value;
                return this;
            case 11:
                this.resMd5 = (String) value;
                return this;
            case 12:
                // The list is stored through immutableCopyOf rather than assigned as passed in.
                this.recResPkg = immutableCopyOf((List) value);
                return this;
            case 13:
                this.resDbId = (Long) value;
                return this;
            default:
                return this;
        }
    }

    public final int hashCode() {
        int i = this.hashCode;
        // 0 means the hash has not been computed yet. With every field null the result is 37 (the
        // null list adds 1, then that 1 is multiplied by 37), so it is cached. A result that
        // happens to be exactly 0 is recomputed on each call.
        if (i == 0) {
            int hashCode = (((this.resType != null ? this.resType.hashCode() : 0) * 37) + (this.resName != null ? this.resName.hashCode() : 0)) * 37;
            // hashCode was already multiplied by 37 on the line above, so adding resValue here is
            // the usual h*37+x step.
            int hashCode2 = (this.resValue != null ? this.resValue.hashCode() : 0) + hashCode;
            int hashCode3 = (((hashCode2 * 37) + (this.resVersion != null ? this.resVersion.hashCode() : 0)) * 37) + (this.resSize != null ? this.resSize.hashCode() : 0);
            // A null list adds 1 rather than 0, the same value an empty List hashes to.
            int hashCode4 = (((hashCode3 * 37) + (this.resMd5 != null ? this.resMd5.hashCode() : 0)) * 37) + (this.recResPkg != null ? this.recResPkg.hashCode() : 1);
            i = (hashCode4 * 37) + (this.resDbId != null ? this.resDbId.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
