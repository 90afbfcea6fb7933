/*
 * Holds five strings, resourceDjangoId, resourceMd5, appId, keyBiz and imageDjangoId, as a Wire
 * protobuf message on tags 6 to 10. Fields reach the object by copy or through fillTagValue.
 * equals and hashCode compare and hash the five in declaration order, which here matches tag
 * order.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecResPkgModelPB extends Message {

    /**
     * These empty-string defaults are never applied by the class, so an unset field is null.
     */
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_IMAGEDJANGOID = "";
    public static final String DEFAULT_KEYBIZ = "";
    public static final String DEFAULT_RESOURCEDJANGOID = "";
    public static final String DEFAULT_RESOURCEMD5 = "";

    /**
     * The constants are sorted by name, not by number: resourceDjangoId 6, resourceMd5 7, appId 8,
     * keyBiz 9 and imageDjangoId 10.
     */
    public static final int TAG_APPID = 8;
    public static final int TAG_IMAGEDJANGOID = 10;
    public static final int TAG_KEYBIZ = 9;
    public static final int TAG_RESOURCEDJANGOID = 6;
    public static final int TAG_RESOURCEMD5 = 7;

    //ResourceDjangoID
    @ProtoField(tag = TAG_RESOURCEDJANGOID, type = Datatype.STRING)
    public String resourceDjangoId;

    //ResourceMd5
    @ProtoField(tag = TAG_RESOURCEMD5, type = Datatype.STRING)
    public String resourceMd5;

    //AppID
    @ProtoField(tag = TAG_APPID, type = Datatype.STRING)
    public String appId;

    //KeyBiz
    @ProtoField(tag = TAG_KEYBIZ, type = Datatype.STRING)
    public String keyBiz;

    //图片
    @ProtoField(tag = TAG_IMAGEDJANGOID, type = Datatype.STRING)
    public String imageDjangoId;

    public RecResPkgModelPB() {
    }

    /**
     * A null source produces an all-null message. Otherwise the five string references are copied
     * one by one.
     */
    public RecResPkgModelPB(RecResPkgModelPB recResPkgModelPB) {
        super(recResPkgModelPB);
        if (recResPkgModelPB != null) {
            this.resourceDjangoId = recResPkgModelPB.resourceDjangoId;
            this.resourceMd5 = recResPkgModelPB.resourceMd5;
            this.appId = recResPkgModelPB.appId;
            this.keyBiz = recResPkgModelPB.keyBiz;
            this.imageDjangoId = recResPkgModelPB.imageDjangoId;
        }
    }

    /**
     * Identity short-circuits to true, and anything that is not a RecResPkgModelPB, null included,
     * is false. Otherwise the first mismatching field ends the comparison.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean rs = true;
        if (obj != this) {
            if (!(obj instanceof RecResPkgModelPB)) {
                rs = false;
            } else {
                RecResPkgModelPB recResPkgModelPB = (RecResPkgModelPB) obj;
                if (!equals(this.resourceDjangoId, recResPkgModelPB.resourceDjangoId) ||
                        !equals(this.resourceMd5, recResPkgModelPB.resourceMd5) ||
                        !equals(this.appId, recResPkgModelPB.appId) ||
                        !equals(this.keyBiz, recResPkgModelPB.keyBiz) ||
                        !equals(this.imageDjangoId, recResPkgModelPB.imageDjangoId)) {
                    rs = false;
                }
            }
        }
        return rs;
    }


    /**
     * Tags without a case, such as 11, leave the message unchanged. Every known tag expects a
     * String and throws ClassCastException otherwise.
     */
    public final RecResPkgModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_RESOURCEDJANGOID:
                this.resourceDjangoId = (String) value;
                break;
            case TAG_RESOURCEMD5:
                this.resourceMd5 = (String) value;
                break;
            case TAG_APPID:
                this.appId = (String) value;
                break;
            case TAG_KEYBIZ:
                this.keyBiz = (String) value;
                break;
            case TAG_IMAGEDJANGOID:
                this.imageDjangoId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    /**
     * Each field's hash, or 0 for null, is folded in with a factor of 37, so the earliest field
     * ends up multiplied by 37^4 = 1874161. Int overflow simply wraps. A result of 0 counts as not
     * cached and is recomputed on the next call.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((((this.resourceDjangoId != null ? this.resourceDjangoId.hashCode() : 0) * 37 +
                    (this.resourceMd5 != null ? this.resourceMd5.hashCode() : 0)) * 37 +
                    (this.appId != null ? this.appId.hashCode() : 0)) * 37 +
                    (this.keyBiz != null ? this.keyBiz.hashCode() : 0)) * 37 +
                    (this.imageDjangoId != null ? this.imageDjangoId.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
