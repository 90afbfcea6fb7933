package com.alipay.mobile.socialcardwidget.businesscard.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The checks and calls behind a card's praise, reward and comment actions: whether the card's
 * owner must be a friend first, and the reward flow.
 */
public final class ActionUtils {
    private static final String TAG = "ActionUtils";

    private ActionUtils() {
    }

    /** Whether the card's template data asks for the friend check before an action. */
    public static boolean checkFriendParam(JSONObject templateData) {
        return templateData != null && templateData.optBoolean("needFriendCheck", false);
    }

    /**
     * An action is allowed on one's own card and on a friend's card; an owner not in the relation
     * map (or not a friend) is refused.
     */
    public static boolean canDoAction(String ownerId, RelationProcessor relationProcessor) {
        if (TextUtils.isEmpty(ownerId) || TextUtils.equals(ownerId, BaseHelperUtil.obtainUserId())) {
            return true;
        }
        if (relationProcessor == null || relationProcessor.getRelationMap() == null) {
            return false;
        }
        ContactAccount account = relationProcessor.getRelationMap().get(ownerId);
        return account != null && account.isMyFriend();
    }

    /** Tells the user that the action needs the owner as a friend first. */
    public static void activeFriendGuide(Context context, BaseCard card, String actionType) {
        SocialLogger.info(TAG, "friend guide " + actionType + " card " + (card == null ? "" : card.clientCardId));
        if (context != null) {
            SocialSimpleToast.showToast(context, context.getResources().getString(R.string.add_friend), 0);
        }
    }

    /** A reward needs the option service that sends it; without it the reward is refused. */
    public static boolean canReward(Context context) {
        if (getOptionService() != null) {
            return true;
        }
        if (context != null) {
            SocialSimpleToast.showToast(context, context.getResources().getString(R.string.action_forbid_reward), 0);
        }
        return false;
    }

    /** Starts the reward flow for the card's owner through the option service. */
    public static void goToRewardActivity(String logoUrl, String gender, String sceneCode, String bizType,
                                          String bizNo, HashMap<String, String> extParams,
                                          SocialRewardService.RewardResultCallBack callBack) {
        SocialOptionService service = getOptionService();
        if (service == null) {
            SocialLogger.error(TAG, "reward: no option service");
            return;
        }
        Bundle params = new Bundle();
        params.putString("logoUrl", logoUrl);
        params.putString("gender", gender);
        params.putString("sceneCode", sceneCode);
        params.putString("bizType", bizType);
        params.putString(SocialRewardService.REWARD_PARAMS_KEY_BIZNO, bizNo);
        if (extParams != null) {
            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        service.reward(params, callBack);
    }

    /**
     * Whether the template draws its own line below the actions. No native template does, so the
     * action bar keeps its divider.
     */
    public static boolean isHideDividerLine(String templateId) {
        return false;
    }

    private static SocialOptionService getOptionService() {
        return (SocialOptionService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialOptionService.class.getName());
    }
}
