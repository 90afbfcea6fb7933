/*
 * Holds a two-string Wire protobuf request, publicId and sourceId. Both fields are set by tag
 * through fillTagValue and compared by equals, and the hash is 37 times the publicId hash plus the
 * sourceId hash.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VipTipsRequest extends Message {

    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_SOURCEID = "";
    public static final int TAG_PUBLICID = 1;
    public static final int TAG_SOURCEID = 2;
    @ProtoField(tag = TAG_PUBLICID, type = Datatype.STRING)
    public String publicId;
    @ProtoField(tag = TAG_SOURCEID, type = Datatype.STRING)
    public String sourceId;
	
	public VipTipsRequest() {
	}
	
	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof VipTipsRequest))
			return false;
		VipTipsRequest request = (VipTipsRequest) other;
		if (!equals(this.publicId, request.publicId))
			return false;
		return equals(this.sourceId, request.sourceId);
	}
	
	/**
	 * Tags other than 1 and 2 leave the request unchanged, and the same instance is returned
	 * either way.
	 */
	public final VipTipsRequest fillTagValue(int tag, Object value) {
		switch (tag) {
		default:
			break;
		case TAG_PUBLICID:
			this.publicId = ((String) value);
			break;
		case TAG_SOURCEID:
			this.sourceId = ((String) value);
		}
		return this;
	}
	
	@Override
	public final int hashCode() {
		int i = this.hashCode;
		// With both fields null the hash is 0, which matches the empty-cache marker, so such a
		// request is rehashed on every call.
		if (i == 0) {
			int k = (this.publicId != null ? this.publicId.hashCode() : 0);
			i = 37 * k + (this.sourceId != null ? this.sourceId.hashCode() : 0);
			this.hashCode = i;
		}
		return i;
	}
	
	public VipTipsRequest(VipTipsRequest message) {
		super(message);
		// A null source leaves both strings null after the superclass constructor.
		if (message == null)
			return;
		this.publicId = message.publicId;
		this.sourceId = message.sourceId;
	}
}
