/*
 * Holds a Wire protobuf message of seven scalar fields about one content item: an id, an
 * already-liked flag, like and comment counts, and three string fields. Fields start null and are
 * set by tag through fillTagValue, which returns the same instance for chaining. equals compares
 * all seven fields in tag order. hashCode folds them with a multiplier of 37 and caches the result
 * in the inherited hashCode field. The copy constructor assigns every field from another instance,
 * and since String, Boolean and Long are immutable, the copy shares no mutable state with its
 * source.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MessageAction extends Message {

    public static final String DEFAULT_CONTENTID = "";
    public static final Boolean DEFAULT_ALREADYLIKED = false;
    public static final Long DEFAULT_LIKEDCOUNT = 0L;
    public static final Long DEFAULT_COMMENTCOUNT = 0L;
    public static final String DEFAULT_VIEWINFO = "";
    public static final String DEFAULT_NEWVIEWINFO = "";
    public static final String DEFAULT_SERVICEUV = "";
    public static final int TAG_CONTENTID = 1;
    public static final int TAG_ALREADYLIKED = 2;
    public static final int TAG_LIKEDCOUNT = 3;
    public static final int TAG_COMMENTCOUNT = 4;
    public static final int TAG_VIEWINFO = 5;
    public static final int TAG_NEWVIEWINFO = 6;
    public static final int TAG_SERVICEUV = 7;
    @ProtoField(tag = TAG_CONTENTID, type = Datatype.STRING)
    public String contentId;
    @ProtoField(tag = TAG_ALREADYLIKED, type = Datatype.BOOL)
    public Boolean alreadyLiked;
    @ProtoField(tag = TAG_LIKEDCOUNT, type = Datatype.INT64)
    public Long likedCount;
    @ProtoField(tag = TAG_COMMENTCOUNT, type = Datatype.INT64)
    public Long commentCount;
    @ProtoField(tag = TAG_VIEWINFO, type = Datatype.STRING)
    public String viewInfo;
    @ProtoField(tag = TAG_NEWVIEWINFO, type = Datatype.STRING)
    public String newViewInfo;
    @ProtoField(tag = TAG_SERVICEUV, type = Datatype.STRING)
    public String serviceUV;
	
	public MessageAction() {
	}
	
	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof MessageAction))
			return false;
		MessageAction action = (MessageAction) other;
		if (!equals(this.contentId, action.contentId))
			return false;
		if (!equals(this.alreadyLiked, action.alreadyLiked))
			return false;
		if (!equals(this.likedCount, action.likedCount))
			return false;
		if (!equals(this.commentCount, action.commentCount))
			return false;
		if (!equals(this.viewInfo, action.viewInfo))
			return false;
		if (!equals(this.newViewInfo, action.newViewInfo))
			return false;
		return equals(this.serviceUV, action.serviceUV);
	}
	
	/**
	 * A tag outside 1 to 7 falls to the default branch and changes nothing. The INT64 counts must
	 * arrive as Long, because an Integer value would fail the cast.
	 */
	public final MessageAction fillTagValue(int tag, Object value) {
		switch (tag) {
		default:
			break;
		case TAG_CONTENTID:
			this.contentId = ((String) value);
			break;
		case TAG_ALREADYLIKED:
			this.alreadyLiked = ((Boolean) value);
			break;
		case TAG_LIKEDCOUNT:
			this.likedCount = ((Long) value);
			break;
		case TAG_COMMENTCOUNT:
			this.commentCount = ((Long) value);
			break;
		case TAG_VIEWINFO:
			this.viewInfo = ((String) value);
			break;
		case TAG_NEWVIEWINFO:
			this.newViewInfo = ((String) value);
			break;
		case TAG_SERVICEUV:
			this.serviceUV = ((String) value);
		}
		return this;
	}
	
	@Override
	public final int hashCode() {
		// Each step multiplies the running value by 37 and then adds the next field's hash, with
		// null counting as 0. For example, with only alreadyLiked set to true the result is 1231,
		// the hash of Boolean.TRUE, times 37 to the fifth power, which wraps on int overflow.
		int i = this.hashCode;
		// A computed hash of 0 looks the same as an empty cache, so a message with all fields null
		// is rehashed on every call.
		if (i == 0) {
			int k = (this.contentId != null ? this.contentId.hashCode() : 0);
			int m = 37 * k + (this.alreadyLiked != null ? this.alreadyLiked.hashCode() : 0);
			int n = 37 * m + (this.likedCount != null ? this.likedCount.hashCode() : 0);
			int i1 = 37 * n + (this.commentCount != null ? this.commentCount.hashCode() : 0);
			int i2 = 37 * i1 + (this.viewInfo != null ? this.viewInfo.hashCode() : 0);
			int i3 = 37 * i2 + (this.newViewInfo != null ? this.newViewInfo.hashCode() : 0);
			i = 37 * i3 + (this.serviceUV != null ? this.serviceUV.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
	
	public MessageAction(MessageAction message) {
		super(message);
		// With a null source only the superclass constructor runs, and all seven fields stay null.
		if (message == null)
			return;
		this.contentId = message.contentId;
		this.alreadyLiked = message.alreadyLiked;
		this.likedCount = message.likedCount;
		this.commentCount = message.commentCount;
		this.viewInfo = message.viewInfo;
		this.newViewInfo = message.newViewInfo;
		this.serviceUV = message.serviceUV;
	}
}
