/*
 * Describes one menu button as a Wire protobuf message with three string fields: the button name,
 * the icon and the click action. fillTagValue sets the fields by tag number, and equals and
 * hashCode both use them in the order name, icon, action. The hash is cached after its first
 * non-zero computation, so the fields should be final before the hash is used.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifeDynamicMenuInfo extends Message {

    public static final int TAG_NAME = 1;
    public static final int TAG_ICON = 2;
    public static final int TAG_ACTION = 3;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_ACTION = "";
    /**
     * 按钮名称
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    /**
     * 显示图标
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String icon;

    /**
     * 点击按钮后执行的操作
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String action;

    public TmLifeDynamicMenuInfo() {
    }

    /**
     * Copies the three string references; a null source leaves all three null.
     */
    public TmLifeDynamicMenuInfo(TmLifeDynamicMenuInfo message) {
        super(message);
        if (message == null) return;
        this.name = message.name;
        this.icon = message.icon;
        this.action = message.action;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDynamicMenuInfo)) return false;
        TmLifeDynamicMenuInfo another = (TmLifeDynamicMenuInfo) obj;
        return equals(name, another.name)
            && equals(icon, another.icon)
            && equals(action, another.action);
    }

    /**
     * Tags outside 1 to 3 are ignored, and a non-String value fails the cast.
     */
    public final TmLifeDynamicMenuInfo fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_NAME: this.name = (String) value; break;
            case TAG_ICON: this.icon = (String) value; break;
            case TAG_ACTION: this.action = (String) value; break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // For example, name "a" with icon and action null gives 97, then 3589, then 132793. Each
        // field is multiplied through by 37 in tag order, and int overflow simply wraps.
        int result = this.hashCode;
        if (result == 0) {
            result = name != null ? name.hashCode() : 0;
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
