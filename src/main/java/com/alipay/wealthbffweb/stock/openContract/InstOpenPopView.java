/*
 * Groups five strings, tags 1 to 5, into one protocol-buffer message that InstOpenQueryResponse
 * nests at its tags 7 and 9. Values come in by direct assignment, the copy constructor or
 * fillTagValue, keyed by the same numbers as the TAG_ constants. Equality compares all five in tag
 * order, and the hash folds them in that order into a value cached on the instance, which is what
 * the outer response's hash reads for its nested views.
 */
package com.alipay.wealthbffweb.stock.openContract;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class InstOpenPopView extends Message {
    public static final String DEFAULT_CANCELBUTTON = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_OKBUTTON = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_CANCELBUTTON = 5;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_OKBUTTON = 4;
    public static final int TAG_TITLE = 2;
    public static final int TAG_URL = 1;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String url;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String title;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String okButton;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String cancelButton;

    public InstOpenPopView() {
    }

    /**
     * Copies the five string references after passing the source to the superclass; a null source
     * leaves all five null.
     */
    public InstOpenPopView(InstOpenPopView builder) {
        super((Message) builder);
        if (builder != null) {
            this.url = builder.url;
            this.title = builder.title;
            this.message = builder.message;
            this.okButton = builder.okButton;
            this.cancelButton = builder.cancelButton;
        }
    }

    /**
     * Unknown tags fall through the switch untouched, and a non-String value throws
     * ClassCastException at the cast.
     */
    public final InstOpenPopView fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.url = (String) object;
                break;
            case 2:
                this.title = (String) object;
                break;
            case 3:
                this.message = (String) object;
                break;
            case 4:
                this.okButton = (String) object;
                break;
            case 5:
                this.cancelButton = (String) object;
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
        if (!(object instanceof InstOpenPopView)) {
            return false;
        }
        InstOpenPopView o = (InstOpenPopView) object;
        // Four fields must match before cancelButton is compared; any difference makes the result
        // false.
        if (equals(this.url, o.url) && equals(this.title, o.title) && equals(this.message, o.message) && equals(this.okButton, o.okButton)) {
            if (!equals(this.cancelButton, o.cancelButton)) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Folding is (total + field) * 37 with the two locals swapping roles, and the last field
        // is added unmultiplied. Example: title "a" and the rest null gives (97 + 0) * 37 = 3589,
        // then 132793, then 4913341, plus 0. When every field is null the hash is 0, which matches
        // the uncached marker, so it is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int hashCode2 = (this.url != null ? this.url.hashCode() : 0) * 37;
            if (this.title != null) {
                hashCode = this.title.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.message != null) {
                hashCode2 = this.message.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = (hashCode2 + hashCode) * 37;
            if (this.okButton != null) {
                hashCode2 = this.okButton.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.cancelButton != null) {
                hashCode = this.cancelButton.hashCode();
            } else {
                hashCode = 0;
            }
            result = hashCode + hashCode2;
            this.hashCode = result;
        }
        return result;
    }
}
