/*
 * Holds a paged list request of stock code, info type, page number, page size, timestamp and
 * channel as a Wire protobuf message, with tags 1 to 6. Instances are built by copy or filled per
 * tag through fillTagValue, which hands back this for chaining. equals and hashCode go through the
 * six fields in tag order. hashCode stores its result in the inherited hashCode field, so later
 * field changes do not alter a hash already taken.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndividualShareInfoListGWV50RequestPB extends Message {
   public static final String DEFAULT_STOCKCODE = "";
   public static final String DEFAULT_INFOTYPE = "";
   /**
    * Page number defaults to 1 and page size to 20, and the timestamp to 0. The constructors here
    * do not apply these values, so every field starts null until it is set.
    */
   public static final Integer DEFAULT_PAGENUM = Integer.valueOf(1);
   public static final Integer DEFAULT_PAGESIZE = Integer.valueOf(20);
   public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
   public static final String DEFAULT_CHANNEL = "";
   public static final int TAG_STOCKCODE = 1;
   public static final int TAG_INFOTYPE = 2;
   public static final int TAG_PAGENUM = 3;
   public static final int TAG_PAGESIZE = 4;
   public static final int TAG_TIMESTAMP = 5;
   public static final int TAG_CHANNEL = 6;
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
   /**
    * pageNum and pageSize are INT32 on the wire and boxed as Integer, so they can be null when
    * unset.
    */
   @ProtoField(
      tag = 3,
      type = Datatype.INT32
   )
   public Integer pageNum;
   @ProtoField(
      tag = 4,
      type = Datatype.INT32
   )
   public Integer pageSize;
   @ProtoField(
      tag = 5,
      type = Datatype.INT64
   )
   public Long timestamp;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String channel;

   public IndividualShareInfoListGWV50RequestPB() {
   }

   /**
    * Copies all six references when other is non-null, and otherwise leaves each field null.
    */
   public IndividualShareInfoListGWV50RequestPB(IndividualShareInfoListGWV50RequestPB other) {
      super((Message)other);
      if(other != null) {
         this.stockCode = other.stockCode;
         this.infoType = other.infoType;
         this.pageNum = other.pageNum;
         this.pageSize = other.pageSize;
         this.timestamp = other.timestamp;
         this.channel = other.channel;
      }

   }

   /**
    * Assigns the field for tags 1 to 6 and returns this, so other tags change nothing. Tags 3 and
    * 4 need an Integer and tag 5 needs a Long; any other type throws ClassCastException, and null
    * clears the field.
    */
   public final IndividualShareInfoListGWV50RequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.stockCode = (String)value;
         break;
      case 2:
         this.infoType = (String)value;
         break;
      case 3:
         this.pageNum = (Integer)value;
         break;
      case 4:
         this.pageSize = (Integer)value;
         break;
      case 5:
         this.timestamp = (Long)value;
         break;
      case 6:
         this.channel = (String)value;
      }

      return this;
   }

   public final boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof IndividualShareInfoListGWV50RequestPB)) {
         return false;
      } else {
         IndividualShareInfoListGWV50RequestPB o1 = (IndividualShareInfoListGWV50RequestPB)o;
         // Compares fields in tag order and returns false at the first difference.
         return !this.equals(this.stockCode, o1.stockCode)?false:(!this.equals(this.infoType, o1.infoType)?false:(!this.equals(this.pageNum, o1.pageNum)?false:(!this.equals(this.pageSize, o1.pageSize)?false:(!this.equals(this.timestamp, o1.timestamp)?false:this.equals(this.channel, o1.channel)))));
      }
   }

   public final int hashCode() {
      // A cached 0 is treated as not yet computed, so an all-null instance is rehashed every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.stockCode != null?this.stockCode.hashCode():0;
         result = result * 37 + (this.infoType != null?this.infoType.hashCode():0);
         // Integer and Long hashes equal small values themselves. With pageNum = 1 and pageSize =
         // 20 and the rest null, the steps give 0, 0, 1, 1 * 37 + 20 = 57, 57 * 37 = 2109, and
         // finally 2109 * 37 = 78033.
         result = result * 37 + (this.pageNum != null?this.pageNum.hashCode():0);
         result = result * 37 + (this.pageSize != null?this.pageSize.hashCode():0);
         result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
         result = result * 37 + (this.channel != null?this.channel.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
