/*
 * Holds one chat message both as an ORMLite table row and as a Serializable object, keyed by
 * clientMsgId. Two constructors turn an incoming ChatMessage or SyncChatMsgModel into a row. Each
 * decides whether the current user sent the message, derives the recent and unread flags, and
 * picks the preview text in bizMemo from templateCode. replaceWithRevertMsg can later turn the row
 * into a recall notice. extendData works as a small JSON key-value store. msgOptType is never
 * persisted and drives keepTime and the only-update and only-create checks. Equality and hashing
 * both rest on clientMsgId.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.tag.UidTagHandler;
import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMessage;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/*
 * 消息对象
 */

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class ChatMsgObj implements Serializable {
	/**
	 * Static hook that the PatchProxy.proxy calls at the top of the methods below consult.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
    final public static int MESSAGE_UPLOAD_SUCCESS = 0;// 发送成功
    final public static int MESSAGE_UPLOADING = 1;//正在发送
    final public static int MESSAGE_UPLOAD_FAILED = 2;// 发送失败

    /**
     * The download states reuse the numbers 0 to 2 of the upload states, so a raw stored value
     * alone doesn't show which set it belongs to.
     */
    final public static int MESSAGE_DOWNLOAD_SUCCESS = 0;// 下载成功
    final public static int MESSAGE_DOWNLOADING = 1;//正在下载
    final public static int MESSAGE_DOWNLOAD_FAILED = 2;// 下载失败
    
    /**
     * Explicit serial version. Changing it makes earlier serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = -1412009416204761003L;
    /**
     * Primary key of the table and the only field that equals and hashCode use. Two rows with the
     * same clientMsgId are therefore treated as one message.
     */
    @DatabaseField(id = true)
    public String clientMsgId;//消息id
    /**
     * Indexed column. Only the SyncChatMsgModel constructor fills it, from incrementalId; the
     * ChatMessage path leaves it at 0.
     */
    @DatabaseField(index = true)
    public long localId;//本地id
    @DatabaseField
    public long msgId;
    /**0:他方消息，1：己方消息*/
    @DatabaseField
    public int side;
    /**发送状态：0:表示已成功，1:正在发送，2:表示失败*/
    @DatabaseField
    public int sendingState;
    /**附加资源(音频，游戏，动画等)状态*/
    @DatabaseField
    public String mediaState = "{\"expressionState\":0,\"audioState\":0,\"gameState\":0}";
    @DatabaseField
    public int errorCode;//错误码
    @DatabaseField
    public String errorMemo;
    /**消息类型*/
    @DatabaseField
    public String templateCode;
    /**消息内容*/
    @DatabaseField
    public String templateData;
    /**展示内容*/
    @DatabaseField
    public String bizMemo;
    @DatabaseField
    public String egg;
    /**跳转连接*/
    @DatabaseField
    public String link;
    /**消息类型*/
    @DatabaseField
    public String bizType;
    @DatabaseField
    public long createTime;
    @DatabaseField
    public int action;
    /**
     * True unless the incoming recent value is exactly "1". replaceWithRevertMsg forces it to
     * true.
     */
    @DatabaseField
    public boolean recent;
    /**是否计入未读*/
    @DatabaseField
    public boolean countAsUnread;
    /**是否包含at自己*/
    @DatabaseField
    public String atMe;
    @DatabaseField
    public String bizRemind;
    /**
     * Set only by the SyncChatMsgModel constructor.
     */
    @DatabaseField
    public String msgIndex;
    /**扩展数据(json)*/
    @DatabaseField
    public String extendData;
    /**
     * Neither constructor assigns appId, bizIcon, isEggRead, isResourceUploaded, loadingState or
     * scene. They keep their Java defaults until something sets them directly.
     */
    @DatabaseField
    public String appId;
    @DatabaseField
    public String bizIcon;
    @DatabaseField
    public boolean isEggRead;
    
    /**是否已经上传过资源*/
    @DatabaseField
    public boolean isResourceUploaded;
    /**语音和视频消息的下载状态*/
    @DatabaseField
    public int loadingState;
    @DatabaseField
    public int scene;
    
    /**
     * Not a database column, so it is never written to the table. It still travels through Java
     * serialization because it isn't transient.
     */
    public String mSenderUserId; //临时数据，发送者的userId
    
    /**
     * Also not persisted. Only the sync constructor sets it, and keepTime, isOnlyUpdate and
     * isOnlyCreate read it.
     */
    public String msgOptType;//消息操作类型
    
    /**
     * No-argument constructor, which ORMLite needs to build objects for rows read from the table.
     */
    public ChatMsgObj() {
    }
    
    /**
     * Builds a row from a ChatMessage as seen by user uid. uid must not be null, since uid.equals
     * runs first. Example: uid "a" with fromUId "a" gives side 1, which later also forces
     * countAsUnread to false.
     */
    public ChatMsgObj(String uid, ChatMessage chatMessage) {
        if (uid.equals(chatMessage.fromUId)) {
            side = 1;
        } else {
            side = 0;
        }
        msgId = chatMessage.msgId;
        clientMsgId = chatMessage.clientMsgId;
        templateCode = chatMessage.templateCode;
        templateData = chatMessage.templateData;
        bizType = chatMessage.bizType;
        egg = chatMessage.egg;
        link = chatMessage.link;
        // createTime and action are boxed here and copied only when present, so a missing value
        // leaves 0.
        if (null != chatMessage.createTime) {
            createTime = chatMessage.createTime;
        }
        if (null != chatMessage.action) {
            this.action = chatMessage.action;
        }

        // Any recent value other than exactly "1", including null, gives recent true. read works
        // the same way for countAsUnread, before the own-message override below.
        recent = !"1".equals(chatMessage.recent);
        /**read为"1"表示已读*/
        countAsUnread = !"1".equals(chatMessage.read);
        /**自己收到自己的消息不能计入未读*/
        if (side == 1) {
            countAsUnread = false;
        }

        // bizMemo starts as the server preview and is then replaced or filled according to
        // templateCode.
        bizMemo = chatMessage.bizMemo;

        // Template 11 takes the preview from the "m" key of templateData when that key is present,
        // and otherwise keeps the server bizMemo.
        if ("11".equals(templateCode)) {
            JSONObject json = JSON.parseObject(this.templateData);
            if (json == null) {//防止json为空引起的异常
            } else if (json.getString("m") != null) {
                bizMemo = json.getString("m");
            }
        } else if ("12".equals(templateCode) || "712".equals(templateCode)) {
            // The voice, image, small-video and video templates always overwrite bizMemo with a
            // fixed label. Template 13 keeps a non-empty server memo and falls back to its label
            // only when the memo is empty.
            bizMemo = "[语音]";
        } else if ("13".equals(templateCode)) {
            if (TextUtils.isEmpty(bizMemo)) {
                bizMemo = "[动画表情]";
            }
        }else if ("14".equals(templateCode)) {
            bizMemo = "[图片]";
        }else if ("19".equals(templateCode)) {//小视频
            bizMemo = "[小视频]";
        }else if ("20".equals(templateCode)) { //视频
            bizMemo = "[视频]";
        }else if ("8003".equals(templateCode)) {
            // Only the 8003 branch is guarded. A failure there is logged and the row keeps what
            // was set so far. Malformed JSON in the 11 or default branches propagates out of the
            // constructor.
            try {
                JSONObject json = JSON.parseObject(this.templateData);
                if (json == null) {//防止json为空引起的异常
                } else if (json.getString("m") != null) {
                    String msg = json.getString("m");
                    String uId = null;
                    // The receiver id goes to the uid-tag parser only when this object is a
                    // GroupChatMsgObj; for other rows the parser gets null.
                    if(this instanceof GroupChatMsgObj) { //群聊
                        uId = chatMessage.toUId;
                    }
                    msg = UidTagHandler.parseUidMessage(msg, uId);
                    // The parsed text is written back into templateData, so later readers see the
                    // form UidTagHandler returned.
                    json.put("m", msg);
                    this.templateData = json.toJSONString();
                    //处理bizMemo
                    if(bizMemo == null) {
                        // Reached only when the server memo is null; a non-null memo, even an
                        // empty one, goes through the parser instead. The sync constructor tests
                        // isEmpty here, so an empty memo there takes the parsed text.
                        bizMemo = msg;
                    } else {
                        bizMemo = UidTagHandler.parseUidMessage(bizMemo, uId);
                    }
                }
            }catch(Exception e) {
                SocialLogger.error("cm", e);
            }

        } else {
            // Any other template fills a missing preview from templateData's "m" key and keeps an
            // existing memo.
            if (bizMemo == null) {
                JSONObject json = JSON.parseObject(this.templateData);
                if (json == null) {//防止json为空引起的异常
                } else if (json.getString("m") != null) {
                    bizMemo = json.getString("m");
                }
            }
        }
        atMe = chatMessage.hintMemo;

        bizRemind = chatMessage.bizRemind;

    }
    
	/**
	 * Same conversion for a SyncChatMsgModel, with these differences. It also copies localId,
	 * msgIndex and msgOptType and stores ignoreId in extendData. Template 25 also counts as a
	 * small video. The 8003 branch treats an empty memo like a null one.
	 */
	public ChatMsgObj(String uid, SyncChatMsgModel chatMessage) {
        if (uid.equals(chatMessage.fromUId)) {
            side = 1;
        } else {
            side = 0;
        }
        msgId = chatMessage.msgId;
        localId = chatMessage.incrementalId;
        clientMsgId = chatMessage.clientMsgId;
        templateCode = chatMessage.templateCode;
        templateData = chatMessage.templateData;
        bizType = chatMessage.bizType;
        egg = chatMessage.egg;
        link = chatMessage.link;
        // When createTime is absent, the millisecond field createTimeMills is used; otherwise the
        // value of createTime.getTime() is used.
        if (null == chatMessage.createTime) {
            createTime = chatMessage.createTimeMills;
        } else {
            createTime = chatMessage.createTime.getTime();
        }
        
        action = chatMessage.action;
        recent = !"1".equals(chatMessage.recent);
        /**read为"1"表示已读*/
        countAsUnread = !"1".equals(chatMessage.read);
        /**自己收到自己的消息不能计入未读*/
        if (side == 1) {
            countAsUnread = false;
        }

        bizMemo = chatMessage.bizMemo;

        if ("11".equals(templateCode)) {
            JSONObject json = JSON.parseObject(this.templateData);
            if (json == null) {//防止json为空引起的异常
            } else if (json.getString("m") != null) {
                bizMemo = json.getString("m");
            }
        } else if ("12".equals(templateCode) || "712".equals(templateCode)) {
            bizMemo = "[语音]";
        } else if ("13".equals(templateCode)) {
            if (TextUtils.isEmpty(bizMemo)) {
                bizMemo = "[动画表情]";
            }
        }else if ("14".equals(templateCode)) {
            bizMemo = "[图片]";
        }else if ("19".equals(templateCode) || "25".equals(templateCode)) {//小视频
            bizMemo = "[小视频]";
        }else if ("20".equals(templateCode)) {//视频
            bizMemo = "[视频]";
        }else if ("8003".equals(templateCode)) {
            try {
                JSONObject json = JSON.parseObject(this.templateData);
                if (json == null) {//防止json为空引起的异常
                } else if (json.getString("m") != null) {
                    String msg = json.getString("m");
                    String uId = null;
                    if(this instanceof GroupChatMsgObj) { //群聊
                        uId = chatMessage.toUId;
                    }
                    msg = UidTagHandler.parseUidMessage(msg, uId);
                    json.put("m", msg);
                    this.templateData = json.toJSONString();
                    //处理bizMemo
                    if(TextUtils.isEmpty(bizMemo)) {
                        bizMemo = msg;
                    } else {
                        bizMemo = UidTagHandler.parseUidMessage(bizMemo, uId);
                    }
                }
            }catch(Exception e) {
                SocialLogger.error("cm", e);
            }
        } else {
            if (bizMemo == null) {
                JSONObject json = JSON.parseObject(this.templateData);
                if (json == null) {//防止json为空引起的异常
                } else if (json.getString("m") != null) {
                    bizMemo = json.getString("m");
                }
            }
        }
        atMe = chatMessage.hintMemo;

        bizRemind = chatMessage.bizRemind;
        msgIndex = chatMessage.msgIndex;
        // extendData is still null at this point, so this starts a fresh JSON object holding
        // ignoreId.
        addExtendData("ignoreId", chatMessage.ignoreId);
        msgOptType = chatMessage.msgOptType;
    }

    /**
     * 替换为撤回消息
     */
    public void replaceWithRevertMsg(String revertMessage) {
        if(PatchProxy.proxy(new Object[]{revertMessage}, this, changeQuickRedirect, false, "replaceWithRevertMsg(java.lang.String)", new Class[]{java.lang.String.class}, Void.TYPE).isSupported) {
        	return;
        }
        
        // Rewrites the row as template 8003 with templateData {"m": revertMessage}, the same shape
        // the constructors parse for that template. String.valueOf turns a null argument into the
        // text "null" in templateData, while bizMemo gets null itself.
        templateCode = "8003";
        JSONObject revertData = new JSONObject();
        revertData.put("m", String.valueOf(revertMessage));
        templateData = revertData.toJSONString();
        bizMemo = revertMessage;
        // Clears the remind text, sets bizType to "CHAT" and marks the row recent, whatever those
        // fields held before.
        bizRemind = "";
        bizType = "CHAT";
        recent = true;
    }
    
    public void addExtendData(String key, String value) {
    	if(PatchProxy.proxy(new Object[]{key,value}, this, changeQuickRedirect, false, "addExtendData(java.lang.String,java.lang.String)", new Class[]{java.lang.String.class,java.lang.String.class}, Void.TYPE).isSupported) {
        	return;
        }
        // Parses the current extendData, adds or replaces one key, and writes the whole object
        // back as a string; with no prior data it starts a new object. Example: {"a":"1"} plus
        // ("b","2") gives an object holding both a and b.
        JSONObject jsonObject = JSONObject.parseObject(extendData);
        if(jsonObject == null)
            jsonObject = new JSONObject();
        jsonObject.put(key, value);
        extendData = jsonObject.toJSONString();
    }
    
    public String queryExtendValue(String key) {
    	PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "queryExtendValue(java.lang.String)", new Class[]{java.lang.String.class}, java.lang.String.class);
        if (localPatchProxyResult.isSupported)
        {
          return (String)localPatchProxyResult.result;
        }
        // Returns "" when there is no extend data at all. When the object exists it returns the
        // key's string value, which may be null.
        JSONObject jsonObject = JSONObject.parseObject(extendData);
        if(jsonObject == null) {
            return "";
        }
        return jsonObject.getString(key);
    }

    /**
     * 操作类型为update或onlyUpdate时返回true
     */
    public boolean keepTime() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "keepTime()", new Class[0], Boolean.TYPE);
        if(localPatchProxyResult.isSupported) {
        	return (Boolean)localPatchProxyResult.result;
        }

        // True for "update" and "onlyUpdate"; a null or any other msgOptType gives false.
        return "update".equals(msgOptType) || "onlyUpdate".equals(msgOptType);
    }

    /**
     * 操作类型是否为onlyUpdate
     */
    public boolean isOnlyUpdate() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isOnlyUpdate()", new Class[0], Boolean.TYPE);
        if(localPatchProxyResult.isSupported) {
        	return (Boolean)localPatchProxyResult.result;
        }
        return "onlyUpdate".equals(msgOptType);
    }

    /**
     * 操作类型是否为onlyCreate
     */
    public boolean isOnlyCreate() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isOnlyCreate()", new Class[0], Boolean.TYPE);
        if(localPatchProxyResult.isSupported) {
        	return (Boolean)localPatchProxyResult.result;
        }
        return "onlyCreate".equals(msgOptType);
    }

    /**
	 * 两条消息的clientMsgId都不为空时，以clientMsgId判断是否为同一条消息
	 */
    @Override
    public boolean equals(Object obj) {
    	PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{java.lang.Object.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupported)
        {
          return (Boolean)localPatchProxyResult.result;
        }
        // Identity and null checks come first. Two ChatMsgObj instances that both carry a
        // clientMsgId are equal exactly when the ids match; if either id is null, Object identity
        // decides. Because the test uses instanceof, a subclass instance with the same id also
        // compares equal.
        if (this == obj)
            return true;
        if (null == obj)
            return false;
        if (obj instanceof ChatMsgObj) {
            ChatMsgObj tmp = (ChatMsgObj) obj;
            if (clientMsgId != null && tmp.clientMsgId != null) {
                return clientMsgId.equals(tmp.clientMsgId);
            }
            return super.equals(obj);
        }
        return super.equals(obj);
    }

    /**
     * 以clientMsgId计算hash
	 */
    @Override
    public int hashCode() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported)
        {
          return (Integer) localPatchProxyResult.result;
        }
        // Only clientMsgId feeds the hash, which matches equals. A null id gives 31 * 1 + 0 = 31;
        // a present id gives 31 plus its String hash, wrapping as int arithmetic does.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clientMsgId == null) ? 0 : clientMsgId.hashCode());
        return result;
    }
}
