/*
 * Represents one tab within a FinanceComponentModelPB as a Wire protobuf message: a tab label, a
 * description, an INT32 maximum, a rank string and a repeated list of FinanceDataModelPB points.
 * Only the list goes through copyOf and immutableCopyOf; the four scalars are assigned directly,
 * and equals and hashCode cover all five fields in tag order.
 */
package com.alipay.finscbff.information.profileFinance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FinanceTabModelPB extends Message
{
  public static final String DEFAULT_DESC = "";

  /**
   * Tag 5 matches TAG_LIST; when unset the field stays null rather than DEFAULT_LIST.
   */
  @ProtoField(tag=5, label=Message.Label.REPEATED)
  public List<FinanceDataModelPB> list;
  public static final int TAG_LIST = 5;
  public static final int TAG_DESC = 2;
  public static final int TAG_MAXDATA = 3;
  public static final String DEFAULT_RANK = "";
  public static final int TAG_RANK = 4;
  public static final String DEFAULT_TAB = "";
  public static final int TAG_TAB = 1;
  /**
   * No code shown writes DEFAULT_MAXDATA into maxData, so an unset maxData is null rather than 0.
   */
  public static final Integer DEFAULT_MAXDATA = Integer.valueOf(0);
  public static final List<FinanceDataModelPB> DEFAULT_LIST = Collections.emptyList();

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String desc;

  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public Integer maxData;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String rank;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String tab;

  public FinanceTabModelPB()
  {
  }

  public FinanceTabModelPB(FinanceTabModelPB source)
  {
    super(source);
    if (source != null)
    {
      this.tab = source.tab;
      this.desc = source.desc;
      this.maxData = source.maxData;
      this.rank = source.rank;
      this.list = copyOf(source.list);
    }
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof FinanceTabModelPB))
      return false;
    FinanceTabModelPB that = (FinanceTabModelPB)other;
    return equals(this.tab, that.tab) && equals(this.desc, that.desc) && equals(this.maxData, that.maxData) && equals(this.rank, that.rank) && equals(this.list, that.list);
  }

  public final FinanceTabModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.tab = ((String)value);
      break;
    case 2:
      this.desc = ((String)value);
      break;
    case 3:
      this.maxData = ((Integer)value);
      break;
    case 4:
      this.rank = ((String)value);
      break;
    case 5:
      // A value that is not a List throws ClassCastException at the raw cast, before
      // immutableCopyOf runs.
      this.list = immutableCopyOf((List)value);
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
      result = this.tab != null ? this.tab.hashCode() : 0;
      result = result * 37 + (this.desc != null ? this.desc.hashCode() : 0);
      result = result * 37 + (this.maxData != null ? this.maxData.hashCode() : 0);
      result = result * 37 + (this.rank != null ? this.rank.hashCode() : 0);
      // Example: with all five fields null, the first four steps give 0 and this step adds 1, so
      // the message hashes to 1, which is cached. A one-element list adds 31 plus that element's
      // hash instead.
      result = result * 37 + (this.list != null ? this.list.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
