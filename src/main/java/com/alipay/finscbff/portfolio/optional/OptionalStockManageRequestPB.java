/*
 * Wraps the stock ids sent to importOptionalStocks as a Wire protobuf message with one repeated
 * string field, tag 1. The copy constructor, fillTagValue, equals and the cached hashCode all act
 * on that single list.
 */
package com.alipay.finscbff.portfolio.optional;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OptionalStockManageRequestPB extends Message {
  @Override
  public final boolean equals(Object other) {
      if (other == this) {
          return true;
      }
      if (!(other instanceof OptionalStockManageRequestPB)) {
          return false;
      }
      return equals(this.stockIds, ((OptionalStockManageRequestPB) other).stockIds);
  }

  public OptionalStockManageRequestPB(OptionalStockManageRequestPB optionalStockManageRequestPB) {
      super(optionalStockManageRequestPB);
      if (optionalStockManageRequestPB != null) {
          this.stockIds = copyOf(optionalStockManageRequestPB.stockIds);
      }
  }

  public OptionalStockManageRequestPB() {
  }

  /**
   * Only tag 1 has an effect, replacing stockIds through immutableCopyOf. A value that is not a
   * List throws ClassCastException, and unknown tags are silently skipped.
   */
  public final OptionalStockManageRequestPB fillTagValue(int tag, Object value) {
      switch (tag) {
          case 1:
              this.stockIds = immutableCopyOf((List) value);
              break;
          default:
              break;
      }
      return this;
  }

  /**
   * A nonzero cached value is returned at once. Otherwise a null or empty stockIds list gives 1, a
   * populated list gives its List hash, and the result is stored so later calls skip the work.
   */
  public final int hashCode() {
      int i = 1;
      int i2 = this.hashCode;
      if (i2 != 0) {
          i = i2;
      } else {
          if (this.stockIds != null) {
              i = this.stockIds.hashCode();
          }
          this.hashCode = i;
      }
      return i;
  }
  public static final List<String> DEFAULT_STOCKIDS = Collections.emptyList();
  public static final int TAG_STOCKIDS = 1;
  @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.STRING)
  public List<String> stockIds;
}
