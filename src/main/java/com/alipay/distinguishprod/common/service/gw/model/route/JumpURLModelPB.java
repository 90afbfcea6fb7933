/*
 * Wire protobuf message holding a title on tag 6 and a jumpURL on tag 7. It has a copy constructor
 * and a tag-based fillTagValue setter, and its equals and hashCode compare and combine both fields
 * in that order.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class JumpURLModelPB extends Message {
   public static final String DEFAULT_JUMPURL = "";
   public static final String DEFAULT_TITLE = "";
   public static final int TAG_JUMPURL = 7;
   public static final int TAG_TITLE = 6;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String jumpURL;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String title;

   public JumpURLModelPB() {
   }

   /**
    * Shallow copy of both strings; a null source copies nothing.
    */
   public JumpURLModelPB(JumpURLModelPB message) {
      super(message);
      if(message != null) {
         this.title = message.title;
         this.jumpURL = message.jumpURL;
      }

   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else if(!(other instanceof JumpURLModelPB)) {
         result = false;
      } else {
         JumpURLModelPB that = (JumpURLModelPB)other;
         if(!equals(this.title, that.title) || !equals(this.jumpURL, that.jumpURL)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * Ignores any tag other than 6 and 7, and returns this for chaining.
    */
   public final JumpURLModelPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 6:
         this.title = (String)value;
         break;
      case 7:
         this.jumpURL = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // The hash is 37 * titleHash + jumpURLHash, with nulls counted as 0; when both fields are
      // null the result is 0, which is also the not-yet-cached marker, so it is recomputed on each
      // call.
      int result = this.hashCode;
      if(result == 0) {
         int titleHash;
         if(this.title != null) {
            titleHash = this.title.hashCode();
         } else {
            titleHash = 0;
         }

         int withTitle = titleHash * 37;
         int jumpURLHash;
         if(this.jumpURL != null) {
            jumpURLHash = this.jumpURL.hashCode();
         } else {
            jumpURLHash = 0;
         }

         result = withTitle + jumpURLHash;
         this.hashCode = result;
      }

      return result;
   }
}
