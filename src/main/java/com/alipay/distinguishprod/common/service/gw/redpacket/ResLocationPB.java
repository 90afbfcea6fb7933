/*
 * Models a location as a Wire protobuf message of five optional fields: an id string, two doubles,
 * a name and an address, each bound to its tag by a ProtoField annotation. Fields are filled one
 * tag at a time through fillTagValue or all at once by the copy constructor. equals and hashCode
 * walk the same five fields in tag order, so equal messages hash alike. The hash is stored on
 * first use, so fields should be set before hashCode is first called.
 */
package com.alipay.distinguishprod.common.service.gw.redpacket;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ResLocationPB extends Message {

    /**
     * These defaults are never copied into the fields, which stay null until assigned.
     */
    public static final String DEFAULT_PID = "";
    public static final Double DEFAULT_LONGITUDE = 0.0;
    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ADDRESS = "";
    /**
     * fillTagValue switches on these constants, so each must equal the tag in the matching
     * ProtoField annotation.
     */
    public static final int TAG_ADDRESS = 5;
    public static final int TAG_LATITUDE = 3;
    public static final int TAG_LONGITUDE = 2;
    public static final int TAG_NAME = 4;
    public static final int TAG_PID = 1;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String address;
    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String pid;

    public ResLocationPB() {

    }

    public ResLocationPB(ResLocationPB other) {

        // Copies references only; a null source is allowed and leaves every field null.
        super(other);
        if (other != null) {
            this.pid = other.pid;
            this.longitude = other.longitude;
            this.latitude = other.latitude;
            this.name = other.name;
            this.address = other.address;
        }

    }

    public final boolean equals(Object o) {

        boolean result = true;
        if (o != this) {
            if (!(o instanceof ResLocationPB)) {
                return false;
            } else {
                ResLocationPB other = (ResLocationPB) o;
                // A single differing field pair makes the messages unequal; each pair is compared
                // with the two-argument equals inherited from Message.
                if (!this.equals(this.pid, other.pid) || !this.equals(this.longitude, other.longitude)
                        || !this.equals(this.latitude, other.latitude) || !this.equals(this.name, other.name)
                        || !this.equals(this.address, other.address)) {
                    result = false;
                }

                return result;
            }
        } else {
            return true;
        }
    }

    public final ResLocationPB fillTagValue(int tag, Object value) {

        // An unknown tag changes nothing, and a value of the wrong class for a known tag throws
        // ClassCastException at the cast.
        switch (tag) {
            case TAG_PID:
                this.pid = (String) value;
                break;
            case TAG_LONGITUDE:
                this.longitude = (Double) value;
                break;
            case TAG_LATITUDE:
                this.latitude = (Double) value;
                break;
            case TAG_NAME:
                this.name = (String) value;
                break;
            case TAG_ADDRESS:
                this.address = (String) value;
                break;
            default:
                break;
        }

        return this;
    }

    public final int hashCode() {

        int result = this.hashCode;
        // Zero in the inherited hashCode field means no hash is stored yet; once it holds a
        // nonzero value, later field changes are not reflected.
        if (result == 0) {
            String text = this.pid;
            int lastHash = 0;
            if (text != null) {
                result = this.pid.hashCode();
            } else {
                result = 0;
            }

            Double number = this.longitude;
            if (number != null) {
                result = result * 37 + number.hashCode();
            } else {
                result = result * 37;
            }

            number = this.latitude;
            if (number != null) {
                result = result * 37 + number.hashCode();
            } else {
                result = result * 37;
            }

            text = this.name;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.address;
            if (text != null) {
                lastHash = text.hashCode();
            }

            // The address hash is added last without a further multiply; with only address set to
            // "a", result stays 0 through four steps and the stored hash is 0 * 37 + 97 = 97.
            this.hashCode = result * 37 + lastHash;
        }

        return this.hashCode;
    }
}
