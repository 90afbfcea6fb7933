/*
 * Wire protobuf message wrapping one SecuInfoPB value with a success flag, a result code, a
 * description and a 64-bit timestamp. fillTagValue sets fields by tag number and the copy
 * constructor clones a message. equals and hashCode span all five fields, with the hash cached in
 * the inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SecuInfoResultPB extends Message {
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_TIMESTAMP = 4;
   /**
    * These numbers must match the ProtoField tags on each field and the fillTagValue cases.
    */
   public static final int TAG_VALUE = 11;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String resultCode;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String resultDesc;
   @ProtoField(
      tag = 4,
      type = Datatype.INT64
   )
   public Long timeStamp;
   /**
    * Neither constructor assigns these defaults, so success and timeStamp start null.
    */
   public static final Boolean DEFAULT_SUCCESS = true;
   public static final Long DEFAULT_TIMESTAMP = 0L;
   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 11
   )
   public SecuInfoPB value;

   public SecuInfoResultPB() {
   }

   /**
    * The SecuInfoPB value is copied by reference, so both messages point at the same nested
    * object.
    */
   public SecuInfoResultPB(SecuInfoResultPB other) {
      super(other);
      if (other != null) {
         this.success = other.success;
         this.resultCode = other.resultCode;
         this.resultDesc = other.resultDesc;
         this.timeStamp = other.timeStamp;
         this.value = other.value;
      }

   }

   /**
    * Requires every field to match in tag order, including the nested SecuInfoPB compared through
    * the inherited helper.
    */
   @Override
   public final boolean equals(Object x) {
      if (x == this) {
         return true;
      }
      if (!(x instanceof SecuInfoResultPB)) {
         return false;
      }
      SecuInfoResultPB other = (SecuInfoResultPB)x;
      return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.timeStamp, other.timeStamp) && equals(this.value, other.value);
   }

   /**
    * Tag 11 must be given a SecuInfoPB, and tags 1 to 4 their boxed or String types. Unknown tags
    * change nothing, and the method always returns this.
    */
   public final SecuInfoResultPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.success = (Boolean)value;
         break;
      case 2:
         this.resultCode = (String)value;
         break;
      case 3:
         this.resultDesc = (String)value;
         break;
      case 4:
         this.timeStamp = (Long)value;
         break;
      case 11:
         this.value = (SecuInfoPB)value;
      }

      return this;
   }

   /**
    * A null value adds 0 here, so an instance with all fields null hashes to 0. Since 0 also means
    * "not cached", that hash is recomputed on every call.
    */
   @Override
   public final int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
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
