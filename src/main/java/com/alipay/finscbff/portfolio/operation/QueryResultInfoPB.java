/*
 * Carries the data returned by a portfolio query: lists of groups, stocks and funds, plus a tip
 * text and its link, a reminder scheme, a color-map string and a text about quote delays. As in
 * the other messages, fillTagValue sets fields by tag, the copy constructor clones an instance,
 * and equals and hashCode compare all eight fields with a cached hash. The three list fields go
 * through the inherited copyOf or immutableCopyOf and are not stored directly.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class QueryResultInfoPB extends Message {

  /**
   * The fields start as null and are not set to these defaults. The three list defaults are empty
   * lists, so a null list and an empty one read the same once a caller applies the default.
   */
  public static final String DEFAULT_TIPSTRING = "";
  public static final String DEFAULT_TIPURL = "";
  public static final String DEFAULT_REMINDERSCHEME = "";
  public static final String DEFAULT_THEMEAREABGCOLORMAP = "";
  public static final String DEFAULT_NODELAYSTRING = "";
  public static final List<GroupInfoPB> DEFAULT_GROUPLIST = Collections.emptyList();
  public static final List<StockInfoPB> DEFAULT_STOCKLIST = Collections.emptyList();
  public static final List<FundInfoPB> DEFAULT_FUNDLIST = Collections.emptyList();

  /**
   * These values match the annotation tags 1 to 8 that fillTagValue switches on.
   */
  public static final int TAG_GROUPLIST = 1;
  public static final int TAG_STOCKLIST = 2;
  public static final int TAG_FUNDLIST = 3;
  public static final int TAG_TIPSTRING = 4;
  public static final int TAG_TIPURL = 5;
  public static final int TAG_REMINDERSCHEME = 6;
  public static final int TAG_THEMEAREABGCOLORMAP = 7;
  public static final int TAG_NODELAYSTRING = 8;


  /**
   * 自选分组项目领域
   */
  @ProtoField(tag = 1, label = REPEATED)
  public List<GroupInfoPB> groupList;


  /**
   * 股票列表
   */
  @ProtoField(tag = 2, label = REPEATED)
  public List<StockInfoPB> stockList;


  /**
   * 基金列表
   */
  @ProtoField(tag = 3, label = REPEATED)
  public List<FundInfoPB> fundList;


  /**
   * 提示文案
   */
  @ProtoField(tag = 4, type = STRING)
  public String tipString;


  /**
   * 提示跳转链接
   */
  @ProtoField(tag = 5, type = STRING)
  public String tipUrl;


  /**
   * 同步群组提醒Scheme
   */
  @ProtoField(tag = 6, type = STRING)
  public String reminderScheme;


  /**
   * 各行业色彩map
   */
  @ProtoField(tag = 7, type = STRING)
  public String themeAreaBgColorMap;


  /**
   * 行情延时相关文案
   */
  @ProtoField(tag = 8, type = STRING)
  public String noDelayString;


  public QueryResultInfoPB() {
  }


  /**
   * A null builder leaves every field null. Each of the three lists is passed through copyOf, and
   * the strings are assigned directly.
   */
  public QueryResultInfoPB(QueryResultInfoPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }

    groupList = copyOf(builder.groupList);

    stockList = copyOf(builder.stockList);

    fundList = copyOf(builder.fundList);

    tipString = builder.tipString;

    tipUrl = builder.tipUrl;

    reminderScheme = builder.reminderScheme;

    themeAreaBgColorMap = builder.themeAreaBgColorMap;

    noDelayString = builder.noDelayString;

  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof QueryResultInfoPB)) {
      return false;
    }
    QueryResultInfoPB other = (QueryResultInfoPB) o;
    return equals(groupList, other.groupList)
        && equals(stockList, other.stockList)
        && equals(fundList, other.fundList)
        && equals(tipString, other.tipString)
        && equals(tipUrl, other.tipUrl)
        && equals(reminderScheme, other.reminderScheme)
        && equals(themeAreaBgColorMap, other.themeAreaBgColorMap)
        && equals(noDelayString, other.noDelayString);
  }


  /**
   * Set field value with specified tag id.
   *
   * @param fieldId field tag id.
   * @param value value to b set.
   */
  @SuppressWarnings("unchecked")
  public final QueryResultInfoPB fillTagValue(int fieldId, Object value) {
    // The list casts are unchecked because generic element types are erased at run time. A list
    // holding the wrong element type gets past this point and fails only when an element is later
    // read as its declared type.
    switch (fieldId) {
      case TAG_GROUPLIST:
        groupList = immutableCopyOf((List<GroupInfoPB>) value);
        break;
      case TAG_STOCKLIST:
        stockList = immutableCopyOf((List<StockInfoPB>) value);
        break;
      case TAG_FUNDLIST:
        fundList = immutableCopyOf((List<FundInfoPB>) value);
        break;
      case TAG_TIPSTRING:
        tipString = (String) value;
        break;
      case TAG_TIPURL:
        tipUrl = (String) value;
        break;
      case TAG_REMINDERSCHEME:
        reminderScheme = (String) value;
        break;
      case TAG_THEMEAREABGCOLORMAP:
        themeAreaBgColorMap = (String) value;
        break;
      case TAG_NODELAYSTRING:
        noDelayString = (String) value;
        break;
      default:
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    // The hash is computed once and cached in the inherited field. A computed result of 0 is not
    // treated as cached, so it is worked out again on the next call.
    int result = hashCode;
    if (result == 0) {
      // A null list adds 1, which is also the hashCode of any empty List. So null and empty lists
      // hash the same here, even though the equals check compares the stored values. With every
      // field null the value goes 1, 38, 1407, and the string steps then multiply by 37 and wrap
      // past the int range without any error.
      int hash = groupList != null ? groupList.hashCode() : 1;
      hash = hash * 37 + (stockList != null ? stockList.hashCode() : 1);
      hash = hash * 37 + (fundList != null ? fundList.hashCode() : 1);
      hash = hash * 37 + (tipString != null ? tipString.hashCode() : 0);
      hash = hash * 37 + (tipUrl != null ? tipUrl.hashCode() : 0);
      hash = hash * 37 + (reminderScheme != null ? reminderScheme.hashCode() : 0);
      hash = hash * 37 + (themeAreaBgColorMap != null ? themeAreaBgColorMap.hashCode() : 0);
      hash = hash * 37 + (noDelayString != null ? noDelayString.hashCode() : 0);
      result = hash;
      hashCode = result;
    }
    return result;
  }

}
