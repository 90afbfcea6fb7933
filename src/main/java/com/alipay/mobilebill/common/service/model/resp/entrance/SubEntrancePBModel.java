/*
 * Wire protobuf message carrying three optional strings, title, url and iconUrl, under tags 1, 2
 * and 3. It is filled through the public fields or one tag at a time with fillTagValue, and it can
 * be duplicated with the copy constructor. equals and hashCode give value semantics over those
 * three fields. The hash is kept in the inherited hashCode field once it is computed.
 */
package com.alipay.mobilebill.common.service.model.resp.entrance;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SubEntrancePBModel extends Message {
    /**
     * Nothing in this class reads these defaults, so an unset field stays null rather than
     * becoming the empty string.
     */
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_ICONURL = 3;
    public static final int TAG_TITLE = 1;
    public static final int TAG_URL = 2;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String iconUrl;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String url;

    public SubEntrancePBModel() {}

    public SubEntrancePBModel(SubEntrancePBModel subEntrancePBModel) {
        super(subEntrancePBModel);
        if (subEntrancePBModel != null) {
            this.title = subEntrancePBModel.title;
            this.url = subEntrancePBModel.url;
            this.iconUrl = subEntrancePBModel.iconUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SubEntrancePBModel)) {
            return false;
        }
        SubEntrancePBModel subEntrancePBModel = (SubEntrancePBModel) obj;
        return !equals(this.title, subEntrancePBModel.title) ? false : !equals(this.url, subEntrancePBModel.url) ? false : !equals(this.iconUrl, subEntrancePBModel.iconUrl)?false:true;
    }

    /**
     * Stores the value in the field whose protobuf tag matches and returns this so calls can be
     * chained. Unknown tags are ignored, and a value that is not a String throws
     * ClassCastException at the cast.
     */
    public final SubEntrancePBModel fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.title = (String) obj;
                break;
            case 2:
                this.url = (String) obj;
                break;
            case 3:
                this.iconUrl = (String) obj;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is (title*37 + url)*37 + iconUrl, with a null field counting 0. For example,
        // title "a" (hash 97) with the other two fields null gives 97*37*37 = 132793. A result of
        // 0, such as when every field is null, is not cached and is recomputed on each call.
        int lastHash = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int fieldHash;
        if (this.title != null) {
            fieldHash = this.title.hashCode();
        } else {
            fieldHash = 0;
        }
        fieldHash *= 37;
        if (this.url != null) {
            result = this.url.hashCode();
        } else {
            result = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.iconUrl != null) {
            lastHash = this.iconUrl.hashCode();
        }
        lastHash = result + lastHash;
        this.hashCode = lastHash;
        return lastHash;
    }
}
