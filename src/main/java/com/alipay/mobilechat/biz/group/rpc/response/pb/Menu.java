/*
 * Carries a menu entry's name and URL as a two-field Wire protobuf message, with a copy
 * constructor, a tag-based setter, field-by-field equals and a cached hashCode.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Menu extends Message {

    public static final String DEFAULT_MENUNAME = "";
    public static final String DEFAULT_MENUURL = "";
    public static final int TAG_MENUNAME = 1;
    public static final int TAG_MENUURL = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String menuName;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String menuUrl;

    public Menu() {
    }

    public Menu(final Menu menu) {
        super(menu);
        if (menu != null) {
            this.menuName = menu.menuName;
            this.menuUrl = menu.menuUrl;
        }
    }

    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Menu)) {
            return false;
        }
        final Menu menu = (Menu) obj;
        if (!equals(this.menuName, menu.menuName) || !equals(this.menuUrl, menu.menuUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Tag 1 sets menuName and tag 2 sets menuUrl; other tags are ignored, and a non-String obj
     * throws ClassCastException.
     */
    public final Menu fillTagValue(final int i, final Object obj) {
        switch (i) {
            case 1:
                this.menuName = (String) obj;
                break;
            case 2:
                this.menuUrl = (String) obj;
                break;
        }
        return this;
    }

    /**
     * Computes menuNameHash * 37 + menuUrlHash, with null counting as 0; menuName "a" (97) and a
     * null URL give 3589. When both fields are null the result is 0, which the cache check treats
     * as empty, so that case is recomputed on every call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.menuName;
        int i2 = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.menuUrl;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        int i3 = hashCode + i2;
        this.hashCode = i3;
        return i3;
    }
}
