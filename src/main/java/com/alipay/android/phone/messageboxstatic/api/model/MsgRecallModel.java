/*
 * Holds the subset of a message record that describes a recall. It can be built empty or copied
 * from a MessageRecord, and offers a shallow clone and a readable toString.
 */
package com.alipay.android.phone.messageboxstatic.api.model;

public class MsgRecallModel implements Cloneable{
    public String operate;
    public String msgType;
    public String msgId;
    public String templateId;
    public String templateCode;
    public String templateType;
    public long gmtCreate;
    public String recallType;

    public MsgRecallModel(){

    }

    /**
     * Copies eight of the record's fields; a null record throws NullPointerException at the first
     * read.
     */
    public MsgRecallModel(MessageRecord messageRecord){
        this.operate = messageRecord.operate;
        this.msgType = messageRecord.msgType;
        this.msgId = messageRecord.msgId;
        this.templateId = messageRecord.templateId;
        this.templateCode = messageRecord.templateCode;
        this.templateType = messageRecord.templateType;
        this.gmtCreate = messageRecord.gmtCreate;
        this.recallType = messageRecord.recallType;
    }

    /**
     * Shallow copy through Object.clone, which succeeds because the class implements Cloneable;
     * any failure passes through rethrow unchanged.
     */
    @Override
    public MsgRecallModel clone() throws CloneNotSupportedException {
        try {
            return (MsgRecallModel) super.clone();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public String toString() {
        // Quotes each String field in single quotes, so a null field prints as 'null', while
        // gmtCreate prints as a bare number.
        return "MsgRecallModel{" +
                "operate='" + operate + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgId='" + msgId + '\'' +
                ", templateId='" + templateId + '\'' +
                ", templateCode='" + templateCode + '\'' +
                ", templateType='" + templateType + '\'' +
                ", gmtCreate=" + gmtCreate +
                ", recallType='" + recallType + '\'' +
                '}';
    }

    // 原样抛出异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast never fails, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
