/*
 * Wire protobuf message pairing a repeated list of LabelInfo at tag 1 with an image string at tag
 * 2. It is filled through the copy constructor or fillTagValue. equals and hashCode use both
 * fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ObviousInfo extends Message {
    public static final String DEFAULT_IMGINFO = "";
    public static final List<LabelInfo> DEFAULT_LABELINFOS = Collections.emptyList();
    public static final int TAG_IMGINFO = 2;
    public static final int TAG_LABELINFOS = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String imgInfo;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<LabelInfo> labelInfos;

    public ObviousInfo(ObviousInfo message) {
        super(message);
        if (message != null) {
            // A null source leaves both fields null.
            this.labelInfos = copyOf(message.labelInfos);
            this.imgInfo = message.imgInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ObviousInfo)) {
            return false;
        }
        ObviousInfo other = (ObviousInfo) obj;
        return (equals(this.labelInfos, other.labelInfos) && equals(this.imgInfo, other.imgInfo)) ? true : false;
    }

    /**
     * Tag 1 goes through immutableCopyOf after a raw List cast, and tag 2 is cast to String. Other
     * tags are ignored, and this is returned for chaining.
     */
    public final ObviousInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.labelInfos = immutableCopyOf((List) value);
                break;
            case 2:
                this.imgInfo = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int result = this.hashCode;
        // The hash is recomputed only while the cache reads zero. fillTagValue never resets it.
        if (result == 0) {
            if (this.labelInfos != null) {
                hashCode = this.labelInfos.hashCode();
            } else {
                // A null list counts as 1, like an empty List, rather than the 0 used for a null
                // string.
                hashCode = 1;
            }
            result = hashCode * 37;
            if (this.imgInfo != null) {
                hashCode = this.imgInfo.hashCode();
            } else {
                hashCode = 0;
            }
            // With labelInfos null and imgInfo "a", the result is 1 * 37 + 97 = 134.
            result += hashCode;
            this.hashCode = result;
        }
        return result;
    }

    public ObviousInfo() {
    }
}
