/*
 * Wire protobuf message linking a user id to repeated private tag infos and repeated string tags.
 * The public fields carry tags 1 to 3. fillTagValue lets a decoder set a field by its tag number.
 * equals and hashCode work on the same three fields, and the hash is cached in the inherited
 * hashCode field.
 */
package com.alipay.mobilerelation.common.service.facade.model.tlou;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TlouUserTagPB extends Message {
    public static final List<TlouTagInfoPB> DEFAULT_PRIVATETAGINFOS = Collections.emptyList();
    public static final List<String> DEFAULT_USERTAGS = Collections.emptyList();
    public static final String DEFAULT_USERID = "";
    /**
     * These numbers must match the ProtoField tags below and the cases in fillTagValue.
     */
    public static final int TAG_PRIVATETAGINFOS = 2;
    public static final int TAG_USERID = 1;
    public static final int TAG_USERTAGS = 3;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<TlouTagInfoPB> privateTagInfos;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;
    @ProtoField(label = Label.REPEATED, tag = 3, type = Datatype.STRING)
    public List<String> userTags;

    public TlouUserTagPB() {
    }

    /**
     * A null source leaves every field null; lists are passed through copyOf.
     */
    public TlouUserTagPB(TlouUserTagPB tlouUserTagPB) {
        super(tlouUserTagPB);
        if (tlouUserTagPB != null) {
            this.userId = tlouUserTagPB.userId;
            this.privateTagInfos = copyOf(tlouUserTagPB.privateTagInfos);
            this.userTags = copyOf(tlouUserTagPB.userTags);
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TlouUserTagPB)) {
            return false;
        }
        TlouUserTagPB tlouUserTagPB = (TlouUserTagPB) obj;
        return equals(this.userId, tlouUserTagPB.userId) && equals(this.privateTagInfos, tlouUserTagPB.privateTagInfos) && equals(this.userTags, tlouUserTagPB.userTags);
    }

    /**
     * Sets the field for a tag number and returns this for chaining; unknown tags are ignored, and
     * a value of the wrong type throws ClassCastException.
     */
    public final TlouUserTagPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.userId = (String) obj;
                break;
            case 2:
                this.privateTagInfos = immutableCopyOf((List) obj);
                break;
            case 3:
                this.userTags = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    /**
     * Computes the hash once and caches it. A null string counts as 0 but a null list as 1, so
     * with every field null the result is ((0*37)+1)*37+1 = 38. A computed hash of 0 is never
     * treated as cached, so it is recomputed on every call; int overflow wraps silently.
     */
    public final int hashCode() {
        int tagsHash = 1;
        int result = this.hashCode;
        if (result == 0) {
            int userIdHash;
            if (this.userId != null) {
                userIdHash = this.userId.hashCode();
            } else {
                userIdHash = 0;
            }
            userIdHash *= 37;
            if (this.privateTagInfos != null) {
                result = this.privateTagInfos.hashCode();
            } else {
                result = 1;
            }
            result = (result + userIdHash) * 37;
            if (this.userTags != null) {
                tagsHash = this.userTags.hashCode();
            }
            result = result + tagsHash;
            this.hashCode = result;
        }
        return result;
    }
}
