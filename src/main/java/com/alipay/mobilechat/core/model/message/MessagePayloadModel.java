/*
 * Wire protobuf message whose thirty optional fields mostly hold strings, plus a few int64, int32
 * and bytes values and two nested payloads of this same type. Each field's tag number appears in
 * its @ProtoField annotation and again in a TAG_ constant, which fillTagValue switches on to set a
 * field by number and return the same instance for chaining. The copy constructor, equals and
 * hashCode each walk the same thirty fields in tag order. hashCode caches its result in the
 * inherited hashCode field, so the fields should be settled before it is first called.
 */
package com.alipay.mobilechat.core.model.message;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * 消息体内容
 *
 */
public final class MessagePayloadModel extends Message {

    /**
     * Default values for 28 of the 30 fields, one per scalar or bytes field; the two
     * nested-message fields have none. Fields are not initialized from these, so an unset field
     * stays null and a reader must substitute the default itself.
     */
    public static final String DEFAULT_FROM_U_ID = "";
    public static final String DEFAULT_FROM_LOGIN_ID = "";
    public static final String DEFAULT_TO_U_ID = "";
    public static final String DEFAULT_TO_LOGIN_ID = "";
    public static final String DEFAULT_TO_TYPE = "";
    public static final Long DEFAULT_MSG_ID = 0L;
    public static final String DEFAULT_CLIENT_MSG_ID = "";
    public static final String DEFAULT_TEMPLATE_CODE = "";
    public static final String DEFAULT_TEMPLATE_DATA = "";
    public static final String DEFAULT_HINT_MEMO = "";
    public static final String DEFAULT_BIZ_MEMO = "";
    public static final String DEFAULT_BIZ_TYPE = "";
    public static final String DEFAULT_EGG = "";
    public static final String DEFAULT_LINK = "";
    public static final Long DEFAULT_CREATE_TIME = 0L;
    public static final String DEFAULT_RECENT = "";
    public static final String DEFAULT_READ = "";
    public static final Integer DEFAULT_ACTION = 0;
    public static final String DEFAULT_BIZ_REMIND = "";
    public static final ByteString DEFAULT_RESOURCES = ByteString.EMPTY;
    public static final String DEFAULT_MSGINDEX = "";
    public static final String DEFAULT_SUB_BIZ_TYPE = "";
    public static final ByteString DEFAULT_SUB_PAYLOAD = ByteString.EMPTY;
    public static final String DEFAULT_SUB_PAYLOAD_JSON = "";
    public static final String DEFAULT_MIN_VERSION = "";
    public static final String DEFAULT_CONTEXT = "";
    public static final String DEFAULT_IGNORE_APP = "";
    public static final String DEFAULT_MSG_OPT_TYPE = "";

    public static final int TAG_FROM_U_ID = 1;
    public static final int TAG_FROM_LOGIN_ID = 2;
    public static final int TAG_TO_U_ID = 3;
    public static final int TAG_TO_LOGIN_ID = 4;
    public static final int TAG_TO_TYPE = 5;
    public static final int TAG_MSG_ID = 6;
    public static final int TAG_CLIENT_MSG_ID = 7;
    public static final int TAG_TEMPLATE_CODE = 8;
    public static final int TAG_TEMPLATE_DATA = 9;
    public static final int TAG_HINT_MEMO = 10;
    public static final int TAG_BIZ_MEMO = 11;
    public static final int TAG_BIZ_TYPE = 12;
    public static final int TAG_EGG = 13;
    public static final int TAG_LINK = 14;
    public static final int TAG_CREATE_TIME = 15;
    public static final int TAG_RECENT = 16;
    public static final int TAG_READ = 17;
    public static final int TAG_ACTION = 18;
    public static final int TAG_BIZ_REMIND = 19;
    public static final int TAG_RESOURCES = 20;
    public static final int TAG_LAST_MSG = 21;
    public static final int TAG_NEXT_MSG = 22;
    public static final int TAG_MSGINDEX = 23;
    public static final int TAG_SUB_BIZ_TYPE = 24;
    public static final int TAG_SUB_PAYLOAD = 25;
    public static final int TAG_SUB_PAYLOAD_JSON = 26;
    public static final int TAG_MIN_VERSION = 27;
    public static final int TAG_CONTEXT = 28;
    public static final int TAG_IGNORE_APP = 29;
    public static final int TAG_MSG_OPT_TYPE = 30;

