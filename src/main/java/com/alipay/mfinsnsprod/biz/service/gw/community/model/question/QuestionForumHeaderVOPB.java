/*
 * Holds a count and two strings as a Wire protobuf message at tags 1 to 3. It provides a reference
 * copy constructor, tag-based field setting through fillTagValue, and equality and cached hashing
 * over all three fields in tag order.
 */
package com.alipay.mfinsnsprod.biz.service.gw.community.model.question;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 圈子问吧首页入口Header
 */
public final class QuestionForumHeaderVOPB extends Message {

    /**
     * questionCount starts as null rather than this 0 default, and equals treats null and 0 as
     * different.
     */
    public static final Integer DEFAULT_QUESTIONCOUNT = 0;
    public static final int TAG_QUESTIONCOUNT = 1;

    /** 提问数 */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer questionCount;

    public static final String DEFAULT_TITLE = "";
    public static final int TAG_TITLE = 2;

    /** 文案 */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String title;

    public static final String DEFAULT_FLAGNAME = "";
    public static final int TAG_FLAGNAME = 3;

    /**
     * Unlike the other two fields this one has no doc comment. It follows the same string,
     * tag-bound pattern.
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String flagName;

    public QuestionForumHeaderVOPB() {
    }

    /**
     * All three fields are immutable types, so copying references gives an independent copy. A
     * null source leaves the fields null.
     */
    public QuestionForumHeaderVOPB(QuestionForumHeaderVOPB questionForumHeaderVOPB) {
        super(questionForumHeaderVOPB);
        if (questionForumHeaderVOPB != null) {
            this.questionCount = questionForumHeaderVOPB.questionCount;
            this.title = questionForumHeaderVOPB.title;
            this.flagName = questionForumHeaderVOPB.flagName;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuestionForumHeaderVOPB)) {
            return false;
        }
        QuestionForumHeaderVOPB questionForumHeaderVOPB = (QuestionForumHeaderVOPB) obj;
        if (!equals(this.questionCount, questionForumHeaderVOPB.questionCount) || !equals(this.title, questionForumHeaderVOPB.title) || !equals(this.flagName, questionForumHeaderVOPB.flagName)) {
            z = false;
        }
        return z;
    }

    /**
     * Tag 1 casts to Integer and tags 2 and 3 cast to String, so a wrong type throws
     * ClassCastException. Other tags are ignored.
     */
    public final QuestionForumHeaderVOPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.questionCount = (Integer) value;
                break;
            case 2:
                this.title = (String) value;
                break;
            case 3:
                this.flagName = (String) value;
                break;
        }
        return this;
    }

    /**
     * Combines the fields in tag order with multiplier 37. With questionCount = 2 and the rest
     * null, the result is (2 * 37 + 0) * 37 + 0 = 2738. The cache is not reset when fields change.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int hashCode = ((this.questionCount != null ? this.questionCount.hashCode() : 0) * 37) + (this.title != null ? this.title.hashCode() : 0);
            i = (hashCode * 37) + (this.flagName != null ? this.flagName.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
