/*
 * Describes one stock as a Wire protobuf message of four string fields: stockId at tag 1, market
 * at 2, name at 3 and symbol at 4. These messages form the elements of OptionalImportResultPB's
 * list. The fields are filled by the copy constructor or fillTagValue, and equals and the cached
 * hashCode both consider all four.
 */
package com.alipay.finscbff.portfolio.optional;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class OptionalStockPB extends Message {
  @Override
  public final boolean equals(Object other) {
      if (other == this) {
          return true;
      }
      if (!(other instanceof OptionalStockPB)) {
          return false;
      }
      OptionalStockPB pb = (OptionalStockPB) other;
      return equals(this.stockId, pb.stockId)
              && equals(this.market, pb.market)
              && equals(this.name, pb.name)
              && equals(this.symbol, pb.symbol);
  }

  /**
   * All four fields are Strings, so copying the references is enough. A null source leaves them
   * null.
   */
  public OptionalStockPB(OptionalStockPB optionalStockPB) {
      super(optionalStockPB);
      if (optionalStockPB != null) {
          this.stockId = optionalStockPB.stockId;
          this.market = optionalStockPB.market;
          this.name = optionalStockPB.name;
          this.symbol = optionalStockPB.symbol;
      }
  }

  public OptionalStockPB() {
  }

  /**
   * Each tag from 1 to 4 stores value, cast to String, in its field, so a non-String value throws
   * ClassCastException. Any other tag is a no-op, and this is returned for chaining.
   */
  public final OptionalStockPB fillTagValue(int tag, Object value) {
      switch (tag) {
          case 1:
              this.stockId = (String) value;
              break;
          case 2:
              this.market = (String) value;
              break;
          case 3:
              this.name = (String) value;
              break;
          case 4:
              this.symbol = (String) value;
              break;
          default:
              break;
      }
      return this;
  }

  /**
   * Fields are combined in tag order as ((h1*37+h2)*37+h3)*37+h4, with null counting as 0. For
   * stockId "a" alone the steps are 97, 3589, 132793, then 4913341. A result of 0, as when all
   * fields are null, is stored but treated as not computed, so it is recomputed on every call.
   */
  public final int hashCode() {
      int i = 0;
      int i2 = this.hashCode;
      if (i2 != 0) {
          return i2;
      }
      int i3;
      if (this.stockId != null) {
          i3 = this.stockId.hashCode();
      } else {
          i3 = 0;
      }
      i3 *= 37;
      if (this.market != null) {
          i3 += this.market.hashCode();
      }
      i3 *= 37;
      if (this.name != null) {
          i = this.name.hashCode();
      }
      i2 = (i3 + i) * 37;
      if (this.symbol != null) {
          i2 += this.symbol.hashCode();
      }
      this.hashCode = i2;
      return i2;
  }
  /**
   * These empty-string defaults are never assigned by this class; an unset field reads as null.
   */
  public static final String DEFAULT_MARKET = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_STOCKID = "";
  public static final String DEFAULT_SYMBOL = "";
  public static final int TAG_NAME = 3;
  public static final int TAG_SYMBOL = 4;
  public static final int TAG_MARKET = 2;
  public static final int TAG_STOCKID = 1;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String market;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String name;
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String stockId;
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String symbol;
}
