/*
 * Stage-info request as a Wire protobuf message: a nested PBBaseReq header, a scene enum, and
 * repeated stage codes and app versions. Fields start null; DEFAULT_SCENE is noLimitScene but is
 * not assigned here. The copy constructor, fillTagValue, equals and cached hashCode follow the
 * package's common pattern, and both equals and hashCode descend into the nested header and the
 * list elements.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.ENUM;
import static com.squareup.wire.Message.Label.REPEATED;

public final class PBStageInfoReq extends Message {

    public static final PBRpcSceneType DEFAULT_SCENE = PBRpcSceneType.noLimitScene;
    public static final List<PBStageCode> DEFAULT_STAGECODES = Collections.emptyList();
    public static final List<PBAppVersion> DEFAULT_APPVERSIONS = Collections.emptyList();
    public static final int TAG_BASE = 1;
    public static final int TAG_SCENE = 2;
    public static final int TAG_STAGECODES = 3;
    public static final int TAG_APPVERSIONS = 4;
    @ProtoField(tag = 1)
     public PBBaseReq base;
    @ProtoField(tag = 2, type=ENUM)
     public PBRpcSceneType scene;
    @ProtoField(tag = 3, label=REPEATED)
     public List<PBStageCode> stageCodes;
    @ProtoField(tag = 4, label=REPEATED)
     public List<PBAppVersion> appVersions;

    public PBStageInfoReq(){
    }

    public PBStageInfoReq(PBStageInfoReq resou) {
        super(resou);
        if(resou!=null){
            // base is assigned by reference, so the copy and the source share one PBBaseReq, and
            // changes to its fields made through either are seen by both.
            this.base = resou.base;
            this.scene = resou.scene;
            this.stageCodes = copyOf(resou.stageCodes);
            this.appVersions = copyOf(resou.appVersions);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PBStageInfoReq)) {
            return false;
        }
        PBStageInfoReq other = (PBStageInfoReq) o;
        return equals(base, other.base) &&
               equals(scene, other.scene) && 
               equals(stageCodes, other.stageCodes) && 
               equals(appVersions, other.appVersions);
    }

     public final PBStageInfoReq fillTagValue(int tag, Object value) {
         switch(tag){
             case TAG_BASE: this.base = (PBBaseReq) value;break;
             // The value must be a PBRpcSceneType constant or null; any other type fails the cast.
             case TAG_SCENE: this.scene = (PBRpcSceneType) value;break;
             case TAG_STAGECODES: this.stageCodes = (List<PBStageCode>) immutableCopyOf((List) value);break;
             case TAG_APPVERSIONS: this.appVersions = (List<PBAppVersion>) immutableCopyOf((List) value);break;
             default:break;
         }
         return this;
     }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if(result == 0) {
            // base contributes its own cached hash, so a header changed after it was first hashed
            // keeps its old value here too. With all fields null the result runs 0, 0, 1, then 38.
            result = base != null ? base.hashCode() : 0;
            result = result * 37 + (scene != null ? scene.hashCode() : 0) ;
            result = result * 37 + (stageCodes != null ? stageCodes.hashCode() : 1) ;
            result = result * 37 + (appVersions != null ? appVersions.hashCode() : 1) ;
            hashCode = result;
        }
        return result;
    }

}
