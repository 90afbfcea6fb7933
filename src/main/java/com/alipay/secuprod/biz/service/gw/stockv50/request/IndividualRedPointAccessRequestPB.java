/*
 * Holds a request of stock code, info type, timestamp and channel as a Wire protobuf message, with
 * tags 1 to 4 and the timestamp carried as INT64. Fields are filled by copy or one tag at a time
 * through fillTagValue, which returns this for chaining. equals and hashCode read the four fields
 * in tag order, and hashCode caches its result in the inherited hashCode field, so set every field
 * before hashing.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndividualRedPointAccessRequestPB extends Message {
   public static final String DEFAULT_STOCKCODE = "";
   public static final String DEFAULT_INFOTYPE = "";
   /**
    * The default timestamp is 0 and the string defaults are empty, but no constructor here assigns
    * them, so a fresh instance has null fields.
    */
   public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
   public static final String DEFAULT_CHANNEL = "";
   public static final int TAG_STOCKCODE = 1;
   public static final int TAG_INFOTYPE = 2;
   public static final int TAG_TIMESTAMP = 3;
   public static final int TAG_CHANNEL = 4;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String stockCode;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String infoType;
   @ProtoField(
      tag = 3,
      type = Datatype.INT64
   )
   public Long timestamp;
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String channel;

   public IndividualRedPointAccessRequestPB() {
   }

   /**
    * Copies all four references from other. A null other leaves every field null.
    */
   public IndividualRedPointAccessRequestPB(IndividualRedPointAccessRequestPB other) {
      super((Message)other);
      if(other != null) {
         this.stockCode = other.stockCode;
         this.infoType = other.infoType;
         this.timestamp = other.timestamp;
         this.channel = other.channel;
      }

   }

   /**
    * Sets the field for tag 1 to 4 and returns this, ignoring other tags. Tag 3 needs a Long: an
    * Integer value throws ClassCastException, and null clears the field.
    */
   public final IndividualRedPointAccessRequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.stockCode = (String)value;
         break;
      case 2:
         this.infoType = (String)value;
         break;
      case 3:
         this.timestamp = (Long)value;
         break;
      case 4:
         this.channel = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof IndividualRedPointAccessRequestPB)) {
         return false;
      } else {
         IndividualRedPointAccessRequestPB o1 = (IndividualRedPointAccessRequestPB)o;
         // Fields are compared in tag order, and the first unequal pair ends the check with false.
         return !this.equals(this.stockCode, o1.stockCode)?false:(!this.equals(this.infoType, o1.infoType)?false:(!this.equals(this.timestamp, o1.timestamp)?false:this.equals(this.channel, o1.channel)));
      }
   }

   public final int hashCode() {
      // 0 marks the cache as empty, so an instance whose fields all hash to 0 is recomputed on
      // each call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.stockCode != null?this.stockCode.hashCode():0;
         result = result * 37 + (this.infoType != null?this.infoType.hashCode():0);
         // With only timestamp = 5L set, Long's hash is 5, so the steps give 0, 0, 5, and then 5 *
         // 37 = 185.
         result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         result = result * 37 + (this.channel != null?this.channel.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
