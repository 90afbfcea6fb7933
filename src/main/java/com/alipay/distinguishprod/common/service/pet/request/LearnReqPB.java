/*
 * Wire protobuf message carrying a pet learning request: a pet id, recReq, djangoId and a
 * guide-learning flag under tags 6 to 9. An instance is filled one tag at a time through
 * fillTagValue or copied from another in the copy constructor. equals and hashCode compare and
 * hash the same four fields, so requests with equal fields behave as one key.
 */
package com.alipay.distinguishprod.common.service.pet.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 宠物学习请求
 *
 */
public final class LearnReqPB extends Message {

    /**
     * This class never assigns the DEFAULT_ values, so a fresh instance keeps every field null.
     */
    public static final String DEFAULT_PETID = "";
    public static final String DEFAULT_RECREQ = "";
    public static final String DEFAULT_DJANGOID = "";
    public static final Boolean DEFAULT_GUIDELEARNING = false;
    /**
     * Each TAG_ constant repeats the tag in the matching ProtoField annotation and the case label
     * in fillTagValue, so changing a tag means editing all three places.
     */
    public static final int TAG_PETID = 6;
    public static final int TAG_RECREQ = 7;
    public static final int TAG_DJANGOID = 8;
    public static final int TAG_GUIDELEARNING = 9;

	/** 宠物id */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String petId;

	/** 推荐请求串 */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String recReq;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String djangoId;

	/** 是否引导学习 */
    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public Boolean guideLearning;
    public LearnReqPB() {}

    /**
     * A null builder leaves every field null; otherwise the four fields are assigned from it
     * directly.
     */
    public LearnReqPB(LearnReqPB builder) {
        super(builder);
        if (builder != null) {
            this.petId = builder.petId;
            this.recReq = builder.recReq;
            this.djangoId = builder.djangoId;
            this.guideLearning = builder.guideLearning;
        }
    }

    /**
     * The identity check returns true at once, and instanceof also rejects null; otherwise all
     * four fields must match.
     */
    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (!(o instanceof LearnReqPB)) {
                return false;
            }
            LearnReqPB learnReqPB = (LearnReqPB) o;
            return equals(this.petId, learnReqPB.petId) && equals(this.recReq, learnReqPB.recReq) && equals(this.djangoId, learnReqPB.djangoId) && equals(this.guideLearning, learnReqPB.guideLearning);
        }
        return true;
    }

	/**
	 * Sets the field whose tag is num and returns this for chaining; an unlisted tag is ignored,
	 * and a value of the wrong type throws ClassCastException.
	 */
	public final LearnReqPB fillTagValue(int num, Object value) {
		switch (num) {
		case 6:
			this.petId = (String) value;
			break;
		case 7:
			this.recReq = (String) value;
			break;
		case 8:
			this.djangoId = (String) value;
			break;
		case 9:
			this.guideLearning = (Boolean) value;
			break;
		}
		return this;
	}

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // set every field before the first call; an all-null request hashes to 0 and is recomputed
        // on each call.
        int i = this.hashCode;
        if (i == 0) {
            i = this.petId != null ? this.petId.hashCode() : 0;
            int i2 = ((i * 37) + (this.recReq != null ? this.recReq.hashCode() : 0)) * 37;
            i = ((i2 + (this.djangoId != null ? this.djangoId.hashCode() : 0)) * 37) + (this.guideLearning != null ? this.guideLearning.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
