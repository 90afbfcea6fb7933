/*
 * Holds a nine-field response: a boolean outcome, three strings, a 32-bit integer, two more
 * booleans, and two nested InstOpenPopView messages at tags 7 and 9, each nested one following its
 * boolean at the tag before it. The tag 7 and 9 annotations give no Datatype, and those fields are
 * typed as InstOpenPopView. Fields are filled directly, through the copy constructor, or tag by
 * tag through fillTagValue. Equality and the cached hash both run in tag order and reach into the
 * nested views through InstOpenPopView's own equals and hashCode.
 */
package com.alipay.wealthbffweb.stock.openContract;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class InstOpenQueryResponse extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_BINDMOBILEVIEW = 9;
    public static final int TAG_CERTIFYVIEW = 7;
    public static final int TAG_ISCERTIFY = 6;
    public static final int TAG_ISMOBILE = 8;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;

    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final Boolean DEFAULT_ISCERTIFY = false;

    public static final Boolean DEFAULT_ISMOBILE = false;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;

    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean isCertify;

    /**
     * A nested message: comparisons and hashing of this response depend on InstOpenPopView's
     * equals and cached hashCode.
     */
    @ProtoField(tag = 7)
    public InstOpenPopView certifyView;

    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean isMobile;

    @ProtoField(tag = 9)
    public InstOpenPopView bindMobileView;

    public InstOpenQueryResponse() {
    }

    /**
     * Field references are copied, so both instances share the same certifyView and bindMobileView
     * objects; changing a view through one response is seen through the other.
     */
    public InstOpenQueryResponse(InstOpenQueryResponse builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.showType = builder.showType;
            this.isCertify = builder.isCertify;
            this.certifyView = builder.certifyView;
            this.isMobile = builder.isMobile;
            this.bindMobileView = builder.bindMobileView;
        }
    }

    /**
     * Tags 7 and 9 take an InstOpenPopView and the others take Boolean, String or Integer as
     * declared; a wrong type throws ClassCastException, and a tag outside 1 to 9 is ignored.
     */
    public final InstOpenQueryResponse fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.resultCode = (String) object;
                break;
            case 3:
                this.resultDesc = (String) object;
                break;
            case 4:
                this.resultView = (String) object;
                break;
            case 5:
                this.showType = (Integer) object;
                break;
            case 6:
                this.isCertify = (Boolean) object;
                break;
            case 7:
                this.certifyView = (InstOpenPopView) object;
                break;
            case 8:
                this.isMobile = (Boolean) object;
                break;
            case 9:
                this.bindMobileView = (InstOpenPopView) object;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result = true;
        if (object == this) {
            return true;
        }
        if (!(object instanceof InstOpenQueryResponse)) {
            return false;
        }
        InstOpenQueryResponse o = (InstOpenQueryResponse) object;
        // Eight fields, including certifyView through InstOpenPopView.equals, must match before
        // bindMobileView is compared; the first mismatch gives false.
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.showType, o.showType) && equals(this.isCertify, o.isCertify) && equals(this.certifyView, o.certifyView) && equals(this.isMobile, o.isMobile)) {
            if (!equals(this.bindMobileView, o.bindMobileView)) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Each step computes (total + field) * 37, with the two locals swapping roles, and int
        // overflow wraps, so equal messages still hash alike. Example: isCertify true (1231) and
        // the rest null keeps the total at 0 until 1231 * 37 = 45547, then 1685239, then 62353843,
        // and the null bindMobileView adds 0. A cached value is returned on later calls, so field
        // changes after the first call are not reflected.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int hashCode2 = (this.success != null ? this.success.hashCode() : 0) * 37;
            if (this.resultCode != null) {
                hashCode = this.resultCode.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.resultDesc != null) {
                hashCode2 = this.resultDesc.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.resultView != null) {
                hashCode = this.resultView.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.showType != null) {
                hashCode2 = this.showType.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.isCertify != null) {
                hashCode = this.isCertify.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.certifyView != null) {
                hashCode2 = this.certifyView.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.isMobile != null) {
                hashCode = this.isMobile.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.bindMobileView != null) {
                hashCode2 = this.bindMobileView.hashCode();
            } else {
                hashCode2 = 0;
            }
            result = hashCode + hashCode2;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public final String toString() {
        return "";
    }
}
