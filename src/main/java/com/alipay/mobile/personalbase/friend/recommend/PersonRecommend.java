/*
 * Holds one recommended friend as an ORMLite-persisted record, with userBizId as the primary key
 * in column "_id" and queryNo, time, bizId and sequence indexed. Besides plain fields it keeps a
 * JSON object in the extra column, which putExtra rewrites whole and getExtra reads. It also
 * supplies the rule for the displayed name and can copy friend state and names from a
 * ContactAccount. Each method first lets PatchProxy handle the call and returns early when
 * isSupported is true.
 */
package com.alipay.mobile.personalbase.friend.recommend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 推荐朋友实体类
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class PersonRecommend implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 陌生人
     */
    public static final int STATUS_STRANGER = 0;

    /**
     * 已发送添加请求
     */
    public static final int STATUS_REQUEST_SEND = 1;

    /**
     * 对方是我的朋友
     */
    public static final int STATUS_FRIEND = 2;

    /**
     * Set when a friend request failed; the horizontal list adapter then shows requestFailDesc as
     * the reason and re-enables the add button.
     */
    public static final int STATUS_REQUEST_FAILED = 3;

    /**
     * Key for the common-interest text kept in extra through putExtra and getExtra.
     */
    public static final String KEY_COMMON_INTEREST = "commonInterest"; // 共同爱好

    /**
     * 推荐好友的抽象id
     */
    @DatabaseField(id = true, columnName = "_id")
    public String userBizId;

    /**
     * 推荐朋友的用户ID
     */
    @DatabaseField
    public String userId;

    /**
     * 用户的查询号码
     */
    @DatabaseField(index = true)
    public String queryNo;

    /**
     * 昵称
     */
    @DatabaseField
    public String nickName;

    /**
     * 用户名称，即用户真实姓名
     */
    @DatabaseField
    public String name;

    /**
     * 账号
     */
    @DatabaseField
    public String account;

    /**
     * 备注名
     */
    @DatabaseField
    public String remarkName;

    /**
     * Holds one of the STATUS_ constants above.
     */
    @DatabaseField
    public int status;

    /**
     * 推荐的原因
     */
    @DatabaseField
    public String recommendedReason;

    /**
     * 推荐时间
     */
    @DatabaseField(index = true)
    public long time;

    /**
     * 是否已经阅读过
     */
    @DatabaseField
    public boolean read;

    /**
     * 用户的头像url
     */
    @DatabaseField
    public String headImage;

    /**
     * 推荐朋友的有抽象意义的id
     */
    @DatabaseField(index = true)
    public String bizId;

    @DatabaseField(index = true)
    public long sequence;

    /**
     * 和这个user的共同好友数
     */
    @DatabaseField
    public int mutualFriendNum;

    @DatabaseField
    public String gender;

    /**
     * 实名认证状态
     */
    @DatabaseField
    public String realNameStatus;

    /**
     * JSON object text; putExtra parses and rewrites it as a whole, and getExtra reads it.
     */
    @DatabaseField
    public String extra;

    /**
     * 发送好友请求失败的理由
     */
    public String requestFailDesc;

    /**
     * 设备联系人名称
     */
    public String phoneName;

    /**
     * 获取显示名称
     */
    public String getDisplayName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDisplayName()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Picks the first non-empty of remarkName, nickName, then name; e.g. remarkName "" and
            // nickName "Lee" gives "Lee", and name is returned even when empty or null.
            if (!TextUtils.isEmpty(remarkName))
                return remarkName;
            else if (!TextUtils.isEmpty(nickName))
                return nickName;
            else
                return name;
        }

    }

    /**
     * 保存可扩展的字段，如commonInterest
     */
    public void putExtra(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "putExtra(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject extraBundle = null;
        try {
            if (!TextUtils.isEmpty(extra)) {
                // Existing entries are kept: the stored JSON is parsed, the key is added or
                // replaced, and the whole object is written back.
                extraBundle = JSONObject.parseObject(extra);
            }
            // When extra is empty or parsing yields null, the first put starts a fresh object.
            if (extraBundle == null) {
                extraBundle = new JSONObject();
            }

            extraBundle.put(key, value);
            extra = extraBundle.toJSONString();
        } catch (Exception e) {
            // A parse or serialize failure is only logged, and extra keeps its old value.
            LogCatLog.e("SocialSdk_PersonalBase", "Recommend putExtra error ", e);
        }

    }

    /**
     * 获取可扩展的字段，如commonInterest
     */
    public String getExtra(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "getExtra(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // "" is returned when extra or key is empty or when parsing fails.
            String valueStr = "";
            try {
                if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(key)) {
                    JSONObject extraJson = JSONObject.parseObject(extra);
                    if (extraJson != null) {
                        // Non-string values are returned in their text form.
                        valueStr = String.valueOf(extraJson.get(key));
                    }
                }
            } catch (Exception e) {
                LogCatLog.e("SocialSdk_PersonalBase", "Recommend getExtra error ", e);
            }
            return valueStr;
        }
    }

    public void mergeContactAccount(ContactAccount account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, "mergeContactAccount(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            return;
        }
        // Status can only become STATUS_FRIEND or STATUS_STRANGER here, so a sent or failed
        // request state is overwritten.
        status = account.isMyFriend() ? STATUS_FRIEND : STATUS_STRANGER;
        // The account's values replace the current ones as they are, even when null; account
        // itself must be non-null.
        remarkName = account.remarkName;
        name = account.name;
        headImage = account.headImageUrl;
    }

}
