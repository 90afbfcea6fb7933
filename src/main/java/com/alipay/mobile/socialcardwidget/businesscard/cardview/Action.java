/*
 * Renders the action section of a social card: a bar of praise, reward, comment and message
 * options, and below it a details area with text summing up who praised and how many rewarded.
 * bindData reads the card's template JSON ("actions", "praises", "infoArea" and the panel actions)
 * into option items, one JSON object per action type and a list of praise users. refreshView then
 * hands the items to the option bar, attaches the click listener and redraws the praise, reward
 * and divider areas. A praise or reward click writes the new done and count into both the held
 * action object and the matching entry of the template's actions array, re-serializes
 * templateData, updates the data hash and notifies the change listener. bindData must therefore
 * run before refreshView and before any click, because the listeners read the fields it fills.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.template.view.CardOptionView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.ActionUtils;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.DtContents;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.BaseHelperUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录点赞 打赏
 *
 */
public class Action extends BaseCardView {
    /**
     * Option bar that is fed optionItems; the click handler calls unitIncrease or unitDecrease on
     * the tapped view and then stores item.count as the new count.
     */
    private CardOptionView optionView;
    /**
     * Prize icon beside the praise text; refreshPraiseView hides it first and shows it only when
     * prizeInfo names a winner under the rule described there.
     */
    private APImageView extIcon;
    /**
     * Container for the praise and reward lines; its padding and visibility are set in
     * refreshDividerView.
     */
    private APRelativeLayout  detailsLayout;
    private APRelativeLayout praiseLayout;
    private APRelativeLayout rewardLayout;
    private APTextView praiseText;
    private APTextView rewardText;
    private View detailsDivider;
    /**
     * Root of the whole section; refreshView hides it when bindData found no recognised action
     * entries.
     */
    private View actionRoot;
    /**
     * Divider under the card; hidden when the card is inside an article or when ActionUtils says
     * the template hides it.
     */
    private View dividerView;

    /**
     * Owner logo from infoArea.logo, passed to the reward screen; reset to empty on each bind.
     */
    private String logoUrl;
    /**
     * The action objects for each type are set to null on every bind. If the actions array holds
     * several entries of one widgetType, the last one is kept here, but each entry still adds its
     * own option item.
     */
    private JSONObject praiseObject;
    private JSONObject rewardObject;
    private JSONObject commentObject;
    private JSONObject messageObject;
    private JSONObject prizeInfo;
    /**
     * One item per recognised actions entry, kept in array order, cleared at the start of every
     * bind.
     */
    private ArrayList<CardOptionView.CardOptionItem> optionItems = new ArrayList<CardOptionView.CardOptionItem>();
    /**
     * Praisers read from the template's "praises" array; used only to pick display names in
     * buildPraiseText.
     */
    private ArrayList<PraiseUser> praiseUsers = new ArrayList<PraiseUser>();
    /**
     * Jump targets for tapping the praise and reward text panels; empty means the tap falls back
     * to performClick.
     */
    private String praiseAction;
    private String rewardAction;
    /**
     * Current user, fetched on every bind; its id is skipped when picking praiser names and is
     * compared with ownerId to block rewarding one's own card.
     */
    private UserInfo userInfo;
    /**
     * Overwritten on each praise or reward click: the value from the action object is used, or the
     * card's own value when that is empty.
     */
    private String bizType;
    private String bizNo;
    private String sceneCode;
    /**
     * Template-level "dtLogMonitor", forwarded in both the praise bundle and the reward extras.
     */
    private String dtLogMonitor;
    /**
     * widgetType values matched against the actions array; also stored as item.type to route
     * clicks.
     */
    public final static String TYPE_PRAISE = "praise";
    public final static String TYPE_REWARD = "reward";
    public final static String TYPE_COMMENT = "comment";
    public final static String TYPE_MESSAGE = "message";
    /**
     * Supplies the relation map used for praiser display names and the friend check before an
     * action.
     */
    private RelationProcessor relationProcessor;
    /**
     * 是否需要好友校验
     */
    private boolean needFriendCheck;
    /**
     * Card owner id from infoArea.id; empty when infoArea is missing.
     */
    private String ownerId;

    protected MultimediaImageService imageService2;
    /**
     * Placeholder shown while the prize icon loads; set in inflateLayout.
     */
    protected Drawable loadingDrawable;

