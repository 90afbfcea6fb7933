/*
 * Wire protobuf message with a single repeated string field, groupIds (tag 1), set directly, by
 * copy, or by tag; equals and hashCode depend only on that list.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryDisGroupsReq extends Message {

	public static final List<String> DEFAULT_GROUPIDS = Collections.emptyList();
	public static final int TAG_GROUPIDS = 1;
	@ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.STRING)
	public List<String> groupIds;

	public QueryDisGroupsReq() {
	}

	/**
	 * The source list is passed through copyOf rather than assigned as is; a null source leaves
	 * groupIds null.
	 */
	public QueryDisGroupsReq(QueryDisGroupsReq querydisgroupsreq) {
		super(querydisgroupsreq);
		if (querydisgroupsreq != null) {
			groupIds = copyOf(querydisgroupsreq.groupIds);
		}
	}

	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof QueryDisGroupsReq)) {
			return false;
		} else {
			QueryDisGroupsReq querydisgroupsreq = (QueryDisGroupsReq) obj;
			return equals(groupIds, querydisgroupsreq.groupIds);
		}
	}

	/**
	 * The raw List cast needs the unchecked suppression; tag 1 stores the value through
	 * immutableCopyOf, and other tags are ignored.
	 */
	@SuppressWarnings("unchecked")
	public final QueryDisGroupsReq fillTagValue(int tag, Object value) {
		switch (tag) {
		default:
			break;

		case 1: // '\001'
			groupIds = immutableCopyOf((List) value);
			break;
		}
		return this;
	}

	public final int hashCode() {
		// A null list hashes to 1, the same value List.hashCode gives an empty list, so null and
		// empty lists share a hash; the result is cached in the inherited field.
		int i = hashCode;
		if (i == 0) {
			if (groupIds != null) {
				i = groupIds.hashCode();
			} else {
				i = 1;
			}
			hashCode = i;
		}
		return i;
	}
}
