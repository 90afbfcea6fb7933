/*
 * Forms the head-image upload request: a string name plus a nested HeadImgItemList payload of
 * key-value items. Equality and the cached hash cover both fields, and the payload's own equals
 * and hashCode take part in them.
 */
package com.alipay.mobilesecurity.core.model.headimg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HeadImgUploadRequest extends Message {

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String name;

	@ProtoField(tag = 2)
	public HeadImgItemList payload;

	public HeadImgUploadRequest() {
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof HeadImgUploadRequest))
			return false;
		HeadImgUploadRequest other = (HeadImgUploadRequest) o;
		return equals(name, other.name) && equals(payload, other.payload);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = name != null ? name.hashCode() : 0;
			// A payload whose items list is null contributes 1, not 0, so even such a payload
			// changes the result.
			result = result * 37 + (payload != null ? payload.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

}
