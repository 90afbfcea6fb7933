/*
 * Carries the stocks returned by the OCR import call as a Wire protobuf message with one repeated
 * field, tag 1, whose elements are OptionalStockPB messages. Equality and the cached hash depend
 * on that list alone, so two results with equal lists compare equal.
 */
package com.alipay.finscbff.portfolio.optional;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OptionalImportResultPB extends Message {
  @Override
  public final boolean equals(Object other) {
      if (other == this) {
          return true;
      }
      if (!(other instanceof OptionalImportResultPB)) {
          return false;
      }
      return equals(this.optionalStockList, ((OptionalImportResultPB) other).optionalStockList);
  }

  public OptionalImportResultPB(OptionalImportResultPB optionalImportResultPB) {
      super(optionalImportResultPB);
      if (optionalImportResultPB != null) {
          this.optionalStockList = copyOf(optionalImportResultPB.optionalStockList);
      }
  }

  public OptionalImportResultPB() {
  }

  /**
   * Tag 1 replaces optionalStockList through immutableCopyOf, and other tags leave the message
   * unchanged. The method returns this so that calls can chain.
   */
  public final OptionalImportResultPB fillTagValue(int tag, Object value) {
      switch (tag) {
          case 1:
              this.optionalStockList = immutableCopyOf((List) value);
              break;
          default:
              break;
      }
      return this;
  }

  /**
   * The hash is computed on the first call and cached: a null list gives 1 and a non-null list
   * gives its List hash. Because of the cache, the field should not be changed after hashing.
   */
  public final int hashCode() {
      int i = 1;
      int i2 = this.hashCode;
      if (i2 != 0) {
          i = i2;
      } else {
          if (this.optionalStockList != null) {
              i = this.optionalStockList.hashCode();
          }
          this.hashCode = i;
      }
      return i;
  }
  public static final List<OptionalStockPB> DEFAULT_OPTIONALSTOCKLIST = Collections.emptyList();
  public static final int TAG_OPTIONALSTOCKLIST = 1;
  @ProtoField(label = Label.REPEATED, tag = 1)
  public List<OptionalStockPB> optionalStockList;
}
