/*
 * Wire protobuf message holding a repeated list of QuotationPB entries, plus a success flag, a
 * result code, a description and a 64-bit timestamp. Decoding fills it field by field through
 * fillTagValue. The copy constructor, equals and hashCode each handle the same five fields, and
 * the hash is stored after its first computation.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.QuotationPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QuotationsResultPB extends Message {
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_TIMESTAMP = 4;
   /**
    * The tag constants mirror the annotation tags and the switch cases, so a renumbering must
    * change all three together.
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
    * The empty-list default is never applied by the constructors, so value begins as null, not
    * empty.
    */
   public static final List<QuotationPB> DEFAULT_VALUE = Collections.emptyList();
   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 11,
      label = Label.REPEATED
   )
   public List<QuotationPB> value;

   public QuotationsResultPB() {
   }

   /**
    * Scalar fields are shared directly, and the list is passed through copyOf instead of being
    * assigned as-is.
    */
   public QuotationsResultPB(QuotationsResultPB other) {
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
    * All five fields must match in tag order, and the nested lists are compared with the inherited
    * two-argument equals.
    */
   @Override
   public final boolean equals(Object x) {
      if (x == this) {
         return true;
      }
      if (!(x instanceof QuotationsResultPB)) {
         return false;
      }
      QuotationsResultPB other = (QuotationsResultPB)x;
      return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.timeStamp, other.timeStamp) && equals(this.value, other.value);
   }

   /**
    * Tag 11 takes a raw List, so element types are unchecked, and it is stored through
    * immutableCopyOf. Tags 1 to 4 cast to their boxed or String types, and any other tag leaves
    * the message as it was.
    */
   public final QuotationsResultPB fillTagValue(int tag, Object value) {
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
         this.value = immutableCopyOf((List)value);
      }

      return this;
   }

   /**
    * Each step multiplies the running result by 37 and adds the next field's hash. A null list
    * adds 1, so an all-null message hashes to 1 and is cached. Later field writes do not clear
    * that cache.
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
