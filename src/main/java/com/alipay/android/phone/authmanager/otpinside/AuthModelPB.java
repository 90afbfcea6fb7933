/*
 * Wire protobuf message for one page of authorization entries. It holds a page title, a repeated
 * list of AuthInfoPB, a page number and a flag for a further page. The copy constructor, equals,
 * cached hashCode and fillTagValue follow the same pattern as AuthInfoPB. The entry list is copied
 * into this message rather than shared with the source.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class AuthModelPB extends Message {

    public static final String DEFAULT_PAGETITLE = "";
    /**
     * Defaults are constants only; the fields themselves start null.
     */
    public static final List<AuthInfoPB> DEFAULT_AUTHMODELS = Collections.emptyList();
    public static final Integer DEFAULT_CURRENTPAGENUM = 0;
    public static final Boolean DEFAULT_HASNEXT = false;

    public static final int TAG_PAGETITLE = 1;
    public static final int TAG_AUTHMODELS = 2;
    public static final int TAG_CURRENTPAGENUM = 3;
    public static final int TAG_HASNEXT = 4;

    @ProtoField(tag = 1, type = STRING)
    public String pageTitle;

    @ProtoField(tag = 2, label = REPEATED)
    public List<AuthInfoPB> authModels;

    @ProtoField(tag = 3, type = INT32)
    public Integer currentPageNum;

    @ProtoField(tag = 4, type = BOOL)
    public Boolean hasNext;

    public AuthModelPB() {
    }

    public AuthModelPB(AuthModelPB builder) {
        super(builder);
        if (builder != null) {
            this.pageTitle = builder.pageTitle;
            // The list is copied, so later changes to the source's list do not reach this message.
            this.authModels = copyOf(builder.authModels);
            this.currentPageNum = builder.currentPageNum;
            this.hasNext = builder.hasNext;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthModelPB)) {
            return false;
        }
        AuthModelPB o2 = (AuthModelPB) o;
        return equals(pageTitle, o2.pageTitle)
                && equals(authModels, o2.authModels)
                && equals(currentPageNum, o2.currentPageNum)
                && equals(hasNext, o2.hasNext);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (pageTitle != null ? pageTitle.hashCode() : 0);
            // A null list adds 1 rather than 0, so it hashes the same as an empty list, whose List
            // hash is 1.
            hashCode = hashCode * 37 + (authModels != null ? authModels.hashCode() : 1);
            hashCode = hashCode * 37 + (currentPageNum != null ? currentPageNum.hashCode() : 0);
            // Boxed fields: a null hasNext adds 0, while false adds 1237 and true adds 1231.
            hashCode = hashCode * 37 + (hasNext != null ? hasNext.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public final AuthModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PAGETITLE:
                this.pageTitle = (String) value;
                break;
            case TAG_AUTHMODELS:
                // immutableCopyOf stores a copy that cannot be modified, so the page's entries
                // cannot be changed through this field afterwards. The generic cast is unchecked,
                // so element types are not verified here.
                this.authModels = immutableCopyOf((List<AuthInfoPB>) value);
                break;
            case TAG_CURRENTPAGENUM:
                // The cast throws ClassCastException unless value is an Integer.
                this.currentPageNum = (Integer) value;
                break;
            case TAG_HASNEXT:
                this.hasNext = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

}
