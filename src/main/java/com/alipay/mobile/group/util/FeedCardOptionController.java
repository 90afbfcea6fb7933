/*
 * Binds a feed's template "actions" (praise, reward, comment) to a CardOptionView and handles taps
 * on them. bindFeed keeps the feed and parses its tempData into templateData. onCardOptionClick
 * looks up the tapped action in that same templateData and then praises or unpraises, starts a
 * reward, or focuses the comment input. It updates the action's "done" and "count", and
 * saveActionToTemplate serializes templateData back into feed.tempData. Callers fill the public
 * fields first: bindFeed does nothing without cardOptionView, and clicks do nothing without
 * targetAccount. Non-empty log-monitor values in config take precedence over the template's own.
 */
package com.alipay.mobile.group.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.template.view.CardOptionView;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.proguard.community.InputDataModel;
import com.alipay.mobile.group.view.activity.GroupFeedDetailActivity;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feed卡片行为区控制
 *
 */
public final class FeedCardOptionController implements CardOptionView.CardOptionClickListner {
    /**
     * Receives reply-count callbacks, toasts and comment-input focus; when null those steps are
     * skipped but the action state is still updated.
     */
    public GroupFeedDetailActivity activity;
    public CardOptionView cardOptionView;
    /**
     * Gates the reward flow: when false, a tap on reward only shows the not-joined prompt.
     */
    public boolean hasJoined;
    /**
     * Compared with userAccount by userId to stop users rewarding themselves; its head image is
     * passed into the reward request.
     */
    public ContactAccount targetAccount;
    /**
     * Supplies the login id, user id, avatar and name put into the praise log context; praise and
     * reward both require it to be non-null.
     */
    public ContactAccount userAccount;

    // 卡片操作区业务跟踪(行为)信息
    private InputDataModel config;
    /**
     * The last feed accepted by bindFeed; saveActionToTemplate writes the serialized templateData
     * back into its tempData.
     */
    private Feed feed;
    /**
     * Parsed form of feed.tempData; the action objects edited on click are taken from its
     * "actions" array, so it holds the current state.
     */
    private JSONObject templateData;

    /**
     * The click handlers read config's fields directly, so it must be non-null before any praise
     * or reward tap.
     */
    public FeedCardOptionController(InputDataModel config) {
        this.config = config;
    }

