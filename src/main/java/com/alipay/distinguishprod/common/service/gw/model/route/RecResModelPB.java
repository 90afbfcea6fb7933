/*
 * Wire protobuf message pairing resourceMd5 on tag 6 with imageDjangoId on tag 7. Values are set
 * directly or through fillTagValue and copied shallowly by the copy constructor. Both fields are
 * compared and hashed in tag order, and the hash is cached in the field inherited from Message.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecResModelPB extends Message {
   public static final String DEFAULT_IMAGEDJANGOID = "";
   public static final String DEFAULT_RESOURCEMD5 = "";
   public static final int TAG_IMAGEDJANGOID = 7;
   public static final int TAG_RESOURCEMD5 = 6;
   @ProtoField(
      tag = 7,
      type = Datatype.STRING
   )
   public String imageDjangoId;
   @ProtoField(
      tag = 6,
      type = Datatype.STRING
   )
   public String resourceMd5;

   public RecResModelPB() {
   }

   public RecResModelPB(RecResModelPB message) {
      super(message);
      if(message != null) {
         this.resourceMd5 = message.resourceMd5;
         this.imageDjangoId = message.imageDjangoId;
      }

   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other == this) {
         result = true;
      } else if(!(other instanceof RecResModelPB)) {
         result = false;
      } else {
         RecResModelPB that = (RecResModelPB)other;
         if(!equals(this.resourceMd5, that.resourceMd5) || !equals(this.imageDjangoId, that.imageDjangoId)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   /**
    * Tag 6 sets resourceMd5 and tag 7 sets imageDjangoId; other tags are ignored, and this is
    * returned for chaining.
    */
   public final RecResModelPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 6:
         this.resourceMd5 = (String)value;
         break;
      case 7:
         this.imageDjangoId = (String)value;
      }

      return this;
   }

   @Override
   public final int hashCode() {
      // A cached 0 means unfilled, so the hash is recomputed while it stays 0, as when both fields
      // are null.
      int result = this.hashCode;
      if(result == 0) {
         int resourceMd5Hash;
         if(this.resourceMd5 != null) {
            resourceMd5Hash = this.resourceMd5.hashCode();
         } else {
            resourceMd5Hash = 0;
         }

         // The result is 37 * resourceMd5Hash + imageDjangoIdHash, wrapping on overflow, so
         // swapping the two values generally changes the hash.
         int withResourceMd5 = resourceMd5Hash * 37;
         int imageDjangoIdHash;
         if(this.imageDjangoId != null) {
            imageDjangoIdHash = this.imageDjangoId.hashCode();
         } else {
            imageDjangoIdHash = 0;
         }

         result = withResourceMd5 + imageDjangoIdHash;
         this.hashCode = result;
      }

      return result;
   }
}
