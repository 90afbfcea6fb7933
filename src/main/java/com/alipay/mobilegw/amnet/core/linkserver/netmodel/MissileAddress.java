/*
 * Describes an address as a Wire message: a domain string and a port, both marked required, plus
 * an optional ssl flag and a ticket number. Fields are set by the copy constructor or by
 * fillTagValue, keyed by tag. equals compares all four fields, and hashCode folds them in tag
 * order and caches the result in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MissileAddress extends Message {
    public static final String DEFAULT_DOMAIN = "";
    public static final Integer DEFAULT_PORT = 0;
    public static final Boolean DEFAULT_SSL = false;
    public static final Integer DEFAULT_TICKET = 0;
    public static final int TAG_DOMAIN = 1;
    public static final int TAG_PORT = 2;
    public static final int TAG_SSL = 3;
    public static final int TAG_TICKET = 4;
    /**
     * Marked REQUIRED in the annotation, but nothing in this class checks it, and a newly
     * constructed instance holds null here.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.STRING)
    public String domain;
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.INT32)
    public Integer port;
    @ProtoField(tag = 3, type = Datatype.BOOL)
    public Boolean ssl;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer ticket;

    public MissileAddress() {
    }

    /**
     * With a null source, all four fields stay null.
     */
    public MissileAddress(MissileAddress other) {
        super(other);
        if (other != null) {
            this.domain = other.domain;
            this.port = other.port;
            this.ssl = other.ssl;
            this.ticket = other.ticket;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MissileAddress)) {
            return false;
        }
        MissileAddress o = (MissileAddress) other;
        if (equals(this.domain, o.domain) && equals(this.port, o.port) && equals(this.ssl, o.ssl) && equals(this.ticket, o.ticket)) {
            return true;
        }
        return false;
    }

    /**
     * Tag 1 expects a String, tags 2 and 4 an Integer, and tag 3 a Boolean. Any other object type
     * for these tags throws ClassCastException, and any other tag is ignored.
     */
    public final MissileAddress fillTagValue(int tag, Object objValue) {
        switch (tag) {
            case 1:
                this.domain = (String) objValue;
                break;
            case 2:
                this.port = (Integer) objValue;
                break;
            case 3:
                this.ssl = (Boolean) objValue;
                break;
            case 4:
                this.ticket = (Integer) objValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // Example with domain null, port 80, ssl false and ticket null: 0*37 = 0, then (0 + 80)*37
        // = 2960, then (2960 + 1237)*37 = 155289. Adding 0 for ticket gives 155289, which is then
        // cached.
        if (result == 0) {
            int fieldHash;
            int hashCode;
            if (this.domain != null) {
                fieldHash = this.domain.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash * 37;
            if (this.port != null) {
                hashCode = this.port.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.ssl != null) {
                hashCode = this.ssl.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.ticket != null) {
                lastHash = this.ticket.hashCode();
            }
            result += lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
