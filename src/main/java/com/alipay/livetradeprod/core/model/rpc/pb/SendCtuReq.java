/*
 * Request message of three strings, scene, sceneInfo and extInfo, under tags 1 to 3. It is filled
 * by field writes, the copy constructor or fillTagValue, and equals and hashCode combine the same
 * three fields in tag order.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SendCtuReq extends Message{
    public static final String DEFAULT_SCENE = "";
    public static final String DEFAULT_SCENEINFO = "";
    public static final String DEFAULT_EXTINFO = "";
    public static final int TAG_SCENE = 1;
    public static final int TAG_SCENEINFO = 2;
    public static final int TAG_EXTINFO = 3;


    @ProtoField(tag = SendCtuReq.TAG_SCENE, type = Message.Datatype.STRING)
    public String scene;

    @ProtoField(tag = SendCtuReq.TAG_SCENEINFO, type = Message.Datatype.STRING)
    public String sceneInfo;

    @ProtoField(tag = SendCtuReq.TAG_EXTINFO, type = Message.Datatype.STRING)
    public String extInfo;

    public SendCtuReq()
    {
    }

    /**
     * Copies all three references after super; with a null argument every field stays null.
     */
    public SendCtuReq(SendCtuReq sendCtuReq)
    {
        super(sendCtuReq);
        if (sendCtuReq == null) {
            return;
        }
        this.scene = sendCtuReq.scene;
        this.sceneInfo = sendCtuReq.sceneInfo;
        this.extInfo = sendCtuReq.extInfo;
    }

    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SendCtuReq)) {
            return false;
        }
        SendCtuReq other = (SendCtuReq)obj;
        // Reached only after the identity shortcut and the type check that also rejects null;
        // scene, sceneInfo and extInfo are then compared in turn.
        return (equals(this.scene, other.scene)) && (equals(this.sceneInfo, other.sceneInfo)) && (equals(this.extInfo, other.extInfo));
    }

    /**
     * Tags outside 1 to 3 are ignored; the cast throws ClassCastException for a non-String value.
     */
    public final SendCtuReq fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case SendCtuReq.TAG_SCENE:
                this.scene = ((String)value);
                break;
            case SendCtuReq.TAG_SCENEINFO:
                this.sceneInfo = ((String)value);
                break;
            case SendCtuReq.TAG_EXTINFO:
                this.extInfo = ((String)value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if(i == 0){
            // Folds in tag order: scene "a" alone gives (97 * 37 + 0) * 37 + 0 = 132793; all
            // fields null gives 0, which is not cached and is recomputed each call.
            i = ((scene == null ? 0 : scene.hashCode()) * 37 + (sceneInfo!=null? sceneInfo.hashCode():0)) * 37 +(this.extInfo!=null? this.extInfo.hashCode():0);
            this.hashCode = i;
        }
        return i;
    }

}
