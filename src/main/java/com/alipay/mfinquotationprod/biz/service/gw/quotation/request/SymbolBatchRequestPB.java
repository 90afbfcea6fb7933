/*
 * Request message naming a batch of symbols for one user and source, plus a date and a format
 * code, bound to protobuf tags 1 to 5 by Wire's ProtoField annotations. Its public fields start
 * null and are set directly or tag by tag through fillTagValue, while the copy constructor, equals
 * and the cached hashCode each handle all five fields.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SymbolBatchRequestPB
  extends Message
{
  /**
   * Each TAG_ value must match the tag in its ProtoField annotation and the case label in
   * fillTagValue, so a renumbering has to touch all three places.
   */
  public static final String DEFAULT_SOURCE = "";
  public static final String DEFAULT_USERID = "";
  public static final int TAG_DATE = 4;
  public static final int TAG_FORMAT = 5;
  public static final int TAG_SOURCE = 2;
  public static final int TAG_SYMBOLS = 3;
  public static final int TAG_USERID = 1;
  public static final List<String> DEFAULT_SYMBOLS = Collections.emptyList();
  public static final Long DEFAULT_DATE = Long.valueOf(0L);
  public static final Integer DEFAULT_FORMAT = Integer.valueOf(0);
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String userId;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String source;
  @ProtoField(label=Message.Label.REPEATED, tag=3, type=Message.Datatype.STRING)
  public List<String> symbols;
  @ProtoField(tag=4, type=Message.Datatype.INT64)
  public Long date;
  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer format;
  
  public SymbolBatchRequestPB() {}
  
  /**
   * A null argument leaves an empty message; otherwise the symbols list goes through copyOf and
   * the other four fields share the same String, Long and Integer references.
   */
  public SymbolBatchRequestPB(SymbolBatchRequestPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.userId = other.userId;
    this.source = other.source;
    this.symbols = copyOf(other.symbols);
    this.date = other.date;
    this.format = other.format;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    boolean bool = true;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SymbolBatchRequestPB)) {
      return false;
    }
    SymbolBatchRequestPB other = (SymbolBatchRequestPB)obj;
    if ((!equals(this.userId, other.userId)) || (!equals(this.source, other.source)) || (!equals(this.symbols, other.symbols)) || (!equals(this.date, other.date)) || (!equals(this.format, other.format))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Assigns the field named by tag and returns this so calls can chain; tags other than 1 to 5 are
   * ignored, and a value of the wrong type fails at the cast with ClassCastException.
   */
  public final SymbolBatchRequestPB fillTagValue(int tag, Object fieldValue)
  {
    switch (tag)
    {
    case 1: 
      this.userId = ((String)fieldValue);
      break;
    case 2: 
      this.source = ((String)fieldValue);
      break;
    case 3: 
      this.symbols = immutableCopyOf((List)fieldValue);
      break;
    case 4: 
      this.date = ((Long)fieldValue);
      break;
    case 5: 
      this.format = ((Integer)fieldValue);
      break;
    default: 
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    // The result is cached in the inherited hashCode field with 0 meaning not yet computed, so
    // fields should be set before the first call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.userId != null ? this.userId.hashCode() : 0;
      result = result * 37 + (this.source != null ? this.source.hashCode() : 0);
      // A null list adds 1 where null scalars add 0: with every field null the running value goes
      // 0, 0, 1, 37, 1369.
      result = result * 37 + (this.symbols != null ? this.symbols.hashCode() : 1);
      result = result * 37 + (this.date != null ? this.date.hashCode() : 0);
      result = result * 37 + (this.format != null ? this.format.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
