/*
 * Models one performance entry as a Wire protobuf message: a key, a value, a value type and a
 * repeated list of PeriodItemV50PB records. The strings are handled as plain assignments. The list
 * goes through the base class's copyOf helper in the copy constructor and immutableCopyOf in
 * fillTagValue. equals and hashCode cover all four fields in order, and hashCode caches its result
 * in the inherited field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 业绩单元
 */
public final class PerformanceItemV50PB extends Message {
	public static final String DEFAULT_PERFORMANCEKEY = "";
	public static final String DEFAULT_PERFORMANCEVALUE = "";
	public static final String DEFAULT_VALUETYPE = "";
	/**
	 * The default list is the shared, immutable empty list from Collections.emptyList; the
	 * periodItemList field itself still starts null.
	 */
	public static final List<PeriodItemV50PB> DEFAULT_PERIODITEMLIST = Collections.emptyList();
	public static final int TAG_PERFORMANCEKEY = 1;
	public static final int TAG_PERFORMANCEVALUE = 2;
	public static final int TAG_VALUETYPE = 3;
	public static final int TAG_PERIODITEMLIST = 4;
	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public String performanceKey;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public String performanceValue;
	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public String valueType;
	@ProtoField(tag=4, label=Message.Label.REPEATED)
	public List<PeriodItemV50PB> periodItemList;
	public PerformanceItemV50PB() {
	}
	public PerformanceItemV50PB(PerformanceItemV50PB source) {
		super(source);
		if (source == null) {
			return;
		}
		this.performanceKey = source.performanceKey;
		this.performanceValue = source.performanceValue;
		this.valueType = source.valueType;
		this.periodItemList = copyOf(source.periodItemList);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof PerformanceItemV50PB)) {
			return false;
		}

		PerformanceItemV50PB that = (PerformanceItemV50PB) obj;
		if (!(equals(this.performanceKey, that.performanceKey))) {
			return false;
		}

		if (!(equals(this.performanceValue, that.performanceValue))) {
			return false;
		}

		if (!(equals(this.valueType, that.valueType))) {
			return false;
		}

		if (!(equals(this.periodItemList, that.periodItemList))) {
			return false;
		}

		return true;
	}

	public final PerformanceItemV50PB fillTagValue(int tag, Object value) {
		switch (tag) {
		case 1:
			this.performanceKey = ((String) value);
			break;
		case 2:
			this.performanceValue = ((String) value);
			break;
		case 3:
			this.valueType = ((String) value);
			break;
		case 4:
			// The raw List cast throws ClassCastException for a non-List value; element types are
			// not checked by this cast.
			this.periodItemList = immutableCopyOf((List) value);
		}

		return this;
	}

	@Override
	public final int hashCode() {
		int i = this.hashCode;
		if (i == 0) {
			int j = this.performanceKey != null ? this.performanceKey.hashCode() : 0;
			j = j * 37 + (this.performanceValue != null ? this.performanceValue.hashCode() : 0);
			j = j * 37 + (this.valueType != null ? this.valueType.hashCode() : 0);
			// A null list adds 1 instead of 0, so a message with every field null hashes to 1 and
			// the cache holds. An empty list also adds 1 by the List hashCode contract.
			this.hashCode = (j * 37 + (this.periodItemList != null ? this.periodItemList.hashCode() : 1));
		}
		return this.hashCode;
	}
}
