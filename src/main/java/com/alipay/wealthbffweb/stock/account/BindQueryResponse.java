/*
 * Carries the reply to a binding query as a Wire protobuf message: status fields, an audit
 * description, an openable flag and two repeated lists of BindItem. fillTagValue fills one field
 * per decoded tag and passes each list through immutableCopyOf. The copy constructor instead runs
 * the lists through copyOf and shares every other field by reference. equals and hashCode walk the
 * nine fields in tag order. hashCode caches its result in the hash field inherited from Message,
 * so the value stays fixed after the first call.
 */
package com.alipay.wealthbffweb.stock.account;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BindQueryResponse extends Message {
	/**
	 * These empty lists are constants only; nothing here puts them into auditList or bindList,
	 * which stay null until tag 7 or 8 is filled.
	 */
	public static final List<BindItem> DEFAULT_AUDITLIST = Collections.emptyList();
	public static final String DEFAULT_AUDITDESC = "";
	public static final List<BindItem> DEFAULT_BINDLIST = Collections.emptyList();
	public static final String DEFAULT_OPENABLE = "";
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final String DEFAULT_RESULTVIEW = "";
	public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
	public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
	public static final int TAG_AUDITDESC = 6;
	public static final int TAG_AUDITLIST = 7;
	public static final int TAG_BINDLIST = 8;
	public static final int TAG_OPENABLE = 9;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_RESULTVIEW = 4;
	public static final int TAG_SHOWTYPE = 5;
	public static final int TAG_SUCCESS = 1;

	@ProtoField(tag = 6,type = Datatype.STRING)
	public String auditDesc;
	/**
	 * The REPEATED label and the List type make tags 7 and 8 lists of BindItem messages rather
	 * than single values.
	 */
	@ProtoField(tag = 7,label = Label.REPEATED)
	public List<BindItem> auditList;
	@ProtoField(tag = 8,label = Label.REPEATED)
	public List<BindItem> bindList;
	@ProtoField(tag = 2,type = Datatype.STRING)
	public String resultCode;
	@ProtoField(tag = 3,type = Datatype.STRING)
	public String resultDesc;
	@ProtoField(tag = 4,type = Datatype.STRING)
	public String resultView;
	@ProtoField(tag = 5,type = Datatype.INT32)
	public Integer showType;
	@ProtoField(tag = 1,type = Datatype.BOOL)
	public Boolean success;
	@ProtoField(tag = 9,type = Datatype.STRING)
	public String openable;

	public BindQueryResponse() {
	}

	/**
	 * Unlike the scalar fields, the two lists are not shared by reference; each one goes through
	 * copyOf.
	 */
	public BindQueryResponse(BindQueryResponse bindQueryResponse) {
		super(bindQueryResponse);
		if (bindQueryResponse != null) {
			this.success = bindQueryResponse.success;
			this.resultCode = bindQueryResponse.resultCode;
			this.resultDesc = bindQueryResponse.resultDesc;
			this.resultView = bindQueryResponse.resultView;
			this.showType = bindQueryResponse.showType;
			this.auditDesc = bindQueryResponse.auditDesc;
			this.auditList = copyOf(bindQueryResponse.auditList);
			this.bindList = copyOf(bindQueryResponse.bindList);
			this.openable = bindQueryResponse.openable;
		}
	}

	/**
	 * Returns this after setting the field for tag 1 to 9. An unknown tag is ignored, and a value
	 * of the wrong type fails its cast with ClassCastException.
	 */
	public final BindQueryResponse fillTagValue(int tag, Object value) {
		switch (tag) {
			case 1:
				this.success = (Boolean) value;
				break;
			case 2:
				this.resultCode = (String) value;
				break;
			case 3:
				this.resultDesc = (String) value;
				break;
			case 4:
				this.resultView = (String) value;
				break;
			case 5:
				this.showType = (Integer) value;
				break;
			case 6:
				this.auditDesc = (String) value;
				break;
			case 7:
				// The raw List cast is unchecked, so a list holding non-BindItem elements is
				// accepted here and would only fail when an element is later read as a BindItem.
				this.auditList = immutableCopyOf((List) value);
				break;
			case 8:
				this.bindList = immutableCopyOf((List) value);
				break;
			case 9:
				this.openable = (String) value;
				break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BindQueryResponse)) {
			return false;
		}
		BindQueryResponse bindQueryResponse = (BindQueryResponse) obj;
		// The list fields are compared like the scalar ones, so two responses are equal only when
		// both lists match as well as the other seven fields.
		return equals(this.success, bindQueryResponse.success) && equals(this.resultCode, bindQueryResponse.resultCode) && equals(this.resultDesc, bindQueryResponse.resultDesc) && equals(this.resultView, bindQueryResponse.resultView) && equals(this.showType, bindQueryResponse.showType) && equals(this.auditDesc, bindQueryResponse.auditDesc) && equals(this.auditList, bindQueryResponse.auditList) && equals(this.bindList, bindQueryResponse.bindList) && equals(this.openable, bindQueryResponse.openable);
	}

	@Override
	public final int hashCode() {
		int i2 = this.hashCode;
		if (i2 != 0) {
			return i2;
		}
		int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
		i2 = (this.resultCode != null ? this.resultCode.hashCode() : 0) + hashCode;
		hashCode = ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.resultView != null ? this.resultView.hashCode() : 0) + hashCode;
		hashCode = ((this.showType != null ? this.showType.hashCode() : 0) + (i2 * 37)) * 37;
		i2 = (this.auditDesc != null ? this.auditDesc.hashCode() : 0) + hashCode;
		// A null list adds 1 instead of the 0 used for other null fields, so an all-null response
		// does not hash to zero. Tracing it: this line gives (1+0)*37 = 37, the next gives 1+37 =
		// 38, and the final line gives 38*37 = 1406. That value is nonzero, so it gets cached.
		hashCode = ((this.auditList != null ? this.auditList.hashCode() : 1) + (i2 * 37)) * 37;
		i2 = (this.bindList != null ? this.bindList.hashCode() : 1) + hashCode;
		hashCode = (this.openable != null ? this.openable.hashCode() : 0) + (i2 * 37);
		this.hashCode = hashCode;
		return hashCode;
	}
}
