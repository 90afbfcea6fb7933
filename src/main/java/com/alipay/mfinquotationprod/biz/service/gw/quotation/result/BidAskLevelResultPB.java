/*
 * Response envelope whose payload is a nested BidAskLevelPB on tag 11, after a header of success
 * flag, result code, result description and timestamp on tags 1 to 4. Fields are public and filled
 * directly or through fillTagValue; equals and the cached hashCode compare all five, the nested
 * message through its own equals and hashCode.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.BidAskLevelPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BidAskLevelResultPB
  extends Message
{
  /**
   * DEFAULT_SUCCESS is true, but the success field itself starts null, and equals treats a null
   * flag and a true flag as different.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_TIMESTAMP = 4;
  /**
   * The payload tag 11 leaves tags 5 to 10 unused between the header and the payload.
   */
  public static final int TAG_VALUE = 11;
  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultDesc;
  @ProtoField(tag=4, type=Message.Datatype.INT64)
  public Long timeStamp;
  @ProtoField(tag=11)
  public BidAskLevelPB value;
  
  public BidAskLevelResultPB() {}
  
  public BidAskLevelResultPB(BidAskLevelResultPB other)
  {
    super(other);
    if (other == null) {
      return;
    }
    this.success = other.success;
    this.resultCode = other.resultCode;
    this.resultDesc = other.resultDesc;
    this.timeStamp = other.timeStamp;
    // The nested value is assigned by reference, so changing it through either message is seen by
    // both.
    this.value = other.value;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    boolean bool = true;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof BidAskLevelResultPB)) {
      return false;
    }
    BidAskLevelResultPB other = (BidAskLevelResultPB)obj;
    if ((!equals(this.success, other.success)) || (!equals(this.resultCode, other.resultCode)) || (!equals(this.resultDesc, other.resultDesc)) || (!equals(this.timeStamp, other.timeStamp)) || (!equals(this.value, other.value))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Case 11 casts to BidAskLevelPB; any other tag, including 5 to 10, is ignored and this is
   * returned unchanged.
   */
  public final BidAskLevelResultPB fillTagValue(int tag, Object fieldValue)
  {
    switch (tag)
    {
    case 1: 
      this.success = ((Boolean)fieldValue);
      break;
    case 2: 
      this.resultCode = ((String)fieldValue);
      break;
    case 3: 
      this.resultDesc = ((String)fieldValue);
      break;
    case 4: 
      this.timeStamp = ((Long)fieldValue);
      break;
    case 11: 
      this.value = ((BidAskLevelPB)fieldValue);
      break;
    default: 
      break;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    // Combines the fields in header-then-payload order with multiplier 37 and stores the first
    // non-zero result in the inherited hashCode field for reuse.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
      result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
      result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
