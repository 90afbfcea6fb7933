/*
 * Wire protobuf message returning a repeated list of SecuInfoPB entries, with a success flag, a
 * result code, a description and a 64-bit timestamp. It is filled tag by tag through fillTagValue
 * or copied from another instance. equals and hashCode both run over the same five fields, and the
 * hash is memoised in the inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SecuInfoListResultPB extends Message {
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_TIMESTAMP = 4;
   /**
    * Keep these tags in step with the annotations above each field and with the fillTagValue
    * cases.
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
    * This empty-list default is not applied by the no-arg constructor, so value is null until set.
    */
   public static final List<SecuInfoPB> DEFAULT_VALUE = Collections.emptyList();
   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 11,
      label = Label.REPEATED
   )
   public List<SecuInfoPB> value;

   public SecuInfoListResultPB() {
   }

   /**
    * A null source yields a message with all fields null. Otherwise the scalars are assigned
    * directly and the SecuInfoPB list goes through copyOf.
    */
   public SecuInfoListResultPB(SecuInfoListResultPB other) {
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
    * Compares the five fields in tag order and stops at the first unequal one.
    */
   @Override
   public final boolean equals(Object x) {
      if (x == this) {
         return true;
      }
      if (!(x instanceof SecuInfoListResultPB)) {
         return false;
      }
      SecuInfoListResultPB other = (SecuInfoListResultPB)x;
      return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.timeStamp, other.timeStamp) && equals(this.value, other.value);
   }

   /**
    * Tags 1 to 4 and 11 are recognised, and each value is cast to its field's type. Tag 11 must be
    * a List, whose element type is not checked. Other tags return this untouched.
    */
   public final SecuInfoListResultPB fillTagValue(int tag, Object value) {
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
    * A stored value of 0 triggers a fresh computation of 37 times the running result plus each
    * field hash. A null list adds 1, giving 1 for an all-null message. Writes after the first call
    * leave the cached value stale.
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
