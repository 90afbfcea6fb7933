/*
 * Reply to doFatigue, holding a Boolean success under tag 1 that stays null until set.
 * DEFAULT_SUCCESS is false but is only a constant and is never assigned.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DoFatigueResultPB extends Message {

  public static final Boolean DEFAULT_SUCCESS = false;

  public static final int TAG_SUCCESS = 1;

  @ProtoField(tag = 1, type = Message.Datatype.BOOL)
  public Boolean success;

  public DoFatigueResultPB() {
  }

  public DoFatigueResultPB(DoFatigueResultPB builder) {
    super(builder);
    if (builder == null) return;
    success = builder.success;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DoFatigueResultPB)) return false;
    return equals(success, ((DoFatigueResultPB) o).success);
  }

  /**
   * Sets the field named by tag; any tag other than 1 is ignored, and a non-Boolean value throws
   * ClassCastException.
   */
  public final DoFatigueResultPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case 1: success = (Boolean) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Boolean.hashCode gives 1231 for true and 1237 for false, while null gives 0, which is never
    // cached.
    return result == 0 ? (hashCode = ((success != null) ? success.hashCode() : 0)) : result;
  }
}
