/*
 * Carries a nestable record as a Wire protobuf message: string identifiers and display strings, an
 * ActionVOPB, a MapStringString, a list of strings, and a repeated list of child SpaceVOPB, so
 * instances can form a tree. Values arrive through the public fields, the copy constructor, or
 * fillTagValue by tag number. equals and hashCode cover all thirteen fields in tag order, the two
 * deprecated strings included. The nested action and child spaces are compared and hashed through
 * their own equals and hashCode. The hash is cached on the instance once it is nonzero.
 */
package com.pelrilia.zmxy.zmcustprod.common.service.facade.vo;

import com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SpaceVOPB extends Message {

    /**
     * 动作对象
     */
    @ProtoField(tag = 8)
    public ActionVOPB action;
    /**
     * 背景图片
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String bgImage;
    /**
     * Deprecated in both the annotation and Java, yet still copied, compared and hashed like every
     * other field.
     */
    @ProtoField(deprecated = true, tag = 9, type = Message.Datatype.STRING)
    @Deprecated
    public String extAttrs;
    @ProtoField(tag = 13)
    public MapStringString extDesc;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String icon;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String seedId;
    /**
     * 模块id
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String spaceId;
    @ProtoField(deprecated = true, tag = 10, type = Message.Datatype.STRING)
    @Deprecated
    public String subSpaces;
    /**
     * Child spaces of this same type; together with texts, one of the two repeated fields, which
     * hashCode treats differently from the rest when null.
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public List<SpaceVOPB> subSpaceVos;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String subtitle;
    @ProtoField(tag = 12, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> texts;
    /**
     * 标题
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String title;
    /**
     * 模块类型
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String type;

    /**
     * The constructors never assign these defaults, so a new instance holds null even in the two
     * list fields, not the empty lists given here.
     */
    public static final String        DEFAULT_SEEDID     = "";
    public static final String        DEFAULT_SUBSPACES  = "";
    public static final String        DEFAULT_ICON       = "";
    public static final String        DEFAULT_EXTATTRS   = "";
    public static final String        DEFAULT_SUBTITLE   = "";
    public static final String        DEFAULT_TYPE       = "";
    public static final List<String>  DEFAULT_TEXTS      = Collections.emptyList();
    public static final String        DEFAULT_TITLE      = "";
    public static final String        DEFAULT_BGIMAGE    = "";
    public static final List<SpaceVOPB> DEFAULT_SUBSPACEVOS = Collections.emptyList();
    public static final String        DEFAULT_SPACEID    = "";
    /**
     * Each TAG_ value matches the tag in a field's ProtoField annotation and the case in
     * fillTagValue that sets that field.
     */
    public static final int           TAG_ACTION         = 8;
    public static final int           TAG_BGIMAGE        = 7;
    public static final int           TAG_EXTATTRS       = 9;
    public static final int           TAG_EXTDESC        = 13;
    public static final int           TAG_ICON           = 6;
    public static final int           TAG_SEEDID         = 2;
    public static final int           TAG_SPACEID        = 1;
    public static final int           TAG_SUBSPACES      = 10;
    public static final int           TAG_SUBSPACEVOS    = 11;
    public static final int           TAG_SUBTITLE       = 5;
    public static final int           TAG_TEXTS          = 12;
    public static final int           TAG_TITLE          = 4;
    public static final int           TAG_TYPE           = 3;

    public SpaceVOPB() {
    }

    /**
     * Strings, action and extDesc are assigned directly, so both instances share the same
     * ActionVOPB and MapStringString objects; only the two list fields go through copyOf. A null
     * source leaves every field null.
     */
    public SpaceVOPB(SpaceVOPB spaceVOPB) {
        super((Message) spaceVOPB);
        if (spaceVOPB != null) {
            this.spaceId = spaceVOPB.spaceId;
            this.seedId = spaceVOPB.seedId;
            this.type = spaceVOPB.type;
            this.title = spaceVOPB.title;
            this.subtitle = spaceVOPB.subtitle;
            this.icon = spaceVOPB.icon;
            this.bgImage = spaceVOPB.bgImage;
            this.action = spaceVOPB.action;
            this.extAttrs = spaceVOPB.extAttrs;
            this.subSpaces = spaceVOPB.subSpaces;
            this.subSpaceVos = copyOf(spaceVOPB.subSpaceVos);
            this.texts = copyOf(spaceVOPB.texts);
            this.extDesc = spaceVOPB.extDesc;
        }
    }

    /**
     * Sets the field for the given tag and returns this; a tag outside 1 to 13 changes nothing,
     * and a value of the wrong class throws ClassCastException.
     */
    public final SpaceVOPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.spaceId = (String) value;
                break;
            case 2:
                this.seedId = (String) value;
                break;
            case 3:
                this.type = (String) value;
                break;
            case 4:
                this.title = (String) value;
                break;
            case 5:
                this.subtitle = (String) value;
                break;
            case 6:
                this.icon = (String) value;
                break;
            case 7:
                this.bgImage = (String) value;
                break;
            case 8:
                // Stores the given reference itself, so later changes to that ActionVOPB are seen
                // through this space.
                this.action = (ActionVOPB) value;
                break;
            case 9:
                this.extAttrs = (String) value;
                break;
            case 10:
                this.subSpaces = (String) value;
                break;
            case 11:
                // The raw cast checks only that value is a List; the element types are not checked
                // here.
                this.subSpaceVos = immutableCopyOf((List) value);
                break;
            case 12:
                this.texts = immutableCopyOf((List) value);
                break;
            case 13:
                this.extDesc = (MapStringString) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceVOPB)) {
            return false;
        }
        SpaceVOPB spaceVOPB = (SpaceVOPB) obj;
        // Compares all thirteen fields in tag order; the list fields compare element by element
        // under the List contract, which reaches each nested SpaceVOPB's equals.
        if (!(equals(this.spaceId, spaceVOPB.spaceId) && equals(this.seedId, spaceVOPB.seedId) && equals(this.type, spaceVOPB.type) && equals(this.title, spaceVOPB.title) && equals(this.subtitle, spaceVOPB.subtitle) && equals(this.icon, spaceVOPB.icon) && equals(this.bgImage, spaceVOPB.bgImage) && equals(this.action, spaceVOPB.action) && equals(this.extAttrs, spaceVOPB.extAttrs) && equals(this.subSpaces, spaceVOPB.subSpaces) && equals(this.subSpaceVos, spaceVOPB.subSpaceVos) && equals(this.texts, spaceVOPB.texts) && equals(this.extDesc, spaceVOPB.extDesc))) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // A nonzero cached hash is returned without reading any field, so changes made after the
        // first call, including changes inside child spaces or the action, do not show up.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int i3;
        int i4;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        // Folds the thirteen field hashes in tag order, multiplying the running value by 37 before
        // each addition; a null string, action or map counts 0.
        int i10 = (this.spaceId != null ? this.spaceId.hashCode() : 0) * 37;
        if (this.seedId != null) {
            i3 = this.seedId.hashCode();
        } else {
            i3 = 0;
        }
        i10 = (i10 + i3) * 37;
        if (this.type != null) {
            i4 = this.type.hashCode();
        } else {
            i4 = 0;
        }
        i10 = (i10 + i4) * 37;
        if (this.title != null) {
            i5 = this.title.hashCode();
        } else {
            i5 = 0;
        }
        i10 = (i10 + i5) * 37;
        if (this.subtitle != null) {
            i6 = this.subtitle.hashCode();
        } else {
            i6 = 0;
        }
        i10 = (i10 + i6) * 37;
        if (this.icon != null) {
            i7 = this.icon.hashCode();
        } else {
            i7 = 0;
        }
        i10 = (i10 + i7) * 37;
        if (this.bgImage != null) {
            i8 = this.bgImage.hashCode();
        } else {
            i8 = 0;
        }
        i10 = (i10 + i8) * 37;
        if (this.action != null) {
            i9 = this.action.hashCode();
        } else {
            i9 = 0;
        }
        // From here i9 and i10 take turns as the running value and the next field's hash, but the
        // fold still follows tags 9 to 13 in order.
        i10 = (i10 + i9) * 37;
        if (this.extAttrs != null) {
            i9 = this.extAttrs.hashCode();
        } else {
            i9 = 0;
        }
        i9 = (i10 + i9) * 37;
        if (this.subSpaces != null) {
            i10 = this.subSpaces.hashCode();
        } else {
            i10 = 0;
        }
        i10 = (i9 + i10) * 37;
        // A null list counts 1, not 0. With every field null the fold stays 0 through tag 10, then
        // gives (0+1)*37 = 37, then (37+1)*37 = 1406, then 1406 + 0. So an empty space hashes to
        // 1406 and is cached. An empty List also hashes to 1 under the List contract, so a null
        // list and an empty list add the same amount.
        if (this.subSpaceVos != null) {
            i9 = this.subSpaceVos.hashCode();
        } else {
            i9 = 1;
        }
        i9 = (i10 + i9) * 37;
        if (this.texts != null) {
            i10 = this.texts.hashCode();
        } else {
            i10 = 1;
        }
        i10 = (i9 + i10) * 37;
        if (this.extDesc != null) {
            i9 = this.extDesc.hashCode();
        } else {
            i9 = 0;
        }
        // The result goes into the inherited hashCode field that the check at the top of this
        // method reads.
        i9 = i10 + i9;
        this.hashCode = i9;
        return i9;
    }
}
