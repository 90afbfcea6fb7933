/*
 * Holds a protobuf menu node with a name, an icon, an action type and an action parameter, plus a
 * repeated children list of the same type, so menus nest as a tree. hashCode reaches each child
 * through the list's hashCode, so its first computation grows with the size of the tree.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TmLifeBaseMenuInfo extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String icon;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String actionType;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String actionParam;

    /**
     * A repeated field that refers to its own type, so each child may have children of its own.
     */
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<TmLifeBaseMenuInfo> children;

    public static final int TAG_NAME = 1;
    public static final int TAG_ICON = 2;
    public static final int TAG_ACTIONTYPE = 3;
    public static final int TAG_ACTIONPARAM = 4;
    public static final int TAG_CHILDREN = 5;

    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_ACTIONTYPE = "";
    public static final String DEFAULT_ACTIONPARAM = "";
    /**
     * Not assigned anywhere in this class, so children stays null on a new node rather than
     * starting as an empty list.
     */
    public static final List<TmLifeBaseMenuInfo> DEFAULT_CHILDREN = Collections.emptyList();

    public TmLifeBaseMenuInfo() {
    }

    /**
     * String fields are assigned directly, while children goes through Message.copyOf. A null
     * message leaves all fields null.
     */
    public TmLifeBaseMenuInfo(final TmLifeBaseMenuInfo message) {
        super(message);
        if (message != null) {
            this.name = message.name;
            this.icon = message.icon;
            this.actionType = message.actionType;
            this.actionParam = message.actionParam;
            this.children = Message.copyOf(message.children);
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TmLifeBaseMenuInfo)) {
            return false;
        }
        TmLifeBaseMenuInfo o = (TmLifeBaseMenuInfo) obj;
        return equals(this.name, o.name) && equals(this.icon, o.icon)
                && equals(this.actionType, o.actionType)
                && equals(this.actionParam, o.actionParam) && equals(this.children, o.children);
    }

    /**
     * Sets one field by tag and returns this. Tag 5 passes the list through
     * Message.immutableCopyOf under an unchecked cast, so a list with the wrong element type is
     * not caught here.
     */
    public final TmLifeBaseMenuInfo fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_NAME:
                this.name = (String) value;
                break;
            case TAG_ICON:
                this.icon = (String) value;
                break;
            case TAG_ACTIONTYPE:
                this.actionType = (String) value;
                break;
            case TAG_ACTIONPARAM:
                this.actionParam = (String) value;
                break;
            case TAG_CHILDREN:
                this.children = Message.immutableCopyOf((List<TmLifeBaseMenuInfo>) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached while non-zero. A null children list adds 1 instead of 0, so a node
        // with every field null hashes to 1, and that value is then cached.
        int result = hashCode;
        if (result == 0) {
            result = (this.name != null ? this.name.hashCode() : 0);
            result = result * 37 + (this.icon != null ? this.icon.hashCode() : 0);
            result = result * 37 + (this.actionType != null ? this.actionType.hashCode() : 0);
            result = result * 37 + (this.actionParam != null ? this.actionParam.hashCode() : 0);
            result = result * 37 + (this.children != null ? this.children.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

}
