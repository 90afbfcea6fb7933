/*
 * Describes one network detection entry as a Wire protobuf message with eight optional fields on
 * tags 1 to 8. There are four strings (domain_name, ip, send_request, valid_response) and four
 * integers (port, protocol, rtt_timeout, detec_times). Fields are filled by tag through
 * fillTagValue or copied from another entry. equals and hashCode walk all eight in tag order.
 * Entries of this type are the elements of the repeated network_detec_item list in
 * NetWorkDetectionSetting.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class NetWorkDetecItem extends Message {
    /**
     * The TAG_ numbers, the ProtoField tags and the fillTagValue case labels must stay identical,
     * or a value read for one tag lands in the wrong field.
     */
    public static final int TAG_DOMAIN_NAME = 1;
    public static final int TAG_IP = 2;
    public static final int TAG_PORT = 3;
    public static final int TAG_PROTOCOL = 4;
    public static final int TAG_SEND_REQUEST = 5;
    public static final int TAG_VALID_RESPONSE = 6;
    public static final int TAG_RTT_TIMEOUT = 7;
    public static final int TAG_DETEC_TIMES = 8;
    public static final String DEFAULT_DOMAIN_NAME = "";
    public static final String DEFAULT_IP = "";
    public static final Integer DEFAULT_PORT = Integer.valueOf(0);
    public static final Integer DEFAULT_PROTOCOL = Integer.valueOf(0);
    public static final String DEFAULT_SEND_REQUEST = "";
    public static final String DEFAULT_VALID_RESPONSE = "";
    public static final Integer DEFAULT_RTT_TIMEOUT = Integer.valueOf(0);
    public static final Integer DEFAULT_DETEC_TIMES = Integer.valueOf(0);
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String domain_name;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String ip;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer port;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer protocol;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String send_request;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String valid_response;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public Integer rtt_timeout;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public Integer detec_times;

    public NetWorkDetecItem() {
    }

    /**
     * Copies all eight references from the source; Strings and Integers are immutable, so the two
     * entries share no mutable state. A null source sets no field.
     */
    public NetWorkDetecItem(NetWorkDetecItem builder) {
        super(builder);
        if (builder != null) {
            this.domain_name = builder.domain_name;
            this.ip = builder.ip;
            this.port = builder.port;
            this.protocol = builder.protocol;
            this.send_request = builder.send_request;
            this.valid_response = builder.valid_response;
            this.rtt_timeout = builder.rtt_timeout;
            this.detec_times = builder.detec_times;
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetWorkDetecItem)) {
            return false;
        }
        NetWorkDetecItem o = (NetWorkDetecItem) obj;
        // Compares fields in tag order and returns false at the first pair that differs.
        if (equals(this.domain_name, o.domain_name) && equals(this.ip, o.ip) && equals(this.port, o.port) && equals(this.protocol, o.protocol) && equals(this.send_request, o.send_request) && equals(this.valid_response, o.valid_response) && equals(this.rtt_timeout, o.rtt_timeout) && equals(this.detec_times, o.detec_times)) {
            return true;
        }
        return false;
    }

    /**
     * Casts the value to the type declared for the tag, so a String passed for port or an Integer
     * for ip throws ClassCastException. Tags outside 1 to 8 are ignored. Returns this for
     * chaining.
     */
    public NetWorkDetecItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.domain_name = (String) value;
                break;
            case 2:
                this.ip = (String) value;
                break;
            case 3:
                this.port = (Integer) value;
                break;
            case 4:
                this.protocol = (Integer) value;
                break;
            case 5:
                this.send_request = (String) value;
                break;
            case 6:
                this.valid_response = (String) value;
                break;
            case 7:
                this.rtt_timeout = (Integer) value;
                break;
            case 8:
                this.detec_times = (Integer) value;
                break;
        }
        return this;
    }

    /**
     * Adds each field's hash and multiplies the running sum by 37 before the next field, with null
     * counting as 0 and int overflow wrapping. For example, port 80 alone gives 80*37^5 =
     * 5547516560, which wraps to 1252549264.
     */
    public int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // The cached value is used only while nonzero, so an entry whose hash works out to 0, such
        // as one with all fields null, is recomputed on each call.
        if (result == 0) {
            int partial;
            int fieldHash;
            if (this.domain_name != null) {
                partial = this.domain_name.hashCode();
            } else {
                partial = 0;
            }
            partial *= 37;
            if (this.ip != null) {
                fieldHash = this.ip.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.port != null) {
                fieldHash = this.port.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.protocol != null) {
                fieldHash = this.protocol.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.send_request != null) {
                fieldHash = this.send_request.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.valid_response != null) {
                fieldHash = this.valid_response.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.rtt_timeout != null) {
                fieldHash = this.rtt_timeout.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            // detec_times is added without a final multiply, so an entry with only rtt_timeout 1
            // and detec_times 3 set hashes to 1*37 + 3 = 40.
            if (this.detec_times != null) {
                lastHash = this.detec_times.hashCode();
            }
            result = partial + lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
