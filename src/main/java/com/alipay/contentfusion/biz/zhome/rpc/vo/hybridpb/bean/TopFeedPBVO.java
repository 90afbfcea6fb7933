/*
 * Carries one top feed entry as a Wire protobuf message with a nested FeedPBVO (tag 1), an INT64
 * start time (tag 2) and an INT32 priority (tag 3). fillTagValue routes a decoded value to the
 * field with the matching tag, and equals and hashCode work over those same three fields.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TopFeedPBVO extends Message {

   public static final int TAG_FEED = 1;
   public static final int TAG_STARTTIME = 2;
   public static final int TAG_PRIORITY = 3;

   /**
    * Unset fields stay null; nothing in the shown code copies these defaults into them.
    */
   public static final Long DEFAULT_STARTTIME = Long.valueOf(0L);
   public static final Integer DEFAULT_PRIORITY = Integer.valueOf(0);

   @ProtoField(
      tag = 1
   )
   public FeedPBVO feed;
   @ProtoField(
           tag = 2,
           type = Datatype.INT64
   )
   public Long startTime;
   @ProtoField(
           tag = 3,
           type = Datatype.INT32
   )
   public Integer priority;

   public TopFeedPBVO() {
   }

   /**
    * Shallow copy: the nested feed object is shared with the source rather than duplicated.
    */
   public TopFeedPBVO(TopFeedPBVO message) {
      super(message);
      if(message != null) {
         this.feed = message.feed;
         this.startTime = message.startTime;
         this.priority = message.priority;
      }
   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof TopFeedPBVO)) {
         return false;
      } else {
         TopFeedPBVO o = (TopFeedPBVO)obj;
         return this.equals(this.feed, o.feed) && this.equals(this.startTime, o.startTime) && this.equals(this.priority, o.priority);
      }
   }

   /**
    * Ignores unknown tags, throws ClassCastException on a value of the wrong type, and returns
    * this for chaining.
    */
   public final TopFeedPBVO fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.feed = (FeedPBVO)value;
         break;
      case 2:
         this.startTime = (Long)value;
         break;
      case 3:
         this.priority = (Integer)value;
         break;
      default:
         break;
      }
      return this;
   }

   @Override
   public final int hashCode() {
      // Zero marks a cache not yet filled. For example, feed null, startTime 5 and priority 2 give
      // 0*37+5=5, then 5*37+2=187.
      int result = this.hashCode;
      if(result == 0) {
         result = this.feed != null ? this.feed.hashCode() : 0;
         result = result * 37 + (this.startTime != null ? this.startTime.hashCode() : 0);
         result = result * 37 + (this.priority != null ? this.priority.hashCode() : 0);
         this.hashCode = result;
      }
      return result;
   }

}
