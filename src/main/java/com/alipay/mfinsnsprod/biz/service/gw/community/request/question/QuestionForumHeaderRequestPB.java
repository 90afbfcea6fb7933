/*
 * Builds a request message with a MapStringString parameter at tag 1 and two strings at tags 2 and
 * 3. Setting by tag, equality and cached hashing all follow tag order. The nested param takes part
 * through its own equals and hashCode.
 */
package com.alipay.mfinsnsprod.biz.service.gw.community.request.question;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 圈子首页问吧请求
 */
public final class QuestionForumHeaderRequestPB extends Message {

    /**
     * TAG_PARAM has no DEFAULT_ partner because the field is a nested message rather than a
     * scalar.
     */
    public static final int TAG_PARAM = 1;
    public static final String DEFAULT_TOPICTYPE = "";
    public static final int TAG_TOPICTYPE = 2;
    public static final String DEFAULT_TOPICID = "";
    public static final int TAG_TOPICID = 3;

    @ProtoField(tag = 1)
    public MapStringString param;

    /** 圈子类型 */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String topicType;

    /** 话题ID */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String topicId;

    public QuestionForumHeaderRequestPB() {
    }

    /**
     * param is shared by reference, not deep-copied. Changing the nested MapStringString
     * afterwards affects both requests, while the two strings are immutable.
     */
    public QuestionForumHeaderRequestPB(QuestionForumHeaderRequestPB questionForumHeaderRequestPB) {
        super(questionForumHeaderRequestPB);
        if (questionForumHeaderRequestPB != null) {
            this.param = questionForumHeaderRequestPB.param;
            this.topicType = questionForumHeaderRequestPB.topicType;
            this.topicId = questionForumHeaderRequestPB.topicId;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuestionForumHeaderRequestPB)) {
            return false;
        }
        QuestionForumHeaderRequestPB questionForumHeaderRequestPB = (QuestionForumHeaderRequestPB) obj;
        if (!equals(this.param, questionForumHeaderRequestPB.param) || !equals(this.topicType, questionForumHeaderRequestPB.topicType) || !equals(this.topicId, questionForumHeaderRequestPB.topicId)) {
            z = false;
        }
        return z;
    }

    /**
     * Tag 1 needs a MapStringString and tags 2 and 3 need a String. Unknown tags are ignored, and
     * this is returned.
     */
    public final QuestionForumHeaderRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.param = (MapStringString) value;
                break;
            case 2:
                this.topicType = (String) value;
                break;
            case 3:
                this.topicId = (String) value;
                break;
        }
        return this;
    }

    /**
     * param contributes MapStringString.hashCode, which is 1 when its list is null. With param
     * null, topicType = "a" and topicId null, the result is (0 * 37 + 97) * 37 + 0 = 3589.
     */
    public final int hashCode() {
        // Both this cache and the one inside param persist after the first call. Mutating param or
        // either string afterwards leaves a stale value.
        int i = this.hashCode;
        if (i == 0) {
            int hashCode = ((this.param != null ? this.param.hashCode() : 0) * 37) + (this.topicType != null ? this.topicType.hashCode() : 0);
            i = (hashCode * 37) + (this.topicId != null ? this.topicId.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
