/*
 * Wire protobuf message for an intraday series result. It carries a success flag, a result code
 * and description, a 64-bit timestamp, a symbol, a type, a last-close string, a per-day point
 * count and a repeated list of IntradayPB entries. Fields are filled one tag at a time through
 * fillTagValue or cloned by the copy constructor. equals and hashCode cover all nine fields, and
 * the hash is cached in the inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.IntradayPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IntradaysResultPB extends Message {
   public static final String DEFAULT_LASTCLOSE = "";
   public static final String DEFAULT_RESULTCODE = "";
   public static final String DEFAULT_RESULTDESC = "";
   public static final String DEFAULT_SYMBOL = "";
   public static final String DEFAULT_TYPE = "";
   /**
    * Each tag constant must match its ProtoField annotation and its fillTagValue case. Tags 5 to
    * 10 belong to no field here.
    */
   public static final int TAG_INTRADAYS = 15;
   public static final int TAG_LASTCLOSE = 13;
   public static final int TAG_RESULTCODE = 2;
   public static final int TAG_RESULTDESC = 3;
   public static final int TAG_SUCCESS = 1;
   public static final int TAG_SYMBOL = 11;
   public static final int TAG_TIMESTAMP = 4;
   public static final int TAG_TOTALPOINTCOUNTPERDAY = 14;
   public static final int TAG_TYPE = 12;
   @ProtoField(
      tag = 13,
      type = Datatype.STRING
   )
   public String lastClose;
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
   @ProtoField(
      tag = 11,
      type = Datatype.STRING
   )
   public String symbol;
   @ProtoField(
      tag = 12,
      type = Datatype.STRING
   )
   public String type;
   /**
    * Neither constructor applies these DEFAULT_ values, so a new instance has every field null.
    */
   public static final List<IntradayPB> DEFAULT_INTRADAYS = Collections.emptyList();
   public static final Boolean DEFAULT_SUCCESS = true;
   public static final Long DEFAULT_TIMESTAMP = 0L;
   public static final Integer DEFAULT_TOTALPOINTCOUNTPERDAY = 0;
   @ProtoField(
      tag = 15,
      label = Label.REPEATED
   )
   public List<IntradayPB> intradays;
   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;
   @ProtoField(
      tag = 14,
      type = Datatype.INT32
   )
   public Integer totalPointCountPerDay;

   public IntradaysResultPB() {
   }

   /**
    * A null other leaves every field null once the superclass copy has run. The strings and boxed
    * numbers are immutable, so sharing them is harmless, while the list goes through copyOf
    * instead of being assigned directly.
    */
   public IntradaysResultPB(IntradaysResultPB other) {
      super(other);
      if (other != null) {
         this.success = other.success;
         this.resultCode = other.resultCode;
         this.resultDesc = other.resultDesc;
         this.timeStamp = other.timeStamp;
         this.symbol = other.symbol;
         this.type = other.type;
         this.lastClose = other.lastClose;
         this.totalPointCountPerDay = other.totalPointCountPerDay;
         this.intradays = copyOf(other.intradays);
      }

   }

   /**
    * Compares fields in tag order through the inherited two-argument equals and stops at the first
    * mismatch. The class is final, so instanceof accepts only this exact type.
    */
   @Override
   public final boolean equals(Object x) {
      if (x == this) {
         return true;
      }
      if (!(x instanceof IntradaysResultPB)) {
         return false;
      }
      IntradaysResultPB other = (IntradaysResultPB)x;
      return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.timeStamp, other.timeStamp) && equals(this.symbol, other.symbol) && equals(this.type, other.type) && equals(this.lastClose, other.lastClose) && equals(this.totalPointCountPerDay, other.totalPointCountPerDay) && equals(this.intradays, other.intradays);
   }

   /**
    * Sets the field for one tag and returns this so calls can chain. The value must have the
    * field's declared type, or the cast throws ClassCastException. A tag such as 5 matches no case
    * and changes nothing.
    */
   public final IntradaysResultPB fillTagValue(int tag, Object value) {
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
         this.symbol = (String)value;
         break;
      case 12:
         this.type = (String)value;
         break;
      case 13:
         this.lastClose = (String)value;
         break;
      case 14:
         this.totalPointCountPerDay = (Integer)value;
         break;
      // The raw List cast is unchecked, so element types are not verified before immutableCopyOf
      // stores the list.
      case 15:
         this.intradays = immutableCopyOf((List)value);
      }

      return this;
   }

   /**
    * A cached value of 0 means "not computed", so a hash that works out to 0 is recomputed on
    * every call. Neither fillTagValue nor a direct field write clears the cache, so set fields
    * before the first call.
    */
   @Override
   public final int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         result = this.success != null ? this.success.hashCode() : 0;
         result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
         result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
         result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
         result = result * 37 + (this.symbol != null ? this.symbol.hashCode() : 0);
         result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
         result = result * 37 + (this.lastClose != null ? this.lastClose.hashCode() : 0);
         result = result * 37 + (this.totalPointCountPerDay != null ? this.totalPointCountPerDay.hashCode() : 0);
         // A null list adds 1 where null scalars add 0. With every field null the running result
         // stays 0 until this step, giving 0*37+1 = 1, which is nonzero and so is cached.
         result = result * 37 + (this.intradays != null ? this.intradays.hashCode() : 1);
         this.hashCode = result;
      }

      return result;
   }
}
