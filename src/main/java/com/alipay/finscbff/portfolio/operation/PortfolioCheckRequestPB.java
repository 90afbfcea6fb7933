/*
 * Carries a request pairing a repeated list of GroupKeyInfoPB keys (tag 1) with a source string
 * (tag 2). It is filled through fillTagValue, which stores the list through immutableCopyOf, or
 * built through the copy constructor, which uses copyOf. equals compares both fields, and hashCode
 * caches a value that starts from the list.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PortfolioCheckRequestPB extends Message {

  public static final String DEFAULT_SOURCE = "";
  public static final List<GroupKeyInfoPB> DEFAULT_WATCHLISTKEYS = Collections.emptyList();

  public static final int TAG_WATCHLISTKEYS = 1;
  public static final int TAG_SOURCE = 2;

  /**
   * 一组自选资产的关键字
   */
  @ProtoField(tag = TAG_WATCHLISTKEYS, label = Label.REPEATED)
  public List<GroupKeyInfoPB> watchlistKeys;

  /**
   * 来源标识
   */
  @ProtoField(tag = TAG_SOURCE, type = Datatype.STRING)
  public String source;

  public PortfolioCheckRequestPB() {
  }

  /**
   * The key list passes through copyOf, while source is shared by reference as an immutable
   * String. A null builder leaves both fields null.
   */
  public PortfolioCheckRequestPB(PortfolioCheckRequestPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    watchlistKeys = copyOf(builder.watchlistKeys);
    source = builder.source;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PortfolioCheckRequestPB)) {
      return false;
    }
    PortfolioCheckRequestPB other = (PortfolioCheckRequestPB) o;
    return (equals(watchlistKeys, other.watchlistKeys))
        && (equals(source, other.source));
  }

  /**
   * A tag other than 1 or 2 matches no case and leaves the request unchanged.
   */
  public final PortfolioCheckRequestPB fillTagValue(int tag, Object value) {
    switch (tag) {
        case TAG_WATCHLISTKEYS:
            watchlistKeys = immutableCopyOf((List<GroupKeyInfoPB>) value);
            break;
        case TAG_SOURCE:
            source = (String) value;
            break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Because the hash starts from the list, an all-null request hashes to 1 * 37 + 0 = 37 and
      // is cached. An all-null GroupKeyInfoPB, by contrast, stays at 0.
      result = watchlistKeys != null ? watchlistKeys.hashCode() : 1;
      result = result * 37 + (source != null ? source.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