    /**
     * 根据actionType,查找相应的action
     */
    public final JSONObject findActionByType(String type) {
        // Returns the first action whose widgetType equals type, so with duplicates the earliest
        // wins; null when nothing is bound, the template has no "actions", or no action matches.
        JSONArray actions = templateData == null ? null : templateData.getJSONArray("actions");
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                JSONObject tempAction = actions.getJSONObject(i);
                if (tempAction != null && TextUtils.equals(tempAction.getString("widgetType"), type)) {
                    return tempAction;
                }
            }
        }
        return null;
    }

    /**
     * 将Feed数据绑定到卡片操作区
     */
    public final void bindFeed(Feed feed) {
        // Without a view the feed is not stored either, so later clicks and saves keep using the
        // previously bound feed.
        if (cardOptionView == null) {
            return;
        }
        this.feed = feed;
        // If parsing fails the feed is still stored but templateData becomes null, so
        // findActionByType returns null and every click is ignored.
        templateData = ServiceLocator.parseJson(feed.tempData);
        if (templateData == null) {
            return;
        }
        JSONArray actionsData = templateData.getJSONArray("actions");
        ArrayList<CardOptionView.CardOptionItem> list = new ArrayList<>();
        int cardOptionNum = 0;

        // Every non-null action adds one item, even with an unknown widgetType (an item with no
        // type), so the items keep the order of the actions array.
        for (int i = 0; (actionsData != null) && i < actionsData.size(); i++) {
            JSONObject tmp = actionsData.getJSONObject(i);
            CardOptionView.CardOptionItem item = new CardOptionView.CardOptionItem();
            if (tmp != null) {
                String widgetType = tmp.getString("widgetType");
                if (TextUtils.equals(widgetType, "praise")) {
                    item.type = "praise";
                    item.count = CountUtils.parseCount(tmp.getString("count"));
                    // "done" is parsed as a number and any value above zero marks the item as
                    // already clicked; a comment item never gets this flag.
                    item.hasClicked = CountUtils.parseCount(tmp.getString("done")) > 0;
                    cardOptionNum++;
                } else if (TextUtils.equals(widgetType, "reward")) {
                    item.type = "reward";
                    item.count = CountUtils.parseCount(tmp.getString("count"));
                    item.hasClicked = CountUtils.parseCount(tmp.getString("done")) > 0;
                    cardOptionNum++;
                } else if (TextUtils.equals(widgetType, "comment")) {
                    item.type = "comment";
                    item.count = CountUtils.parseCount(tmp.getString("count"));
                    cardOptionNum++;
                }
                list.add(item);
            }
        }

        // The list and listener are installed only when at least one praise, reward or comment
        // action was found. For example, actions [praise, foo] give two items and a count of 1, so
        // they are shown. The view is made visible either way.
        if (cardOptionNum > 0) {
            cardOptionView.setViewInfo(list, "text_not_change");
            cardOptionView.setCardOptionListner(this);
        }
        cardOptionView.setVisibility(View.VISIBLE);
    }


    @Override
    public final void onCardOptionClick(final View view, CardOptionView.CardOptionItem item, int pos) {
        if (item == null || view == null) {
            return;
        }
        if (targetAccount == null) {
            return;
        }

        // The action is found by type rather than by pos, so the first action of that type in the
        // template is the one changed.
        JSONObject action = findActionByType(item.type);
        if (action == null)
            return;
        // Read from the template each time, so the toggle below follows the stored state rather
        // than the item's hasClicked flag.
        boolean hasDone = CountUtils.parseCount(action.getString("done")) > 0;

        if (TextUtils.equals(item.type, "praise")) {
            SocialOptionService optionService = ServiceLocator.findService(SocialOptionService.class);
            // Praise needs the service and both accounts; if any is missing the tap changes
            // nothing.
            if (optionService != null && targetAccount != null && userAccount != null) {
                Object result = null;
                Bundle logContext = new Bundle();
                logContext.putString("cardId", feed.feedId);
                logContext.putString("cardBizType", feed.cardBizType);
                logContext.putString("templateId", feed.tempId);
                logContext.putString("cardSceneCode", feed.cardSceneCode);
                // Monitor values come from config when non-empty, otherwise from the template's
                // top-level fields. For example, an empty config.dtLogMonitor falls back to
                // templateData's "dtLogMonitor".
                if (!TextUtils.isEmpty(config.dtLogMonitor)) {
                    logContext.putString("dtLogMonitor", config.dtLogMonitor);
                } else {
                    logContext.putString("dtLogMonitor", templateData.getString("dtLogMonitor"));
                }
                if (!TextUtils.isEmpty(config.bizLogMonitor)) {
                    logContext.putString("bizLogMonitor", config.bizLogMonitor);
                } else {
                    logContext.putString("bizLogMonitor", templateData.getString("bizLogMonitor"));
                    }
                logContext.putString("userLoginId", userAccount.account);
                logContext.putString("userId", userAccount.userId);
                logContext.putString("userAvatar", userAccount.headImageUrl);
                logContext.putString("userName", userAccount.name);
                logContext.putString("contentId", action.getString("contentId"));
                logContext.putString("contentType", action.getString("contentType"));
                logContext.putString("contentSource", action.getString("contentSource"));
                int totalNum = 0;
                // Toggles the praise. Not done calls addPraise, sets "done" to "1" and uses +1.
                // Done calls deletePraise, sets "done" to "0" and uses -1. Only addPraise supplies
                // a result for the activity.
                if (!hasDone) {
                    result = optionService.addPraise(action.getString("bizNo"), action.getString("bizType"),
                            action.getString("sceneCode"), null, logContext);
                    action.put("done", "1");
                    totalNum = 1;
                } else {
                    optionService.deletePraise(action.getString("bizNo"), action.getString("bizType"),
                            action.getString("sceneCode"), null, logContext);
                    totalNum = -1;
                    action.put("done", "0");
                }

                // Moves the view's count one unit in the direction chosen above, before the item's
                // count is copied into the action.
                if (totalNum > 0) {
                    cardOptionView.unitIncrease(view);
                } else {
                    cardOptionView.unitDecrease(view);
                }
                // Stores item.count as read after the unit change, then serializes the whole
                // template back into the feed.
                action.put("count", item.count);
                saveActionToTemplate(item.type, action);
                if (activity != null) {
                    activity.onReplyAdded(totalNum, 1, result, false, true);
                }
            }
        } else if (TextUtils.equals(item.type, "reward")) {
            if (targetAccount != null && userAccount != null) {
                // 個人動態不允許打賞：彈窗提示
                if (TextUtils.equals(userAccount.userId, targetAccount.userId)) {
                    if (activity != null) activity.toast(activity.getString(R.string.reward_self_prompt), 0);
                } else {
                    // Once a reward has succeeded, "done" is "1", so later taps only show the
                    // reward-once prompt.
                    if (hasDone) {
                        if (activity != null) activity.toast(activity.getString(R.string.reward_once_prompt), 0);
                    } else {
                        if (!hasJoined) { // 未入圈：彈窗提示
                            if (activity != null) activity.toast(activity.getString(R.string.reward_hasNotJoined_prompt), 0);
                        } else {
                            // Builds the reward request. It carries a minimal account (the
                            // action's rewardedGender, or "" when empty, plus the target's head
                            // image), the scene/biz type and bizNo from the action, and an ext map
                            // of content, card and log-monitor values.
                            Bundle bundle = new Bundle();
                            ContactAccount contactAccount = new ContactAccount();
                            String rewardedGender = action.getString("rewardedGender");
                            contactAccount.gender = TextUtils.isEmpty(rewardedGender) ? "" : rewardedGender;
                            contactAccount.headImageUrl = targetAccount.headImageUrl;
                            bundle.putSerializable("accountInfo", contactAccount);
                            bundle.putString("fromType", action.getString("sceneCode"));
                            bundle.putString("fromSubType", action.getString("bizType"));
                            bundle.putString("bizNO", action.getString("bizNo"));
                            HashMap<String, String> ext = new HashMap<>();
                            ext.put("contentId", action.getString("contentId"));
                            ext.put("contentType", action.getString("contentType"));
                            // The card biz type and scene code here come from config, while the
                            // praise log context takes them from the feed.
                            ext.put("cardBizType", config.bizType);
                            ext.put("cardSceneCode", config.sceneCode);
                            if (!TextUtils.isEmpty(config.dtLogMonitor)) {
                                ext.put("dtLogMonitor", config.dtLogMonitor);
                            } else {
                                ext.put("dtLogMonitor", templateData.getString("dtLogMonitor"));
                            }
                            if (!TextUtils.isEmpty(config.bizLogMonitor)) {
                                ext.put("bizLogMonitor", config.bizLogMonitor);
                            } else {
                                ext.put("bizLogMonitor", templateData.getString("bizLogMonitor"));
                            }
                            ext.put("cardId", feed.feedId);
                            ext.put("templateId", feed.tempId);
                            ext.put("rewardedUid", action.getString("payeeUserId"));
                            bundle.putSerializable("ext", ext);
                            SocialOptionService socialOptionService = ServiceLocator.findService(SocialOptionService.class);
                            if (socialOptionService != null) {
                                // 发起打赏
                                socialOptionService.reward(bundle, new SocialRewardService.RewardResultCallBack() {
                                    @Override
                                    public final void onRewardResult(RewardResult result) {
                                        // 打赏成功
                                        if (result.success) {
                                            // Runs only on success; a failed reward leaves "done",
                                            // the view count and the template unchanged, so the
                                            // user can try again.
                                            action.put("done", "1");
                                            cardOptionView.unitIncrease(view);
                                            action.put("count", item.count);
                                            saveActionToTemplate(item.type, action);
                                            if (activity != null) {
                                                activity.onReplyAdded(1, -1, null, false, true);
                                            }
                                        }
                                    }
                                });

                            }
                        }

                    }
                }
            }
        } else if (TextUtils.equals(item.type, "comment")) {
            // The comment action only moves focus to the input; counts are not touched here.
            if (activity != null) {
                activity.focusCommentInput(false);
            }
        }
    }

    /**
     * 将行为数据写回Feed的模板数据
     */
    public final void saveActionToTemplate(String actionType, JSONObject action) {
        // The action argument is used only in the log line. It was taken from templateData's
        // actions array, so serializing all of templateData already includes its changes. This
        // needs a prior successful bindFeed so that feed and templateData are set.
        LogCatUtil.debug("TailControlZoneCtrls", "putSpecActionInTemplateData(" + actionType + ", " + action.toString() + ")");
        feed.tempData = templateData.toJSONString();
    }
}
