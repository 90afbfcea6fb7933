/*
 * Wire protobuf message pairing a stage code (tag 1) with a repeated list of simple app views (tag
 * 2). Decoding hands each field to fillTagValue by tag number. The copy constructor clones another
 * instance, and equals and hashCode compare and cache over both fields.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBClientSimpleStageView extends Message {

	public static final String DEFAULT_STAGECODE = "";
	public static final List<PBClientSimpleAppView> DEFAULT_APPLIST = Collections
			.emptyList();
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String stageCode;
	@ProtoField(tag = 2, label = Label.REPEATED)
	public List<PBClientSimpleAppView> appList;
	public static final int TAG_STAGECODE = 1;
	public static final int TAG_APPLIST = 2;

	public PBClientSimpleStageView() {
	}

	/**
	 * The list goes through the inherited copyOf helper while the string reference is shared; a
	 * null source leaves both fields null.
	 */
	public PBClientSimpleStageView(PBClientSimpleStageView message) {
		super(message);
		if (message == null)
			return;
		this.stageCode = message.stageCode;
		this.appList = copyOf(message.appList);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof PBClientSimpleStageView))
			return false;
		PBClientSimpleStageView localPBClientSimpleStageView = (PBClientSimpleStageView) obj;
		return (equals(this.stageCode, localPBClientSimpleStageView.stageCode))
				&& (equals(this.appList, localPBClientSimpleStageView.appList));
	}

	/**
	 * Unknown tags fall to the default branch and are ignored; a value of the wrong type throws
	 * ClassCastException.
	 */
	public final PBClientSimpleStageView fillTagValue(int paramInt,
			Object paramObject) {
		switch (paramInt) {
		default:
			break;
		case 1:
			this.stageCode = ((String) paramObject);
			break;
		case 2:
			this.appList = immutableCopyOf((List) paramObject);
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			// A null list adds 1 rather than 0, so with both fields null the hash is 0*37+1 = 1,
			// and that value is cached.
			i = ((this.stageCode != null ? this.stageCode.hashCode() : 0) * 37 + (this.appList != null ? this.appList
					.hashCode() : 1));
			this.hashCode = i;
		}
		return i;
	}
}
