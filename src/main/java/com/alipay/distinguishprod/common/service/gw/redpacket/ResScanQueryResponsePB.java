/*
 * Carries a scan query response as a Wire protobuf message of ten optional fields: strings, a
 * boolean, a 64-bit time and two nested messages, ResArModelInfoPB and ResBlessingCardPB. Its tags
 * run from 6 to 15. Values come in through fillTagValue one tag at a time or through the copy
 * constructor. equals and hashCode cover the same ten fields in tag order and delegate to the
 * nested messages' own methods for the two message fields. The computed hash is stored, so fields
 * should be complete before hashCode is first called.
 */
package com.alipay.distinguishprod.common.service.gw.redpacket;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ResScanQueryResponsePB extends Message {

    /**
     * Like the other DEFAULT_ constants, this is not applied to its field, which stays null until
     * set.
     */
    public static final String DEFAULT_TYPE = "";
    /**
     * No tags below 6 exist in this message; fillTagValue dispatches on these constants, so they
     * must match the ProtoField tags.
     */
    public static final int TAG_ARCARDINFO = 12;
    public static final int TAG_ARMODELINFO = 10;
    public static final int TAG_COCATOUCHTIP = 14;
    public static final int TAG_CURRENTTIME = 11;
    public static final int TAG_EVENTID = 13;
    public static final int TAG_EVENTSCHEMA = 9;
    public static final int TAG_HASMATCH = 7;
    public static final int TAG_LUCKPICID = 15;
    public static final int TAG_TYPE = 6;
    public static final int TAG_UNMATCHTIP = 8;
    public static final String DEFAULT_UNMATCHTIP = "";
    public static final Boolean DEFAULT_HASMATCH = false;
    public static final String DEFAULT_EVENTSCHEMA = "";
    public static final Long DEFAULT_CURRENTTIME = 0L;
    public static final String DEFAULT_EVENTID = "";
    public static final String DEFAULT_COCATOUCHTIP = "";
    public static final String DEFAULT_LUCKPICID = "";
    /**
     * Message-typed fields carry no Datatype; their equality and hash come from the nested class.
     */
    @ProtoField(tag = 10)
    public ResArModelInfoPB arModelInfo;
    @ProtoField(tag = 12)
    public ResBlessingCardPB arCardInfo;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String cocaTouchTip;
    /**
     * Sent on the wire as INT64 and held as a boxed Long, so an unset time is null rather than 0.
     */
    @ProtoField(tag = 11, type = Datatype.INT64)
    public Long currentTime;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String eventId;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String eventSchema;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean hasMatch;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String luckPicId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String unMatchTip;

    public ResScanQueryResponsePB() {

    }

    public ResScanQueryResponsePB(ResScanQueryResponsePB other) {

        // Nested arModelInfo and arCardInfo are shared with the source, not cloned; a null source
        // leaves all fields null.
        super(other);
        if (other != null) {
            this.type = other.type;
            this.hasMatch = other.hasMatch;
            this.unMatchTip = other.unMatchTip;
            this.eventSchema = other.eventSchema;
            this.arModelInfo = other.arModelInfo;
            this.currentTime = other.currentTime;
            this.arCardInfo = other.arCardInfo;
            this.eventId = other.eventId;
            this.cocaTouchTip = other.cocaTouchTip;
            this.luckPicId = other.luckPicId;
        }

    }

    public final boolean equals(Object o) {

        boolean result = true;
        if (o != this) {
            if (!(o instanceof ResScanQueryResponsePB)) {
                return false;
            } else {
                ResScanQueryResponsePB other = (ResScanQueryResponsePB) o;
                // All ten pairs must match for a true result; the nested message pairs are
                // compared through their own equals.
                if (!this.equals(this.type, other.type) || !this.equals(this.hasMatch, other.hasMatch)
                        || !this.equals(this.unMatchTip, other.unMatchTip)
                        || !this.equals(this.eventSchema, other.eventSchema)
                        || !this.equals(this.arModelInfo, other.arModelInfo)
                        || !this.equals(this.currentTime, other.currentTime)
                        || !this.equals(this.arCardInfo, other.arCardInfo)
                        || !this.equals(this.eventId, other.eventId)
                        || !this.equals(this.cocaTouchTip, other.cocaTouchTip)
                        || !this.equals(this.luckPicId, other.luckPicId)) {
                    result = false;
                }

                return result;
            }
        } else {
            return true;
        }
    }

    public final ResScanQueryResponsePB fillTagValue(int tag, Object value) {

        // There is no default branch, so a tag outside 6 to 15 matches no case and the message is
        // returned unchanged.
        switch (tag) {
            case TAG_TYPE:
                this.type = (String) value;
                break;
            case TAG_HASMATCH:
                this.hasMatch = (Boolean) value;
                break;
            case TAG_UNMATCHTIP:
                this.unMatchTip = (String) value;
                break;
            case TAG_EVENTSCHEMA:
                this.eventSchema = (String) value;
                break;
            case TAG_ARMODELINFO:
                // A value that is not a ResArModelInfoPB throws ClassCastException here; the same
                // holds for ResBlessingCardPB at tag 12.
                this.arModelInfo = (ResArModelInfoPB) value;
                break;
            case TAG_CURRENTTIME:
                this.currentTime = (Long) value;
                break;
            case TAG_ARCARDINFO:
                this.arCardInfo = (ResBlessingCardPB) value;
                break;
            case TAG_EVENTID:
                this.eventId = (String) value;
                break;
            case TAG_COCATOUCHTIP:
                this.cocaTouchTip = (String) value;
                break;
            case TAG_LUCKPICID:
                this.luckPicId = (String) value;
                break;
        }

        return this;
    }

    public final int hashCode() {

        int result = this.hashCode;
        // Zero means nothing is stored yet; a nonzero stored value is returned untouched even if
        // fields have changed since.
        if (result == 0) {
            String text = this.type;
            int lastHash = 0;
            if (text != null) {
                result = this.type.hashCode();
            } else {
                result = 0;
            }

            Boolean flag = this.hasMatch;
            if (flag != null) {
                result = result * 37 + flag.hashCode();
            } else {
                result = result * 37;
            }

            text = this.unMatchTip;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.eventSchema;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            ResArModelInfoPB modelInfo = this.arModelInfo;
            if (modelInfo != null) {
                result = result * 37 + modelInfo.hashCode();
            } else {
                result = result * 37;
            }

            Long time = this.currentTime;
            if (time != null) {
                // Long.hashCode XORs the upper and lower 32 bits, so a small non-negative time
                // hashes to itself.
                result = result * 37 + time.hashCode();
            } else {
                result = result * 37;
            }

            ResBlessingCardPB cardInfo = this.arCardInfo;
            if (cardInfo != null) {
                result = result * 37 + cardInfo.hashCode();
            } else {
                result = result * 37;
            }

            text = this.eventId;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.cocaTouchTip;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.luckPicId;
            if (text != null) {
                lastHash = text.hashCode();
            }

            // With only currentTime set to 5, result is 0 through arModelInfo and becomes 5 at
            // currentTime. The next three null fields raise it to 185, 6845 and 253265, and the
            // stored hash is 253265 * 37 = 9370805.
            this.hashCode = result * 37 + lastHash;
        }

        return this.hashCode;
    }
}
