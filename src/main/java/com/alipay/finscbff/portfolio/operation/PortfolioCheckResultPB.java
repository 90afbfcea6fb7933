/*
 * Carries a check result: a Boolean flag, three strings, and two repeated lists of GroupKeyInfoPB
 * keys under tags 5 and 6. The copy constructor shares the flag and strings by reference and
 * passes both lists through copyOf. fillTagValue stores each incoming list through
 * immutableCopyOf. equals requires all six fields to match, and hashCode folds them in tag order
 * into a value cached in the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PortfolioCheckResultPB extends Message {

  /**
   * No constructor assigns DEFAULT_SUCCESS, so success on a new instance is null rather than
   * false, and a reader has to handle null as its own case.
   */
  public static final Boolean DEFAULT_SUCCESS = false;
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final List<GroupKeyInfoPB> DEFAULT_INLIST = Collections.emptyList();
  public static final List<GroupKeyInfoPB> DEFAULT_OUTLIST = Collections.emptyList();

  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_RESULTVIEW = 4;
  public static final int TAG_INLIST = 5;
  public static final int TAG_OUTLIST = 6;

  /**
   * 是否成功
   */
  @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
  public Boolean success;

  /**
   * 结果代码
   */
  @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
  public String resultCode;

  /**
   * 结果详细描述
   */
  @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
  public String resultDesc;

  /**
   * 结果视图
   */
  @ProtoField(tag = TAG_RESULTVIEW, type = Datatype.STRING)
  public String resultView;

  /**
   * 输入的自选参数
   */
  @ProtoField(tag = TAG_INLIST, label = Label.REPEATED)
  public List<GroupKeyInfoPB> inList;

  /**
   * 无效的自选参数
   */
  @ProtoField(tag = TAG_OUTLIST, label = Label.REPEATED)
  public List<GroupKeyInfoPB> outList;

  public PortfolioCheckResultPB() {
  }

  /**
   * Each list goes through copyOf separately, so the two lists are handled independently of each
   * other.
   */
  public PortfolioCheckResultPB(PortfolioCheckResultPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    success = builder.success;
    resultCode = builder.resultCode;
    resultDesc = builder.resultDesc;
    resultView = builder.resultView;
    inList = copyOf(builder.inList);
    outList = copyOf(builder.outList);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PortfolioCheckResultPB)) {
      return false;
    }
    PortfolioCheckResultPB other = (PortfolioCheckResultPB) o;
    return (equals(success, other.success))
        && (equals(resultCode, other.resultCode))
        && (equals(resultDesc, other.resultDesc))
        && (equals(resultView, other.resultView))
        && (equals(inList, other.inList))
        && (equals(outList, other.outList));
  }

  /**
   * Tags 5 and 6 take the same element type and differ only by tag number. Exchanging the two
   * numbers would move keys between inList and outList without any cast failing.
   */
  public final PortfolioCheckResultPB fillTagValue(int tag, Object value) {
    switch (tag) {
        case TAG_SUCCESS:
            success = (Boolean) value;
            break;
        case TAG_RESULTCODE:
            resultCode = (String) value;
            break;
        case TAG_RESULTDESC:
            resultDesc = (String) value;
            break;
        case TAG_RESULTVIEW:
            resultView = (String) value;
            break;
        case TAG_INLIST:
            inList = immutableCopyOf((List<GroupKeyInfoPB>) value);
            break;
        case TAG_OUTLIST:
            outList = immutableCopyOf((List<GroupKeyInfoPB>) value);
            break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null success adds 0, false adds 1237 and true adds 1231, which are Boolean's defined
      // hash codes. Each null list adds 1. For an all-null result the four scalar steps stay at 0,
      // then 0 * 37 + 1 = 1, then 1 * 37 + 1 = 38.
      result = success != null ? success.hashCode() : 0;
      result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
      result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
      result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
      result = result * 37 + (inList != null ? inList.hashCode() : 1);
      result = result * 37 + (outList != null ? outList.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }
}
