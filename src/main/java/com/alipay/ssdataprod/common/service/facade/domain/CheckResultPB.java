package com.alipay.ssdataprod.common.service.facade.domain;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * One finding of a content check: its type, score and the keywords hit.
 */
public final class CheckResultPB extends Message {
    public static final int TAG_TYPE = 1;
    public static final int TAG_SCORE = 2;
    public static final int TAG_HITKEYWORDS = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String type;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String score;
    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> hitKeywords;

    public CheckResultPB() {
    }

    public CheckResultPB(CheckResultPB other) {
        super(other);
        if (other != null) {
            this.type = other.type;
            this.score = other.score;
            this.hitKeywords = copyOf(other.hitKeywords);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckResultPB)) {
            return false;
        }
        CheckResultPB o = (CheckResultPB) obj;
        return equals(this.type, o.type)
            && equals(this.score, o.score)
            && equals(this.hitKeywords, o.hitKeywords);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final CheckResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.type = (String) value;
                break;
            case 2:
                this.score = (String) value;
                break;
            case 3:
                this.hitKeywords = immutableCopyOf((List<String>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.score != null ? this.score.hashCode() : 0);
            result = result * 37 + (this.hitKeywords != null ? this.hitKeywords.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
