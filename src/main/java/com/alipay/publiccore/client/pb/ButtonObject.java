/*
 * Wire protobuf message for a menu button: a name, an action type and parameter, an icon, a unique
 * id, a menu id, and a repeated subButton list of the same type, so buttons nest into a tree.
 * Instances are built empty, copied, or filled one tag at a time through fillTagValue. Equality
 * and the cached hash cover all seven fields, including the subButton list.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 父按钮属性
 */
public final class ButtonObject extends Message {

    public static final String DEFAULT_ACTIONPARAM = "";

    public static final String DEFAULT_NAME = "";

    public static final String DEFAULT_ACTIONTYPE = "";

    public static final List<ButtonObject> DEFAULT_SUBBUTTON = Collections.emptyList();

    public static final String DEFAULT_ICON = "";
    
    public static final String DEFAULT_UNIQUEID = "";
    
    public static final String DEFAULT_MENUID = "";

    public static final int TAG_NAME = 1;
    
    public static final int TAG_ACTIONTYPE = 2;
    
    public static final int TAG_ACTIONPARAM = 3;

    public static final int TAG_SUBBUTTON = 4;
    
    public static final int TAG_ICON = 5;

    public static final int TAG_UNIQUEID = 6;
    
    public static final int TAG_MENUID = 7;
    

    /** 按钮名称 */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    /** 行为类型 */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String actionType;

    /** 行为参数 */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String actionParam;

    /**
     * Nested children of the same type; the field is null when unset, and hashCode treats null
     * differently from an empty list.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ButtonObject> subButton;
    
    /** icon图标 */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String icon;

    /** 唯一id */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String uniqueId;

    /** 菜单id */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String menuId;
    

    /**
     * Leaves every field null; fields do not take their DEFAULT_ values.
     */
    public ButtonObject() {
    }

    /**
     * Copy constructor; subButton goes through copyOf while the strings are assigned directly, and
     * a null argument leaves all fields null.
     */
    public ButtonObject(ButtonObject other) {
    	super(other);
        if (null != other) {
            this.name = other.name;
            this.actionType = other.actionType;
            this.actionParam = other.actionParam;
            this.subButton = copyOf(other.subButton);
            this.icon = other.icon;
            this.uniqueId = other.uniqueId;
            this.menuId = other.menuId;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean equals(Object value) {
        if (value == this)
            return true;
        if (!(value instanceof ButtonObject))
            return false;
        ButtonObject other = (ButtonObject) value;
        return equals(this.name, other.name) && equals(this.actionType, other.actionType)
               && equals(this.actionParam, other.actionParam) && equals(this.subButton, other.subButton)
               && equals(this.icon, other.icon) && equals(this.uniqueId, other.uniqueId)
               && equals(this.menuId, other.menuId);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 37 and caches the result in Message's hashCode,
        // where 0 means uncomputed. A null subButton adds 1 instead of 0, so with every field null
        // the running value goes 0, 0, 0, 1, 37, 1369, 50653. That nonzero hash stays cached.
        int result = super.hashCode;
        if (result == 0) {
            int hashCode = 0;
            hashCode = hashCode * 37 + (null != name ? name.hashCode() : 0);
            hashCode = hashCode * 37 + (null != actionType ? actionType.hashCode() : 0);
            hashCode = hashCode * 37 + (null != actionParam ? actionParam.hashCode() : 0);
            hashCode = hashCode * 37 + (null != subButton ? subButton.hashCode() : 1);
            hashCode = hashCode * 37 + (null != icon ? icon.hashCode() : 0);
            hashCode = hashCode * 37 + (null != uniqueId ? uniqueId.hashCode() : 0);
            hashCode = hashCode * 37 + (null != menuId ? menuId.hashCode() : 0);
            super.hashCode = hashCode;
            return hashCode;
        }

        return result;
    }

    /**
     * Unchecked because TAG_SUBBUTTON casts the value to a raw List before passing it to
     * immutableCopyOf.
     */
    @SuppressWarnings("unchecked")
    public final ButtonObject fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_NAME: {
                this.name = (String) value;
                break;
            }

            // Cases need not follow tag order; each one sets a single field by its TAG_ constant,
            // unknown tags fall to default and are ignored, and the method returns this.
            case TAG_ACTIONPARAM: {
                this.actionParam = (String) value;
                break;
            }

            case TAG_ACTIONTYPE: {
                this.actionType = (String) value;
                break;
            }

            case TAG_SUBBUTTON: {
                this.subButton = immutableCopyOf((List) value);
                break;
            }

            case TAG_ICON: {
                this.icon = (String) value;
                break;
            }

            case TAG_UNIQUEID: {
                this.uniqueId = (String) value;
                break;
            }

            case TAG_MENUID: {
                this.menuId = (String) value;
                break;
            }
            default:
                break;
        }

        return this;
    }

}
