/*
 * Holds four strings, recType, picURL, appURL and appTitle, as a Wire protobuf message on tags 6
 * to 9. fillTagValue sets them one tag at a time, and equals and hashCode cover all four in
 * declaration order.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecObjModelPB extends Message {

    /**
     * The defaults are empty strings, but the fields begin null because nothing here copies the
     * defaults in.
     */
    public static final String DEFAULT_APPTITLE = "";
    public static final String DEFAULT_APPURL = "";
    public static final String DEFAULT_PICURL = "";
    public static final String DEFAULT_RECTYPE = "";

    /**
     * recType is tag 6, picURL 7, appURL 8 and appTitle 9. These numbers, not the field names,
     * identify values on the wire.
     */
    public static final int TAG_APPTITLE = 9;
    public static final int TAG_APPURL = 8;
    public static final int TAG_PICURL = 7;
    public static final int TAG_RECTYPE = 6;

    @ProtoField(tag = TAG_RECTYPE, type = Datatype.STRING)
    public String recType;

    @ProtoField(tag = TAG_PICURL, type = Datatype.STRING)
    public String picURL;

    @ProtoField(tag = TAG_APPURL, type = Datatype.STRING)
    public String appURL;

    @ProtoField(tag = TAG_APPTITLE, type = Datatype.STRING)
    public String appTitle;

    public RecObjModelPB() {
    }

    /**
     * Copies the four string references. A null source gives an instance with all fields null.
     */
    public RecObjModelPB(RecObjModelPB recObjModelPB) {
        super(recObjModelPB);
        if (recObjModelPB != null) {
            this.recType = recObjModelPB.recType;
            this.picURL = recObjModelPB.picURL;
            this.appURL = recObjModelPB.appURL;
            this.appTitle = recObjModelPB.appTitle;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean rs = true;
        if (obj != this) {
            if (!(obj instanceof RecObjModelPB)) {
                rs = false;
            } else {
                RecObjModelPB recObjModelPB = (RecObjModelPB) obj;
                if (!equals(this.recType, recObjModelPB.recType) || !equals(this.picURL, recObjModelPB.picURL) ||
                        !equals(this.appURL, recObjModelPB.appURL) || !equals(this.appTitle, recObjModelPB.appTitle)) {
                    rs = false;
                }
            }
        }
        return rs;
    }


    /**
     * The cases are listed in a different order from the tags, which has no effect. A non-String
     * value throws ClassCastException, and an unknown tag is ignored.
     */
    public final RecObjModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPTITLE:
                this.appTitle = (String) value;
                break;
            case TAG_PICURL:
                this.picURL = (String) value;
                break;
            case TAG_RECTYPE:
                this.recType = (String) value;
                break;
            case TAG_APPURL:
                this.appURL = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    /**
     * Example: with only recType set to "a" (hash 97), the result is ((97*37+0)*37+0)*37+0 =
     * 97*50653 = 4913341. The result is cached in the inherited field unless it is 0.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (((this.recType != null ? this.recType.hashCode() : 0) * 37 +
                    (this.picURL != null ? this.picURL.hashCode() : 0)) * 37 +
                    (this.appURL != null ? this.appURL.hashCode() : 0)) * 37 +
                    (this.appTitle != null ? this.appTitle.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