    /**
     * The event listener, if one is set, gets the tap first under the key "Action_praise_panel";
     * only when it is absent or returns false does the default handling below run.
     */
    private OnClickListener praiseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getEventListener() == null || !getEventListener().onSubViewEventTrigger(mCardData,"Action_praise_panel",praiseAction)) {
                if(!TextUtils.isEmpty(praiseAction)) {
                    //如果点赞面板设置了跳转协议，用此
                    BaseCardRouter.jump(mCardData,praiseAction);
                } else {
                    //否则默认点卡片其他区域
                    performClick();
                }
            }
        }
    };
    /**
     * Same order as the praise panel, under the key "Action_reward_panel": the event listener gets
     * the tap first, then rewardAction or performClick.
     */
    private OnClickListener rewardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getEventListener() == null || !getEventListener().onSubViewEventTrigger(mCardData,"Action_reward_panel",rewardAction)) {
                if(!TextUtils.isEmpty(rewardAction)) {
                    //如果打赏面板上设置了跳转协议，则使用此
                    BaseCardRouter.jump(mCardData,rewardAction);
                } else {
                    //否则默认点卡片其他区域
                    performClick();
                }
            }
        }
    };
    /**
     * Routes option taps by item.type. The praise, reward, comment and message branches each stop
     * with a toast while the card state is 1. Praise and comment log before the friend check.
     * Reward logs either on the friend-guide path or inside the reward result callback. Message
     * has no friend check.
     */
    private CardOptionView.CardOptionClickListner optionClickListener = new CardOptionView.CardOptionClickListner() {
        @Override
        public void onCardOptionClick(final View view, CardOptionView.CardOptionItem item, int index) {
            // Shared by every log call in this tap, including the one in the reward callback,
            // which runs later.
            final Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("source", mSourceTag);
            if (StringUtils.equals(item.type, TYPE_PRAISE)) {
                //如果是卡片上传中，则进行拦截，不能操作
                if (mCardData.state == 1){
                    CommonUtil.showUploadingToast(mContext);
                    return;
                }
                // The log name reflects the state before the toggle: a tap on an already praised
                // item logs cancel_like.
                if (item.hasClicked) {
                    SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "cancel_like", "UC-MVC-2", mCardData, eventParams);
                } else {
                    SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "like", "UC-MVC-2", mCardData, eventParams);
                }
                //是否向好友校验
                if(needFriendCheck && !ActionUtils.canDoAction(ownerId, relationProcessor)){
                    ActionUtils.activeFriendGuide(mContext, mCardData, TYPE_PRAISE);
                    return;
                }
                // The second argument is the state after this tap: true when the tap adds a
                // praise.
                if (mCardDataChangedListener != null) {
                    mCardDataChangedListener.onPraiseCallback(mCardData,!item.hasClicked);
                }
                //获取业务操作接口
                SocialOptionService service = (SocialOptionService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialOptionService.class.getName());
                //对bid和bizType赋值
                JSONObject opJsonObject = praiseObject;
                bizNo = opJsonObject.optString("bizNo");
                bizType = opJsonObject.optString("bizType");
                sceneCode = opJsonObject.optString("sceneCode");
                if(TextUtils.isEmpty(bizNo)){
                    bizNo = mCardData.bizNo;
                }
                if(TextUtils.isEmpty(bizType)){
                    bizType = mCardData.bizType;
                }
                if(TextUtils.isEmpty(sceneCode)){
                    sceneCode = mCardData.sceneCode;
                }
                // A praise tap toggles: if the item is already clicked the praise is deleted and
                // done becomes 0, otherwise it is added and done becomes 1.
                if (item.hasClicked) {  //--------------------------已经点过赞
                    service.deletePraise(bizNo, bizType, sceneCode, mCardData.clientCardId,getPraiseBundle());
                    // The count written below is item.count as it stands after the option bar's
                    // decrease.
                    optionView.unitDecrease(view);
                    try {
                        praiseObject.put("done", 0);
                        praiseObject.put("count", item.count);
                    } catch (JSONException e) {
                        LogCatLog.printStackTraceAndMore(e);
                    }
                    //同步更新模板数据中的actions
                    JSONObject obj = mCardData.getTemplateDataJsonObj();
                    JSONArray actions = obj.optJSONArray("actions");
                    if (actions != null && actions.length() > 0) {
                        JSONObject actionJsonObject = null;
                        for (int i = 0; i < actions.length(); i++) {
                            actionJsonObject = actions.optJSONObject(i);
                            if(actionJsonObject != null) {
                                String widgetType = actionJsonObject.optString("widgetType");

                                if (StringUtils.equals(TYPE_PRAISE, widgetType)) {
                                    try {
                                        actionJsonObject.put("done", 0);
                                        actionJsonObject.put("count", item.count);
                                    } catch (JSONException e) {
                                        SocialLogger.error("cawd",e);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }else{
                    // Adding mirrors the delete branch: service call, option bar increase, then
                    // done=1 and the current item.count written to praiseObject and to the first
                    // praise entry in the template's actions.
                    service.addPraise(bizNo, bizType, sceneCode, mCardData.clientCardId,getPraiseBundle());
                    optionView.unitIncrease(view);
                    try {
                        praiseObject.put("done", 1);
                        praiseObject.put("count", item.count);
                    } catch (JSONException e) {
                        LogCatLog.printStackTraceAndMore(e);
                    }
                    //同步更新模板数据中的actions
                    JSONObject obj = mCardData.getTemplateDataJsonObj();
                    JSONArray actions = obj.optJSONArray("actions");
                    if (actions != null && actions.length() > 0) {
                        JSONObject actionJsonObject = null;
                        for (int i = 0; i < actions.length(); i++) {
                            actionJsonObject = actions.optJSONObject(i);
                            if(actionJsonObject != null) {
                                String widgetType = actionJsonObject.optString("widgetType");

                                if (StringUtils.equals(TYPE_PRAISE, widgetType)) {
                                    try {
                                        actionJsonObject.put("done", 1);
                                        actionJsonObject.put("count", item.count);
                                    } catch (JSONException e) {
                                        SocialLogger.error("cawd",e);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }
                // The string form is rebuilt from the edited JSON, and the view's hash is reset to
                // the new data hash so it matches the stored card. The listener is then told the
                // card changed.
                mCardData.templateData = mCardData.getTemplateDataJsonObj().toString();
                setDataHashCode(mCardData.getDataHashCode());
                if (mCardDataChangedListener != null) {
                    mCardDataChangedListener.onDataChanged(mCardData);
                }
                //刷新展示区及分割线
                forceRefreshView();
                refreshDividerView();
            } else if (StringUtils.equals(item.type, TYPE_REWARD)) {
                //如果是卡片上传中，则进行拦截，不能操作
                if (mCardData.state == 1){
                    CommonUtil.showUploadingToast(mContext);
                    return;
                }
                // A user cannot reward their own card: a matching owner id shows a toast and
                // stops.
                if(TextUtils.equals(userInfo.getUserId(),ownerId)){
                    SocialSimpleToast.showToast(mContext, mContext.getResources().getString(R.string.reward_not_support_self_toast), 0);
                    return;
                }
                // When canReward returns false, this branch does nothing further.
                if (ActionUtils.canReward(mContext)) {
                    //是否向好友校验
                    if(needFriendCheck && !ActionUtils.canDoAction(ownerId, relationProcessor)){
                        ActionUtils.activeFriendGuide(mContext, mCardData, TYPE_REWARD);
                        SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "reward", "UC-MVC-2", mCardData, eventParams);
                        return;
                    }
                    // Reward is one-shot: an item already marked done only shows a prompt.
                    if (item.hasClicked) {
                        SocialSimpleToast.showToast(mContext, mContext.getResources().getString(R.string.reward_once_prompt), 0);
                        return;
                    }
                    // bizNo, bizType and sceneCode resolve the same way as for praise, from
                    // rewardObject with card fallbacks.
                    JSONObject opJsonObject = rewardObject;
                    bizNo = opJsonObject.optString("bizNo");
                    bizType = opJsonObject.optString("bizType");
                    sceneCode = opJsonObject.optString("sceneCode");
                    if(TextUtils.isEmpty(bizNo)){
                        bizNo = mCardData.bizNo;
                    }
                    if(TextUtils.isEmpty(bizType)){
                        bizType = mCardData.bizType;
                    }
                    if(TextUtils.isEmpty(sceneCode)){
                        sceneCode = mCardData.sceneCode;
                    }
                    String gender = rewardObject.optString("rewardedGender");
                    // The result arrives through the callback. The log and the listener's
                    // onRewardCallback run for every result, and the data changes only on success.
                    ActionUtils.goToRewardActivity(logoUrl, gender, sceneCode, bizType,bizNo, getRewardExtParam(),new SocialRewardService.RewardResultCallBack() {
                        @Override
                        public void onRewardResult(RewardResult rewardResult) {
                            SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "reward", "UC-MVC-2", mCardData, eventParams);
                            if (mCardDataChangedListener != null) {
                                mCardDataChangedListener.onRewardCallback(mCardData,rewardResult.resultStatus);
                            }
                            if (rewardResult.success) {
                                optionView.unitIncrease(view);
                                // The new count comes from rewardObject, not from item.count. For
                                // example count 4 becomes 5, and with rewardOpCount 2 the
                                // displayed total becomes 7.
                                int count = 0;
                                try {
                                    //此次打赏为已打赏状态
                                    count = rewardObject.optInt("count") + 1;
                                    rewardObject.put("done", 1);
                                    rewardObject.put("count", count);

                                    //同步更新模板数据中的actions
                                    JSONObject obj = mCardData.getTemplateDataJsonObj();
                                    JSONArray actions = obj.optJSONArray("actions");
                                    if (actions != null && actions.length() > 0) {
                                        JSONObject actionJsonObject = null;
                                        for (int i = 0; i < actions.length(); i++) {
                                            actionJsonObject = actions.optJSONObject(i);
                                            if(actionJsonObject != null) {
                                                String widgetType = actionJsonObject.optString("widgetType");

                                                if (StringUtils.equals(TYPE_REWARD, widgetType)) {
                                                    try {
                                                        actionJsonObject.put("done", 1);
                                                        actionJsonObject.put("count", count);
                                                    } catch (JSONException e) {
                                                        SocialLogger.error("cawd",e);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    mCardData.templateData = mCardData.getTemplateDataJsonObj().toString();
                                    setDataHashCode(mCardData.getDataHashCode());
                                    if (mCardDataChangedListener != null) {
                                        mCardDataChangedListener.onDataChanged(mCardData);
                                    }
                                    // Only the reward line and the divider are redrawn; the praise
                                    // line is unchanged by a reward, and its visibility still
                                    // drives the reward margin.
                                    refreshRewardView();
                                    refreshDividerView();
                                } catch (JSONException e) {
                                    LogCatLog.printStackTraceAndMore(e);
                                }
                            }
                        }
                    });
                }
            } else if (StringUtils.equals(item.type, TYPE_COMMENT)) {
                //如果是卡片上传中，则进行拦截，不能操作
                if (mCardData.state == 1){
                    CommonUtil.showUploadingToast(mContext);
                    return;
                }
                SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "comment", "UC-MVC-2", mCardData, eventParams);
                //是否向好友校验
                if(needFriendCheck && !ActionUtils.canDoAction(ownerId, relationProcessor)){
                    ActionUtils.activeFriendGuide(mContext, mCardData, TYPE_COMMENT);
                    return;
                }
                // The listener is notified before the jump; a missing comment action object means
                // no jump.
                if (mCardDataChangedListener != null) {
                    mCardDataChangedListener.onReplyCallback(mCardData);
                }
                if (commentObject != null) {
                    BaseCardRouter.jump(mCardData,commentObject.optString("action"));
                }
            } else if(StringUtils.equals(item.type, TYPE_MESSAGE)){
                //如果是卡片上传中，则进行拦截，不能操作
                if (mCardData.state == 1){
                    CommonUtil.showUploadingToast(mContext);
                    return;
                }
                SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", "message", "UC-MVC-2", mCardData, eventParams);

                // Starts empty so the event listener always gets a non-null string under
                // "Action_opt_message"; an empty action with no handling listener does nothing.
                String action = "";
                if(messageObject != null){
                    action = messageObject.optString("action");
                }

                if (getEventListener() == null || !getEventListener().onSubViewEventTrigger(mCardData,"Action_opt_message",action)) {
                    if(!TextUtils.isEmpty(action)) {
                        //如果设置了跳转协议，用此
                        BaseCardRouter.jump(mCardData, action);
                    }
                }
            }
        }
    };
    /**
     * One entry from the template's "praises" array, holding the userId, userName and sceneName
     * strings.
     */
    private final class PraiseUser {
        protected String userId;
        protected String userName;
        protected String sceneName;

        /**
         * 根据关系数据生成展示名
         */
        protected final String getDisplayName() {
            // The account stays null when there is no relation processor, the userId is empty, or
            // the map is null or empty. userName, sceneName and the account are passed to
            // generateBaseUserName either way.
            ContactAccount account = null;
            if (relationProcessor != null && !TextUtils.isEmpty(userId)) {
                Map<String, ContactAccount> relationMap = relationProcessor.getRelationMap();
                if (relationMap != null && !relationMap.isEmpty()) {
                    account = relationMap.get(userId);
                }
            }
            return generateBaseUserName(userName, sceneName, account);
        }
    }
    /**
     * Horizontal padding of the details area, read from a dimension resource in the
     * single-argument constructor.
     */
    private int textPadding;
    public Action(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Action(Context context) {
        super(context);
        textPadding = context.getResources().getDimensionPixelSize(R.dimen.action_text_detail_padding);
    }
    /**
     * Counts below 1000 print as they are. From 1000 up, the resource integer picks the scale. When
     * it is 1000, only counts from 10000 up are shortened, so 1001 to 9999 still print in full.
     * Otherwise counts from 1000 up are shortened.
     */
    private String formatCount(int count) {
        if(count < 1000) {
            return String.valueOf(count);
        }
        if(getResources().getInteger(R.integer.action_num_unit_int) == 1000){
            return formatScaledCount(10000,1000,count);
        }else{
            return formatScaledCount(1000,100,count);
        }
    }
    /**
     * count below upperLimit prints in full. Otherwise num = count / scaleValue with integer
     * truncation, and num/10 is shown with one decimal unless it is whole. Unit case (10000,1000):
     * 12999 gives num 12 and "1.2" plus the unit, 20000 gives num 20 and "2" plus the unit. Other
     * case (1000,100): 1500 gives num 15 and "1.5" plus the unit.
     */
    private String formatScaledCount(int upperLimit,int scaleValue,int count){
        String result = "";
        if(count >= upperLimit){
            int num = count / scaleValue;
            if(num % 10 == 0){
                result = String.valueOf(num / 10) + getResources().getString(R.string.action_num_unit);
            }else{
                result = String.valueOf(((float)num)/10) + getResources().getString(R.string.action_num_unit);
            }
        }else{
            result = String.valueOf(count);
        }
        return result;
    }
    /**
     * Builds the praise line as result + (mu if non-empty, else empty). result is the leading name
     * or "you" part, mu is an "and N others" tail, and empty is a standalone phrase used only when
     * mu is empty. Names are taken from users in list order, skipping the current user, and the
     * list may hold fewer people than count.
     */
    private String buildPraiseText(int count, boolean localDone, List<PraiseUser> users) {
        String result = "";
        String empty = "";
        String mu = "";
        // One praiser: the "you praised" text if the current user did it, else the first non-self
        // name, else the plain count text.
        if (count == 1) {//点赞人数为1
            if (localDone) {
                empty = getResources().getString(R.string.format_action_praise_you_praise);
            } else if(!users.isEmpty()) {
                //显示一个对方的名字
                String name = null;
                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.equals(userInfo.getUserId(), users.get(i).userId)) {
                        name = users.get(i).getDisplayName();
                        break;
                    }
                }
                if (TextUtils.isEmpty(name)) {
                    empty = getResources().getString(R.string.format_action_praise_n_praise, formatCount(count));
                } else {
                    empty = getResources().getString(R.string.format_action_praise_praise,name);
                }
            } else {
                empty = getResources().getString(R.string.format_action_praise_n_praise, formatCount(count));
            }
        } else if (users.isEmpty()) {
            if (localDone) {
                result = getResources().getString(R.string.format_action_praise_you);
                mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));
            } else {
                empty = getResources().getString(R.string.format_action_praise_n_praise, formatCount(count));
            }
        } else if (count == 2) {
            // Two praisers including the current user: with another name the "and" form is used
            // with that name; without one it is "you" plus 1 other.
            if (localDone) {
                String name = "";
                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.equals(userInfo.getUserId(), users.get(i).userId)) {
                        name = users.get(i).getDisplayName();
                        break;
                    }
                }
                if (TextUtils.isEmpty(name)) {
                    result = getResources().getString(R.string.format_action_praise_you);
                    mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));

                } else {
                    result = getResources().getString(R.string.action_praise_text_and_people, name);

                }
            } else {
                // One listed user: another person gives that name plus count-1 = 1 other; if the
                // listed user is the current user, result holds the plain count text.
                if(users.size() == 1) {
                    if(!TextUtils.equals(userInfo.getUserId(), users.get(0).userId)){
                        result = users.get(0).getDisplayName();
                        mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));
                    }else {
                        result = getResources().getString(R.string.format_action_praise_n_praise, formatCount(count));
                    }
                } else {
                    // Collects the first two non-self names. name1 is filled first, and the next
                    // non-self user fills name2 and ends the loop.
                    String name1 = "";
                    String name2 = "";
                    for (int i = 0; i < users.size(); i++) {
                        if (!TextUtils.equals(userInfo.getUserId(), users.get(i).userId)) {
                            if (!TextUtils.isEmpty(name1)) {
                                name2 = users.get(i).getDisplayName();
                                break;
                            }
                            name1 = users.get(i).getDisplayName();
                        }
                    }
                    // No names gives the count text. One name puts the "1 other" tail in empty,
                    // which is used because mu stays empty. Two names use the name-and-name form
                    // with nothing after it.
                    if (TextUtils.isEmpty(name1)) {
                        empty = getResources().getString(R.string.format_action_praise_n_praise, formatCount(count));
                    } else if (TextUtils.isEmpty(name2)) {
                        empty = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));
                        result = name1;
                    } else {
                        empty = "";
                        result = getResources().getString(R.string.action_praise_text_and_and, name1, name2);
                    }
                }
            }
        } else if (count == 3) {
            // Three praisers including the current user: two other names use the two-name form;
            // one name gives "you, name" plus 1 other (count-2); no names gives "you" plus 2
            // others.
            if (localDone) {
                String name1 = "";
                String name2 = "";
                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.equals(userInfo.getUserId(), users.get(i).userId)) {
                        if (!TextUtils.isEmpty(name1)) {
                            name2 = users.get(i).getDisplayName();
                            break;
                        }
                        name1 = users.get(i).getDisplayName();
                    }
                }
                if (TextUtils.isEmpty(name1)) {
                    result = getResources().getString(R.string.format_action_praise_you);
                    mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));

                } else if (TextUtils.isEmpty(name2)) {
                    result = getResources().getString(R.string.format_action_praise_you_point, name1);
                    mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 2));
                } else {
                    result = getResources().getString(R.string.action_praise_text_and_and_people, name1, name2);
                }
            } else {
                // Three praisers without the current user: the first non-self name plus count-1 =
                // 2 others, or the count text when no name is found.
                String name1 = null;
                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.equals(userInfo.getUserId(), users.get(i).userId)) {
                        name1 = users.get(i).getDisplayName();
                        break;
                    }
                }
                if (TextUtils.isEmpty(name1)) {
                    empty = getResources().getString(R.string.format_action_praise_n_praise, formatCount(count));
                } else {
                    result = name1;
                    mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));
                }
            }
        } else {
            // Four or more praisers, and any other count not handled above. name2 is never
            // assigned, so the inner check always passes and the loop takes the first non-self
            // name. Example: count 10 with the current user and one other name gives "you, name"
            // plus 8 others.
            if (localDone) {
                String name1 = null;
                String name2 = null;
                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.equals(userInfo.getUserId(), users.get(i).userId)) {
                        if (TextUtils.isEmpty(name2)) {
                            name1 = users.get(i).getDisplayName();
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(name1)) {
                    result = getResources().getString(R.string.format_action_praise_you);
                    mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));

                } else {
                    result = getResources().getString(R.string.format_action_praise_you_point, name1);
                    mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 2));

                }
            } else {
                // Four or more without the current user: the first non-self name plus count-1
                // others, e.g. 10 gives name plus 9 others.
                String name1 = null;
                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.equals(userInfo.getUserId(), users.get(i).userId)) {
                        name1 = users.get(i).getDisplayName();
                        break;
                    }
                }
                if (TextUtils.isEmpty(name1)) {
                    empty = getResources().getString(R.string.format_action_praise_n_praise, formatCount(count));
                } else {
                    result = name1;
                    mu = getResources().getString(R.string.format_action_praise_and_other_n_people, formatCount(count - 1));

                }
            }
        }
        // mu takes precedence. empty is appended only when no "others" tail was built.
        return result + (TextUtils.isEmpty(mu) ? empty : mu);
    }

    /**
     * 获取操作数据中contentId字段的值，没有则取card中DtContents的值
     * @param template 操作数据
     * @param card card对象
     * @return contentId
     */
    private static String getContentId(JSONObject template, BaseCard card){
        // Falls back to the first DtContents entry only when the action value is empty. Any
        // exception, including a null card, is logged and whatever was assigned so far is
        // returned, possibly null.
        String contentId = null;
        try {
            if (template != null) {
                contentId = template.optString("contentId");
            }
            if(TextUtils.isEmpty(contentId)){
                List<DtContents> dtContentsList = card.getDtContentsList();
                if(dtContentsList != null && !dtContentsList.isEmpty()) {
                    contentId =  dtContentsList.get(0).contentId;
                }
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return contentId;
    }

    /**
     * 刷新点赞展示区 点赞文案组装
     */
    private void refreshPraiseView() {
        // The section shows only for a praise action with a positive count; refreshView and
        // forceRefreshView call this before refreshRewardView so the reward margin sees the
        // current praise visibility.
        if (praiseObject != null && praiseObject.optInt("count") > 0) {
            // Hidden first so a previous card's prize icon does not remain when this card has no
            // qualifying prizeInfo.
            extIcon.setVisibility(View.GONE);
            if(prizeInfo != null){
                String userId = prizeInfo.optString("userId");
                if (!TextUtils.isEmpty(userId)) {
                    // The icon is shown for any other winner. For the current user it is shown
                    // only once they have praised (done == 1); otherwise an error is logged and
                    // the icon stays hidden.
                    if(TextUtils.equals(userInfo.getUserId(),userId) && !(praiseObject.optInt("done") == 1)){
                        //自己中奖，但是没有点赞
                        SocialLogger.error("cawd", "自己中奖 done " + praiseObject.optInt("done"));
                    }else {
                        String icon = prizeInfo.optString("icon");
                        extIcon.setVisibility(View.VISIBLE);
                        // Square image sized by praise_ext_icon_size, with loadingDrawable as the
                        // placeholder, loaded through the inherited loadImage.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .width(getResources().getDimensionPixelOffset(R.dimen.praise_ext_icon_size))
                                .height(getResources().getDimensionPixelOffset(R.dimen.praise_ext_icon_size))
                                .showImageOnLoading(loadingDrawable).build();
                        loadImage(icon,extIcon,options,mImgCallback,MultiCleanTag.ID_HOME_IMAGE);
                    }
                }
            }
            int praiseCount = praiseObject.optInt("count");
            boolean localDone = praiseObject.optInt("done") == 1;
            praiseText.setText(buildPraiseText(praiseCount, localDone, praiseUsers));
            praiseText.setVisibility(View.VISIBLE);
            praiseLayout.setVisibility(View.VISIBLE);
            praiseLayout.setOnClickListener(praiseClickListener);
            praiseLayout.setClickable(true);
        } else {
            // Without a positive praise count the text panel is hidden and detached from
            // praiseClickListener.
            praiseText.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            praiseLayout.setOnClickListener(null);
            praiseLayout.setClickable(false);
        }
    }

    /**
     * 获取操作数据中contentType字段的值
     * @param template 操作数据
     * @param card card对象
     * @return contentType
     */
    private static String getContentType(JSONObject template,BaseCard card){
        // Same lookup as getContentId for "contentType": the action value first, then the first
        // DtContents entry, with exceptions logged and a possible null result.
        String contentType = null;
        try {
            if (template != null) {
                contentType = template.optString("contentType");
            }
            if(TextUtils.isEmpty(contentType)){
                List<DtContents> dtContentsList = card.getDtContentsList();
                if(dtContentsList != null && !dtContentsList.isEmpty()) {
                    contentType =  dtContentsList.get(0).contentType;
                }
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return contentType;
    }

    /**
     * 刷新打赏展示区 打赏文案组装
     */
    private void refreshRewardView() {
        if(rewardObject != null) {
            // The displayed total adds the action's rewardOpCount to its count, e.g. 3 + 2 = 5;
            // the option item uses the same sum.
            int rewardCount = rewardObject.optInt("rewardOpCount") + rewardObject.optInt("count");
            if (rewardCount > 0) {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardLayout.setOnClickListener(rewardClickListener);
                rewardLayout.setClickable(true);
                // 根据praiseLayout是否展示，调整rewardLayout的topMargin
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rewardLayout.getLayoutParams();
                // Spacing above the reward line is added only when the praise line is visible, so
                // praise visibility must already be set.
                layoutParams.topMargin = praiseLayout.getVisibility() == View.VISIBLE ? getResources().getDimensionPixelOffset(R.dimen.action_text_detail_bottom_padding) : 0;
                rewardLayout.setLayoutParams(layoutParams);
                rewardText.setVisibility(View.VISIBLE);
                boolean localDone = rewardObject.optInt("done") == 1;
                String text;
                // Current user rewarded: total 1 gives "you rewarded", 2 gives "you and one
                // other", and more gives "you and N others" with N = total-1, e.g. 7 gives
                // formatCount(6).
                if (localDone){//当前用户已打赏
                    if(rewardCount == 1){
                        text = getResources().getString(R.string.format_action_rewards_you_reward);
                    }else if(rewardCount == 2){
                        text = getResources().getString(R.string.format_action_rewards_you_and_other_one_reward);
                    }else{
                        text = getResources().getString(R.string.format_action_rewards_you_and_other_n_reward, formatCount(rewardCount - 1));
                    }
                }else{//当前用户未打赏
                    // Current user not rewarded: total 1 uses the single-reward text, otherwise
                    // the total itself is formatted.
                    if(rewardCount == 1) {
                        text = getResources().getString(R.string.format_action_rewards_detail_only_one);
                    }else{
                        text = getResources().getString(R.string.format_action_rewards_detail, formatCount(rewardCount));
                    }
                }
                rewardText.setText(text);
                return;
            }
        }
        // Reached when there is no reward action or the total is not positive; the panel is hidden
        // and unclickable.
        rewardLayout.setOnClickListener(null);
        rewardLayout.setClickable(false);
        rewardLayout.setVisibility(View.GONE);
    }

    /**
     * 获取操作数据中contentSource字段的值
     * @param template 操作数据
     * @param card card对象
     * @return contentSource
     */
    private static String getContentSource(JSONObject template,BaseCard card){
        // Same lookup as getContentId for "contentSource", with the same fallback and exception
        // handling.
        String contentSource = null;
        try {
            if (template != null) {
                contentSource = template.optString("contentSource");
            }
            if(TextUtils.isEmpty(contentSource)){
                List<DtContents> dtContentsList = card.getDtContentsList();
                if(dtContentsList != null && !dtContentsList.isEmpty()) {
                    contentSource =  dtContentsList.get(0).contentSource;
                }
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return contentSource;
    }
    /**
     * 获取点赞ext字段值
     */
    private Bundle getPraiseBundle(){
        // The three content fields come from praiseObject with fallback to the card's first
        // DtContents; the remaining entries are card-level values and the template's
        // bizLogMonitor.
        Bundle bundle = new Bundle();
        bundle.putString("dtLogMonitor", dtLogMonitor);
        bundle.putString("contentType",getContentType(praiseObject,mCardData));
        bundle.putString("contentSource",getContentSource(praiseObject,mCardData));
        bundle.putString("contentId",getContentId(praiseObject,mCardData));
        bundle.putString("bizLogMonitor", mCardData.getTemplateDataJsonObj().optString("bizLogMonitor"));
        bundle.putString("cardBizType", mCardData.bizType);
        bundle.putString("cardId",mCardData.cardId);
        bundle.putString("cardSceneCode",mCardData.sceneCode);
        bundle.putString("templateId",mCardData.templateId);
        return bundle;
    }

    /**
     * 获取打赏需要的扩展参数
     */
    private HashMap<String, String> getRewardExtParam(){
        // Unlike the praise bundle, only contentType is resolved from the action; rewardedUid is
        // read from rewardObject, so this assumes a reward action was bound.
        HashMap<String,String> extra = new HashMap<String, String>();
        extra.put("contentType", getContentType(rewardObject,mCardData));
        extra.put("cardBizType", mCardData.bizType);
        extra.put("cardId",mCardData.cardId);
        extra.put("cardSceneCode",mCardData.sceneCode);
        extra.put("dtLogMonitor",dtLogMonitor);
        extra.put("templateId",mCardData.templateId);
        extra.put("rewardedUid",rewardObject.optString("rewardedUid"));
        return extra;
    }

    @Override
    public void bindData(BaseCard card, BaseMenuRouter menuRouter,CardDataChangedListener listener,RelationProcessor relationProcessor) {
        userInfo = BaseHelperUtil.obtainUserInfo();
        imageService2 = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        mCardData = card;
        mCardDataChangedListener = listener;
        this.relationProcessor = relationProcessor;
        JSONObject obj = card.getTemplateDataJsonObj();
        dtLogMonitor = obj.optString("dtLogMonitor");
        logoUrl = "";
        needFriendCheck = false;
        ownerId = "";
        //是否需要好友校验
        needFriendCheck = ActionUtils.checkFriendParam(obj);
        JSONObject ownerInfo = obj.optJSONObject("infoArea");
        if (ownerInfo != null) {
            logoUrl = ownerInfo.optString("logo");
            ownerId = ownerInfo.optString("id");
        }
        //解析外界面板跳转信息
        praiseAction = obj.optString("praiseAction");
        rewardAction = obj.optString("rewardAction");

        //解析actions数据
        JSONArray actions = obj.optJSONArray("actions");
        // Cleared even when the new card has no actions, so refreshView then hides the section.
        optionItems.clear();
        praiseUsers.clear();
        commentObject = null;
        rewardObject = null;
        praiseObject = null;
        messageObject = null;
        prizeInfo = null;
        if (actions != null && actions.length() > 0) {
            JSONObject action = null;
            for (int i = 0; i < actions.length(); i++) {
                action = actions.optJSONObject(i);
                if(action == null){
                    continue;
                }
                // Entries with an unrecognised widgetType add no option item and set no field.
                String widgetType = action.optString("widgetType");
                if (StringUtils.equals(TYPE_PRAISE, widgetType)) {
                    CardOptionView.CardOptionItem optItem = new CardOptionView.CardOptionItem();
                    optItem.type = TYPE_PRAISE;
                    optItem.count = action.optInt("count");
                    optItem.hasClicked = action.optInt("done") == 1;
                    optionItems.add(optItem);
                    praiseObject = action;
                    prizeInfo = action.optJSONObject("prizeInfo");
                } else if (StringUtils.equals(TYPE_REWARD, widgetType)) {
                    CardOptionView.CardOptionItem optItem = new CardOptionView.CardOptionItem();
                    optItem.type = TYPE_REWARD;
                    int rewardOpCount = action.optInt("rewardOpCount");
                    // The reward option shows the same rewardOpCount + count sum as the reward
                    // text.
                    optItem.count = rewardOpCount + action.optInt("count");
                    optItem.hasClicked = action.optInt("done") == 1;
                    optItem.official = false;
                    optionItems.add(optItem);
                    rewardObject = action;
                } else if (StringUtils.equals(TYPE_COMMENT, widgetType)) {
                    CardOptionView.CardOptionItem optItem = new CardOptionView.CardOptionItem();
                    optItem.type = TYPE_COMMENT;
                    optItem.count = action.optInt("count");
                    optionItems.add(optItem);
                    commentObject = action;
                } else if (StringUtils.equals(TYPE_MESSAGE, widgetType)) {
                    CardOptionView.CardOptionItem optItem = new CardOptionView.CardOptionItem();
                    optItem.type = TYPE_MESSAGE;
                    optItem.titleText = action.optString("name");
                    optionItems.add(optItem);
                    messageObject = action;
                }
            }

            //点赞人信息
            JSONArray praisers = obj.optJSONArray("praises");
            if (praisers != null && praisers.length() > 0) {
                JSONObject user = null;
                for (int i = 0; i < praisers.length(); i++) {
                    user = praisers.optJSONObject(i);
                    PraiseUser praiseUser = new PraiseUser();
                    praiseUser.userId = user.optString("userId");
                    praiseUser.userName = user.optString("userName");
                    praiseUser.sceneName = user.optString("sceneName");
                    praiseUsers.add(praiseUser);
                }
            }
        }
        // The template's top-level "action" is handed to the inherited setWholeAction.
        setWholeAction(obj.optString("action"));
    }

    @Override
    protected void forceRefreshView() {
        refreshPraiseView();
        refreshRewardView();
        refreshDividerView();
    }

    @Override
    protected void inflateLayout(Context context) {
        // Inflates card_action into this view and caches every child the refresh methods use, so
        // it must run before bindData and any refresh.
        inflate(context, R.layout.card_action, this);
        actionRoot = findViewById(R.id.action_root);
        dividerView = findViewById(R.id.divider);
        optionView = (CardOptionView) findViewById(R.id.action);
        extIcon = (APImageView) findViewById(R.id.ext_icon);
        detailsLayout = (APRelativeLayout) findViewById(R.id.details);
        praiseLayout = (APRelativeLayout) findViewById(R.id.praise_rl);
        praiseText = (APTextView) findViewById(R.id.praise_username);
        rewardLayout = (APRelativeLayout) findViewById(R.id.reward_rl);
        rewardText = (APTextView) findViewById(R.id.reward_username);
        detailsDivider = findViewById(R.id.details_divider);
        loadingDrawable = getResources().getDrawable(R.drawable.link_normal_color);
    }

    public void refreshDividerView(){
        // hasPraise is true when either the reward total or the praise count is positive, i.e.
        // when a detail line is visible.
        boolean hasPraise = false;
        if(rewardObject != null) {
            int rewardOpCount = rewardObject.optInt("rewardOpCount");
            int rewardCount = rewardOpCount + rewardObject.optInt("count");
            if (rewardCount > 0) {
                hasPraise = true;
            }
        }
        if(!hasPraise && praiseObject != null) {
            hasPraise = praiseObject.optInt("count") > 0;
        }
        boolean allHidden = !hasPraise;
        boolean hasComment = false;
        if(commentObject != null) {
            hasComment =  commentObject.optInt("count") > 0;
            if(allHidden){
                allHidden = !hasComment;
            }
        }
        // With a detail line shown, the bottom padding is the smaller detail gap when a comment
        // count is positive, otherwise it equals the top padding; with none shown, vertical
        // padding is 0.
        if (hasPraise){
            int top = getResources().getDimensionPixelSize(R.dimen.action_text_detail_top_padding);
            int bottom = hasComment ? getResources().getDimensionPixelSize(R.dimen.action_text_detail_bottom_padding) : top;
            detailsLayout.setPadding(textPadding,top,textPadding,bottom);
        } else {
            detailsLayout.setPadding(textPadding,0,textPadding,0);
        }
        // The details area and its divider hide only when there are no praise or reward lines and
        // no positive comment count.
        if(allHidden){
            detailsDivider.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
        } else {
            detailsDivider.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
        }

        // The card divider shows only outside an article and when the template id is not on
        // ActionUtils' hide list.
        boolean showed = !inArticle;
        if(showed) showed = !ActionUtils.isHideDividerLine(mCardData.getTemplateId());
        if (showed){
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }
    @Override
    public void refreshView() {
        // An empty item list hides the whole section and skips attaching listeners and redrawing
        // details.
        if(optionItems.size() > 0) {
            if(inArticle) {
                optionView.setViewInfo(optionItems, false);
            }else{
                optionView.setViewInfo(optionItems, "text_not_change");
            }
            actionRoot.setVisibility(View.VISIBLE);

            // When the card state is 2, the option bar gets a null listener, so taps do not reach
            // optionClickListener.
            if(mCardData.state == 2) {
                optionView.setCardOptionListner(null);
            } else {
                optionView.setCardOptionListner(optionClickListener);
            }

            refreshPraiseView();
            refreshRewardView();
            refreshDividerView();
        } else {
            actionRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 动态是否在文章内
     * @param doublePost
     */
    public void setInArticle(boolean doublePost){
        this.inArticle = doublePost;
    }
    private boolean inArticle = false;
}
