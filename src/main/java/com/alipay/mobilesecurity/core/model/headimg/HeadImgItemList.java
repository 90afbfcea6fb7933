/*
 * Wraps a repeated list of HeadImgKeyValue items as a Wire message, with equality and a cached
 * hash based only on that list.
 */
package com.alipay.mobilesecurity.core.model.headimg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HeadImgItemList extends Message {

	/**
	 * Collections.emptyList() is immutable and shared, so adding to this list throws
	 * UnsupportedOperationException.
	 */
	public static final List<HeadImgKeyValue> EMPTY_ITEMS = Collections
			.emptyList();

	@ProtoField(tag = 1, label = Label.REPEATED)
	public List<HeadImgKeyValue> items;

	public HeadImgItemList() {
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof HeadImgItemList))
			return false;
		HeadImgItemList other = (HeadImgItemList) o;
		return equals(items, other.items);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list hashes to 1, not 0, so the cache is still filled. An empty list also
			// hashes to 1, because List.hashCode of an empty list is 1.
			result = items != null ? items.hashCode() : 1;
			hashCode = result;
		}
		return result;
	}

}
