/*
 * Holds a Wire protobuf message for one recommendation slot: an index, a template id, item data
 * kept as a string, and a 64-bit bTime. Fields start null and are set by tag through fillTagValue.
 * equals and hashCode cover all four fields in tag order, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecommendPosition extends Message {

    public static final String DEFAULT_ITEMDATA = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final Integer DEFAULT_INDEX = 0;
    public static final Long DEFAULT_BTIME = 0L;
    /**
     * Wire field numbers follow these tags, not the order of the DEFAULT_ constants: index is
     * field 1 and itemData is field 3.
     */
    public static final int TAG_INDEX = 1;
    public static final int TAG_TEMPLATEID = 2;
    public static final int TAG_ITEMDATA = 3;
    public static final int TAG_BTIME = 4;
    @ProtoField(tag = TAG_INDEX, type = Datatype.INT32)
    public Integer index;
    @ProtoField(tag = TAG_TEMPLATEID, type = Datatype.STRING)
    public String templateId;
    @ProtoField(tag = TAG_ITEMDATA, type = Datatype.STRING)
    public String itemData;
    @ProtoField(tag = TAG_BTIME, type = Datatype.INT64)
    public Long bTime;
	
	public RecommendPosition() {
	}
	
	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RecommendPosition))
			return false;
		RecommendPosition position = (RecommendPosition) other;
		if (!equals(this.index, position.index))
			return false;
		if (!equals(this.templateId, position.templateId))
			return false;
		if (!equals(this.itemData, position.itemData))
			return false;
		return equals(this.bTime, position.bTime);
	}
	
	/**
	 * Unknown tags are ignored and the same instance is returned. bTime must be passed as a Long
	 * because of the cast.
	 */
	public final RecommendPosition fillTagValue(int tag, Object value) {
		switch (tag) {
		default:
			break;
		case TAG_INDEX:
			this.index = ((Integer) value);
			break;
		case TAG_TEMPLATEID:
			this.templateId = ((String) value);
			break;
		case TAG_ITEMDATA:
			this.itemData = ((String) value);
			break;
		case TAG_BTIME:
			this.bTime = ((Long) value);
		}
		return this;
	}
	
	@Override
	public final int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			// Example: index 2 with every other field null gives 2 times 37 cubed, which is
			// 101306, and that value is then cached.
			int k = (this.index != null ? this.index.hashCode() : 0);
			int m = 37 * k + (this.templateId != null ? this.templateId.hashCode() : 0);
			int n = 37 * m + (this.itemData != null ? this.itemData.hashCode() : 0);
			i = 37 * n + (this.bTime != null ? this.bTime.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
	
	public RecommendPosition(RecommendPosition message) {
		super(message);
		// A null source leaves all four fields null.
		if (message == null)
			return;
		this.index = message.index;
		this.templateId = message.templateId;
		this.itemData = message.itemData;
		this.bTime = message.bTime;
	}
}
