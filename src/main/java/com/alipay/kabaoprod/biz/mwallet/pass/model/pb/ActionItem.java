/*
 * Wire protobuf message with two string fields, actionText on tag 1 and actionUrl on tag 2, whose
 * defaults are empty strings. fillTagValue sets a field by tag during decoding, and the copy
 * constructor copies both references. equals and hashCode cover both fields, and the hash is
 * cached.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ActionItem extends Message {
    public static final String DEFAULT_ACTIONTEXT = "";
    public static final String DEFAULT_ACTIONURL = "";
    public static final int TAG_ACTIONTEXT = 1;
    public static final int TAG_ACTIONURL = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String actionText;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String actionUrl;

    public ActionItem() {
    }

    public ActionItem(ActionItem message) {
        super(message);
        if (message != null) {
            this.actionText = message.actionText;
            this.actionUrl = message.actionUrl;
        }
    }

    /**
     * Tags other than 1 and 2 are ignored, and the method returns this so calls can chain.
     */
    public final ActionItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.actionText = (String) value;
                break;
            case 2:
                this.actionUrl = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ActionItem)) {
            return false;
        }
        ActionItem actionItem = (ActionItem) obj;
        if (equals(this.actionText, actionItem.actionText) && equals(this.actionUrl, actionItem.actionUrl)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Hash is text*37 + url with nulls as 0; e.g. text "a" (97) and a null url give 3589,
        // while both null give 0, which is never cached and is recomputed on each call.
        int i2 = (this.actionText != null ? this.actionText.hashCode() : 0) * 37;
        i = this.actionUrl != null ? this.actionUrl.hashCode() : 0;
        i += i2;
        this.hashCode = i;
        return i;
    }
}
