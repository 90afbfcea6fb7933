/*
 * Carries twelve tagged protobuf fields on the Wire Message base class: strings, an int64
 * timestamp, an int32 page size, two nested messages (TemplateModelEntryPB and RuleModelEntryPB)
 * and two repeated lists. It is the type held in ResponsePB.result, so its equals and hashCode run
 * whenever a ResponsePB is compared or hashed. Fields arrive through fillTagValue, one tag at a
 * time, or through the copy constructor. The hash is cached in the inherited field after the first
 * call.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;

public final class ResultPB extends Message {
  public static final String DEFAULT_TEMPLATEID = "";
  public static final String DEFAULT_MTRABTEST = "";
  public static final String DEFAULT_CROWDID = "";
  public static final Long DEFAULT_TIMESTAMP = 0L;

  
  public static final List<CardModelEntryPB> DEFAULT_CARDMODEL = Collections.emptyList();

  public static final String DEFAULT_EXT = "";
  public static final String DEFAULT_LOADSTRATEGY = "";
  public static final Integer DEFAULT_PAGESIZE = 0;

  
  public static final List<TemplatePlanModelEntryPB> DEFAULT_TEMPLATEPLANMODELS = Collections.emptyList();

  public static final String DEFAULT_TEMPLATENAME = "";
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
  public static final int TAG_TEMPLATEPLANMODELS = 11;
  public static final int TAG_TEMPLATENAME = 12;

  
  @ProtoField(tag = 1, type = STRING)
  public String templateId;

  
  @ProtoField(tag = 2, type = STRING)
  public String mtrAbTest;

  
  @ProtoField(tag = 3, type = STRING)
  public String crowdId;

  
  @ProtoField(tag = 4, type = INT64)
  public Long timestamp;

  
  /**
   * No datatype is given, unlike the scalar fields; the field's class is the nested message type.
   * The same holds for ruleModel.
   */
  @ProtoField(tag = 5)
  public TemplateModelEntryPB templateModel;

  
  @ProtoField(tag = 6, label = Message.Label.REPEATED)
  public List<CardModelEntryPB> cardModel;

  
  @ProtoField(tag = 7, type = STRING)
  public String ext;

  
  @ProtoField(tag = 8, type = STRING)
  public String loadStrategy;

  
  @ProtoField(tag = 9, type = INT32)
  public Integer pageSize;

  
  @ProtoField(tag = 10)
  public RuleModelEntryPB ruleModel;

  
  @ProtoField(tag = 11, label = Message.Label.REPEATED)
  public List<TemplatePlanModelEntryPB> templatePlanModels;

  
  @ProtoField(tag = 12, type = STRING)
  public String templateName;

  public ResultPB() {
  }

  /**
   * A null message leaves every field null. The two lists pass through copyOf, while templateModel
   * and ruleModel are assigned directly, so both instances share those nested objects.
   */
  public ResultPB(ResultPB message) {
    super(message);
    if(message != null) {
      this.templateId = message.templateId;
      this.mtrAbTest = message.mtrAbTest;
      this.crowdId = message.crowdId;
      this.timestamp = message.timestamp;
      this.templateModel = message.templateModel;
      this.cardModel = copyOf(message.cardModel);
      this.ext = message.ext;
      this.loadStrategy = message.loadStrategy;
      this.pageSize = message.pageSize;
      this.ruleModel = message.ruleModel;
      this.templatePlanModels = copyOf(message.templatePlanModels);
      this.templateName = message.templateName;
    }

  }

  /**
   * The instanceof test turns null into false. Otherwise all twelve fields must match, and the two
   * nested messages are compared through their own equals.
   */
  @Override
  public final boolean equals(Object other) {
    if(other == this) {
      return true;
    } else if(!(other instanceof ResultPB)) {
      return false;
    } else {
      ResultPB that = (ResultPB)other;
      return equals(this.templateId, that.templateId) && equals(this.mtrAbTest, that.mtrAbTest) && equals(this.crowdId, that.crowdId) && equals(this.timestamp, that.timestamp) && equals(this.templateModel, that.templateModel) && equals(this.cardModel, that.cardModel) && equals(this.ext, that.ext) && equals(this.loadStrategy, that.loadStrategy) && equals(this.pageSize, that.pageSize) && equals(this.ruleModel, that.ruleModel) && equals(this.templatePlanModels, that.templatePlanModels) && equals(this.templateName, that.templateName);
    }
  }

  @Override
  public final int hashCode() {
    // computed once and cached; absent lists hash as 1, other absent fields as 0
    int hash = this.hashCode;
    if(hash == 0) {
      hash = this.templateId != null?this.templateId.hashCode():0;
      hash = (hash * 37 + (this.mtrAbTest != null?this.mtrAbTest.hashCode():0)) * 37 + (this.crowdId != null?this.crowdId.hashCode():0);
      hash = (hash * 37 + (this.timestamp != null?this.timestamp.hashCode():0)) * 37 + (this.templateModel != null?this.templateModel.hashCode():0);
      hash = (hash * 37 + (this.cardModel != null?this.cardModel.hashCode():1)) * 37 + (this.ext != null?this.ext.hashCode():0);
      hash = (hash * 37 + (this.loadStrategy != null?this.loadStrategy.hashCode():0)) * 37 + (this.pageSize != null?this.pageSize.hashCode():0);
      hash = (hash * 37 + (this.ruleModel != null?this.ruleModel.hashCode():0)) * 37 + (this.templatePlanModels != null?this.templatePlanModels.hashCode():1);
      hash = hash * 37 + (this.templateName != null?this.templateName.hashCode():0);
      this.hashCode = hash;
    }

    return hash;
  }

  /**
   * Sets one field by tag and returns this. Tags outside 1 to 12 do nothing. A value of the wrong
   * class throws ClassCastException. The cached hash is not reset, so fields set after the first
   * hashCode call are not reflected in it.
   */
  public final ResultPB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.templateId = (String)value;
        break;
      case 2:
        this.mtrAbTest = (String)value;
        break;
      case 3:
        this.crowdId = (String)value;
        break;
      case 4:
        // Needs a Long box; an Integer value for tag 4 throws ClassCastException rather than being
        // widened.
        this.timestamp = (Long)value;
        break;
      case 5:
        this.templateModel = (TemplateModelEntryPB)value;
        break;
      case 6:
        // The raw List cast checks no element types, so wrong elements surface only when read. The
        // same holds for templatePlanModels below.
        this.cardModel = immutableCopyOf((List)value);
        break;
      case 7:
        this.ext = (String)value;
        break;
      case 8:
        this.loadStrategy = (String)value;
        break;
      case 9:
        // pageSize is int32 and needs an Integer box; a Long here throws ClassCastException.
        this.pageSize = (Integer)value;
        break;
      case 10:
        this.ruleModel = (RuleModelEntryPB)value;
        break;
      case 11:
        this.templatePlanModels = immutableCopyOf((List)value);
        break;
      case 12:
        this.templateName = (String)value;
    }

    return this;
  }

}
