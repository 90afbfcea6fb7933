/*
 * Carries five string fields as a Wire protobuf message under tags 1 to 5. Values arrive through
 * the public fields, the copy constructor, or fillTagValue by tag number. equals and hashCode both
 * walk the fields in tag order (href, pageId, params, actionId, pageTitle) rather than in
 * declaration order, and the hash is cached once it is nonzero.
 */
package com.pelrilia.zmxy.zmcustprod.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ActionVOPB extends Message {

    /**
     * Declared before href but carries tag 4, so equals, hashCode and fillTagValue all handle it
     * fourth.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String actionId;
    /**
     * 动作链接
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String href;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String pageTitle;
    /**
     * 动作标识
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String pageId;
    /**
     * 动作参数
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String params;

    /**
     * A new instance holds null in every field; the constructors never assign these empty-string
     * defaults.
     */
    public static final String DEFAULT_PAGEID    = "";
    public static final String DEFAULT_PAGETITLE = "";
    public static final String DEFAULT_HREF      = "";
    public static final String DEFAULT_ACTIONID  = "";
    public static final String DEFAULT_PARAMS    = "";
    public static final int    TAG_ACTIONID      = 4;
    public static final int    TAG_HREF          = 1;
    public static final int    TAG_PAGEID        = 2;
    public static final int    TAG_PAGETITLE     = 5;
    public static final int    TAG_PARAMS        = 3;

    public ActionVOPB() {
    }

    /**
     * A null source leaves all five fields null; otherwise each string reference is copied across.
     */
    public ActionVOPB(ActionVOPB actionVOPB) {
        super((Message) actionVOPB);
        if (actionVOPB != null) {
            this.href = actionVOPB.href;
            this.pageId = actionVOPB.pageId;
            this.params = actionVOPB.params;
            this.actionId = actionVOPB.actionId;
            this.pageTitle = actionVOPB.pageTitle;
        }
    }

    /**
     * Sets the field whose tag matches and returns this so calls can be chained; a tag outside 1
     * to 5 changes nothing, and a value that is not a String throws ClassCastException.
     */
    public final ActionVOPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.href = (String) value;
                break;
            case 2:
                this.pageId = (String) value;
                break;
            case 3:
                this.params = (String) value;
                break;
            case 4:
                this.actionId = (String) value;
                break;
            case 5:
                this.pageTitle = (String) value;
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
        if (!(obj instanceof ActionVOPB)) {
            return false;
        }
        ActionVOPB actionVOPB = (ActionVOPB) obj;
        // Equal only when all five fields match, compared in tag order through the base class's
        // two-argument equals.
        if (!(equals(this.href, actionVOPB.href) && equals(this.pageId, actionVOPB.pageId) && equals(this.params, actionVOPB.params) && equals(this.actionId, actionVOPB.actionId) && equals(this.pageTitle, actionVOPB.pageTitle))) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Returns the cached hash when it is nonzero, so field changes made after the first call
        // do not show up; an all-null action hashes to 0 and is recomputed on each call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int i3;
        // Each step multiplies the running value by 37 before adding the next field's hash, with
        // null counting 0; href = "a" (hash 97) and the rest null gives 97*37^4 = 181793617.
        int i4 = (this.href != null ? this.href.hashCode() : 0) * 37;
        if (this.pageId != null) {
            i3 = this.pageId.hashCode();
        } else {
            i3 = 0;
        }
        i4 = (i4 + i3) * 37;
        if (this.params != null) {
            i3 = this.params.hashCode();
        } else {
            i3 = 0;
        }
        i4 = (i4 + i3) * 37;
        if (this.actionId != null) {
            i3 = this.actionId.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i4 + i3) * 37;
        if (this.pageTitle != null) {
            i = this.pageTitle.hashCode();
        }
        i3 += i;
        this.hashCode = i3;
        return i3;
    }
}
