/*
 * Holds a result record as a Wire protobuf Message with eighteen optional fields: strings,
 * Booleans, an int showType, a banner message and three repeated lists of BrokerItem. Values
 * arrive either one at a time through fillTagValue, keyed by protobuf tag number, or all at once
 * through the copy constructor. equals and hashCode read the fields in tag order 1 to 18. hashCode
 * stores its result in the hashCode field inherited from Message, so later calls reuse it.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockProfileApplyResult extends Message
{
  /**
   * Fallback values for unset fields: strings default to empty, Booleans to false, showType to 0
   * and each list to an empty list. The three list defaults and the openEnable and bindEnable
   * defaults are blank finals, so they must be assigned in the static block at the end of the
   * class.
   */
  public static final String DEFAULT_ACCEPTICON = "";
  public static final String DEFAULT_ACCEPTINFO = "";
  public static final List<BrokerItem> DEFAULT_ACCEPTINSTLIST;
  public static final Boolean DEFAULT_BINDENABLE;
  public static final String DEFAULT_FAILICON = "";
  public static final String DEFAULT_FAILINFO = "";
  public static final List<BrokerItem> DEFAULT_FAILINSTLIST;
  public static final Boolean DEFAULT_OPENENABLE;
  public static final String DEFAULT_PHONENUMBER = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final String DEFAULT_TIPS = "";
  public static final String DEFAULT_TIPSTIME = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
  public static final List<BrokerItem> DEFAULT_SUCESSINSTLIST;
  public static final int TAG_ACCEPTICON = 12;
  public static final int TAG_ACCEPTINFO = 13;
  public static final int TAG_ACCEPTINSTLIST = 6;
  public static final int TAG_BANNER = 11;
  public static final int TAG_BINDENABLE = 10;
  public static final int TAG_FAILICON = 14;
  public static final int TAG_FAILINFO = 15;
  public static final int TAG_FAILINSTLIST = 8;
  public static final int TAG_OPENENABLE = 9;
  public static final int TAG_PHONENUMBER = 18;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_RESULTVIEW = 4;
  public static final int TAG_SHOWTYPE = 5;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_SUCESSINSTLIST = 7;
  public static final int TAG_TIPS = 16;
  public static final int TAG_TIPSTIME = 17;

  /**
   * Fields are declared alphabetically, which has nothing to do with their tags; equals, hashCode
   * and fillTagValue all follow tag order instead.
   */
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String acceptIcon;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String acceptInfo;

  @ProtoField(label=Message.Label.REPEATED, tag=6)
  public List<BrokerItem> acceptInstList;

  @ProtoField(tag=11)
  public Banner banner;

  @ProtoField(tag=10, type=Message.Datatype.BOOL)
  public Boolean bindEnable;

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String failIcon;

  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String failInfo;

  @ProtoField(label=Message.Label.REPEATED, tag=8)
  public List<BrokerItem> failInstList;

  @ProtoField(tag=9, type=Message.Datatype.BOOL)
  public Boolean openEnable;

  @ProtoField(tag=18, type=Message.Datatype.STRING)
  public String phoneNumber;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String resultView;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer showType;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(label=Message.Label.REPEATED, tag=7)
  public List<BrokerItem> sucessInstList;

  @ProtoField(tag=16, type=Message.Datatype.STRING)
  public String tips;

  @ProtoField(tag=17, type=Message.Datatype.STRING)
  public String tipsTime;

  /**
   * Leaves every field null; the DEFAULT_ constants are not applied.
   */
  public StockProfileApplyResult()
  {
  }

  /**
   * super(source) runs before the null check, so the Message base handles a null source before the
   * field copying is skipped.
   */
  public StockProfileApplyResult(StockProfileApplyResult source)
  {
    super(source);
    // With a null source, every field stays null, as it would after the no-arg constructor.
    if (source == null)
      return;
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.resultDesc = source.resultDesc;
    this.resultView = source.resultView;
    this.showType = source.showType;
    // The three lists go through copyOf, while scalars and banner are assigned directly, so the
    // new instance holds the same banner object as source.
    this.acceptInstList = copyOf(source.acceptInstList);
    this.sucessInstList = copyOf(source.sucessInstList);
    this.failInstList = copyOf(source.failInstList);
    this.openEnable = source.openEnable;
    this.bindEnable = source.bindEnable;
    this.banner = source.banner;
    this.acceptIcon = source.acceptIcon;
    this.acceptInfo = source.acceptInfo;
    this.failIcon = source.failIcon;
    this.failInfo = source.failInfo;
    this.tips = source.tips;
    this.tipsTime = source.tipsTime;
    this.phoneNumber = source.phoneNumber;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof StockProfileApplyResult))
      return false;
    StockProfileApplyResult otherResult = (StockProfileApplyResult)other;
    // Compares fields in tag order with the static Message.equals helper and stops at the first
    // mismatch. A null list and an empty list are different here, even though hashCode gives both
    // the same contribution of 1.
    if ((!equals(this.success, otherResult.success)) || (!equals(this.resultCode, otherResult.resultCode)) || (!equals(this.resultDesc, otherResult.resultDesc)) || (!equals(this.resultView, otherResult.resultView)) || (!equals(this.showType, otherResult.showType)) || (!equals(this.acceptInstList, otherResult.acceptInstList)) || (!equals(this.sucessInstList, otherResult.sucessInstList)) || (!equals(this.failInstList, otherResult.failInstList)) || (!equals(this.openEnable, otherResult.openEnable)) || (!equals(this.bindEnable, otherResult.bindEnable)) || (!equals(this.banner, otherResult.banner)) || (!equals(this.acceptIcon, otherResult.acceptIcon)) || (!equals(this.acceptInfo, otherResult.acceptInfo)) || (!equals(this.failIcon, otherResult.failIcon)) || (!equals(this.failInfo, otherResult.failInfo)) || (!equals(this.tips, otherResult.tips)) || (!equals(this.tipsTime, otherResult.tipsTime)) || (!equals(this.phoneNumber, otherResult.phoneNumber)))
      return false;
    return true;
  }

  /**
   * Sets the one field named by a decoded tag and returns this, so calls can be chained. The value
   * must have the field's exact boxed type: for example, fillTagValue(5, "3") throws
   * ClassCastException. Tags outside 1 to 18 fall to default and change nothing.
   */
  public final StockProfileApplyResult fillTagValue(int tag, Object value)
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
      this.showType = ((Integer)value);
      break;
    case 6:
      // Decoded lists are stored through immutableCopyOf, unlike the copyOf used by the copy
      // constructor.
      this.acceptInstList = immutableCopyOf((List)value);
      break;
    case 7:
      this.sucessInstList = immutableCopyOf((List)value);
      break;
    case 8:
      this.failInstList = immutableCopyOf((List)value);
      break;
    case 9:
      this.openEnable = ((Boolean)value);
      break;
    case 10:
      this.bindEnable = ((Boolean)value);
      break;
    case 11:
      this.banner = ((Banner)value);
      break;
    case 12:
      this.acceptIcon = ((String)value);
      break;
    case 13:
      this.acceptInfo = ((String)value);
      break;
    case 14:
      this.failIcon = ((String)value);
      break;
    case 15:
      this.failInfo = ((String)value);
      break;
    case 16:
      this.tips = ((String)value);
      break;
    case 17:
      this.tipsTime = ((String)value);
      break;
    case 18:
      this.phoneNumber = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    // 0 means not yet computed; the result is cached in the inherited field
    if (result == 0)
    {
      // Each step multiplies by 37 and adds the next field's hash, in tag order, and int overflow
      // simply wraps. Example: if only success is TRUE, this line gives 1231 and each later null
      // scalar multiplies it by 37.
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
      result = result * 37 + (this.showType != null ? this.showType.hashCode() : 0);
      // A null list adds 1, not 0, which is the same value an empty List hashes to.
      result = result * 37 + (this.acceptInstList != null ? this.acceptInstList.hashCode() : 1);
      result = result * 37 + (this.sucessInstList != null ? this.sucessInstList.hashCode() : 1);
      result = result * 37 + (this.failInstList != null ? this.failInstList.hashCode() : 1);
      result = result * 37 + (this.openEnable != null ? this.openEnable.hashCode() : 0);
      result = result * 37 + (this.bindEnable != null ? this.bindEnable.hashCode() : 0);
      result = result * 37 + (this.banner != null ? this.banner.hashCode() : 0);
      result = result * 37 + (this.acceptIcon != null ? this.acceptIcon.hashCode() : 0);
      result = result * 37 + (this.acceptInfo != null ? this.acceptInfo.hashCode() : 0);
      result = result * 37 + (this.failIcon != null ? this.failIcon.hashCode() : 0);
      result = result * 37 + (this.failInfo != null ? this.failInfo.hashCode() : 0);
      result = result * 37 + (this.tips != null ? this.tips.hashCode() : 0);
      result = result * 37 + (this.tipsTime != null ? this.tipsTime.hashCode() : 0);
      result = result * 37 + (this.phoneNumber != null ? this.phoneNumber.hashCode() : 0);
      // If the sum comes out as 0, the stored 0 still reads as not computed, and the next call
      // repeats the calculation with the same result.
      this.hashCode = result;
    }
    return result;
  }

  /**
   * Assigns each of the five blank-final defaults exactly once, as Java requires before class
   * initialization ends. Both Boolean defaults share the single Boolean.valueOf(false) instance,
   * which is Boolean.FALSE.
   */
  static
  {
    Boolean defaultFalse = Boolean.valueOf(false);
    DEFAULT_OPENENABLE = defaultFalse;
    DEFAULT_BINDENABLE = defaultFalse;
    // Collections.emptyList() is immutable, so a caller cannot add elements through these shared
    // defaults.
    DEFAULT_ACCEPTINSTLIST = Collections.emptyList();
    DEFAULT_SUCESSINSTLIST = Collections.emptyList();
    DEFAULT_FAILINSTLIST = Collections.emptyList();
  }
}
