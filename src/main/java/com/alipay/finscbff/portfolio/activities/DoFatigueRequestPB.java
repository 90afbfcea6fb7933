/*
 * Wire protocol-buffer message carrying one string id under tag 1, passed as the argument of
 * doFatigue. The id field starts null, and neither constructor assigns DEFAULT_ID.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DoFatigueRequestPB extends Message {

  public static final String DEFAULT_ID = "";

  public static final int TAG_ID = 1;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String id;

  public DoFatigueRequestPB() {
  }

  /**
   * Copies id from another instance, so a null source leaves id null.
   */
  public DoFatigueRequestPB(DoFatigueRequestPB builder) {
    super(builder);
    if (builder == null) return;
    id = builder.id;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DoFatigueRequestPB)) return false;
    return equals(id, ((DoFatigueRequestPB) o).id);
  }

  public final DoFatigueRequestPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case 1: id = (String) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // A stored hash of 0 counts as not yet computed, so a null id, which hashes to 0, is
    // recomputed on every call.
    return result == 0 ? (hashCode = ((id != null) ? id.hashCode() : 0)) : result;
  }
}
