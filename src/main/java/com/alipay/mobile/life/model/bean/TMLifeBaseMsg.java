/*
 * Holds the columns shared by stored service-account messages: owning publicId, message id,
 * summary, content, read flag, send status, direction, receive channel, userId and creation time.
 * The class has no table annotation of its own. TMLifeHomeMsg and TMLifeMerchantsMsg inherit these
 * fields and each maps them to its own table, because ORMLite reads annotated fields from
 * superclasses.
 */
package com.alipay.mobile.life.model.bean;

import com.alipay.android.hackbyte.ClassVerifier;
import com.j256.ormlite.field.DatabaseField;

/**
 * 服务号消息记录基类
 *
 */
public class TMLifeBaseMsg {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String publicId;

    @DatabaseField(encryption = true)
    public String msgId;

    @DatabaseField(encryption = true)
    public String mSum;

    @DatabaseField(encryption = true)
    public String msgContent;

    /**
     * With these defaults a new instance reads as a message that was received over rpc, already
     * read and delivered. An outgoing message keeps these values unless the caller changes
     * msgDirection to DIRECTION_UP and sets a status such as STATUS_SENDING.
     */
    @DatabaseField
    public boolean alreadyRead = true;

    @DatabaseField
    public String sendStatus = STATUS_SUCCEED;

    @DatabaseField
    public String msgDirection = DIRECTION_DOWN;   // "up"-上行消息， "down"-下行消息

    // 消息接收类型，若是rpc模式,则值为rpc,若是通过指令同步过来的,则值为sync;
    @DatabaseField
    public String receiveType = RECEIVE_TYPE_RPC;

    @DatabaseField(encryption = true)
    public String userId;

    /**
     * Stored as a plain long, and 0 when it is never set.
     */
    @DatabaseField
    public long createTime;

    /**
     * Column names that match the field names. msgDirection and mSum have no constant here.
     */
    public static final String ID = "id";
    public static final String PUBLIC_ID = "publicId";
    public static final String MSG_ID = "msgId";
    public static final String SEND_STATUS = "sendStatus";
    public static final String MSG_CONTENT = "msgContent";
    public static final String RECEIVE_TYPE = "receiveType";
    public static final String USER_ID = "userId";
    public static final String CREATE_TIME = "createTime";
    public static final String ALREADY_READ = "alreadyRead";

    public static final String DIRECTION_UP = "up";        // 上行消息，发出去的。
    public static final String DIRECTION_DOWN = "down";    // 下行消息，接收的。

    /**
     * Values written to sendStatus. STATUS_SUCCEED is the field's default, so a message counts as
     * sent unless it is set otherwise.
     */
    public static final String STATUS_SENDING = "sending";
    public static final String STATUS_SUCCEED = "succeed";
    public static final String STATUS_FAILED = "failed";

    public static final String RECEIVE_TYPE_RPC = "rpc";    // 消息通过rpc模式接收过来的类型。
    public static final String RECEIVE_TYPE_SYNC = "sync";  // 消息通过指令同步过来的类型。

    /**
     * The body has no runtime effect because the guarded statement is skipped, so the field
     * initializers above decide the starting state.
     */
    public TMLifeBaseMsg() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        return "TMLifeBaseMsg{" +
                "id=" + id +
                ", publicId='" + publicId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", mSum='" + mSum + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", alreadyRead=" + alreadyRead +
                ", sendStatus='" + sendStatus + '\'' +
                ", msgDirection='" + msgDirection + '\'' +
                ", receiveType='" + receiveType + '\'' +
                ", userId='" + userId + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
