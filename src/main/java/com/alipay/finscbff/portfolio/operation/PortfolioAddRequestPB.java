/*
 * Carries a request with a source string, a repeated list of GroupKeyInfoPB keys and a repeated
 * list of string group IDs. fillTagValue stores each incoming list through immutableCopyOf, while
 * the copy constructor passes lists through copyOf. equals and hashCode cover all three fields,
 * and the hash is cached after its first nonzero result.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 新增自选资产
 */
public final class PortfolioAddRequestPB extends Message {

  public static final String DEFAULT_SOURCE = "";
  public static final List<GroupKeyInfoPB> DEFAULT_WATCHLISTKEYS = Collections
          .emptyList();
  public static final List<String> DEFAULT_CUSTOMGROUPID = Collections
          .emptyList();

  /**
   * Here source is tag 1 and the key list is tag 2, the reverse of PortfolioCheckRequestPB.
   * Matching field names do not imply matching tag numbers across messages.
   */
  public static final int TAG_SOURCE = 1;
  public static final int TAG_WATCHLISTKEYS = 2;
  public static final int TAG_CUSTOMGROUPID = 3;

  /**
   * 来源标识
   */
  @ProtoField(tag = TAG_SOURCE, type = Datatype.STRING)
  public String source;

  /**
   * 一组自选资产的关键字
   */
  @ProtoField(tag = TAG_WATCHLISTKEYS, label = Label.REPEATED)
  public List<GroupKeyInfoPB> watchlistKeys;
  
  /**
   * 自定义分组编号集合
   */
  @ProtoField(tag = TAG_CUSTOMGROUPID, label = Label.REPEATED, type = Datatype.STRING)
  public List<String> customGroupId;

  public PortfolioAddRequestPB() {
  }

  public PortfolioAddRequestPB(PortfolioAddRequestPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    source = builder.source;
    watchlistKeys = copyOf(builder.watchlistKeys);
    customGroupId = copyOf(builder.customGroupId);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PortfolioAddRequestPB)) {
      return false;
    }
    PortfolioAddRequestPB other = (PortfolioAddRequestPB) o;
    return (equals(source, other.source))
        && (equals(watchlistKeys, other.watchlistKeys))
        && (equals(customGroupId, other.customGroupId));
  }

  /**
   * Each case replaces its field outright, so filling the same list tag twice keeps only the
   * second list.
   */
  public final PortfolioAddRequestPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_SOURCE:
        source = (String) value;
        break;
      case TAG_WATCHLISTKEYS:
        watchlistKeys = immutableCopyOf((List<GroupKeyInfoPB>) value);
        break;
      // Tag 3 takes a list of plain strings. The unchecked cast accepts any List, so a wrong
      // element type only fails later, when an element is read as a String.
      case TAG_CUSTOMGROUPID:
        customGroupId = immutableCopyOf((List<String>) value);
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = source != null ? source.hashCode() : 0;
      // For a request with null source and both lists null, the steps give 0, then 0 * 37 + 1 = 1,
      // then 1 * 37 + 1 = 38. That result is nonzero, so it is cached.
      result = result * 37 + (watchlistKeys != null ? watchlistKeys.hashCode() : 1);
      result = result * 37 + (customGroupId != null ? customGroupId.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }
}
