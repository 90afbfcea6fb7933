/*
 * Returns the reply of InformationProfileFinance.query as a Wire protobuf message: a success flag,
 * result code, description and view strings, and a repeated list of FinanceComponentModelPB. With
 * FinanceComponentModelPB, FinanceTabModelPB and FinanceDataModelPB it forms a four-level tree of
 * components, tabs and data points, and at each of the upper three levels the copy constructor
 * passes its lists through copyOf.
 */
package com.alipay.finscbff.information.profileFinance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProfileFinanceResultPB extends Message
{
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";

  /**
   * Tag 5 stays null when unset, not DEFAULT_COMPONENTS, so check it for null before iterating.
   */
  @ProtoField(tag=5, label=Message.Label.REPEATED)
  public List<FinanceComponentModelPB> components;
  public static final int TAG_COMPONENTS = 5;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_RESULTVIEW = 4;
  public static final int TAG_SUCCESS = 1;
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final List<FinanceComponentModelPB> DEFAULT_COMPONENTS = Collections.emptyList();

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String resultView;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  public ProfileFinanceResultPB()
  {
  }

  public ProfileFinanceResultPB(ProfileFinanceResultPB source)
  {
    super(source);
    if (source != null)
    {
      this.success = source.success;
      this.resultCode = source.resultCode;
      this.resultDesc = source.resultDesc;
      this.resultView = source.resultView;
      // copyOf is applied only to this top-level list; this constructor does not rebuild the
      // FinanceComponentModelPB elements themselves.
      this.components = copyOf(source.components);
    }
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ProfileFinanceResultPB))
      return false;
    ProfileFinanceResultPB that = (ProfileFinanceResultPB)other;
    return equals(this.success, that.success) && equals(this.resultCode, that.resultCode) && equals(this.resultDesc, that.resultDesc) && equals(this.resultView, that.resultView) && equals(this.components, that.components);
  }

  public final ProfileFinanceResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((String)value);
      break;
    case 3:
      this.resultDesc = ((String)value);
      break;
    case 4:
      this.resultView = ((String)value);
      break;
    case 5:
      // Tag 5 has to carry a List, and this cast does not check the element types.
      this.components = immutableCopyOf((List)value);
      break;
    default:
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // an absent repeated field hashes as 1, absent scalar fields as 0
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
      // Example: success=TRUE with all else null gives 1231, then 45547, 1685239 and 62353843, and
      // finally 62353843*37+1 = 2307092192, which overflows int and wraps to -1987875104.
      result = result * 37 + (this.components != null ? this.components.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
