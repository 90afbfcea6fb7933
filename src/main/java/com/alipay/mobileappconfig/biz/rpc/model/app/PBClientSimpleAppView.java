/*
 * Holds three strings, appId, appName and appDesc, as a Wire protobuf message tagged 1 to 3.
 * fillTagValue sets them by tag and the copy constructor assigns them by reference. equals and
 * hashCode use the same three fields in tag order.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PBClientSimpleAppView extends Message {
    public static final String DEFAULT_APPDESC = "";

    public static final String DEFAULT_APPID = "";

    public static final String DEFAULT_APPNAME = "";

    public static final int TAG_APPDESC = 3;

    public static final int TAG_APPID = 1;

    public static final int TAG_APPNAME = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String appName;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String appDesc;

    public PBClientSimpleAppView() {
    }

    public PBClientSimpleAppView(PBClientSimpleAppView pBClientSimpleAppView) {
        super(pBClientSimpleAppView);
        if (pBClientSimpleAppView != null) {
            this.appId = pBClientSimpleAppView.appId;
            this.appName = pBClientSimpleAppView.appName;
            this.appDesc = pBClientSimpleAppView.appDesc;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PBClientSimpleAppView)) {
            return false;
        }
        PBClientSimpleAppView pBClientSimpleAppView = (PBClientSimpleAppView) obj;
        // Compares appId, appName and appDesc in that order and stops at the first difference.
        if (equals(this.appId, pBClientSimpleAppView.appId) && equals(this.appName, pBClientSimpleAppView.appName) && equals(this.appDesc, pBClientSimpleAppView.appDesc)) {
            return true;
        }
        return false;
    }

    /**
     * Tags other than 1, 2 and 3 are ignored. A non-String value throws ClassCastException, while
     * null is stored as given.
     */
    public final PBClientSimpleAppView fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.appId = (String) value;
                break;
            case 2:
                this.appName = (String) value;
                break;
            case 3:
                this.appDesc = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i;
        // When all three fields are null the hash is 0, which also means "not cached", so such a
        // message recomputes on every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        if (this.appId != null) {
            i = this.appId.hashCode();
        } else {
            i = 0;
        }
        int i3 = i * 37;
        int hashCode = (this.appName != null ? this.appName.hashCode() : 0) + i3;
        // Worked example: appId "a" with the other fields null gives i3 = 97 * 37 = 3589, hashCode
        // = 3589, and a result of 3589 * 37 = 132793.
        int hashCode2 = (this.appDesc != null ? this.appDesc.hashCode() : 0) + (hashCode * 37);
        this.hashCode = hashCode2;
        return hashCode2;
    }
}
