/*
 * Wire protobuf message of ten fields: five strings, an int64 timestamp, an int32 page size,
 * nested TemplateModelEntryPB and RuleModelEntryPB messages, and a repeated CardModelEntryPB list.
 * Fields are set by the copy constructor or by field number through fillTagValue. equals and
 * hashCode cover all ten fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ResultPB extends Message {

	/**
	 * Defaults for absent fields; the two nested messages, templateModel and ruleModel, have none.
	 */
	public static final String DEFAULT_TEMPLATEID = "";
	public static final String DEFAULT_MTRABTEST = "";
	public static final String DEFAULT_CROWDID = "";
	/**
	 * The boxed Long and Integer zero defaults match the boxed field types, which stay null until
	 * set.
	 */
	public static final Long DEFAULT_TIMESTAMP = 0L;
	public static final List<CardModelEntryPB> DEFAULT_CARDMODEL = Collections
			.emptyList();
	public static final String DEFAULT_EXT = "";
	public static final String DEFAULT_LOADSTRATEGY = "";
	public static final Integer DEFAULT_PAGESIZE = 0;

	public static final int TAG_TEMPLATEID = 1;
	public static final int TAG_MTRABTEST = 2;
	public static final int TAG_CROWDID = 3;
	public static final int TAG_TIMESTAMP = 4;
	public static final int TAG_TEMPLATEMODEL = 5;
	public static final int TAG_CARDMODEL = 6;
	public static final int TAG_EXT = 7;
	public static final int TAG_LOADSTRATEGY = 8;
	public static final int TAG_PAGESIZE = 9;
	public static final int TAG_RULEMODEL = 10;

	/**
	 * ID 负责指定模板加载的id
	 */
	@ProtoField(tag = TAG_TEMPLATEID, type = Datatype.STRING)
	public String templateId;

	/**
	 * 媒介实验，A/B测
	 */
	@ProtoField(tag = TAG_MTRABTEST, type = Datatype.STRING)
	public String mtrAbTest;

	/**
	 * 人群包ID
	 */
	@ProtoField(tag = TAG_CROWDID, type = Datatype.STRING)
	public String crowdId;

	/**
	 * 时间戳
	 */
	@ProtoField(tag = TAG_TIMESTAMP, type = Datatype.INT64)
	public Long timestamp;

	/**
	 * ModelEntry 模板实体模型
	 */
	@ProtoField(tag = TAG_TEMPLATEMODEL)
	public TemplateModelEntryPB templateModel;

	/**
	 * CardModelEntry 卡片实体模型
	 */
	@ProtoField(tag = TAG_CARDMODEL, label = Label.REPEATED)
	public List<CardModelEntryPB> cardModel;

	/**
	 * 预留扩展字段
	 */
	@ProtoField(tag = TAG_EXT, type = Datatype.STRING)
	public String ext;

	/**
	 * 短loading加载策略
	 */
	@ProtoField(tag = TAG_LOADSTRATEGY, type = Datatype.STRING)
	public String loadStrategy;

	/**
	 * Int32 field, undocumented unlike its neighbours; as an Integer it is null until set rather
	 * than DEFAULT_PAGESIZE.
	 */
	@ProtoField(tag = TAG_PAGESIZE, type = Datatype.INT32)
	public Integer pageSize;

	/**
	 * 接口下发规则实体模型
	 */
	@ProtoField(tag = TAG_RULEMODEL)
	public RuleModelEntryPB ruleModel;

	public ResultPB() {
	}

	/**
	 * A null source leaves every field null. Only cardModel goes through copyOf; templateModel and
	 * ruleModel are assigned by reference, so both nested messages are shared with the source.
	 */
	public ResultPB(ResultPB builder) {
		super(builder);
		if (builder == null) {
			return;
		}
		templateId = builder.templateId;
		mtrAbTest = builder.mtrAbTest;
		crowdId = builder.crowdId;
		timestamp = builder.timestamp;
		templateModel = builder.templateModel;
		cardModel = copyOf(builder.cardModel);
		ext = builder.ext;
		loadStrategy = builder.loadStrategy;
		pageSize = builder.pageSize;
		ruleModel = builder.ruleModel;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ResultPB)) {
			return false;
		}
		ResultPB o = (ResultPB) other;
		// Since the class is final, the instanceof check above matches only ResultPB, and the
		// chain stops at the first field that differs.
		return equals(templateId, o.templateId)
				&& equals(mtrAbTest, o.mtrAbTest)
				&& equals(crowdId, o.crowdId)
				&& equals(timestamp, o.timestamp)
				&& equals(templateModel, o.templateModel)
				&& equals(cardModel, o.cardModel)
				&& equals(ext, o.ext)
				&& equals(loadStrategy, o.loadStrategy)
				&& equals(pageSize, o.pageSize)
				&& equals(ruleModel, o.ruleModel);
	}

	/**
	 * Stores value in the field numbered fieldNumber and returns this; numbers outside 1 to 10 are
	 * ignored. Values must already be boxed as the field type, a Long for 4 and an Integer for 9,
	 * or the cast throws ClassCastException.
	 */
	public final ResultPB fillTagValue(final int fieldNumber, final Object value) {
		switch (fieldNumber) {
		case TAG_TEMPLATEID:
			templateId = (String) value;
			break;
		case TAG_MTRABTEST:
			mtrAbTest = (String) value;
			break;
		case TAG_CROWDID:
			crowdId = (String) value;
			break;
		case TAG_TIMESTAMP:
			timestamp = (Long) value;
			break;
		case TAG_TEMPLATEMODEL:
			templateModel = (TemplateModelEntryPB) value;
			break;
		case TAG_CARDMODEL:
			cardModel = immutableCopyOf((List<CardModelEntryPB>) value);
			break;
		case TAG_EXT:
			ext = (String) value;
			break;
		case TAG_LOADSTRATEGY:
			loadStrategy = (String) value;
			break;
		case TAG_PAGESIZE:
			pageSize = (Integer) value;
			break;
		case TAG_RULEMODEL:
			ruleModel = (RuleModelEntryPB) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public final int hashCode() {
		int result = hashCode;
		// Zero means not yet hashed, so a hash of exactly 0 is recomputed on every call. A null
		// cardModel adds 1, the hash of an empty List, while every other null field adds 0.
		if (result == 0) {
			result = templateId != null ? templateId.hashCode() : 0;
			result = result * 37 + (mtrAbTest != null ? mtrAbTest.hashCode() : 0);
			result = result * 37 + (crowdId != null ? crowdId.hashCode() : 0);
			result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
			result = result * 37 + (templateModel != null ? templateModel.hashCode() : 0);
			result = result * 37 + (cardModel != null ? cardModel.hashCode() : 1);
			result = result * 37 + (ext != null ? ext.hashCode() : 0);
			result = result * 37 + (loadStrategy != null ? loadStrategy.hashCode() : 0);
			result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
			result = result * 37 + (ruleModel != null ? ruleModel.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
