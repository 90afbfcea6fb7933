/*
 * Pairs a parent stage with a list of child stage codes as a Wire protobuf message. It uses the
 * same copy, tag dispatch, equality and cached-hash pattern as the other messages in this package,
 * with the list passed through copyOf or immutableCopyOf and the string assigned directly.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class PBStageCode extends Message {

    public static final String DEFAULT_PARENTSTAGE = "";
    public static final List<String> DEFAULT_CHILDSTAGES = Collections.emptyList();
    public static final int TAG_PARENTSTAGE = 1;
    public static final int TAG_CHILDSTAGES = 2;
    @ProtoField(tag = 1, type=STRING)
     public String parentStage;
    @ProtoField(tag = 2, type=STRING,label=REPEATED)
     public List<String> childStages;

    public PBStageCode(){
    }

    public PBStageCode(PBStageCode resou) {
        super(resou);
        if(resou!=null){
            this.parentStage = resou.parentStage;
            this.childStages = copyOf(resou.childStages);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PBStageCode)) {
            return false;
        }
        PBStageCode other = (PBStageCode) o;
        // A null childStages list is not equal to an empty one, though the two hash the same.
        return equals(parentStage, other.parentStage) &&
               equals(childStages, other.childStages);
    }

     public final PBStageCode fillTagValue(int tag, Object value) {
         switch(tag){
             case TAG_PARENTSTAGE: this.parentStage = (String) value;break;
             // Unknown tags are ignored, and the instance is returned for chaining.
             case TAG_CHILDSTAGES: this.childStages = (List<String>) immutableCopyOf((List) value);break;
             default:break;
         }
         return this;
     }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if(result == 0) {
            // Example: parentStage null and childStages null give 0, then 0 * 37 + 1 = 1.
            result = parentStage != null ? parentStage.hashCode() : 0;
            result = result * 37 + (childStages != null ? childStages.hashCode() : 1) ;
            hashCode = result;
        }
        return result;
    }

}