    /**
     * Every field is a nullable boxed or reference type, so null marks a field that was never set,
     * as distinct from a value equal to its default.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String from_u_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String from_login_id;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String to_u_id;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String to_login_id;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String to_type;

    /**
     * Encoded as a protobuf int64, so the full signed 64-bit range of a Java long fits.
     */
    @ProtoField(tag = 6, type = Datatype.INT64)
    public Long msg_id;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String client_msg_id;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String template_code;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String template_data;

    @ProtoField(tag = 10, type = Datatype.STRING)
    public String hint_memo;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public String biz_memo;

    @ProtoField(tag = 12, type = Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 13, type = Datatype.STRING)
    public String egg;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public String link;

    @ProtoField(tag = 15, type = Datatype.INT64)
    public Long create_time;

    @ProtoField(tag = 16, type = Datatype.STRING)
    public String recent;

    @ProtoField(tag = 17, type = Datatype.STRING)
    public String read;

    /**
     * INT32 field held as Integer; fillTagValue casts to Integer, so passing a Long or any other
     * number type for tag 18 throws ClassCastException.
     */
    @ProtoField(tag = 18, type = Datatype.INT32)
    public Integer action;

    @ProtoField(tag = 19, type = Datatype.STRING)
    public String biz_remind;

    /**
     * Raw bytes as an okio ByteString, which is immutable, so the copy constructor can share the
     * reference and equals compares it by content.
     */
    @ProtoField(tag = 20, type = Datatype.BYTES)
    public ByteString resources;

    /**
     * No datatype is given, so this is a nested message of this same type; last_msg and next_msg
     * let one payload embed two further payloads, and because equals and hashCode recurse into
     * them without a visited check, the payloads reachable through them must not form a cycle.
     */
    @ProtoField(tag = 21)
    public MessagePayloadModel last_msg;

    @ProtoField(tag = 22)
    public MessagePayloadModel next_msg;

    /**
     * Named in camelCase unlike its neighbours; its tag constant is TAG_MSGINDEX and its default
     * DEFAULT_MSGINDEX, so search for those spellings when renaming.
     */
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String msgIndex;

    @ProtoField(tag = 24, type = Datatype.STRING)
    public String sub_biz_type;

    /**
     * Bytes tag 25 and string tag 26 are separate fields; nothing here keeps sub_payload and
     * sub_payload_json consistent with each other.
     */
    @ProtoField(tag = 25, type = Datatype.BYTES)
    public ByteString sub_payload;

    @ProtoField(tag = 26, type = Datatype.STRING)
    public String sub_payload_json;

    @ProtoField(tag = 27, type = Datatype.STRING)
    public String min_version;

    @ProtoField(tag = 28, type = Datatype.STRING)
    public String context;

    @ProtoField(tag = 29, type = Datatype.STRING)
    public String ignore_app;

    @ProtoField(tag = 30, type = Datatype.STRING)
    public String msg_opt_type;

    /**
     * Leaves every field null; callers assign the public fields or use fillTagValue afterwards.
     */
    public MessagePayloadModel() {
    }

    /**
     * Shallow copy: each field reference is copied, so last_msg and next_msg are shared with other
     * rather than cloned, and a change made to a nested payload through either object is seen by
     * both. super(other) hands other to the base Message constructor before any field is copied.
     */
    public MessagePayloadModel(MessagePayloadModel other) {
        super(other);
        // A null source is tolerated: the base constructor still receives it, this block is
        // skipped, and every field stays null.
        if (other != null) {
            this.from_u_id = other.from_u_id;
            this.from_login_id = other.from_login_id;
            this.to_u_id = other.to_u_id;
            this.to_login_id = other.to_login_id;
            this.to_type = other.to_type;
            this.msg_id = other.msg_id;
            this.client_msg_id = other.client_msg_id;
            this.template_code = other.template_code;
            this.template_data = other.template_data;
            this.hint_memo = other.hint_memo;
            this.biz_memo = other.biz_memo;
            this.biz_type = other.biz_type;
            this.egg = other.egg;
            this.link = other.link;
            this.create_time = other.create_time;
            this.recent = other.recent;
            this.read = other.read;
            this.action = other.action;
            this.biz_remind = other.biz_remind;
            this.resources = other.resources;
            this.last_msg = other.last_msg;
            this.next_msg = other.next_msg;
            this.msgIndex = other.msgIndex;
            this.sub_biz_type = other.sub_biz_type;
            this.sub_payload = other.sub_payload;
            this.sub_payload_json = other.sub_payload_json;
            this.min_version = other.min_version;
            this.context = other.context;
            this.ignore_app = other.ignore_app;
            this.msg_opt_type = other.msg_opt_type;
        }
    }

