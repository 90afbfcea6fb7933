/*
 * Describes one child stage as a Wire protobuf message: scalar fields for code, name, flag and
 * data version, plus three repeated fields holding string lists and PBMap entries. The copy
 * constructor and fillTagValue route list fields through Message's copyOf and immutableCopyOf
 * helpers, while scalar fields are assigned directly. equals compares all seven fields. hashCode
 * combines them into a cached value in which a null list contributes 1 and a null scalar
 * contributes 0.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.alipay.mobileappconfig.biz.rpc.model.app.PBMap;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class PBChildStageInfo extends Message {

    public static final String DEFAULT_STAGECODE = "";
    public static final String DEFAULT_STAGENAME = "";
    /**
     * These are empty-list defaults for the repeated fields. Like the scalar defaults, this class
     * never assigns them, so the fields start null.
     */
    public static final List<String> DEFAULT_APPIDS = Collections.emptyList();
    public static final Boolean DEFAULT_ISRULEDEGRADE = false;
    public static final List<PBMap> DEFAULT_CONFIGMAP = Collections.emptyList();
    public static final String DEFAULT_DATAVERSION = "";
    public static final List<String> DEFAULT_SHADES = Collections.emptyList();
    public static final int TAG_STAGECODE = 1;
    public static final int TAG_STAGENAME = 2;
    public static final int TAG_APPIDS = 3;
    public static final int TAG_ISRULEDEGRADE = 4;
    public static final int TAG_CONFIGMAP = 5;
    public static final int TAG_DATAVERSION = 6;
    public static final int TAG_SHADES = 7;
    @ProtoField(tag = 1, type=STRING)
     public String stageCode;
    @ProtoField(tag = 2, type=STRING)
     public String stageName;
    @ProtoField(tag = 3, type=STRING,label=REPEATED)
     public List<String> appIds;
    @ProtoField(tag = 4, type=BOOL)
     public Boolean isRuleDegrade;
    @ProtoField(tag = 5, label=REPEATED)
     public List<PBMap> configMap;
    @ProtoField(tag = 6, type=STRING)
     public String dataversion;
    @ProtoField(tag = 7, type=STRING,label=REPEATED)
     public List<String> shades;

    public PBChildStageInfo(){
    }

    public PBChildStageInfo(PBChildStageInfo resou) {
        super(resou);
        if(resou!=null){
            this.stageCode = resou.stageCode;
            this.stageName = resou.stageName;
            // List fields go through copyOf, while the String and Boolean fields share the
            // source's references.
            this.appIds = copyOf(resou.appIds);
            this.isRuleDegrade = resou.isRuleDegrade;
            this.configMap = copyOf(resou.configMap);
            this.dataversion = resou.dataversion;
            this.shades = copyOf(resou.shades);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PBChildStageInfo)) {
            return false;
        }
        PBChildStageInfo other = (PBChildStageInfo) o;
        // List fields compare with List.equals, so element order and count matter, and a null list
        // does not equal an empty one.
        return equals(stageCode, other.stageCode) &&
               equals(stageName, other.stageName) && 
               equals(appIds, other.appIds) && 
               equals(isRuleDegrade, other.isRuleDegrade) && 
               equals(configMap, other.configMap) && 
               equals(dataversion, other.dataversion) && 
               equals(shades, other.shades);
    }

     public final PBChildStageInfo fillTagValue(int tag, Object value) {
         switch(tag){
             case TAG_STAGECODE: this.stageCode = (String) value;break;
             case TAG_STAGENAME: this.stageName = (String) value;break;
             // The raw List cast lets any list reach immutableCopyOf. Element types are not
             // checked here, so a wrong element type only surfaces when an element is later read
             // as the declared type.
             case TAG_APPIDS: this.appIds = (List<String>) immutableCopyOf((List) value);break;
             case TAG_ISRULEDEGRADE: this.isRuleDegrade = (Boolean) value;break;
             case TAG_CONFIGMAP: this.configMap = (List<PBMap>) immutableCopyOf((List) value);break;
             case TAG_DATAVERSION: this.dataversion = (String) value;break;
             case TAG_SHADES: this.shades = (List<String>) immutableCopyOf((List) value);break;
             default:break;
         }
         return this;
     }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if(result == 0) {
            // Example with every field null: the running result is 0, 0, 1, 37, 1370, 50690, then
            // 50690 * 37 + 1 = 1875531, which is nonzero and so is cached.
            result = stageCode != null ? stageCode.hashCode() : 0;
            result = result * 37 + (stageName != null ? stageName.hashCode() : 0) ;
            // A null list contributes 1, the same as an empty List's hashCode, so null and empty
            // lists hash alike while equals still tells them apart.
            result = result * 37 + (appIds != null ? appIds.hashCode() : 1) ;
            result = result * 37 + (isRuleDegrade != null ? isRuleDegrade.hashCode() : 0) ;
            result = result * 37 + (configMap != null ? configMap.hashCode() : 1) ;
            result = result * 37 + (dataversion != null ? dataversion.hashCode() : 0) ;
            result = result * 37 + (shades != null ? shades.hashCode() : 1) ;
            hashCode = result;
        }
        return result;
    }

}
