/*
 * Describes the content of a notification as a Wire protobuf message. It has seven string fields
 * (id, title, subtitle, icons, background image and extra attributes) and four repeated fields:
 * nested content blocks, actions, menus and text lines. subSpaces holds more
 * NotificationContentVOPB values, so content can form a tree, and equals and hashCode walk that
 * tree through the lists' own equals and hashCode. Lists pass through Message's copyOf in the
 * copying constructor and through immutableCopyOf in fillTagValue. The hash is cached in the
 * inherited hashCode field once computed.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.notification.vo;

import com.pelrilia.zmxy.zmcustprod.common.service.facade.vo.ActionVOPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class NotificationContentVOPB extends Message {

    /**
     * Defaults for each field; the public fields start out null and are not set to these.
     */
    public static final String DEFAULT_ABSTRACTID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_SUBTITLE = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_MAINICON = "";
    public static final String DEFAULT_BGIMAGE = "";
    public static final String DEFAULT_EXTATTRS = "";
    /**
     * Typed empty lists used as the defaults for the four repeated fields.
     */
    public static final List<NotificationContentVOPB> DEFAULT_SUBSPACES = Collections.emptyList();
    public static final List<ActionVOPB> DEFAULT_ACTIONS = Collections.emptyList();
    public static final List<ActionVOPB> DEFAULT_MENUS = Collections.emptyList();
    public static final List<String> DEFAULT_TEXTS = Collections.emptyList();

    public static final int TAG_ABSTRACTID = 1;
    public static final int TAG_TITLE = 2;

    public static final int TAG_SUBTITLE = 3;

    public static final int TAG_ICON = 4;

    public static final int TAG_MAINICON = 5;
    public static final int TAG_BGIMAGE = 6;
    public static final int TAG_EXTATTRS = 7;
    public static final int TAG_SUBSPACES = 8;
    public static final int TAG_ACTIONS = 9;
    public static final int TAG_MENUS = 10;
    public static final int TAG_TEXTS = 11;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String abstractId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String title;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String subtitle;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String icon;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String mainIcon;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String bgImage;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String extAttrs;

    /**
     * Each element is itself a content block, and it can hold its own subSpaces, which is how the
     * nesting is built.
     */
    @ProtoField(tag = 8, label = Message.Label.REPEATED)
    public List<NotificationContentVOPB> subSpaces;

    /**
     * Actions and menus share the ActionVOPB element type and are told apart only by tag, 9 or 10.
     */
    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<ActionVOPB> actions;

    @ProtoField(tag = 10, label = Message.Label.REPEATED)
    public List<ActionVOPB> menus;

    /**
     * Unlike the message lists, this repeated field needs an explicit STRING datatype.
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> texts;

    public NotificationContentVOPB() {
    }

    public NotificationContentVOPB(NotificationContentVOPB builder) {
        super(builder);

        // With a null source nothing is copied, and every scalar and list field stays null.
        if (builder == null) {
            return;
        }
        this.abstractId = builder.abstractId;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.icon = builder.icon;
        this.mainIcon = builder.mainIcon;
        this.bgImage = builder.bgImage;
        this.extAttrs = builder.extAttrs;
        // The four list fields go through Message.copyOf, while the string fields are assigned
        // directly.
        this.subSpaces = copyOf(builder.subSpaces);
        this.actions = copyOf(builder.actions);
        this.menus = copyOf(builder.menus);
        this.texts = copyOf(builder.texts);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NotificationContentVOPB)) {
            return false;
        }
        NotificationContentVOPB other = (NotificationContentVOPB) o;
        return ((this.abstractId == null ? other.abstractId == null : this.abstractId.equals(other.abstractId))
                && (this.title == null ? other.title == null : this.title.equals(other.title))
                && (this.subtitle == null ? other.subtitle == null : this.subtitle.equals(other.subtitle))
                && (this.icon == null ? other.icon == null : this.icon.equals(other.icon))
                && (this.mainIcon == null ? other.mainIcon == null : this.mainIcon.equals(other.mainIcon))
                && (this.bgImage == null ? other.bgImage == null : this.bgImage.equals(other.bgImage))
                && (this.extAttrs == null ? other.extAttrs == null : this.extAttrs.equals(other.extAttrs))
                && equals(this.subSpaces, other.subSpaces)
                && equals(this.actions, other.actions)
                && equals(this.menus, other.menus)
                && equals(this.texts, other.texts));
    }

    /**
     * A string tag casts val to String, so a wrong type throws ClassCastException. An unknown tag
     * is ignored. Returns this for chaining.
     */
    public final NotificationContentVOPB fillTagValue(int tag, Object val) {

        switch (tag) {
            case TAG_ABSTRACTID:
                this.abstractId = (String) val;
                break;
            case TAG_TITLE:
                this.title = (String) val;
                break;
            case TAG_SUBTITLE:
                this.subtitle = (String) val;
                break;
            case TAG_ICON:
                this.icon = (String) val;
                break;
            case TAG_MAINICON:
                this.mainIcon = (String) val;
                break;
            case TAG_BGIMAGE:
                this.bgImage = (String) val;
                break;
            case TAG_EXTATTRS:
                this.extAttrs = (String) val;
                break;
            case TAG_SUBSPACES:
                // The cast is to a raw List, so element types are not checked here; an element of
                // the wrong type only fails later, when it is read as its declared type.
                this.subSpaces = immutableCopyOf((List) val);
                break;
            case TAG_ACTIONS:
                this.actions = immutableCopyOf((List) val);
                break;
            case TAG_MENUS:
                this.menus = immutableCopyOf((List) val);
                break;
            case TAG_TEXTS:
                this.texts = immutableCopyOf((List) val);
                break;

        }

        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks the hash as not computed. Because null lists contribute 1, an all-null block
        // hashes to a nonzero value and is cached. Later field writes do not reset the cache.
        int result = hashCode;
        if (result == 0) {
            result = (this.abstractId != null ? this.abstractId.hashCode() : 0);
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.subtitle != null ? this.subtitle.hashCode() : 0);
            result = result * 37 + (this.icon != null ? this.icon.hashCode() : 0);
            result = result * 37 + (this.mainIcon != null ? this.mainIcon.hashCode() : 0);
            result = result * 37 + (this.bgImage != null ? this.bgImage.hashCode() : 0);
            result = result * 37 + (this.extAttrs != null ? this.extAttrs.hashCode() : 0);
            // Null lists add 1 where null strings add 0. Example for an all-null block: seven zero
            // steps leave 0, then 0×37+1 = 1, 1×37+1 = 38, 38×37+1 = 1407, and 1407×37+1 = 52060.
            result = result * 37 + (this.subSpaces != null ? this.subSpaces.hashCode() : 1);
            result = result * 37 + (this.actions != null ? this.actions.hashCode() : 1);
            result = result * 37 + (this.menus != null ? this.menus.hashCode() : 1);
            result = result * 37 + (this.texts != null ? this.texts.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
