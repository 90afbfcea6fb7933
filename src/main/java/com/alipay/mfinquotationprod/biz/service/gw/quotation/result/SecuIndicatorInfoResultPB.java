/*
 * Wire protobuf message returning a repeated list of SecuIndicatorPB entries, along with a success
 * flag, a result code, a description and a 64-bit timestamp. fillTagValue populates it one tag at
 * a time and the copy constructor clones it. equals and hashCode compare and hash all five fields,
 * and the hash is kept in the inherited hashCode cache.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuIndicatorPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SecuIndicatorInfoResultPB extends Message {
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_TIMESTAMP = 4;
   /**
    * TAG_VALUE and the other tags must agree with the ProtoField annotations and the fillTagValue
    * switch.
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
   public static final Boolean DEFAULT_SUCCESS = true;
   public static final Long DEFAULT_TIMESTAMP = 0L;
   /**
    * Like DEFAULT_SUCCESS and DEFAULT_TIMESTAMP, this default is not set by either constructor, so
    * a new message has value null.
    */
   public static final List<SecuIndicatorPB> DEFAULT_VALUE = Collections.emptyList();
   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 11,
      label = Label.REPEATED
   )
   public List<SecuIndicatorPB> value;

   public SecuIndicatorInfoResultPB() {
   }

   /**
    * After super(other), a non-null source has its four scalars shared and its indicator list
    * routed through copyOf. A null source leaves every field null.
    */
   public SecuIndicatorInfoResultPB(SecuIndicatorInfoResultPB other) {
      super(other);
      if (other != null) {
         this.success = other.success;
         this.resultCode = other.resultCode;
         this.resultDesc = other.resultDesc;
         this.timeStamp = other.timeStamp;
         this.value = copyOf(other.value);
      }

   }

   /**
    * Two results are equal only when the flag, code, description, timestamp and indicator list all
    * match, checked in that order.
    */
   @Override
   public final boolean equals(Object x) {
      if (x == this) {
         return true;
      }
      if (!(x instanceof SecuIndicatorInfoResultPB)) {
         return false;
      }
      SecuIndicatorInfoResultPB other = (SecuIndicatorInfoResultPB)x;
      return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.timeStamp, other.timeStamp) && equals(this.value, other.value);
   }

   /**
    * Returns this after setting at most one field. A value of the wrong type throws
    * ClassCastException, and unlisted tags such as 12 fall through with no effect.
    */
   public final SecuIndicatorInfoResultPB fillTagValue(int tag, Object value) {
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
         // The unchecked raw List cast accepts any list, and immutableCopyOf stores it for the
         // indicator field.
         this.value = immutableCopyOf((List)value);
      }

      return this;
   }

   /**
    * The hash starts from success and multiplies by 37 per field. A null list contributes 1, so an
    * empty message yields 1, and the result is cached until the object is discarded.
    */
   @Override
   public final int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         result = this.success != null ? this.success.hashCode() : 0;
         result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
         result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
         result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
         result = result * 37 + (this.value != null ? this.value.hashCode() : 1);
         this.hashCode = result;
      }

      return result;
   }
}
