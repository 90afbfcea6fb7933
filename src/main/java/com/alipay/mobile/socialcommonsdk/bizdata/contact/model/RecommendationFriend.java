/*
 * Stores a recommended or requesting friend as a ContactAccount row with extra request fields,
 * built from a sync message. The mark column holds several mark entries joined by tabs: setMark
 * splits the text into markList, getMark joins markList back, and because the column uses get/set
 * access the stored value goes through these two methods. getLatestMarkMsg reads the last entry,
 * dropping any prefix up to a form feed.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class RecommendationFriend extends ContactAccount {
    /**
     * Separators: a tab between mark entries, a form feed between an entry's prefix and its
     * message text.
     */
    public static final String MEMBER_SPLIT = "\t";
    public static final String NAME_SPLIT = "\f";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 17914106158424787L;
    @DatabaseField
    public String action;
    @DatabaseField
    public boolean creator;
    @DatabaseField
    public String from;
    @DatabaseField
    public String isHideDefault;
    /**
     * Not a column; setMark rebuilds it, and getMark builds its result from it.
     */
    public List<String> markList;
    @DatabaseField(useGetSet = true)
    public String mark;
    public String phoneContactName;
    @DatabaseField
    public boolean read;
    @DatabaseField
    public int requestType;
    @DatabaseField
    public boolean touch;
    @DatabaseField(index = true)
    public long time;

    public RecommendationFriend() {
    }

    public RecommendationFriend(SyncContactModel model) {
        super(model.msg);
        // setMark builds markList from the message, so getMark() and getLatestMarkMsg()
        // reflect it.
        setMark(model.msg.message);
        this.time = model.time;
        this.creator = model.msg.creator;
        this.sourceDec = model.msg.sourceDec;
        this.source = model.msg.source;
        this.action = model.msg.action;
        this.isHideDefault = model.msg.isHideDefault;
        this.gender = model.msg.gender;
        this.touch = false;
        // A risk warning, when present, is wrapped as JSON under the key ctuWarnMessage and
        // written to extSocialInfo, replacing any earlier value.
        if (model.msg.ctuWarnMessage != null) {
            SocialLogger.debug("cm", "RecommendationFriend ctu风险提示：" + model.msg.ctuWarnMessage);
            JSONObject ext = new JSONObject();
            ext.put("ctuWarnMessage", model.msg.ctuWarnMessage);
            this.extSocialInfo = ext.toJSONString();
        }
    }

    /**
     * Alternate build that keeps the message text in from instead of in marks; the hideRealName
     * argument is only logged and the field is set to false either way.
     */
    public RecommendationFriend(SyncContactModel model, boolean hideRealName) {
        super(model.msg);
        this.from = model.msg.message;
        this.time = model.time;
        this.creator = model.msg.creator;
        this.touch = false;
        this.hideRealName = false;
        SocialLogger.debug("cm", "bool = " + hideRealName);
    }

    public void setMark(String mark) {
        int i = 0;
        if (!PatchProxy.proxy(new Object[]{mark}, this, changeQuickRedirect, false, "setMark(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Null or empty text gives an empty mark and an empty list, never null, so both
            // getters return "" afterwards.
            if (TextUtils.isEmpty(mark)) {
                this.mark = "";
                this.markList = new ArrayList(0);
                return;
            }
            this.mark = mark;
            // split drops trailing empty strings, so "a\tb\t" yields two entries, while "a\t\tb"
            // keeps an empty middle one.
            String[] markArr = mark.split("\t");
            this.markList = new ArrayList(markArr.length);
            int length = markArr.length;
            while (i < length) {
                this.markList.add(markArr[i]);
                i++;
            }
        }
    }

    public String getMark() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMark()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns "" for a null or empty list; otherwise it rejoins with tabs, so setMark("a\tb")
        // then getMark() gives "a\tb" again.
        if (this.markList == null || this.markList.isEmpty()) {
            return "";
        }
        return TextUtils.join("\t", this.markList);
    }

    public String getLatestMarkMsg() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLatestMarkMsg()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (this.markList == null || this.markList.isEmpty()) {
            return "";
        }
        // Takes the last entry and cuts after its first form feed; with no form feed indexOf gives
        // -1, so the whole entry is returned. Example: "x\fhi" gives "hi".
        String marktmp = this.markList.get(this.markList.size() - 1);
        return marktmp.substring(marktmp.indexOf("\f") + 1);
    }
}
