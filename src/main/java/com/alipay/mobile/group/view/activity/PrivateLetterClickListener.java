/*
 * Handles a tap on the profile popup's private-letter button, using settings captured when the
 * profile response arrived. If the recipient's message preference is the string "true", it builds
 * a deep-link URL, opens it and closes the popup. The URL uses the popup's user identity and the
 * response's community data. Otherwise it shows the refusal toast when it can. A click is tracked
 * with the popup's community id after either branch, unless the popup has no activity.
 */
package com.alipay.mobile.group.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobilecommunity.common.service.rpc.resp.QuerySimpleProfileResp;

final class PrivateLetterClickListener implements View.OnClickListener
{
    /**
     * Raw "dmPreference" setting from the response; null when the setting was absent, which leads
     * to the refusal branch.
     */
    final String dmPreference;
    final ProfilePopupWindow popup;
    final QuerySimpleProfileResp resp;
    final String refuseToast;

    PrivateLetterClickListener(ProfilePopupWindow popupWindow, String dmPreference, QuerySimpleProfileResp result, String refuseToast)
    {
        this.popup = popupWindow;
        this.dmPreference = dmPreference;
        this.resp = result;
        this.refuseToast = refuseToast;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the exact lowercase string "true" enables messaging; null, "TRUE" or "false" all
        // fall through to the toast branch.
        if ("true".equals(this.dmPreference))
        {
            // The eight placeholders are filled in this order: user id, login id, community logo
            // id, a title built from the letter_title resource with the community name, community
            // name, the response's user scene name, the popup's user name, and the group_nick_name
            // resource.
            String privateLetterUrl = String.format(
                    "alipays://platformapi/startapp?appId=20000816&tBizType=lifeClub&actionType=session&tToType=5&tUserId=%s&tLoginId=%s&tTemplateData={\"infoArea\":{\"logo\":\"%s\",\"type\":\"other\"},\"title\":\"%s\"}&tProfileSceneInfo={\"source\":\"by_circle_msg_to_profile\",\"sceneName\":\"%s\",\"mySceneName\":\"%s\",\"userSceneName\":\"%s\",\"sceneNameDesc\":\"%s\"}", this.popup.userId, this.popup.loginId, this.resp.communityLogoId, String.format(this.popup.activity.getString(GroupResources.StringRes.letter_title), new Object[]
            { this.resp.communityName }), this.resp.communityName, this.resp.userSceneName, this.popup.userName, this.popup.activity.getString(GroupResources.StringRes.group_nick_name));
            LogCatUtil.debug("ProfilePopupWindow", "private letter url=" + privateLetterUrl);
            JumpUtil.startH5OrActivty(privateLetterUrl);
            this.popup.dismiss();
        }
        else
        {
            // Returning here also skips the click tracking at the end.
            if (this.popup.activity == null)
                return;
            // The toast needs the BaseActivity helper; a null or empty refusal text shows nothing.
            if (this.popup.activity instanceof BaseActivity && !TextUtils.isEmpty(this.refuseToast))
            {
                ((BaseActivity) this.popup.activity).toast(this.refuseToast, 0);
            }
        }
        BehaviorTracker.trackClick("a24.b3671.c8581.d15263", this.popup.communityId);
    }
}
