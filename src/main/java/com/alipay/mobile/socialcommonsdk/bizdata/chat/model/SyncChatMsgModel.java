/*
 * Maps one chat message to an ORMLite table row, keyed by the client message id and indexed by the
 * incremental id. The payload constructor copies a MessagePayloadModel field by field, defaults a
 * missing action to 0, and adds a non-empty minimum version into the template JSON. Fields without
 * @DatabaseField are held in memory only. isValid checks that both user ids are present,
 * replaceWithRevertMsg rewrites the message in place as a revert notice, and toString writes most
 * fields into one string.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.AddToTemplateData;
import com.alipay.mobilechat.core.model.message.MessagePayloadModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import org.json.JSONObject;

/**
 * 从本地DB同步数据的模型
 * 
 * 增量更新数据的模型
 * 
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class SyncChatMsgModel {
    /**
     * In methods that call PatchProxy.proxy, a result flagged isSupported replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**增量id*/
    @DatabaseField(index = true)
    public long incrementalId;

    /**发信人的用户id*/
    @DatabaseField
    public String fromUId;

    @DatabaseField
    public String fromLoginId;

    /**收信人的用户id*/
    @DatabaseField
    public String toUId;

    @DatabaseField
    public String toLoginId;

    /**收信人的类型*/
    @DatabaseField
    public String toType;

    /**消息id*/
    @DatabaseField
    public long msgId;

    /**客户端消息标识*/
    @DatabaseField(id = true)
    public String clientMsgId;

    /**消息内容模版编码*/
    @DatabaseField
    public String templateCode;

    /**消息体，由templateCode确定*/
    @DatabaseField
    public String templateData;

    /**消息的提示*/
    @DatabaseField
    public String hintMemo;

    /**消息的预览*/
    @DatabaseField
    public String bizMemo;

    /**业务场景类型*/
    @DatabaseField
    public String bizType;

    /**蛋*/
    @DatabaseField
    public String egg;

    /**跳转连接*/
    @DatabaseField
    public String link;

    /**消息实际发生时间*/
    @DatabaseField
    public long createTimeMills;

    /**消息时间Date形式，兼容 **/
    @DatabaseField
    public Date createTime;

    /**
     * replaceWithRevertMsg clears this to null.
     */
    @DatabaseField
    public String recent;

    /**是否已读*/
    @DatabaseField
    public String read;

    /** 消息动作, 默认0  */
    @DatabaseField
    public int action;

    /** 业务提醒文案 */
    @DatabaseField
    public String bizRemind;

    /** 同uid发来的消息索引值 */
    @DatabaseField
    public String msgIndex;

    /** 忽略标识 */
    public String ignoreId;

    /**预下载类型*/
    @DatabaseField
    public int preDownType;

    /**预下载ID*/
    @DatabaseField
    public String preDownId;

    /** 消息上下文信息 */
    public String context;

    /** 消息属性，比如撤回 */
    public String msgOptType;

    /**最低支持版本*/
    public String min_version;

    /** 资源 */
    public byte[] resources;

    public SyncChatMsgModel() {
    }

    public SyncChatMsgModel(long localMessageId, MessagePayloadModel payload) {
        // The payload must be non-null, because every field is read from it.
        this.incrementalId = localMessageId;
        this.fromUId = payload.from_u_id;
        this.fromLoginId = payload.from_login_id;
        this.toUId = payload.to_u_id;
        this.toLoginId = payload.to_login_id;
        this.toType = payload.to_type;
        this.msgId = payload.msg_id;
        this.clientMsgId = payload.client_msg_id;
        this.templateCode = payload.template_code;
        this.templateData = payload.template_data;
        this.hintMemo = payload.hint_memo;
        this.bizMemo = payload.biz_memo;
        this.bizType = payload.biz_type;
        this.egg = payload.egg;
        this.link = payload.link;
        this.createTimeMills = payload.create_time;
        // createTime is left null; only the millisecond time comes from the payload.
        this.createTime = null;
        this.recent = payload.recent;
        this.read = payload.read;
        // A null boxed action becomes 0 instead of failing on unboxing.
        this.action = payload.action == null ? 0 : payload.action;
        this.bizRemind = payload.biz_remind;
        this.msgIndex = payload.msgIndex;
        if (payload.resources != null) {
            // Converted only when present; otherwise resources stays null.
            this.resources = payload.resources.toByteArray();
        }
        if (!TextUtils.isEmpty(payload.min_version)) {
            min_version = payload.min_version;
            // Rebuilds templateData from the payload's raw template data with a min_version key
            // added, replacing the copy made above. An empty version leaves the raw copy in place
            // and min_version null.
            this.templateData = AddToTemplateData.addKey2TemplateData(
                    payload.template_data, "min_version", min_version);
            SocialLogger.info("cm", "SyncChatMsgModel初始化 min_version "
                    + min_version);

        }
        // msgOptType, context and ignoreId, like min_version and resources, have no
        // @DatabaseField, so ORMLite does not store them and a reloaded row has them unset.
        this.msgOptType = payload.msg_opt_type;
        this.context = payload.context;
        this.ignoreId = payload.ignore_app;
    }

    public boolean isValid() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isValid()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The sender and receiver ids must both be non-empty; clientMsgId and the other fields are
        // not checked.
        return !TextUtils.isEmpty(this.fromUId) && !TextUtils.isEmpty(this.toUId);
    }

    /**
     * 替换成撤回消息
     */
    public void replaceWithRevertMsg(String revertMsg) {

        if (PatchProxy.proxy(new Object[] { revertMsg }, this, changeQuickRedirect, false,
                "replaceWithRevertMsg(java.lang.String)", new Class[] { String.class },
                void.class).isSupported) {
            return;
        }
        // Turns the row into template 8003 that carries only the given text, escaped by
        // JSONObject.quote; for example, revertMsg a"b gives templateData {"m":"a\"b"} and bizMemo
        // a"b.
        templateCode = "8003";
        templateData = "{\"m\":" + JSONObject.quote(revertMsg) + "}";
        bizMemo = revertMsg;
        // Only recent and preDownType are reset; link, egg, bizRemind, hintMemo, preDownId and the
        // ids keep their values.
        recent = null;
        preDownType = 0;
    }

    @Override
    public String toString() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Pairs are appended in declaration order with no separator between them. toType,
        // ignoreId, preDownType, preDownId, context, min_version and resources are not included.
        StringBuilder info = new StringBuilder();
        info.append("incrementalId=").append(incrementalId);
        info.append("fromUId=").append(fromUId);
        info.append("fromLoginId=").append(fromLoginId);
        info.append("toUId=").append(toUId);
        info.append("toLoginId=").append(toLoginId);
        info.append("msgId=").append(msgId);
        info.append("clientMsgId=").append(clientMsgId);
        info.append("templateCode=").append(templateCode);
        info.append("templateData=").append(templateData);
        info.append("hintMemo=").append(hintMemo);
        info.append("bizMemo=").append(bizMemo);
        info.append("bizType=").append(bizType);
        info.append("egg=").append(egg);
        info.append("link=").append(link);
        info.append("createTimeMills=").append(createTimeMills);
        info.append("createTime=").append(createTime);
        info.append("recent=").append(recent);
        info.append("read=").append(read);
        info.append("action=").append(action);
        info.append("bizRemind=").append(bizRemind);
        info.append("msgIndex=").append(msgIndex);
        info.append("msgOptType=").append(msgOptType);
        return info.toString();
    }
}
