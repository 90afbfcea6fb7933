/*
 * Maps one stored message to a row of the ORMLite table public_message, one column per annotated
 * field. The database assigns mId on insert; publicId and msgBizType are indexed, and mData, the
 * message body, is marked for encryption. publicId, msgBizType and mData are declared not null, so
 * inserts without them fail. When a column value is absent, the column definitions fall back to
 * "feeds" for msgBizType, "sync" for msgReceiveType and 0 for isHisMsg.
 */
package com.alipay.publiccore.client.message.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公共服务消息
 */
@DatabaseTable(tableName = "public_message")
public class PublicMessage {

    /**
     * 主键
     */
    @DatabaseField(generatedId = true)
    public int     mId;

    /**
     * 消息id
     */
    @DatabaseField
    public String  bMsgId;

    /**
     * 服务号id, 蚂蚁号
     */
    @DatabaseField(index = true, canBeNull = false)
    public String  publicId;

    /**
     * 服务号类型
     */
    @DatabaseField
    public String  publicBizType;
    /**
     * 发送时间
     */
    @DatabaseField
    public long    bTime;

    /**
     * 消息分类
     */
    @DatabaseField(canBeNull = false, defaultValue = "feeds", index = true)
    public String  msgBizType;

    /**
     * 平台方主体的缓存
     */
    @DatabaseField
    public String  mSendType;

    /**
     * 消息方向 1为客服发出消息 2：客服收到消息
     */
    @DatabaseField
    public String  msgDirection;

    /**
     * 手动下拉刷新的消息,为true
     */
    @DatabaseField(defaultValue = "0")
    public boolean isHisMsg = false;
    /**
     * 消息体
     */
    @DatabaseField(canBeNull = false, encryption = true)
    public String  mData;

    /**
     * Stored as a string with no default, so rows saved without it hold null; compare it as text,
     * not as a boolean.
     */
    @DatabaseField
    public String  isRead;

    @DatabaseField
    public String  mDataType;

    /**
     * mckey，变量字段
     */
    @DatabaseField
    public String  mk;

    @DatabaseField
    public String  mFrom;

    /**
     * 扩展字段
     */
    @DatabaseField
    public String  mExt;

    /**
     * 方便查询，date格式：时间戳
     */
    @DatabaseField
    public long    mct;

    /**
     * delete ：是否删除
     */
    @DatabaseField
    public String  isExt;

    /**
     * 消息的总数，用于 文件夹
     */
    @DatabaseField
    public String  mSum;

    /**
     * 新消息的总数
     */
    @DatabaseField
    public String  mNewSum;

    /**
     * 消息的类型
     */
    @DatabaseField
    public String  mType;

    /**
     * A free-form string with no default; nothing in this class limits its values.
     */
    @DatabaseField
    public String  msgStatus;

    /**
     *  是否被服务号平台传递消息xml providerSc=1 表示被传递
     */
    @DatabaseField
    public String  isSc;
    
    @DatabaseField
    public String  lifeTemplateId;
    
    @DatabaseField
    public String mBox;
    
    /**
     * Also a string rather than a boolean column, so it stays null until set.
     */
    @DatabaseField
    public String exposed;

    /**
     * 消息接收方式
     * <sync|async>
     */
    @DatabaseField(defaultValue = "sync")
    public String msgReceiveType;

    // 消息是否由消息代发服务类发送过来，true代表由消息代发服务类发送
    // 否则false为由消息通道发送
    @DatabaseField
    public boolean isMsgProxySend;

    /**
     * 是否是生活号数据 true回来实时获取
     */
    @DatabaseField
    public boolean isLifeData;
    
    @DatabaseField
    public String contentId;

    
    /**
     * 本地时间，用于过滤历史消息和没有bTime的消息
     */
    @DatabaseField(canBeNull = false)
    public long localTime;
}
