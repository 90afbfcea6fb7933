/*
 * Loads, filters and deletes template message cards for one account's chat session, using the chat
 * SDK API bound to the current user and the LifeHomeService singleton. All three public actions
 * run on the executor from BasePresenter2; loadTemplateMsgs converts stored ChatMessages into
 * LifeBaseCards and hands them to the CardListView with the set of dynamic templates they need,
 * while the other two change the refusal state or delete a card's message. The view is cast to
 * Context when filtering templates, so a CardListView used here must also be a Context.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeHomeService;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeHomeServiceImpl;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.BeanConverter;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.CardListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LifeTemplatePresenter extends BasePresenter2<CardListView> {
    String accountId;
    /**
     * Created once with the presenter for the user id current at that time; userId, accountId and
     * sessionId are fixed by the constructor and used for every query and card conversion.
     */
    ChatApiFacade chatApi = MicroServiceUtil.getExtServiceByInterface(ChatSdkService.class).getChatApi("20000042", ChatUtils.getCurrentUserId());
    String sessionId;
    protected LifeHomeService templateService;
    String userId;

    public LifeTemplatePresenter(CardListView cardListView, String str, String str2, String str3) {
        this.view = cardListView;
        this.userId = str;
        this.accountId = str2;
        this.sessionId = str3;
        this.templateService = LifeHomeServiceImpl.getInstance();
    }

    /**
     * j is the time passed to queryTemplateMsgByTime with a page size of 15; j equal to 0 marks
     * the load as the first page for refreshData3.
     */
    public final void loadTemplateMsgs(final long j) {
        getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                Set<String> templateIds;
                boolean z = false;
                List<ChatMessage> queryTemplateMsgByTime = LifeTemplatePresenter.this.chatApi.queryTemplateMsgByTime(LifeTemplatePresenter.this.userId, j, 15);
                List<LifeBaseCard> arrayList = new ArrayList<>();
                for (ChatMessage lifeBaseCard : queryTemplateMsgByTime) {
                    // Messages that BeanConverter cannot turn into a card come back null and are
                    // skipped, so the card list may be shorter than the query result.
                    LifeBaseCard lifeBaseCard2 = BeanConverter.convertTemplateMsg(lifeBaseCard, LifeTemplatePresenter.this.userId, LifeTemplatePresenter.this.accountId, LifeTemplatePresenter.this.sessionId);
                    if (lifeBaseCard2 != null) {
                        arrayList.add(lifeBaseCard2);
                    }
                }
                if (arrayList.isEmpty()) {
                    LogCatUtil.error("PP_LifeTemplatePresenter", "getTemplateIdListFromMsg, invalid params, cardList is empty");
                    templateIds = null;
                } else {
                    // collect the distinct birdNest template ids of the cards
                    HashSet<String> hashSet = new HashSet<>();
                    for (LifeBaseCard card : arrayList) {
                        String str = card.templateId;
                        if (!TextUtils.isEmpty(str) && str.startsWith("birdNest://")) {
                            String replace = str.replace("birdNest://", "");
                            if (!hashSet.contains(replace)) {
                                hashSet.add(replace);
                            }
                        }
                    }
                    templateIds = hashSet;
                    LogCatUtil.debug("PP_LifeTemplatePresenter", "getTemplateIdListFromMsg, templateList = " + JSON.toJSONString(templateIds));
                }
                // templateIds is null when there are no cards, and that null is passed on to
                // filterDynamicTemplates as is.
                Set<String> filterDynamicTemplates = LifeTemplatePresenter.this.templateService.filterDynamicTemplates((Context) LifeTemplatePresenter.this.view, templateIds);
                CardListView cardListView = LifeTemplatePresenter.this.view;
                if (arrayList.isEmpty()) {
                    LogCatUtil.debug("PP_LifeTemplatePresenter", "orderMsgList: resultList is empty or null");
                } else {
                    // Cards are ordered by LifeBaseCard's own compareTo, then cut to the first 15
                    // if more arrived; an empty list is passed on unsorted.
                    Collections.sort(arrayList);
                    if (arrayList.size() > 15) {
                        LogCatUtil.debug("PP_LifeTemplatePresenter", "orderMsgList: size > 15,but only need show 15");
                        arrayList = arrayList.subList(0, 15);
                    }
                }
                if (j == 0) {
                    z = true;
                }
                cardListView.refreshData3(arrayList, filterDynamicTemplates, z);
                // The log reports the raw query count, which can differ from the number of cards
                // shown.
                LogCatUtil.debug("PP_LifeTemplatePresenter", "initTemplateMsgFromDB size = " + queryTemplateMsgByTime.size());
            }
        });
    }

    /**
     * Only checks that the card and context are non-null; the refusal flag z is then stored on the
     * executor for the presenter's userId, not per card.
     */
    public final void refuseOrAcceptCard(Context context, final LifeBaseCard lifeBaseCard, final boolean z) {
        LogCatUtil.debug("PP_LifeTemplatePresenter", "refuseOrAcceptMssage: isRefuse=" + z);
        if (lifeBaseCard == null || context == null) {
            LogCatUtil.debug("PP_LifeTemplatePresenter", "refuseOrAcceptMssage: null");
        } else {
            getExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    LifeTemplatePresenter.this.templateService.setMessageRefused(LifeTemplatePresenter.this.userId, z);
                }
            });
        }
    }

    public final void deleteTemplateCard(final LifeBaseCard lifeBaseCard) {
        LogCatUtil.debug("PP_LifeTemplatePresenter", "deleteTemplateCard: start");
        getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // Cards whose msgObject is not a ChatMessage are left untouched, with no log.
                if (lifeBaseCard.msgObject != null && (lifeBaseCard.msgObject instanceof ChatMessage)) {
                    LogCatUtil.debug("PP_LifeTemplatePresenter", "deleteTemplateCard: execute");
                    ChatMessage chatMessage = (ChatMessage) lifeBaseCard.msgObject;
                    try {
                        FollowAccountBaseInfo followAccountBaseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(chatMessage.userId, chatMessage.toId);
                        // The follow record is looked up by the message's userId and toId; with no
                        // record or an isFollow other than "2" the message is simply deleted.
                        if (followAccountBaseInfo == null || !TextUtils.equals(followAccountBaseInfo.isFollow, "2")) {
                            LogCatUtil.debug("PP_LifeTemplatePresenter", "normal delete template");
                            LifeTemplatePresenter.this.chatApi.deleteMsg(chatMessage.mId);
                        } else {
                            LogCatUtil.debug("PP_LifeTemplatePresenter", "is TEMPLATE_A_FOLLOW");
                            // Otherwise the first entry returned by queryLocalMsgOffset for the
                            // user is read before deleting, so it can still be compared with the
                            // message being removed.
                            List queryLocalMsgOffset = LifeTemplatePresenter.this.chatApi.queryLocalMsgOffset(LifeTemplatePresenter.this.userId, "", 1, 0, false, false);
                            ChatMessage chatMessage2 = null;
                            if (queryLocalMsgOffset != null && queryLocalMsgOffset.size() > 0) {
                                chatMessage2 = (ChatMessage) queryLocalMsgOffset.get(0);
                                LogCatUtil.debug("PP_LifeTemplatePresenter", "has local msg, msg mSum = " + chatMessage2.mSum + " bMsgId = " + chatMessage2.bMsgId);
                            }
                            LifeTemplatePresenter.this.chatApi.deleteMsg(chatMessage.mId);
                            // the deleted card was the latest local message: drop the account's show info too
                            if (chatMessage2 == null || !TextUtils.equals(chatMessage.bMsgId, chatMessage2.bMsgId)) {
                                return;
                            }
                            LogCatUtil.debug("PP_LifeTemplatePresenter", "stupid product design debug bMsgId equal = " + chatMessage2.bMsgId);
                            LifeTemplatePresenter.this.chatApi.deleteFollowAccountShowInfo(chatMessage.toId);
                        }
                    } catch (Exception e) {
                        // Any exception from the lookups or deletes is logged and swallowed, so
                        // the caller never learns whether the delete happened.
                        LogCatUtil.error("PP_LifeTemplatePresenter", "stupid product design error: ", e);
                    }
                }
            }
        });
    }
}