    /**
     * Value equality over all thirty fields in tag order, compared pairwise through the inherited
     * two-argument equals helper; the && chain stops at the first field that differs.
     */
    @Override
    public final boolean equals(Object obj) {
        // Same-reference shortcut, which also avoids walking nested payloads.
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof MessagePayloadModel)) {
            return false;
        }
        MessagePayloadModel other = (MessagePayloadModel) obj;
        // last_msg and next_msg go through the same helper, which calls this equals on non-null
        // nested payloads, so two payloads are equal only if every nested payload also matches
        // field by field.
        return (equals(from_u_id, other.from_u_id))
                && (equals(from_login_id, other.from_login_id))
                && (equals(to_u_id, other.to_u_id))
                && (equals(to_login_id, other.to_login_id))
                && (equals(to_type, other.to_type)) && (equals(msg_id, other.msg_id))
                && (equals(client_msg_id, other.client_msg_id))
                && (equals(template_code, other.template_code))
                && (equals(template_data, other.template_data))
                && (equals(hint_memo, other.hint_memo))
                && (equals(biz_memo, other.biz_memo))
                && (equals(biz_type, other.biz_type)) && (equals(egg, other.egg))
                && (equals(link, other.link))
                && (equals(create_time, other.create_time))
                && (equals(recent, other.recent)) && (equals(read, other.read))
                && (equals(action, other.action))
                && (equals(biz_remind, other.biz_remind))
                && (equals(resources, other.resources))
                && (equals(last_msg, other.last_msg))
                && (equals(next_msg, other.next_msg))
                && (equals(msgIndex, other.msgIndex))
                && (equals(sub_biz_type, other.sub_biz_type))
                && (equals(sub_payload, other.sub_payload))
                && (equals(sub_payload_json, other.sub_payload_json))
                && (equals(min_version, other.min_version))
                && (equals(context, other.context))
                && (equals(ignore_app, other.ignore_app))
                && (equals(msg_opt_type, other.msg_opt_type));

    }

    /**
     * Hash over the same thirty fields that equals compares, so equal payloads hash alike; the
     * result is cached in the hashCode field inherited from Message.
     */
    @Override
    public final int hashCode() {
        // Zero means not yet computed; the cache is never reset here, so changing a field after
        // the first call leaves the old hash in place, and a payload whose computed hash is zero,
        // such as one with every field null, is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Multiply-by-37 fold with null counted as 0. Example: if only from_login_id is set,
            // with hash h, the first step gives 0, the second 0*37+h = h, and the remaining 28
            // steps each multiply by 37, giving h*37^28 wrapped to 32 bits by int overflow. Field
            // order matters, so reordering these lines changes every hash.
            result = from_u_id != null ? from_u_id.hashCode() : 0;
            result = result * 37 + (from_login_id != null ? from_login_id.hashCode() : 0);
            result = result * 37 + (to_u_id != null ? to_u_id.hashCode() : 0);
            result = result * 37 + (to_login_id != null ? to_login_id.hashCode() : 0);
            result = result * 37 + (to_type != null ? to_type.hashCode() : 0);
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
            result = result * 37 + (template_code != null ? template_code.hashCode() : 0);
            result = result * 37 + (template_data != null ? template_data.hashCode() : 0);
            result = result * 37 + (hint_memo != null ? hint_memo.hashCode() : 0);
            result = result * 37 + (biz_memo != null ? biz_memo.hashCode() : 0);
            result = result * 37 + (biz_type != null ? biz_type.hashCode() : 0);
            result = result * 37 + (egg != null ? egg.hashCode() : 0);
            result = result * 37 + (link != null ? link.hashCode() : 0);
            result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
            result = result * 37 + (recent != null ? recent.hashCode() : 0);
            result = result * 37 + (read != null ? read.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (biz_remind != null ? biz_remind.hashCode() : 0);
            result = result * 37 + (resources != null ? resources.hashCode() : 0);
            // Recurses into the nested payloads, each of which caches its own hash.
            result = result * 37 + (last_msg != null ? last_msg.hashCode() : 0);
            result = result * 37 + (next_msg != null ? next_msg.hashCode() : 0);
            result = result * 37 + (msgIndex != null ? msgIndex.hashCode() : 0);
            result = result * 37 + (sub_biz_type != null ? sub_biz_type.hashCode() : 0);
            result = result * 37 + (sub_payload != null ? sub_payload.hashCode() : 0);
            result = result * 37 + (sub_payload_json != null ? sub_payload_json.hashCode() : 0);
            result = result * 37 + (min_version != null ? min_version.hashCode() : 0);
            result = result * 37 + (context != null ? context.hashCode() : 0);
            result = result * 37 + (ignore_app != null ? ignore_app.hashCode() : 0);
            result = result * 37 + (msg_opt_type != null ? msg_opt_type.hashCode() : 0);
            // Stores the hash so later calls return it without reading the fields.
            hashCode = result;
        }
        return result;
    }

    /**
     * Sets the one field whose tag number is given, casting value to that field's declared type,
     * and returns this so calls chain, for example model.fillTagValue(TAG_MSG_ID,
     * 42L).fillTagValue(TAG_ACTION, 1). A tag outside 1 to 30 matches no case and changes nothing;
     * a null value clears the field; a value of the wrong type, such as an Integer for TAG_MSG_ID,
     * throws ClassCastException. The cached hash is not reset, so calling this after hashCode
     * leaves the stored hash stale.
     */
    public final MessagePayloadModel fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_FROM_U_ID:
            this.from_u_id = (String) value;
                break;
            case TAG_FROM_LOGIN_ID:
            this.from_login_id = (String) value;
                break;
            case TAG_TO_U_ID:
            this.to_u_id = (String) value;
                break;
            case TAG_TO_LOGIN_ID:
            this.to_login_id = (String) value;
                break;
            case TAG_TO_TYPE:
            this.to_type = (String) value;
                break;
            case TAG_MSG_ID:
            this.msg_id = (Long) value;
                break;
            case TAG_CLIENT_MSG_ID:
            this.client_msg_id = (String) value;
                break;
            case TAG_TEMPLATE_CODE:
            this.template_code = (String) value;
                break;
            case TAG_TEMPLATE_DATA:
            this.template_data = (String) value;
                break;
            case TAG_HINT_MEMO:
            this.hint_memo = (String) value;
                break;
            case TAG_BIZ_MEMO:
            this.biz_memo = (String) value;
                break;
            case TAG_BIZ_TYPE:
            this.biz_type = (String) value;
                break;
            case TAG_EGG:
            this.egg = (String) value;
                break;
            case TAG_LINK:
            this.link = (String) value;
                break;
            case TAG_CREATE_TIME:
            this.create_time = (Long) value;
                break;
            case TAG_RECENT:
            this.recent = (String) value;
                break;
            case TAG_READ:
            this.read = (String) value;
                break;
            case TAG_ACTION:
            this.action = (Integer) value;
                break;
            case TAG_BIZ_REMIND:
            this.biz_remind = (String) value;
                break;
            case TAG_RESOURCES:
            this.resources = (ByteString) value;
                break;
            // Nested payloads are stored by reference, not copied.
            case TAG_LAST_MSG:
            this.last_msg = (MessagePayloadModel) value;
                break;
            case TAG_NEXT_MSG:
            this.next_msg = (MessagePayloadModel) value;
                break;
            case TAG_MSGINDEX:
            this.msgIndex = (String) value;
                break;
            case TAG_SUB_BIZ_TYPE:
            this.sub_biz_type = (String) value;
                break;
            case TAG_SUB_PAYLOAD:
            this.sub_payload = (ByteString) value;
                break;
            case TAG_SUB_PAYLOAD_JSON:
            this.sub_payload_json = (String) value;
                break;
            case TAG_MIN_VERSION:
            this.min_version = (String) value;
                break;
            case TAG_CONTEXT:
            this.context = (String) value;
                break;
            case TAG_IGNORE_APP:
            this.ignore_app = (String) value;
                break;
            case TAG_MSG_OPT_TYPE:
            this.msg_opt_type = (String) value;
                break;
        }
        // Returns the same instance even when the tag matched no case, so a caller cannot tell
        // from the result whether a field was set.
        return this;
    }

}
