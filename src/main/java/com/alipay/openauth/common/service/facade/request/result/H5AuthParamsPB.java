/*
 * Wire protobuf message holding an app id string under tag 1 and a string-to-string parameter map
 * under tag 2. The copy constructor, equality, cached hash and tag-based setter all work on these
 * same two fields.
 */
package com.alipay.openauth.common.service.facade.request.result;

import com.alipay.openauth.common.service.facade.request.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class H5AuthParamsPB extends Message {
   public static final int TAG_APPID = 1;
   public static final int TAG_PARAMS = 2;
   public static final String DEFAULT_APPID = "";
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String appId;
   @ProtoField(
      tag = 2
   )
   public MapStringString params;

   public H5AuthParamsPB() {
   }

   /**
    * Copies both field references from the given message; a null argument leaves both fields null.
    */
   public H5AuthParamsPB(H5AuthParamsPB builder) {
      super(builder);
      if(builder != null) {
         this.appId = builder.appId;
         this.params = builder.params;
      }

   }

   @Override
   public boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else {
         if(obj instanceof H5AuthParamsPB) {
            H5AuthParamsPB o = (H5AuthParamsPB)obj;
            if(equals(this.appId, o.appId) && equals(this.params, o.params)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited field, with 0 meaning not yet computed. When both
      // fields are null the result is 0, so it is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         int result1 = this.appId != null?this.appId.hashCode():0;
         result = result1 * 37 + (this.params != null?this.params.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Tags other than 1 and 2 are ignored. A value of the wrong type throws ClassCastException.
    * Returns this so calls can be chained.
    */
   public H5AuthParamsPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.appId = (String)value;
         break;
      case 2:
         this.params = (MapStringString)value;
      }

      return this;
   }
}
