/*
 * Represents one notification as a Wire protobuf message. It has an id, a nested
 * NotificationContentVOPB, a template id, a read flag, and channel, event type, issue type and
 * creation time strings. Fields are filled by tag through fillTagValue or copied from another
 * notification in the constructor. equals and hashCode cover all eight fields and delegate to the
 * nested content's own equals and hashCode. The hash is cached in the inherited hashCode field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.notification.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NotificationVOPB extends Message {

    /**
     * Defaults exist only for the scalar fields; content, a message type, has none. All fields
     * start out null.
     */
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final Boolean DEFAULT_READ = false;
    public static final String DEFAULT_CHANNEL = "";

    public static final String DEFAULT_EVENTTYPE = "";

    public static final String DEFAULT_ISSUETYPE = "";
    public static final String DEFAULT_GMTCREATE = "";

    public static final int TAG_ID = 1;
    public static final int TAG_CONTENT = 2;
    public static final int TAG_TEMPLATEID = 3;
    public static final int TAG_READ = 4;
    public static final int TAG_CHANNEL = 5;
    public static final int TAG_EVENTTYPE = 6;
    public static final int TAG_ISSUETYPE = 7;
    public static final int TAG_GMTCREATE = 8;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String id;

    /**
     * No Datatype is given here, unlike the scalar fields, because the field's type is a message
     * class.
     */
    @ProtoField(tag = 2)
    public NotificationContentVOPB content;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String templateId;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean read;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String channel;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String eventType;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String issueType;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String gmtCreate;

    public NotificationVOPB() {
    }

    public NotificationVOPB(NotificationVOPB builder) {
        super(builder);

        // A null source leaves every field null.
        if (builder == null) {
            return;
        }
        this.id = builder.id;
        // The content reference is shared, not copied, so changes made through one notification's
        // content are seen by the other.
        this.content = builder.content;
        this.templateId = builder.templateId;
        this.read = builder.read;
        this.channel = builder.channel;
        this.eventType = builder.eventType;
        this.issueType = builder.issueType;
        this.gmtCreate = builder.gmtCreate;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NotificationVOPB)) {
            return false;
        }
        NotificationVOPB other = (NotificationVOPB) o;
        // The content comparison recurses through NotificationContentVOPB.equals, including its
        // nested subSpaces.
        return ((this.id == null ? other.id == null : this.id.equals(other.id))
                && (this.content == null ? other.content == null : this.content.equals(other.content))
                && (this.templateId == null ? other.templateId == null : this.templateId.equals(other.templateId))
                && (this.read == null ? other.read == null : this.read.equals(other.read))
                && (this.channel == null ? other.channel == null : this.channel.equals(other.channel))
                && (this.eventType == null ? other.eventType == null : this.eventType.equals(other.eventType))
                && (this.issueType == null ? other.issueType == null : this.issueType.equals(other.issueType))
                && (this.gmtCreate == null ? other.gmtCreate == null : this.gmtCreate.equals(other.gmtCreate)));
    }

    /**
     * Each value is cast to its field's type: String, Boolean or NotificationContentVOPB for tag
     * 2. A mismatch throws ClassCastException, and an unknown tag is ignored.
     */
    public final NotificationVOPB fillTagValue(int tag, Object val) {

        switch (tag) {
            case TAG_ID:
                this.id = (String) val;
                break;
            case TAG_CONTENT:
                this.content = (NotificationContentVOPB) val;
                break;
            case TAG_TEMPLATEID:
                this.templateId = (String) val;
                break;
            case TAG_READ:
                this.read = (Boolean) val;
                break;
            case TAG_CHANNEL:
                this.channel = (String) val;
                break;
            case TAG_EVENTTYPE:
                this.eventType = (String) val;
                break;
            case TAG_ISSUETYPE:
                this.issueType = (String) val;
                break;
            case TAG_GMTCREATE:
                this.gmtCreate = (String) val;
                break;

        }

        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so an all-null notification is rehashed on every call.
        // Writes made after the first call, including changes inside content, are not reflected in
        // the cached value.
        int result = hashCode;
        if (result == 0) {
            result = (this.id != null ? this.id.hashCode() : 0);
            // This step calls the content's hashCode, which also caches its own result inside the
            // content object.
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 37 + (this.templateId != null ? this.templateId.hashCode() : 0);
            result = result * 37 + (this.read != null ? this.read.hashCode() : 0);
            result = result * 37 + (this.channel != null ? this.channel.hashCode() : 0);
            result = result * 37 + (this.eventType != null ? this.eventType.hashCode() : 0);
            result = result * 37 + (this.issueType != null ? this.issueType.hashCode() : 0);
            // Example: with only gmtCreate set to "a", the earlier steps stay 0 and this last step
            // adds 97, so the hash is 97.
            result = result * 37 + (this.gmtCreate != null ? this.gmtCreate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
