/*
 * Wire protobuf request for a page of followed public accounts, with eight fields tagged 1 to 8.
 * It is built empty, copied from another instance, or filled per tag through fillTagValue. The
 * repeated publicIds list goes through the inherited copy helpers rather than plain assignment.
 * equals compares all eight fields, and hashCode folds them into a cached value.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class FollowListReq extends Message {

	public static final String DEFAULT_TERMINAL = "";
	public static final String DEFAULT_CLIENTVERSION = "";
	public static final String DEFAULT_CHANNELPACKAGE = "";
	public static final String DEFAULT_SYNCBIZTYPE = "";
	/**
	 * Only this default is a list; the field itself starts null and no method here assigns this
	 * default.
	 */
	public static final List<String> DEFAULT_PUBLICIDS = Collections.emptyList();
	public static final Integer DEFAULT_PAGENUM = 0;
	public static final Integer DEFAULT_PAGESIZE = 0;
	public static final Integer DEFAULT_TOTALSIZE = 0;

	public static final int TAG_TERMINAL = 1;
	public static final int TAG_CLIENTVERSION = 2;
	public static final int TAG_CHANNELPACKAGE = 3;
	public static final int TAG_SYNCBIZTYPE = 4;
	public static final int TAG_PUBLICIDS = 5;
	public static final int TAG_PAGENUM = 6;
	public static final int TAG_PAGESIZE = 7;
	public static final int TAG_TOTALSIZE = 8;

	@ProtoField(tag = 1, type = STRING)
	public String terminal;

	@ProtoField(tag = 2, type = STRING)
	public String clientVersion;

	@ProtoField(tag = 3, type = STRING)
	public String channelPackage;

	@ProtoField(tag = 4, type = STRING)
	public String syncBizType;

	/**
	 * Repeated field: the list can hold any number of ids in the order they were added.
	 */
	@ProtoField(tag = 5, label = REPEATED, type = STRING)
	public List<String> publicIds;

	@ProtoField(tag = 6, type = INT32)
	public Integer pageNum;

	@ProtoField(tag = 7, type = INT32)
	public Integer pageSize;

	@ProtoField(tag = 8, type = INT32)
	public Integer totalSize;

	public FollowListReq() {
	}

	public FollowListReq(FollowListReq other) {
		// The superclass copy runs before the null check, so a null argument gives an empty
		// request.
		super(other);
		if (other == null)
			return;
		this.terminal = other.terminal;
		this.clientVersion = other.clientVersion;
		this.channelPackage = other.channelPackage;
		this.syncBizType = other.syncBizType;
		// Unlike the scalar fields, the list goes through the inherited copyOf helper instead of
		// sharing the other request's reference.
		this.publicIds = copyOf(other.publicIds);
		this.pageNum = other.pageNum;
		this.pageSize = other.pageSize;
		this.totalSize = other.totalSize;
	}

	/**
	 * Identity short-circuits first; non-FollowListReq objects, null included, are unequal;
	 * otherwise all eight fields must match.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof FollowListReq))
			return false;
		FollowListReq other = (FollowListReq) o;
		return equals(terminal, other.terminal)
				&& equals(clientVersion, other.clientVersion)
				&& equals(channelPackage, other.channelPackage)
				&& equals(syncBizType, other.syncBizType)
				&& equals(publicIds, other.publicIds)
				&& equals(pageNum, other.pageNum)
				&& equals(pageSize, other.pageSize)
				&& equals(totalSize, other.totalSize);
	}

	@Override
	public final int hashCode() {
		int hashCode = this.hashCode;
		if (hashCode == 0) {
			hashCode = (terminal != null ? terminal.hashCode() : 0);
			hashCode = hashCode * 37
					+ (clientVersion != null ? clientVersion.hashCode() : 0);
			hashCode = hashCode * 37
					+ (channelPackage != null ? channelPackage.hashCode() : 0);
			hashCode = hashCode * 37
					+ (syncBizType != null ? syncBizType.hashCode() : 0);
			// A null list contributes 1, not 0. With every field null the steps give 0, 0, 0, 0,
			// then 0*37+1 = 1, 37, 1369 and 50653, so the result is non-zero and gets cached.
			hashCode = hashCode * 37
					+ (publicIds != null ? publicIds.hashCode() : 1);
			hashCode = hashCode * 37
					+ (pageNum != null ? pageNum.hashCode() : 0);
			hashCode = hashCode * 37
					+ (pageSize != null ? pageSize.hashCode() : 0);
			hashCode = hashCode * 37
					+ (totalSize != null ? totalSize.hashCode() : 0);
			// Not reset when fields change later, so fields should be set before the first
			// hashCode call.
			this.hashCode = hashCode;
		}
		return hashCode;
	}

	public final FollowListReq  fillTagValue(int tag,Object value){
			   switch(tag){
			   	 case 1: terminal = (String) value;break;
			     case 2: clientVersion = (String) value;break;
			     case 3: channelPackage = (String) value;break;
			     case 4: syncBizType = (String) value;break;
			     // The cast to List<String> is unchecked, so a list holding other element types
			     // passes here; the inherited immutableCopyOf helper supplies the stored list.
			     case 5: publicIds = immutableCopyOf((List<String>) value);break;
			     case 6: pageNum = (Integer) value;break;
			     case 7: pageSize = (Integer) value;break;
			     case 8: totalSize = (Integer) value;break;
			   }
			   return this;
			}

}
