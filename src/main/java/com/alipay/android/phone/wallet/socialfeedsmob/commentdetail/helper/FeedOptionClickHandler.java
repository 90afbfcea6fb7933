/*
 * Fills a card's option bar (praise, reward and comment) from the feed's templateData JSON and
 * handles taps on it. bindFeed reads the "actions" array into items and registers itself as the
 * listener. onCardOptionClick parses the template again and finds the action whose widgetType
 * matches the tapped item. Praise toggles through the option service; reward opens the reward flow
 * and updates on success; comment opens the reply input. After a praise or a successful reward,
 * done and count are written back into the JSON, stored as feed.templateData, saved through
 * FeedStore and reported to the detail activity. optionView must be set before bindFeed, and
 * currentUserAccount before a praise tap.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model.CommentArgs;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.FeedStore;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.CommentCounts;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.beehive.template.view.CardOptionView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedOptionClickHandler implements CardOptionView.CardOptionClickListner {
    /**
     * Set only by bindFeed; taps arriving before it are ignored.
     */
    LFCPBFeed feed;
    private CommentArgs detailArgs;

    public ContactAccount targetAccount;
    public ContactAccount currentUserAccount;
    public CardOptionView optionView;
    public FeedDetailActivity detailActivity;
    /**
     * A value of -1 blocks every action and sends the user to friend guidance instead.
     */
    public int mode;
    public FeedCardHelper cardHelper;
    FeedStore feedStore;

    public FeedOptionClickHandler(CommentArgs args) {
        detailArgs = args;
        feedStore = new FeedStore();
    }

    /**
     * With no view or no feed, nothing changes and any earlier feed stays bound.
     */
    public final void bindFeed(LFCPBFeed statusFeed) {
        if (optionView == null || statusFeed == null) {
            return;
        }
        feed = statusFeed;
        JSONObject cardJsonData = SocialUtils2.parseJsonObject(feed.templateData);
        if (cardJsonData != null) {
            JSONArray actionArray = cardJsonData.getJSONArray("actions");
            ArrayList<CardOptionView.CardOptionItem> actionItems = new ArrayList<CardOptionView.CardOptionItem>();
            int index = 0;
            int itemCount = 0;
            while (actionArray != null && index < actionArray.size()) {
                JSONObject actionItem = actionArray.getJSONObject(index);
                CardOptionView.CardOptionItem item = new CardOptionView.CardOptionItem();
                // A non-null action with an unknown widgetType still adds an empty item to the
                // list, but it does not count toward itemCount.
                if (actionItem != null) {
                    String type = actionItem.getString("widgetType");
                    if (TextUtils.equals(type, "praise")) {
                        item.type = "praise";
                        item.count = CommentCounts.parseCount(actionItem.getString("count"));
                        item.hasClicked = CommentCounts.parseCount(actionItem.getString("done")) > 0;
                        ++itemCount;
                    } else if (TextUtils.equals(type, "reward")) {
                        item.type = "reward";
                        int rewardCount = CommentCounts.parseCount(actionItem.getString("rewardOpCount"));
                        // The shown reward count is rewardOpCount plus count: "2" and "5" give 7,
                        // and the item is marked official because 2 > 0.
                        item.count = rewardCount + CommentCounts.parseCount(actionItem.getString("count"));
                        int done = CommentCounts.parseCount(actionItem.getString("done"));
                        item.official = rewardCount > 0;
                        item.hasClicked = done > 0;
                        ++itemCount;
                    } else if (TextUtils.equals(type, "comment")) {
                        item.type = "comment";
                        item.count = CommentCounts.parseCount(actionItem.getString("count"));
                        ++itemCount;
                    }
                    actionItems.add(item);
                }
                ++index;
            }
            // Items and the listener are set only if at least one known type was found, yet the
            // view is shown whenever the template parsed.
            if (itemCount > 0) {
                optionView.setViewInfo(actionItems, "text_not_change");
                optionView.setCardOptionListner(this);
            }
            optionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCardOptionClick(View v, final CardOptionView.CardOptionItem item, int position) {
        if (item == null || v == null || feed == null) {
            return;
        }
        // The template is parsed again on every tap, so it sees the done/count edits that earlier
        // taps wrote back through applyTemplateData.
        JSONObject templateData = SocialUtils2.parseJsonObject(feed.templateData);
        JSONObject curAction = null;
        String actionType = item.type;
        if (templateData != null) {
            JSONArray actionArray = templateData.getJSONArray("actions");
            if (actionArray != null) {
                int index = 0;
                while (index < actionArray.size()) {
                    curAction = actionArray.getJSONObject(index);
                    if (curAction != null && TextUtils.equals(curAction.getString("widgetType"), actionType)) {
                        break;
                    }
                    // Reset so that, if no entry matches, curAction does not keep the last entry
                    // checked.
                    curAction = null;
                    ++index;
                }
            }
        }
        // Taps on an item with no matching action in the template are ignored.
        if (curAction == null) {
            return;
        }

        // When interaction needs friendship, a non-empty friendGuide URL in ext is opened;
        // otherwise a toast explains why.
        if (mode == -1) {
            //需要加好友才能点击
            JSONObject extObject = null;
            if (templateData != null) {
                extObject = templateData.getJSONObject("ext");
                if (extObject != null) {
                    String jumpUrl = extObject.getString("friendGuide");
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        BaseCard baseCard = null;
                        if (cardHelper != null) {
                            // Without a card helper, the router gets a null card.
                            baseCard = FeedCardHelper.toBaseCard(feed);
                        }
                        BaseCardRouter.jump(baseCard, jumpUrl);
                        return;
                    }
                }
            }
            if (detailActivity != null) {
                detailActivity.toast(detailActivity.getString(ResourceIds.StringRes2.need_add_friends), Toast.LENGTH_SHORT);
            }
            return;
        }

        // The done state is read from the template JSON, not from item.hasClicked.
        boolean itemClicked = CommentCounts.parseCount(curAction.getString("done")) > 0;
        if (TextUtils.equals(item.type, "praise")) {
            final SocialOptionService socialOptionService = (SocialOptionService) SocialUtils2.getService(SocialOptionService.class);
            if (socialOptionService != null) {
                Bundle bundle = new Bundle();
                bundle.putString("cardId", feed.feedId);
                bundle.putString("cardBizType", feed.bizType);
                bundle.putString("templateId", feed.templateId);
                bundle.putString("cardSceneCode", feed.sceneCode);
                // Log monitor values from the page arguments take precedence; the template's
                // values are the fallback.
                if (!TextUtils.isEmpty(detailArgs.dtLogMonitor)) {
                    bundle.putString("dtLogMonitor", detailArgs.dtLogMonitor);
                } else {
                    bundle.putString("dtLogMonitor", templateData.getString("dtLogMonitor"));
                }
                if (!TextUtils.isEmpty(detailArgs.bizLogMonitor)) {
                    bundle.putString("bizLogMonitor", detailArgs.bizLogMonitor);
                } else {
                    bundle.putString("bizLogMonitor", templateData.getString("bizLogMonitor"));
                }
                bundle.putString("userLoginId", currentUserAccount.account);
                bundle.putString("userId", currentUserAccount.userId);
                bundle.putString("userAvatar", currentUserAccount.headImageUrl);
                bundle.putString("userName", currentUserAccount.name);
                bundle.putString("contentId", curAction.getString("contentId"));
                bundle.putString("contentType", curAction.getString("contentType"));
                bundle.putString("contentSource", curAction.getString("contentSource"));
                int diff = 1;
                Object jsonOption = null;
                // Not done: add the praise and mark "1". Done: delete it, mark "0" and set diff to
                // -1. Only the add returns an object, which is passed on to the activity.
                if (!itemClicked) {
                    //添加点赞
                    jsonOption = socialOptionService.addPraise(curAction.getString("bizNo"), curAction.getString("bizType"), curAction.getString("sceneCode"), null, bundle);
                    curAction.put("done", "1");
                } else {
                    diff = -1;
                    //取消点赞
                    socialOptionService.deletePraise(curAction.getString("bizNo"), curAction.getString("bizType"), curAction.getString("sceneCode"), null, bundle);
                    curAction.put("done", "0");
                }
                if (diff > 0) {
                    optionView.unitIncrease(v);
                } else {
                    optionView.unitDecrease(v);
                }
                // The count stored is item.count read after the view's unit change, so the JSON
                // takes whatever count the item holds at that point.
                curAction.put("count", item.count);
                applyTemplateData(templateData);
                feedStore.updateFeed(feed.userId, feed);
                if (detailActivity != null) {
                    // The second argument is 1 here for praise and -1 in the reward callback.
                    detailActivity.applyInteraction(diff, 1, jsonOption, false);
                }
            }
        } else if (TextUtils.equals(item.type, "reward")) {
            // A reward needs both the target and the current account; otherwise the tap is
            // ignored.
            if (targetAccount == null || currentUserAccount == null) {
                return;
            }
            if (detailActivity != null) {
                detailActivity.resetInputState(false);
            }
            // Checks run in order: rewarding yourself, rewarding a second time, then a target
            // account of type "1". Each shows its own toast and stops.
            if (TextUtils.equals(currentUserAccount.userId, targetAccount.userId)) {
                detailActivity.toast(detailActivity.getString(ResourceIds.StringRes2.reward_self_prompt), Toast.LENGTH_SHORT);
                return;
            }
            if (itemClicked) {
                //已经打赏过
                detailActivity.toast(detailActivity.getString(ResourceIds.StringRes2.reward_once_prompt), Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.equals(targetAccount.accountType, "1")) {
                // 对商户号的打赏，暂时不支持
                detailActivity.toast(detailActivity.getString(ResourceIds.StringRes2.reward_not_surpport_business), Toast.LENGTH_SHORT);
                return;
            }
            Bundle bundle = new Bundle();
            // The reward flow gets only the target's gender (empty when absent) and avatar in this
            // account object.
            ContactAccount account = new ContactAccount();
            String rewardedGender = curAction.getString("rewardedGender");
            account.gender = TextUtils.isEmpty(rewardedGender) ? "" : rewardedGender;
            account.headImageUrl = targetAccount.headImageUrl;
            bundle.putSerializable("accountInfo", account);
            bundle.putString("fromType", curAction.getString("sceneCode"));
            bundle.putString("fromSubType", curAction.getString("bizType"));
            bundle.putString("bizNO", curAction.getString("bizNo"));
            HashMap extInfo = new HashMap();
            extInfo.put("contentId", curAction.getString("contentId"));
            extInfo.put("contentType", curAction.getString("contentType"));
            extInfo.put("cardBizType", detailArgs.cardBizType);
            extInfo.put("cardSceneCode", detailArgs.cardSceneCode);
            if (!TextUtils.isEmpty(detailArgs.dtLogMonitor)) {
                extInfo.put("dtLogMonitor", detailArgs.dtLogMonitor);
            } else {
                extInfo.put("dtLogMonitor", templateData.getString("dtLogMonitor"));
            }
            if (!TextUtils.isEmpty(detailArgs.bizLogMonitor)) {
                extInfo.put("bizLogMonitor", detailArgs.bizLogMonitor);
            } else {
                extInfo.put("bizLogMonitor", templateData.getString("bizLogMonitor"));
            }
            extInfo.put("cardId", feed.feedId);
            extInfo.put("templateId", feed.templateId);
            extInfo.put("rewardedUid", curAction.getString("payeeUserId"));
            bundle.putSerializable("ext", extInfo);
            final SocialOptionService socialOptionService = (SocialOptionService) SocialUtils2.getService(SocialOptionService.class);
            if (socialOptionService != null) {
                final JSONObject action = curAction;
                // The callback runs when the reward flow finishes and changes nothing unless it
                // succeeded.
                socialOptionService.reward(bundle, new SocialRewardService.RewardResultCallBack() {
                    @Override
                    public final void onRewardResult(RewardResult result) {
                        if (result.success) {
                            //打赏成功
                            int count = action.getIntValue("count") + 1;
                            action.put("done", "1");
                            optionView.unitIncrease(v);
                            action.put("count", count);
                            // action is an element of templateData, so writing out templateData
                            // includes the new done and count.
                            applyTemplateData(templateData);
                            feedStore.updateFeed(feed.userId, feed);
                            if (detailActivity != null) {
                                detailActivity.applyInteraction(1, -1, null, false);
                            }
                        }
                    }
                });
            }
        } else if (TextUtils.equals(item.type, "comment")) {
            if (detailActivity != null) {
                // When inputState is 2, the window is first switched to resize for the soft
                // keyboard.
                if (detailActivity.inputState == 2) {
                    KeyBoardUtil.setSoftInputAdjustResize(detailActivity, true);
                }
                detailActivity.commentEdit.setText(null);
                detailActivity.commentEdit.setHint(detailActivity.getString(ResourceIds.StringRes2.op_comment));
                detailActivity.startReplyTo(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Does nothing when no feed is bound or the data is null.
     */
    private void applyTemplateData(JSONObject data) {
        if (feed != null && data != null) {
            feed.templateData = data.toJSONString();
        }
    }
}
