/*
 * Records the outcome of one operation on one stock as a Wire protobuf message, and is the element
 * type of OptionalStockManageResultPB's operationList. It has a boolean at tag 1 and four strings
 * at tags 2 to 5. fillTagValue sets them by tag, equals compares all five, and hashCode combines
 * all five into a cached int.
 */
package com.alipay.finscbff.portfolio.optional;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StockAssetCoreOperationResultPB extends Message {
  @Override
  public final boolean equals(Object other) {
      if (other == this) {
          return true;
      }
      if (!(other instanceof StockAssetCoreOperationResultPB)) {
          return false;
      }
      StockAssetCoreOperationResultPB pb = (StockAssetCoreOperationResultPB) other;
      return equals(this.success, pb.success)
              && equals(this.resultCode, pb.resultCode)
              && equals(this.stockId, pb.stockId)
              && equals(this.dataType, pb.dataType)
              && equals(this.operation, pb.operation);
  }

  /**
   * Every field is an immutable Boolean or String, so the references are copied directly. A null
   * source leaves the new message with all fields null.
   */
  public StockAssetCoreOperationResultPB(StockAssetCoreOperationResultPB stockAssetCoreOperationResultPB) {
      super(stockAssetCoreOperationResultPB);
      if (stockAssetCoreOperationResultPB != null) {
          this.success = stockAssetCoreOperationResultPB.success;
          this.resultCode = stockAssetCoreOperationResultPB.resultCode;
          this.stockId = stockAssetCoreOperationResultPB.stockId;
          this.dataType = stockAssetCoreOperationResultPB.dataType;
          this.operation = stockAssetCoreOperationResultPB.operation;
      }
  }

  public StockAssetCoreOperationResultPB() {
  }

  /**
   * For tags 1 to 5, value is cast to the field's type, so a wrong type throws ClassCastException.
   * Other tags are ignored. Returning this lets several calls be chained on one message.
   */
  public final StockAssetCoreOperationResultPB fillTagValue(int tag, Object value) {
      switch (tag) {
          case 1:
              this.success = (Boolean) value;
              break;
          case 2:
              this.resultCode = (String) value;
              break;
          case 3:
              this.stockId = (String) value;
              break;
          case 4:
              this.dataType = (String) value;
              break;
          case 5:
              this.operation = (String) value;
              break;
          default:
              break;
      }
      return this;
  }

  /**
   * The hash multiplies by 37 between fields in tag order, with nulls adding 0, and overflow
   * wraps. With only success set to true, 1231 times 37 to the fourth power is 2307092191, which
   * wraps to -1987875105. A zero result, as when every field is null, is never effectively cached
   * and is recomputed on each call.
   */
  public final int hashCode() {
      int i = 0;
      int i2 = this.hashCode;
      if (i2 != 0) {
          return i2;
      }
      int i3;
      if (this.success != null) {
          i3 = this.success.hashCode();
      } else {
          i3 = 0;
      }
      i3 *= 37;
      if (this.resultCode != null) {
          i3 += this.resultCode.hashCode();
      }
      i3 *= 37;
      if (this.stockId != null) {
          i3 += this.stockId.hashCode();
      }
      i3 *= 37;
      if (this.dataType != null) {
          i3 += this.dataType.hashCode();
      }
      i2 = i3 * 37;
      if (this.operation != null) {
          i = this.operation.hashCode();
      }
      i2 += i;
      this.hashCode = i2;
      return i2;
  }
  /**
   * These defaults are not applied anywhere in this class, so a field read before it is set is
   * null rather than "" or false.
   */
  public static final String DEFAULT_DATATYPE = "";
  public static final String DEFAULT_OPERATION = "";
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_STOCKID = "";
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final int TAG_DATATYPE = 4;
  public static final int TAG_OPERATION = 5;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_STOCKID = 3;
  public static final int TAG_SUCCESS = 1;
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String dataType;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String operation;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String resultCode;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String stockId;
  @ProtoField(tag = 1, type = Datatype.BOOL)
  public Boolean success;
}
