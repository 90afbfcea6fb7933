/*
 * Describes a parent stage as a Wire protobuf message: a stage code plus repeated PBAppShowInfo
 * and PBChildStageInfo entries, so a parent nests its child stages. It follows the shared pattern
 * of copy constructor, fillTagValue dispatch, field-by-field equals and cached hashCode, with
 * lists passed through copyOf or immutableCopyOf.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class PBParentStageInfo extends Message {

    public static final String DEFAULT_STAGECODE = "";
    public static final List<PBAppShowInfo> DEFAULT_APPSHOWINFOS = Collections.emptyList();
    public static final List<PBChildStageInfo> DEFAULT_CHILDSTAGES = Collections.emptyList();
    public static final int TAG_STAGECODE = 1;
    public static final int TAG_APPSHOWINFOS = 2;
    public static final int TAG_CHILDSTAGES = 3;
    @ProtoField(tag = 1, type=STRING)
     public String stageCode;
    @ProtoField(tag = 2, label=REPEATED)
     public List<PBAppShowInfo> appShowInfos;
    @ProtoField(tag = 3, label=REPEATED)
     public List<PBChildStageInfo> childStages;

    public PBParentStageInfo(){
    }

    public PBParentStageInfo(PBParentStageInfo resou) {
        super(resou);
        if(resou!=null){
            this.stageCode = resou.stageCode;
            this.appShowInfos = copyOf(resou.appShowInfos);
            this.childStages = copyOf(resou.childStages);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PBParentStageInfo)) {
            return false;
        }
        PBParentStageInfo other = (PBParentStageInfo) o;
        // Checking childStages equality calls PBChildStageInfo.equals on each element, so two
        // parents match only if every nested child stage matches, in order.
        return equals(stageCode, other.stageCode) &&
               equals(appShowInfos, other.appShowInfos) && 
               equals(childStages, other.childStages);
    }

     /**
      * Unknown tags are ignored, and this is returned.
      */
     public final PBParentStageInfo fillTagValue(int tag, Object value) {
         switch(tag){
             case TAG_STAGECODE: this.stageCode = (String) value;break;
             case TAG_APPSHOWINFOS: this.appShowInfos = (List<PBAppShowInfo>) immutableCopyOf((List) value);break;
             case TAG_CHILDSTAGES: this.childStages = (List<PBChildStageInfo>) immutableCopyOf((List) value);break;
             default:break;
         }
         return this;
     }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if(result == 0) {
            // List.hashCode calls each element's hashCode, which for PBChildStageInfo is itself
            // cached. With every field null the result is 0, then 0 * 37 + 1 = 1, then 1 * 37 + 1
            // = 38.
            result = stageCode != null ? stageCode.hashCode() : 0;
            result = result * 37 + (appShowInfos != null ? appShowInfos.hashCode() : 1) ;
            result = result * 37 + (childStages != null ? childStages.hashCode() : 1) ;
            hashCode = result;
        }
        return result;
    }

}
