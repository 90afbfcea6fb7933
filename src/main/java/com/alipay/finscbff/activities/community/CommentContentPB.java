/*
 * Holds one comment entry as a Wire protobuf message with three tagged fields: an integer id, the
 * comment text and a headSculptureUrl string. The public fields start null and are set either
 * directly or one tag at a time through fillTagValue. equals and hashCode both cover all three
 * fields, so equal messages hash alike, and queryCommunityDataResultPB depends on them when it
 * compares or hashes its list.
 */
package com.alipay.finscbff.activities.community;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommentContentPB extends Message {

    /**
     * None of these defaults is assigned in this class, so an unset field stays null rather than
     * taking 0 or the empty string.
     */
    public static final Integer DEFAULT_ID = Integer.valueOf(0);
    public static final String  DEFAULT_COMMENT = "";
    public static final String  DEFAULT_HEADSCULPTUREURL = "";

    /**
     * Tag numbers are the protobuf field numbers used on the wire, so a peer can decode a field
     * only while its number stays the same on both sides.
     */
    public static final int     TAG_ID = 1;
    public static final int     TAG_COMMENT = 2;
    public static final int     TAG_HEADSCULPTUREURL = 3;

    @ProtoField(tag = TAG_ID, type = Datatype.INT32)
    public Integer              id;

    @ProtoField(tag = TAG_COMMENT, type = Datatype.STRING)
    public String               comment;

    @ProtoField(tag = TAG_HEADSCULPTUREURL, type = Datatype.STRING)
    public String               headSculptureUrl;

    public CommentContentPB() {
    }

    /**
     * Copies each field reference, and a null source leaves every field null.
     */
    public CommentContentPB(CommentContentPB other) {
        super(other);
        if (other != null) {
            this.id = other.id;
            this.comment = other.comment;
            this.headSculptureUrl = other.headSculptureUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof CommentContentPB))
            return false;
        CommentContentPB other = (CommentContentPB) obj;
        return equals(id, other.id) && equals(comment, other.comment)
               && equals(headSculptureUrl, other.headSculptureUrl);
    }

    /**
     * Sets the field that matches the protobuf tag and returns this so calls can be chained. Any
     * other tag is ignored, and a value of the wrong type throws ClassCastException.
     */
    public final CommentContentPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ID:
                id = (Integer) value;
                break;
            case TAG_COMMENT:
                comment = (String) value;
                break;
            case TAG_HEADSCULPTUREURL:
                headSculptureUrl = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed. A message
        // whose hash really is 0, such as one with all fields null, is therefore recomputed on
        // every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Fields combine in tag order with multiplier 37, and a null field counts as 0. For
            // example, id 2 with both strings null gives (2*37+0)*37+0 = 2738.
            hashCode = ((id != null ? id.hashCode() : 0) * 37 + (comment != null ? comment.hashCode() : 0)) * 37 + (headSculptureUrl != null ? headSculptureUrl.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
