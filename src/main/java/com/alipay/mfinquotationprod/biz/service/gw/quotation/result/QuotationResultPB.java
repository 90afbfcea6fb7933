/*
 * Wire protobuf message that wraps a single QuotationPB result together with a success flag, a
 * result code, a description and a 64-bit timestamp. fillTagValue sets it tag by tag and the copy
 * constructor clones it. equals and hashCode span all five fields, and the hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.QuotationPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QuotationResultPB extends Message {
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_TIMESTAMP = 4;
   /**
    * These tag numbers must stay equal to the ProtoField tags and the fillTagValue cases.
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
    * DEFAULT_SUCCESS is true, but no constructor assigns it, so success stays null until it is
    * set.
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
   public QuotationPB value;

   public QuotationResultPB() {
   }

   /**
    * The nested QuotationPB is assigned by reference, so the copy and the original share one value
    * object.
    */
   public QuotationResultPB(QuotationResultPB other) {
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
    * Equality needs an identical success flag, code, description, timestamp and nested quotation.
    * It checks them in that order and stops at the first difference.
    */
   @Override
   public final boolean equals(Object x) {
      if (x == this) {
         return true;
      }
      if (!(x instanceof QuotationResultPB)) {
         return false;
      }
      QuotationResultPB other = (QuotationResultPB)x;
      return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.timeStamp, other.timeStamp) && equals(this.value, other.value);
   }

   /**
    * Tag 11 needs a QuotationPB, and tags 1 to 4 need their boxed or String types. Any other tag
    * is ignored and this is returned unchanged.
    */
   public final QuotationResultPB fillTagValue(int tag, Object value) {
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
         this.value = (QuotationPB)value;
      }

      return this;
   }

   /**
    * Here a null value adds 0, so an instance with every field null hashes to 0. Because 0 marks
    * an empty cache, that hash is recomputed on each call.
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
