/*
 * Stores one private-message tip as an ORMLite table row, keyed by a string joined from the
 * contact uid, business type and type. The converting constructor copies a PrivateTipsModel,
 * builds the key from the copied fields and fills in defaults. getTemplateInfo and
 * getUserAvatarScheme parse the JSON text in templateData on each call and never cache the result.
 * A parse error in either method is logged, and the method still returns a value instead of
 * throwing.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * @description:私信提示数据库对象
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class PrivateTipsObj implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 2016080311302255L;

    /**联系人uid+业务类型+类型 联合主键*/
    @DatabaseField(id = true, columnName = "_id")
    public String userIdBizType;

    /**联系人的用户id*/
    @DatabaseField
    public String toUid;

    /**联系人的业务类型*/
    @DatabaseField
    public String bizType;

    /**类型*/
    @DatabaseField
    public String toType;

    /**私信展现tips的信息，json格式 */
    @DatabaseField
    public String templateData;

    /*** 私信修改时间  */
    @DatabaseField
    public long modifyTime;

    /**是否被关闭*/
    @DatabaseField
    public boolean hadIgnore;

    public PrivateTipsObj() {
    }

    /**
     * 数据转换生成
     * @param tipsModel 数据model
     */
    public PrivateTipsObj(PrivateTipsModel tipsModel) {
        this.toUid = tipsModel.getToUid();
        this.bizType = tipsModel.getBizType();
        this.toType = tipsModel.getToType();
        this.templateData = tipsModel.getTemplateData();
        // Must run after toUid, bizType and toType are assigned, because the key is built from
        // those fields.
        this.userIdBizType = generalUserIdBizType();
        long time = tipsModel.getTime();
        // A non-positive model time falls back to the current clock, so a time of 0 is stored as
        // the moment of construction.
        this.modifyTime = time > 0 ? time : System.currentTimeMillis();

        // Only the exact action "del" marks the tip as ignored; any other action, or null, leaves
        // hadIgnore false.
        if (TextUtils.equals(tipsModel.getAction(), "del")) {
            this.hadIgnore = true;
        }
    }

    /**
     * 生成主键：toUid-bizType-toType
     */
    public String generalUserIdBizType() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "generalUserIdBizType()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: "u1", "b" and "t" give "u1-b-t"; string concatenation writes a null part as the
        // text null.
        return this.toUid + "-" + this.bizType + "-" + this.toType;
    }

    /** 获取私信数据的模版数据 */
    public TemplateInfo getTemplateInfo() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getTemplateInfo()", new Class[0], TemplateInfo.class);
        if (result.isSupported) {
            return (TemplateInfo) result.result;
        }
        // This object is returned even on failure: fields read before a parse error keep their
        // values and the rest stay null. An empty templateData returns an info object with every
        // field null.
        TemplateInfo info = new TemplateInfo();
        try {
            if (!TextUtils.isEmpty(this.templateData)) {
                JSONObject object = new JSONObject(this.templateData);
                // optString reads a missing key as an empty string rather than null.
                info.title = object.optString("title");
                info.desc = object.optString("desc");
                info.actionName = object.optString("actionName");
                info.action = object.optString("action");
                // logo and the info id, type and action come only from the nested infoArea object;
                // without it they stay null.
                JSONObject infoArea = object.optJSONObject("infoArea");
                if (infoArea != null) {
                    info.logo = infoArea.optString("logo");
                    info.infoId = infoArea.optString("id");
                    info.infoType = infoArea.optString("type");
                    info.infoAction = infoArea.optString("action");
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return info;
    }

    /**
     * 获取用户头像的跳转定义参数
     */
    public String getUserAvatarScheme(String key) {

        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] { key }, this, changeQuickRedirect, false,
                        "getUserAvatarScheme(java.lang.String)",
                        new Class[] { String.class }, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Stays empty when templateData is empty, cannot be parsed, or has no tSchemeInfo object.
        String result = "";
        if (!TextUtils.isEmpty(this.templateData)) {
            try {
                JSONObject object = new JSONObject(this.templateData);
                JSONObject schemInfo = object.optJSONObject("tSchemeInfo");
                if (schemInfo != null) {
                    // The caller's key is looked up inside tSchemeInfo; a missing key also gives
                    // an empty string.
                    result = schemInfo.optString(key);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
        return result;
    }

    /**私信模版*/
    public class TemplateInfo {
        /**
         * TemplateInfo is a non-static inner class, so each instance belongs to an enclosing
         * PrivateTipsObj; getTemplateInfo fills these fields here.
         */
        public String title;//标题
        public String desc;//描述
        public String logo;//logo
        public String actionName;//按钮文案
        public String action;//跳转连接
        public String infoId;//信息Id
        public String infoType;//信息类型
        public String infoAction;//信息点击跳转链接
    }
}
