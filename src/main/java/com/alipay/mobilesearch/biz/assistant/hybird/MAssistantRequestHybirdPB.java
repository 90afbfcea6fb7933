/*
 * Carries an assistant request as a Wire protobuf message: eight optional string fields and a
 * nested MapStringString of extra parameters, each bound to a fixed tag number. Fields can be set
 * one tag at a time through fillTagValue or copied from another instance through the copy
 * constructor. equals and hashCode cover all nine fields, and the hash is kept in the inherited
 * hashCode field once it is computed.
 */
package com.alipay.mobilesearch.biz.assistant.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MAssistantRequestHybirdPB extends Message {

    /**
     * None of the DEFAULT_ values are assigned to the fields here, so a field that is never set
     * stays null rather than empty.
     */
    public static final String DEFAULT_SEARCHID = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final String DEFAULT_SESSIONID = "";
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_ASROUT = "";
    public static final String DEFAULT_SEARCHSRC = "";
    public static final String DEFAULT_CONTEXT = "";
    public static final String DEFAULT_EVENT = "";
    public static final int TAG_SEARCHID = 1;
    public static final int TAG_SCENECODE = 2;
    public static final int TAG_SESSIONID = 3;
    public static final int TAG_UID = 4;
    public static final int TAG_ASROUT = 5;
    public static final int TAG_SEARCHSRC = 6;
    public static final int TAG_CONTEXT = 7;
    public static final int TAG_PARAMS = 8;
    public static final int TAG_EVENT = 9;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String searchId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String sceneCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String sessionId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String uid;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String asrOut;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String searchSrc;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String context;
    @ProtoField(tag = 8)
    public MapStringString params;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String event;

    public MAssistantRequestHybirdPB() {
    }

    /**
     * Copies field by field. params is a reference assignment, so the copy and the source share
     * one MapStringString object. With a null argument every field stays null.
     */
    public MAssistantRequestHybirdPB(MAssistantRequestHybirdPB builder) {
        super(builder);
        if (builder != null) {
            this.searchId = builder.searchId;
            this.sceneCode = builder.sceneCode;
            this.sessionId = builder.sessionId;
            this.uid = builder.uid;
            this.asrOut = builder.asrOut;
            this.searchSrc = builder.searchSrc;
            this.context = builder.context;
            this.params = builder.params;
            this.event = builder.event;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MAssistantRequestHybirdPB)) return false;
        MAssistantRequestHybirdPB o2 = (MAssistantRequestHybirdPB) o;
        // Compares all nine fields in turn through the base class's two-argument equals helper.
        // Anything that is not an MAssistantRequestHybirdPB, including null, fails the instanceof
        // check and is unequal.
        return equals(searchId, o2.searchId)
                && equals(sceneCode, o2.sceneCode)
                && equals(sessionId, o2.sessionId)
                && equals(uid, o2.uid)
                && equals(asrOut, o2.asrOut)
                && equals(searchSrc, o2.searchSrc)
                && equals(context, o2.context)
                && equals(params, o2.params)
                && equals(event, o2.event);
    }

    /**
     * Sets only the field whose tag matches and returns this, so calls can be chained. An unknown
     * tag changes nothing. The value must already have the field's type or the cast throws
     * ClassCastException; for TAG_PARAMS that type is MapStringString.
     */
    public final MAssistantRequestHybirdPB fillTagValue(int tag, Object value) {

        switch (tag) {
            case TAG_SEARCHID:
                searchId = (String) value;
                break;
            case TAG_SCENECODE:
                sceneCode = (String) value;
                break;
            case TAG_SESSIONID:
                sessionId = (String) value;
                break;
            case TAG_UID:
                uid = (String) value;
                break;
            case TAG_ASROUT:
                asrOut = (String) value;
                break;
            case TAG_SEARCHSRC:
                searchSrc = (String) value;
                break;
            case TAG_CONTEXT:
                context = (String) value;
                break;
            case TAG_PARAMS:
                params = (MapStringString) value;
                break;
            case TAG_EVENT:
                event = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Folds the nine field hashes in declaration order as result * 37 + h, with null counting
        // as 0 and int overflow wrapping. For example, with only event = "a" every earlier step
        // stays 0 and the result is 97. An all-null request hashes to 0, which reads as not
        // cached, so it is recomputed on each call.
        if (result == 0) {
            result = (searchId != null ? searchId.hashCode() : 0);
            result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
            result = result * 37 + (sessionId != null ? sessionId.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (asrOut != null ? asrOut.hashCode() : 0);
            result = result * 37 + (searchSrc != null ? searchSrc.hashCode() : 0);
            result = result * 37 + (context != null ? context.hashCode() : 0);
            result = result * 37 + (params != null ? params.hashCode() : 0);
            result = result * 37 + (event != null ? event.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
