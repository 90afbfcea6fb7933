/*
 * Represents the result of a template query as a Wire protobuf message. It has the same success,
 * code, description, view, show-type and extraInfo fields under tags 6 to 11, plus a repeated list
 * of TemplateModelPB entries under tag 31. Fields are filled one by one through fillTagValue, or
 * taken from another instance through the copy constructor. equals and hashCode cover all seven
 * fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.distinguishprod.common.service.gw.result.template;

import com.alipay.distinguishprod.common.service.gw.model.route.TemplateModelPB;
import com.alipay.distinguishprod.common.service.gw.request.template.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TemplateQueryResultPB extends Message
{
  public static final String DEFAULT_RESULTCODE = "";

  public static final String DEFAULT_RESULTDESC = "";

  public static final String DEFAULT_RESULTVIEW = "";

  public static final int TAG_EXTRAINFO = 11;

  public static final int TAG_RESULTCODE = 7;

  public static final int TAG_RESULTDESC = 8;

  public static final int TAG_RESULTVIEW = 9;

  public static final int TAG_SHOWTYPE = 10;

  public static final int TAG_SUCCESS = 6;

  public static final int TAG_TEMPLATELIST = 31;
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

  public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);

  /**
   * Collections.emptyList returns a shared list that cannot be modified, so callers must not try
   * to add to this default.
   */
  public static final List<TemplateModelPB> DEFAULT_TEMPLATELIST = Collections.emptyList();

  @ProtoField(tag=11)
  public MapStringString extraInfo;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String resultDesc;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String resultView;

  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public Integer showType;

  @ProtoField(tag=6, type=Message.Datatype.BOOL)
  public Boolean success;

  /**
   * Because the label is REPEATED, the list may hold any number of template entries, each encoded
   * under the same tag 31.
   */
  @ProtoField(label=Message.Label.REPEATED, tag=31)
  public List<TemplateModelPB> templateList;

  public TemplateQueryResultPB()
  {
  }

  /**
   * The scalar fields and the extraInfo map are assigned by reference. Only templateList passes
   * through the inherited copyOf helper, and a null source leaves every field null.
   */
  public TemplateQueryResultPB(TemplateQueryResultPB source)
  {
    super(source);
    if (source == null)
      return;
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.resultDesc = source.resultDesc;
    this.resultView = source.resultView;
    this.showType = source.showType;
    this.extraInfo = source.extraInfo;
    this.templateList = copyOf(source.templateList);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof TemplateQueryResultPB))
      return false;
    TemplateQueryResultPB that = (TemplateQueryResultPB)other;
    return (equals(this.success, that.success)) && (equals(this.resultCode, that.resultCode)) && (equals(this.resultDesc, that.resultDesc)) && (equals(this.resultView, that.resultView)) && (equals(this.showType, that.showType)) && (equals(this.extraInfo, that.extraInfo)) && (equals(this.templateList, that.templateList));
  }

  /**
   * Dispatches on the proto tag, matching the TAG_ constants, and returns this so calls can be
   * chained. An unknown tag is ignored. A value of the wrong type for a scalar tag throws
   * ClassCastException.
   */
  public final TemplateQueryResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 6:
      this.success = ((Boolean)value);
      break;
    case 7:
      this.resultCode = ((String)value);
      break;
    case 8:
      this.resultDesc = ((String)value);
      break;
    case 9:
      this.resultView = ((String)value);
      break;
    case 10:
      this.showType = ((Integer)value);
      break;
    case 11:
      this.extraInfo = ((MapStringString)value);
      break;
    case 31:
      // The cast is to a raw List, so element types are not checked at this point. The value is
      // stored through the inherited immutableCopyOf helper rather than assigned directly.
      this.templateList = immutableCopyOf((List)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // As in the other result types, a cached 0 means the hash has not been computed yet.
    int i = this.hashCode;
    if (i == 0)
    {
      i = (this.success != null ? this.success.hashCode() : 0) * 37;
      i = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + i) * 37;
      i = ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + i) * 37;
      i = ((this.resultView != null ? this.resultView.hashCode() : 0) + i) * 37;
      // With every other field null, i is still 0 at this point. The list term then makes the
      // final hash 1, so an otherwise empty message caches a nonzero value. Under the
      // java.util.List contract an empty list also hashes to 1, so a null list and an empty list
      // contribute the same amount.
      i = (((this.showType != null ? this.showType.hashCode() : 0) + i) * 37
          + (this.extraInfo != null ? this.extraInfo.hashCode() : 0)) * 37;
      // a missing template list hashes as 1
      i = (this.templateList != null ? this.templateList.hashCode() : 1) + i;
      this.hashCode = i;
    }
    return i;
  }
}
