/*
 * Builds the relation request sent when accepting a friend. It fills a HandleRelationReq with the
 * target user, the caller's account and a fixed business type "1", then copies the cached remark
 * name. Three switches in the SOCIAL_CONTACT remote config decide which privacy fields are set at
 * all. The values come from the contact's stored extended-settings JSON when present; otherwise
 * the moments fields fall back to "N" and the real-name field to the local account's own setting.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcontactsdk.contact.data.ContactExtInfoDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.model.ContactExtInfo;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptFriendsRpcUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * toUserId keys both cache lookups. A null recFriend leaves source null. Each call returns a
     * fresh request unless the patch proxy supplies one.
     */
    public static HandleRelationReq createAcceptFriendRequest(String toUserId, String fromAliAccount, RecommendationFriend recFriend) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{toUserId, fromAliAccount, recFriend}, null, changeQuickRedirect, true, "createAcceptFriendRequest(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend)", new Class[]{String.class, String.class, RecommendationFriend.class}, HandleRelationReq.class);
        if (proxyResult.isSupported) {
            return (HandleRelationReq) proxyResult.result;
        }
        HandleRelationReq req = new HandleRelationReq();
        req.targetUserId = toUserId;
        req.alipayAccount = fromAliAccount;
        req.bizType = "1";
        // All three switches start true, so when the config entry is absent every privacy field is
        // filled.
        boolean hideHisMoments = true;
        boolean hideMyMoments = true;
        boolean showMyRealName = true;
        ContactAccount contact = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(toUserId);
        if (contact != null) {
            req.fRemarkName = contact.remarkName;
        }
        SocialConfigManager scm = SocialConfigManager.getInstance();
        JSONObject jsonObject = scm.getJSONObject("SOCIAL_CONTACT");
        if (jsonObject != null) {
            SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_CONTACT = " + jsonObject.toString());
            // optInt defaults to 1, so a missing key keeps a switch on. Any other value, such as
            // 0, turns it off and leaves the matching request field unset.
            int realNameAcceptFriend = jsonObject.optInt("real_name_acceptFriend", 1);
            showMyRealName = realNameAcceptFriend == 1;
            hideMyMoments = jsonObject.optInt("hide_my_moments_acceptfriend", 1) == 1;
            hideHisMoments = jsonObject.optInt("hide_his_moments_acceptfriend", 1) == 1;
        }
        JSONObject dbExt = null;
        ContactExtInfo existingExtInfo = UserIndependentCache.getCacheObj(ContactExtInfoDaoOp.class).getContactExtInfoById(toUserId);
        // Parsing runs only when a row exists and its JSON string is non-empty. Malformed JSON is
        // logged, and dbExt stays null, so the defaults apply as if no record existed.
        if (!(existingExtInfo == null || TextUtils.isEmpty(existingExtInfo.extSettingInfoJsonStr))) {
            try {
                dbExt = new JSONObject(existingExtInfo.extSettingInfoJsonStr);
            } catch (JSONException e) {
                LoggerFactory.getTraceLogger().warn("SocialSdk_Sdk", e);
            }
        }
        if (hideHisMoments) {
            // With a stored record, optString returns "" for a missing key, so the field can be an
            // empty string rather than "N".
            req.hideFriendMoments = dbExt == null ? "N" : dbExt.optString("hideFriendMoments");
        }
        if (hideMyMoments) {
            req.notShareMyMoments = dbExt == null ? "N" : dbExt.optString("notShareMyMoments");
        }
        if (showMyRealName) {
            String realNameRealValue = "N";
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            MyAccountInfoModel myAccount = contactService.getMyAccountInfoModelByLocal();
            // Without a local account model, this falls back to showMyRealName, which is always
            // true inside this branch, so the value becomes "Y".
            boolean isRealNamePublic = myAccount != null ? myAccount.isPublicMyRealName : showMyRealName;
            if (isRealNamePublic) {
                realNameRealValue = "Y";
            }
            // A stored hideRealName is inverted: "Y" gives "N", and any other non-empty value
            // gives "Y". An empty or missing value uses the account-based value. Example:
            // hideRealName "N" yields "Y"; no record with a public account also yields "Y".
            req.showRealName = dbExt != null ? !TextUtils.isEmpty(dbExt.optString("hideRealName")) ? TextUtils.equals("Y", dbExt.optString("hideRealName")) ? "N" : "Y" : realNameRealValue : realNameRealValue;
        }
        req.source = recFriend != null ? recFriend.sourceDec : null;
        return req;
    }
}
