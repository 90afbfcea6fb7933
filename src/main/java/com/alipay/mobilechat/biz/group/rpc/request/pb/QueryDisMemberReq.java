/*
 * Wire protobuf message holding one string field, groupId (tag 1), set directly, copied from
 * another request, or filled by tag; equals and hashCode use groupId alone.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryDisMemberReq extends Message {

	public static final String DEFAULT_GROUPID = "";
	public static final int TAG_GROUPID = 1;
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String groupId;

	public QueryDisMemberReq() {
	}

	/**
	 * Copies groupId; a null source leaves it null.
	 */
	public QueryDisMemberReq(QueryDisMemberReq querydismembereq) {
		super(querydismembereq);
		if (querydismembereq != null) {
			groupId = querydismembereq.groupId;
		}
	}

	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof QueryDisMemberReq)) {
			return false;
		} else {
			QueryDisMemberReq querydismembereq = (QueryDisMemberReq) obj;
			return equals(groupId, querydismembereq.groupId);
		}
	}

	/**
	 * Only tag 1 is handled, with a String cast that throws on other types; any other tag leaves
	 * the message unchanged.
	 */
	public final QueryDisMemberReq fillTagValue(int tag, Object value) {
		switch (tag) {
		default:
			break;

		case 1: // '\001'
			groupId = (String) value;
			break;
		}
		return this;
	}

	public final int hashCode() {
		// A null groupId hashes to 0, which is also the uncomputed marker of the cache, so the
		// hash is recomputed on each call.
		int i = hashCode;
		if (i == 0) {
			if (groupId != null) {
				i = groupId.hashCode();
			} else {
				i = 0;
			}
			hashCode = i;
		}
		return i;
	}
}
