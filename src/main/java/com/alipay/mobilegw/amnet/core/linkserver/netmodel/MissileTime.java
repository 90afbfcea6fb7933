/*
 * Holds seven fields as a Wire message: an absolute flag and six integers named year through
 * second, of which only second is marked required. The copy constructor and fillTagValue fill the
 * fields, and equals compares all of them. hashCode folds them in tag order 1 to 7 and caches the
 * result in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MissileTime extends Message {
    /**
     * The constructors do not apply these zero and false defaults. Unset fields are null and count
     * as 0 in the hash.
     */
    public static final Boolean DEFAULT_ABSOLUTE = false;
    public static final Integer DEFAULT_DAY = 0;
    public static final Integer DEFAULT_HOUR = 0;
    public static final Integer DEFAULT_MINUTE = 0;
    public static final Integer DEFAULT_MONTH = 0;
    public static final Integer DEFAULT_SECOND = 0;
    public static final Integer DEFAULT_YEAR = 0;
    public static final int TAG_ABSOLUTE = 1;
    public static final int TAG_DAY = 4;
    public static final int TAG_HOUR = 5;
    public static final int TAG_MINUTE = 6;
    public static final int TAG_MONTH = 3;
    public static final int TAG_SECOND = 7;
    public static final int TAG_YEAR = 2;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean absolute;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer day;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer hour;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer minute;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer month;
    /**
     * This is the only field marked REQUIRED, though nothing in this class enforces it.
     */
    @ProtoField(label = Label.REQUIRED, tag = 7, type = Datatype.INT32)
    public Integer second;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer year;

    public MissileTime() {
    }

    /**
     * Copies all seven fields in tag order. With a null source, all of them stay null.
     */
    public MissileTime(MissileTime other) {
        super(other);
        if (other != null) {
            this.absolute = other.absolute;
            this.year = other.year;
            this.month = other.month;
            this.day = other.day;
            this.hour = other.hour;
            this.minute = other.minute;
            this.second = other.second;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MissileTime)) {
            return false;
        }
        MissileTime o = (MissileTime) other;
        // Fields are compared in tag order, and the first mismatch ends the && chain, so later
        // fields are not examined.
        if (equals(this.absolute, o.absolute) && equals(this.year, o.year) && equals(this.month, o.month) && equals(this.day, o.day) && equals(this.hour, o.hour) && equals(this.minute, o.minute) && equals(this.second, o.second)) {
            return true;
        }
        return false;
    }

    /**
     * Tag 1 expects a Boolean and tags 2 to 7 an Integer. Other types throw ClassCastException,
     * and unknown tags leave the object unchanged.
     */
    public final MissileTime fillTagValue(int tag, Object objValue) {
        switch (tag) {
            case 1:
                this.absolute = (Boolean) objValue;
                break;
            case 2:
                this.year = (Integer) objValue;
                break;
            case 3:
                this.month = (Integer) objValue;
                break;
            case 4:
                this.day = (Integer) objValue;
                break;
            case 5:
                this.hour = (Integer) objValue;
                break;
            case 6:
                this.minute = (Integer) objValue;
                break;
            case 7:
                this.second = (Integer) objValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // Example with absolute false, second 30 and the rest null: 1237*37 = 45769. Multiplying
        // by 37 for year gives 1693453, and for month 62657761. For day the product is 2318337157,
        // which overflows int and wraps to -1976630139. The wrap is harmless for a hash but means
        // results can be negative.
        if (result == 0) {
            int fieldHash;
            int hashCode;
            if (this.absolute != null) {
                fieldHash = this.absolute.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash * 37;
            if (this.year != null) {
                hashCode = this.year.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.month != null) {
                hashCode = this.month.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.day != null) {
                hashCode = this.day.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.hour != null) {
                hashCode = this.hour.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.minute != null) {
                hashCode = this.minute.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            // second is added last without a final multiply. An instance whose fields are all null
            // hashes to 0, which reads as not yet computed, so it is recomputed on every call.
            if (this.second != null) {
                lastHash = this.second.hashCode();
            }
            result += lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
