/*
 * The leaf of the report tree: three strings, name, value and valueDesc, held in a
 * PerformanceItemPB's periodItemList. It has no lists, so the copy constructor copies plain
 * references. fillTagValue sets fields by tags 1 to 3, and equals and hashCode cover all three
 * fields.
 */
package com.alipay.finscbff.instrument.performance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PeriodItemPB extends Message {

  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_VALUE = "";
  public static final String DEFAULT_VALUEDESC = "";
  public static final int TAG_NAME = 1;
  public static final int TAG_VALUE = 2;
  public static final int TAG_VALUEDESC = 3;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String name;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String value;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String valueDesc;

  public PeriodItemPB() {
  }

  public PeriodItemPB(PeriodItemPB other) {
    super(other);
    if (other == null) {
      return;
    }
    this.name = other.name;
    this.value = other.value;
    this.valueDesc = other.valueDesc;
  }

  /**
   * Any tag outside 1 to 3 is ignored, and a non-String value throws ClassCastException.
   */
  public final PeriodItemPB fillTagValue(int tag, Object value) {
    switch (tag) {
    case 1:
      this.name = ((String) value);
      break;
    case 2:
      this.value = ((String) value);
      break;
    case 3:
      this.valueDesc = ((String) value);
      break;
    }
    return this;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if ((o instanceof PeriodItemPB)) {
      PeriodItemPB other = (PeriodItemPB) o;
      return (equals(this.name, other.name))
          && (equals(this.value, other.value))
          && (equals(this.valueDesc, other.valueDesc));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int result = this.hashCode;
    // With all fields null the hash is 0, so the cached value stays 0 and is recomputed on each
    // call. Name "a" alone gives 97*37*37 = 132793.
    if (result == 0) {
      result = this.name != null ? this.name.hashCode() : 0;
      result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
      result = result * 37 + (this.valueDesc != null ? this.valueDesc.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
