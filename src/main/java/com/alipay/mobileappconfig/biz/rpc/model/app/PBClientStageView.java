/*
 * Wire protobuf message describing one stage: its code, parent stage code, data version string, a
 * repeated list of full app views and a repeated list of PBMap entries. Decoding code hands each
 * field to fillTagValue by tag number, and the copy constructor clones an instance. equals and
 * hashCode work over all five fields in the same order.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBClientStageView extends Message {

	public static final String DEFAULT_STAGECODE = "";
	public static final String DEFAULT_PARENTSTAGECODE = "";
	public static final String DEFAULT_DATAVERSION = "";
	public static final List<PBClientAppView> DEFAULT_APPLIST = Collections
			.emptyList();
	/**
	 * No constructor assigns these defaults, so a fresh instance has every field null until
	 * fillTagValue or direct assignment sets it.
	 */
	public static final List<PBMap> DEFAULT_CONFIGMAP = Collections.emptyList();
	@ProtoField(tag = 1, type = Datatype.STRING)
	public String stageCode;
	@ProtoField(tag = 2, type = Datatype.STRING)
	public String parentStageCode;
	@ProtoField(tag = 3, type = Datatype.STRING)
	public String dataVersion;
	@ProtoField(tag = 4, label = Label.REPEATED)
	public List<PBClientAppView> appList;
	@ProtoField(tag = 5, label = Label.REPEATED)
	public List<PBMap> configMap;
	/**
	 * These tag numbers must stay equal to the ProtoField tags above and to the case labels in
	 * fillTagValue.
	 */
	public static final int TAG_STAGECODE = 1;
	public static final int TAG_PARENTSTAGECODE = 2;
	public static final int TAG_DATAVERSION = 3;
	public static final int TAG_APPLIST = 4;
	public static final int TAG_CONFIGMAP = 5;

	public PBClientStageView() {
	}

	public PBClientStageView(PBClientStageView message) {
		super(message);
		if (message == null)
			return;
		this.stageCode = message.stageCode;
		this.parentStageCode = message.parentStageCode;
		this.dataVersion = message.dataVersion;
		// Both lists pass through the inherited copyOf helper; the three strings are shared, which
		// is harmless since strings are immutable.
		this.appList = copyOf(message.appList);
		this.configMap = copyOf(message.configMap);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof PBClientStageView))
			return false;
		PBClientStageView localPBClientStageView = (PBClientStageView) obj;
		return (equals(this.stageCode, localPBClientStageView.stageCode))
				&& (equals(this.parentStageCode,
						localPBClientStageView.parentStageCode))
				&& (equals(this.dataVersion, localPBClientStageView.dataVersion))
				&& (equals(this.appList, localPBClientStageView.appList))
				&& (equals(this.configMap, localPBClientStageView.configMap));
	}

	public final PBClientStageView fillTagValue(int paramInt, Object paramObject) {
		switch (paramInt) {
		default:
			break;
		case 1:
			this.stageCode = ((String) paramObject);
			break;
		case 2:
			this.parentStageCode = ((String) paramObject);
			break;
		case 3:
			this.dataVersion = ((String) paramObject);
			break;
		case 4:
			// Repeated fields are stored through the inherited immutableCopyOf helper rather than
			// assigned directly.
			this.appList = immutableCopyOf((List) paramObject);
			break;
		case 5:
			this.configMap = immutableCopyOf((List) paramObject);
		}
		return this;
	}

	@Override
	public final int hashCode() {
		// A cached value of 0 means not yet computed. At each step the running value is multiplied
		// by 37, then the next field's hash is added: 0 for a null string, 1 for a null list. With
		// only stageCode set to "a" (hash 97) the steps give 3589, 132793, 4913342 and finally
		// 181793655.
		int i = this.hashCode;
		if (i == 0) {
			i = ((this.stageCode != null ? this.stageCode.hashCode() : 0) * 37 + (this.parentStageCode != null ? this.parentStageCode
					.hashCode() : 0));
			i = i * 37 + (this.dataVersion != null ? this.dataVersion.hashCode() : 0);
			i = i * 37 + (this.appList != null ? this.appList.hashCode() : 1);
			i = i * 37 + (this.configMap != null ? this.configMap.hashCode() : 1);
			this.hashCode = i;
		}
		return i;
	}
}
