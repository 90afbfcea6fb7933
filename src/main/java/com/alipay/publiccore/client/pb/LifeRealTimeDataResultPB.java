/*
 * Holds a Wire protobuf response made of a success flag, a result code, a message, two repeated
 * item lists and one nested recommendation message. Fields start null, and a decoder or caller
 * sets them by tag through fillTagValue, which returns the same instance so calls can chain.
 * equals and hashCode cover all six fields in tag order. hashCode caches its result in the
 * inherited hashCode field, and fillTagValue never clears that cache, so fields should be filled
 * before the first hashCode call. The copy constructor takes every field from another instance.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LifeRealTimeDataResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = true;
    public static final Integer DEFAULT_RESULTCODE = 200;
    public static final String DEFAULT_RESULTMSG = "成功";
    public static final List<RealTimeDataItem> DEFAULT_DATAS = Collections.emptyList();
    public static final List<RecommendAppItem> DEFAULT_RECOMMENDAPPLIST = Collections.emptyList();
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_DATAS = 4;
    public static final int TAG_RECOMMENDAPPLIST = 5;
    public static final int TAG_LIFEPOSITIONRECOMMEND = 6;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = TAG_RESULTMSG, type = Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = TAG_DATAS, label = Label.REPEATED)
    public List<RealTimeDataItem> datas;
    @ProtoField(tag = TAG_RECOMMENDAPPLIST, label = Label.REPEATED)
    public List<RecommendAppItem> recommendAppList;
	@ProtoField(tag = TAG_LIFEPOSITIONRECOMMEND)
	public LifePositionRecommendItem lifePositionRecommend;
	
	public LifeRealTimeDataResultPB() {
	}
	
	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof LifeRealTimeDataResultPB))
			return false;
		LifeRealTimeDataResultPB result = (LifeRealTimeDataResultPB) other;
		if (!equals(success, result.success))
			return false;
		if (!equals(resultCode, result.resultCode))
			return false;
		if (!equals(resultMsg, result.resultMsg))
			return false;
		if (!equals(datas, result.datas))
			return false;
		if (!equals(recommendAppList, result.recommendAppList))
			return false;
		return equals(lifePositionRecommend, result.lifePositionRecommend);
	}
	
	/**
	 * Sets the field whose tag matches and returns this. An unknown tag changes nothing, and a
	 * value of the wrong type throws ClassCastException at the cast.
	 */
	public final LifeRealTimeDataResultPB fillTagValue(int tag, Object value) {
		switch (tag) {
		default:
			break;
		case TAG_SUCCESS:
			this.success = ((Boolean) value);
			break;
		case TAG_RESULTCODE:
			this.resultCode = ((Integer) value);
			break;
		case TAG_RESULTMSG:
			this.resultMsg = ((String) value);
			break;
		// Both list tags store the result of the inherited immutableCopyOf helper, not the raw
		// list argument.
		case TAG_DATAS:
			this.datas = immutableCopyOf((List) value);
			break;
		case TAG_RECOMMENDAPPLIST:
			this.recommendAppList = immutableCopyOf((List) value);
			break;
		case TAG_LIFEPOSITIONRECOMMEND:
			this.lifePositionRecommend = ((LifePositionRecommendItem) value);
		}
		return this;
	}
	
	@Override
	public final int hashCode() {
		int i = this.hashCode;
		// Zero means nothing is cached yet, so a message whose hash really comes out as 0 is
		// recomputed on each call.
		if (i == 0) {
			int k = (this.success != null ? this.success.hashCode() : 0);
			int m = 37 * k + (this.resultCode != null ? this.resultCode.hashCode() : 0);
			int n = 37 * m + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			// A null list adds 1, not 0. By the List contract an empty list also hashes to 1, so a
			// null list and an empty list give the same hash.
			int i1 = 37 * n + (this.datas != null ? this.datas.hashCode() : 1);
			int i2 = 37 * i1 + (this.recommendAppList != null ? this.recommendAppList.hashCode() : 1);
			i = 37 * i2 + (this.lifePositionRecommend != null ? this.lifePositionRecommend.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
	
	public LifeRealTimeDataResultPB(LifeRealTimeDataResultPB message) {
		super(message);
		// A null source leaves every field null after the superclass constructor has run.
		if (message == null) {
			return;
		}
		this.success = message.success;
		this.resultCode = message.resultCode;
		this.resultMsg = message.resultMsg;
		this.datas = copyOf(message.datas);
		this.recommendAppList = copyOf(message.recommendAppList);
		// The nested message is assigned directly, so both instances share it, while the two lists
		// go through copyOf.
		this.lifePositionRecommend = message.lifePositionRecommend;
	}
}
