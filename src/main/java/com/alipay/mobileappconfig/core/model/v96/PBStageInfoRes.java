/*
 * Stage-info response as a Wire protobuf message: a nested PBBaseRes result header, a locale, a
 * data version, repeated PBAppBaseInfo entries and repeated PBParentStageInfo entries, which in
 * turn nest child stages. Fields start null, and the DEFAULT_ constants are not applied by this
 * class. Construction, tag dispatch, equality and hashing follow the package's common pattern,
 * with equals and hashCode descending through the nested messages.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class PBStageInfoRes extends Message {

    public static final List<PBAppBaseInfo> DEFAULT_APPBASEINFOS = Collections.emptyList();
    public static final String DEFAULT_LOCALE = "";
    public static final String DEFAULT_DATAVERSION = "";
    public static final List<PBParentStageInfo> DEFAULT_PARENTSTAGES = Collections.emptyList();
    public static final int TAG_BASE = 1;
    public static final int TAG_LOCALE = 2;
    public static final int TAG_DATAVERSION = 3;
    public static final int TAG_APPBASEINFOS = 4;
    public static final int TAG_PARENTSTAGES = 5;
    @ProtoField(tag = 1)
     public PBBaseRes base;
    @ProtoField(tag = 2, type=STRING)
     public String locale;
    @ProtoField(tag = 3, type=STRING)
     public String dataversion;
    @ProtoField(tag = 4, label=REPEATED)
     public List<PBAppBaseInfo> appBaseInfos;
    @ProtoField(tag = 5, label=REPEATED)
     public List<PBParentStageInfo> parentStages;

    public PBStageInfoRes(){
    }

    public PBStageInfoRes(PBStageInfoRes resou) {
        super(resou);
        if(resou!=null){
            // base is shared by reference with the source, while both lists pass through copyOf.
            this.base = resou.base;
            this.locale = resou.locale;
            this.dataversion = resou.dataversion;
            this.appBaseInfos = copyOf(resou.appBaseInfos);
            this.parentStages = copyOf(resou.parentStages);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PBStageInfoRes)) {
            return false;
        }
        PBStageInfoRes other = (PBStageInfoRes) o;
        // Equality covers the whole nested tree: parent stages compare their child stages, which
        // compare their own lists. A single differing element anywhere makes the responses
        // unequal.
        return equals(base, other.base) &&
               equals(locale, other.locale) && 
               equals(dataversion, other.dataversion) && 
               equals(appBaseInfos, other.appBaseInfos) && 
               equals(parentStages, other.parentStages);
    }

     public final PBStageInfoRes fillTagValue(int tag, Object value) {
         switch(tag){
             case TAG_BASE: this.base = (PBBaseRes) value;break;
             case TAG_LOCALE: this.locale = (String) value;break;
             case TAG_DATAVERSION: this.dataversion = (String) value;break;
             // Unknown tags are ignored, and list values go through immutableCopyOf.
             case TAG_APPBASEINFOS: this.appBaseInfos = (List<PBAppBaseInfo>) immutableCopyOf((List) value);break;
             case TAG_PARENTSTAGES: this.parentStages = (List<PBParentStageInfo>) immutableCopyOf((List) value);break;
             default:break;
         }
         return this;
     }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if(result == 0) {
            // With all fields null the result runs 0, 0, 0, then 0 * 37 + 1 = 1 and 1 * 37 + 1 =
            // 38.
            result = base != null ? base.hashCode() : 0;
            result = result * 37 + (locale != null ? locale.hashCode() : 0) ;
            result = result * 37 + (dataversion != null ? dataversion.hashCode() : 0) ;
            result = result * 37 + (appBaseInfos != null ? appBaseInfos.hashCode() : 1) ;
            result = result * 37 + (parentStages != null ? parentStages.hashCode() : 1) ;
            hashCode = result;
        }
        return result;
    }

}
