/*
 * Holds one string key and one string value as a two-field Wire protobuf message. It offers a copy
 * constructor, a tag-based setter, a field-by-field equals and a cached hash over the same two
 * fields.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String key;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String value;
   public static final String DEFAULT_KEY = "";
   public static final String DEFAULT_VALUE = "";
   public static final int TAG_KEY = 1;
   public static final int TAG_VALUE = 2;

   public EntryStringString() {
   }

   /**
    * A null builder leaves key and value null, and otherwise both strings are taken over from
    * builder.
    */
   public EntryStringString(EntryStringString builder) {
      super(builder);
      if(builder != null) {
         this.key = builder.key;
         this.value = builder.value;
      }

   }

   public final boolean equals(Object obj) {
      boolean result;
      if(obj == this) {
         result = true;
      } else {
         if(obj instanceof EntryStringString) {
            EntryStringString other = (EntryStringString)obj;
            if(!equals(this.key, other.key) || !equals(this.value, other.value)) {
               return false;
            }

            return true;
         }

         result = false;
      }

      return result;
   }

   /**
    * Tag 1 sets key and tag 2 sets value. Any other tag is ignored, and this is returned in every
    * case.
    */
   public final EntryStringString fillTagValue(int tag, Object fieldValue) {
      switch(tag) {
      case 1:
         this.key = (String)fieldValue;
         break;
      case 2:
         this.value = (String)fieldValue;
      }

      return this;
   }

   public final int hashCode() {
      int result = this.hashCode;
      // With both fields null the hash is 0*37+0 = 0, which equals the "not computed" marker, so
      // such an entry is rehashed on each call.
      if(result == 0) {
         result = this.key != null?this.key.hashCode():0;
         result = result * 37 + (this.value != null?this.value.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }
}
