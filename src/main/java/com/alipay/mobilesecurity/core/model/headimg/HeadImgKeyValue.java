/*
 * Carries one string key and one string value as a Wire message. equals compares both fields, and
 * hashCode caches a value built from them.
 */
package com.alipay.mobilesecurity.core.model.headimg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HeadImgKeyValue extends Message {

	@ProtoField(tag = 1, type = Datatype.STRING)
	public String key;

	@ProtoField(tag = 2, type = Datatype.STRING)
	public String value;

	public HeadImgKeyValue() {
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof HeadImgKeyValue))
			return false;
		HeadImgKeyValue other = (HeadImgKeyValue) o;
		return equals(key, other.key) && equals(value, other.value);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = key != null ? key.hashCode() : 0;
			// Example: key "a" (hash 97) with value null gives 97*37+0 = 3589, which stays cached
			// for later calls.
			result = result * 37 + (value != null ? value.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

}
