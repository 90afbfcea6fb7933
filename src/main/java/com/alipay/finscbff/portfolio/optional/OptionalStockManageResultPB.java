/*
 * Reports the outcome of importOptionalStocks as a Wire protobuf message with seven fields: two
 * doubles at tags 1 and 2, a repeated StockAssetCoreOperationResultPB list at tag 3, a boolean at
 * tag 4 and three strings at tags 5 to 7. fillTagValue maps each tag to its field, equals compares
 * all seven, and hashCode folds them into one cached int. Fields stay null until set, and the
 * DEFAULT_ constants are not applied anywhere in this class.
 */
package com.alipay.finscbff.portfolio.optional;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OptionalStockManageResultPB extends Message {
  /**
   * After the identity and type checks, fields are compared in tag order, and the comparison stops
   * at the first field that differs.
   */
  @Override
  public final boolean equals(Object other) {
      if (other == this) {
          return true;
      }
      if (!(other instanceof OptionalStockManageResultPB)) {
          return false;
      }
      OptionalStockManageResultPB pb = (OptionalStockManageResultPB) other;
      return equals(this.succeed, pb.succeed)
              && equals(this.failed, pb.failed)
              && equals(this.operationList, pb.operationList)
              && equals(this.success, pb.success)
              && equals(this.resultCode, pb.resultCode)
              && equals(this.resultDesc, pb.resultDesc)
              && equals(this.resultView, pb.resultView);
  }

  /**
   * Only the list goes through copyOf. The other six fields hold immutable String, Double or
   * Boolean values, so they are shared by reference. A null argument leaves every field null.
   */
  public OptionalStockManageResultPB(OptionalStockManageResultPB optionalStockManageResultPB) {
      super(optionalStockManageResultPB);
      if (optionalStockManageResultPB != null) {
          this.succeed = optionalStockManageResultPB.succeed;
          this.failed = optionalStockManageResultPB.failed;
          this.operationList = copyOf(optionalStockManageResultPB.operationList);
          this.success = optionalStockManageResultPB.success;
          this.resultCode = optionalStockManageResultPB.resultCode;
          this.resultDesc = optionalStockManageResultPB.resultDesc;
          this.resultView = optionalStockManageResultPB.resultView;
      }
  }

  public OptionalStockManageResultPB() {
  }

  /**
   * Each case casts value to its field's boxed type, so passing a Double for tag 4 throws
   * ClassCastException. Tags outside 1 to 7 are ignored.
   */
  public final OptionalStockManageResultPB fillTagValue(int tag, Object value) {
      switch (tag) {
          case 1:
              this.succeed = (Double) value;
              break;
          case 2:
              this.failed = (Double) value;
              break;
          case 3:
              this.operationList = immutableCopyOf((List) value);
              break;
          case 4:
              this.success = (Boolean) value;
              break;
          case 5:
              this.resultCode = (String) value;
              break;
          case 6:
              this.resultDesc = (String) value;
              break;
          case 7:
              this.resultView = (String) value;
              break;
          default:
              break;
      }
      return this;
  }

  /**
   * Fields are folded in tag order with multiplier 37. Each null field adds 0, except
   * operationList, which adds 1 when null. With every field null the result is 1 multiplied by 37
   * four times, which is 1874161, and that value is cached. The int arithmetic wraps on overflow.
   */
  public final int hashCode() {
      int i2 = 0;
      int i3 = this.hashCode;
      if (i3 != 0) {
          return i3;
      }
      int i4;
      if (this.succeed != null) {
          i4 = this.succeed.hashCode();
      } else {
          i4 = 0;
      }
      i4 *= 37;
      if (this.failed != null) {
          i4 += this.failed.hashCode();
      }
      i4 *= 37;
      if (this.operationList != null) {
          i4 += this.operationList.hashCode();
      } else {
          i4++;
      }
      i4 *= 37;
      if (this.success != null) {
          i4 += this.success.hashCode();
      }
      i4 *= 37;
      if (this.resultCode != null) {
          i4 += this.resultCode.hashCode();
      }
      i4 = (i4 * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      i3 = i4 * 37;
      if (this.resultView != null) {
          i2 = this.resultView.hashCode();
      }
      i2 += i3;
      this.hashCode = i2;
      return i2;
  }
  /**
   * These defaults for unset fields are empty strings, zero doubles, false and an empty list.
   * Neither fillTagValue nor the constructors ever assign them.
   */
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final Double DEFAULT_FAILED = Double.valueOf(0.0d);
  public static final List<StockAssetCoreOperationResultPB> DEFAULT_OPERATIONLIST = Collections.emptyList();
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Double DEFAULT_SUCCEED = Double.valueOf(0.0d);
  public static final int TAG_RESULTCODE = 5;
  public static final int TAG_FAILED = 2;
  public static final int TAG_RESULTVIEW = 7;
  public static final int TAG_RESULTDESC = 6;
  public static final int TAG_OPERATIONLIST = 3;
  public static final int TAG_SUCCESS = 4;
  public static final int TAG_SUCCEED = 1;
  @ProtoField(label = Label.REPEATED, tag = 3)
  public List<StockAssetCoreOperationResultPB> operationList;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String resultCode;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String resultDesc;
  @ProtoField(tag = 7, type = Datatype.STRING)
  public String resultView;
  @ProtoField(tag = 4, type = Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag = 1, type = Datatype.DOUBLE)
  public Double succeed;
  @ProtoField(tag = 2, type = Datatype.DOUBLE)
  public Double failed;
}
