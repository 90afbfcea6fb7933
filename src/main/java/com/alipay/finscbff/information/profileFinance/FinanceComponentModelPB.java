/*
 * Describes one component of the finance reply as a Wire protobuf message: type, title, category,
 * a list of tab names, a list of FinanceTabModelPB entries and a selected tab index. Only the two
 * repeated fields go through list helpers, copyOf in the copy constructor and immutableCopyOf in
 * fillTagValue; the scalars are assigned directly.
 */
package com.alipay.finscbff.information.profileFinance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FinanceComponentModelPB extends Message
{
  public static final String DEFAULT_CATEGORY = "";
  public static final String DEFAULT_TITLE = "";
  public static final String DEFAULT_TYPE = "";
  public static final int TAG_CATEGORY = 6;

  /**
   * This is the repeated message field of tag 4, and each element is a FinanceTabModelPB; when
   * unset it stays null rather than DEFAULT_DATA.
   */
  @ProtoField(tag=4, label=Message.Label.REPEATED)
  public List<FinanceTabModelPB> data;
  public static final int TAG_DATA = 4;
  public static final List<FinanceTabModelPB> DEFAULT_DATA = Collections.emptyList();
  public static final Long DEFAULT_SELECTEDTABINDEX = Long.valueOf(0L);
  public static final int TAG_SELECTEDTABINDEX = 5;
  public static final int TAG_TABLIST = 3;
  public static final int TAG_TITLE = 2;
  public static final int TAG_TYPE = 1;
  /**
   * It is assigned in the static block below, which runs once at class load, before any instance
   * can exist.
   */
  public static final List<String> DEFAULT_TABLIST;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String category;

  /**
   * Sent as INT64 and held as a boxed Long, it is left null when unset rather than
   * DEFAULT_SELECTEDTABINDEX.
   */
  @ProtoField(tag=5, type=Message.Datatype.INT64)
  public Long selectedTabIndex;

  @ProtoField(tag=3, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
  public List<String> tabList;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String title;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String type;

  static
  {
    DEFAULT_TABLIST = Collections.emptyList();
  }

  public FinanceComponentModelPB()
  {
  }

  public FinanceComponentModelPB(FinanceComponentModelPB source)
  {
    super(source);
    if (source != null)
    {
      this.type = source.type;
      this.title = source.title;
      this.tabList = copyOf(source.tabList);
      this.data = copyOf(source.data);
      this.selectedTabIndex = source.selectedTabIndex;
      this.category = source.category;
    }
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof FinanceComponentModelPB))
      return false;
    FinanceComponentModelPB that = (FinanceComponentModelPB)other;
    return equals(this.type, that.type) && equals(this.title, that.title) && equals(this.tabList, that.tabList) && equals(this.data, that.data) && equals(this.selectedTabIndex, that.selectedTabIndex) && equals(this.category, that.category);
  }

  public final FinanceComponentModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.type = ((String)value);
      break;
    case 2:
      this.title = ((String)value);
      break;
    case 3:
      // The raw List cast accepts any list without checking element types; the field then holds
      // whatever immutableCopyOf returns.
      this.tabList = immutableCopyOf((List)value);
      break;
    case 4:
      this.data = immutableCopyOf((List)value);
      break;
    case 5:
      this.selectedTabIndex = ((Long)value);
      break;
    case 6:
      this.category = ((String)value);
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
      // absent repeated fields hash as 1, absent scalar fields as 0
      result = this.type != null ? this.type.hashCode() : 0;
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      // Example: with type and title null, an absent tabList adds 1 and an empty tabList adds
      // List.hashCode of an empty list, also 1, so both give (0*37+0)*37+1 = 1 at this step.
      result = result * 37 + (this.tabList != null ? this.tabList.hashCode() : 1);
      result = result * 37 + (this.data != null ? this.data.hashCode() : 1);
      result = result * 37 + (this.selectedTabIndex != null ? this.selectedTabIndex.hashCode() : 0);
      result = result * 37 + (this.category != null ? this.category.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
