/*
 * Drives a list of message cards for one public account, kept in `cards` in display order, with
 * `cardIdSet` used to skip repeated card ids. `refreshData` appends a fetched page (or replaces
 * the list on the first page), and `refreshOne` pushes a single new card to the top. A scroll
 * listener asks the `CardActionListener` for the next page, and the footer swaps between loading,
 * no-more, retry and empty views as results arrive. `getView` picks a renderer by view type: 55 is
 * a "moreTemplate" entry, below 500 is a native card from `CardWidgetService`, and 500 or above is
 * a dynamic template from `DynamicTemplateService`. Clicks from both renderers are logged through
 * `LifeLogUtil`, then open a third-party app from `schemaParam` or fall back to the built-in
 * browser.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.template.FBPlugin;
import com.alipay.android.app.template.FBPluginCtx;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.mobile.antui.dialog.AUCardMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.cardbiz.lifecard.LifeCardMenuRouter;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.personalbase.service.SocialSdkUtilService;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.pubsvc.life.view.activity.LifeTemplateActivity;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.model.TemplateInfo2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.publiccore.client.pb.MessagePayload;
import com.braletro.FBDocument;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list state here is mutable and shared by the scroll listener, both card listeners, the menu
 * router and `getView`. Logs use a card's index in `cards` plus one as its list position.
 */
public final class HomeMsgListAdapter extends BaseAdapter {
    private static final String TAG = "PP_HomeMsgListAdapter";

    /**
     * Detects reaching the end of the list: `onScroll` records whether the last visible row
     * reaches `totalItemCount`, and the next scroll-state change starts at most one load. Example:
     * `hasMore` true, first 10, visible 6, total 16 gives 10 + 6 >= 16, so `canLoadMore` is true.
     */
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private boolean canLoadMore;
        private boolean hasScrolled = false;
        
        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Marks that a real scroll happened, so a state change with no scroll in between never
            // starts a load.
            hasScrolled = true;
            // Requiring more than two rows keeps a list of one or two rows from asking for more.
            // `hasMore` is re-evaluated on every scroll callback, so clearing it stops loads at
            // once.
            canLoadMore = hasMore && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 2;
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires on any state change after a qualifying scroll, not only on idle. `loadingMore`
            // blocks a second request until `onGetMoreFinish` clears it.
            if (hasScrolled && canLoadMore) {
                canLoadMore = false;
                if (!loadingMore) {
                    loadingMore = true;
                    onLoadMore();
                    // Reset only once a load has actually been requested, so a blocked attempt
                    // keeps `hasScrolled` set.
                    hasScrolled = false;
                }
            } else if (scrollState == SCROLL_STATE_IDLE) {
                canLoadMore = false;
                hasScrolled = false;
            }
        }
    };
    /**
     * Click callbacks for native cards, handed to `getOrBindCardView` in `getView`. Returning true
     * reports the event as handled.
     */
    protected CardEventListener cardEventListener = new CardEventListener() {
        @Override
        public final boolean onSubViewEventTrigger(BaseCard baseCard, String eventString, String argument) {
            // The string-event variant is not handled here and reports false.
            return false;
        }
        
        @Override
        public final boolean onWholeEventTrigger(BaseCard baseCard, String argument) {
            // One-based list position, found by matching `cardId` against `cards`. It stays 1 when
            // no card matches. Example: a match at index 3 logs position 4.
            int position = 1;
            if (baseCard != null) {
                for (int i = 0; i < cards.size(); i++) {
                    if (StringUtils.equals(cards.get(i).cardId, baseCard.cardId)) {
                        position = i + 1;
                        break;
                    }
                }
            }
            LogCatUtil.debug(TAG, "onWholeEventTrigger: listViewPosition=" + position + ";cardId=" + baseCard.cardId
                    + ";templateId=" + baseCard.templateId + ";contentId=" + baseCard.bizNo);

            String logExtData = "";
            // The browser receives this descriptor, with the clicked argument as `templateId` and
            // the message's `bMsgId` as `templateType`.
            TemplateInfo2 templateInfo = new TemplateInfo2();
            templateInfo.templateName = "";
            templateInfo.templateId = argument;
            templateInfo.templateUrl = "publicMaterial";
            templateInfo.templateType = "";
            // Cast and JSON parse failures are caught. `logExtData` and `templateType` then keep
            // their empty defaults, and the click still proceeds.
            try {
                LifeBaseCard lifeCard = (LifeBaseCard) baseCard;
                if (lifeCard.msgObject instanceof ChatMessage) {
                    String mExt = ((ChatMessage) lifeCard.msgObject).mExt;
                    // Only text that starts with "{" is parsed, so plain-text `mExt` leaves
                    // `bizMonitor` empty without throwing.
                    if (!TextUtils.isEmpty(mExt) && mExt.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(mExt);
                        logExtData = jsonObject.optString("bizMonitor");
                    }
                    templateInfo.templateType = (((ChatMessage) lifeCard.msgObject).bMsgId);
                } else if (lifeCard.msgObject instanceof MessagePayload) {
                    templateInfo.templateType = (((MessagePayload) lifeCard.msgObject).bMsgId);
                }
            } catch (Exception e) {
                LogCatUtil.error(TAG, "onWholeEventTrigger", e);
            }
            // A whole-card click is always logged with sub-item index 1 and the card's `bizNo` as
            // content id.
            LifeLogUtil.reportCardClick(position, 1, publicId, baseCard.cardId,
                    baseCard.templateId, baseCard.bizNo, sourceId, logExtData, "");
            SocialLogUtil.reportCommonCardClicked(baseCard, argument);

            // The title shown by the built-in browser comes from the card's top-level template
            // data. It is null when there is none.
            String title = null;
            if (baseCard.getTemplateDataJsonObj() != null) {
                title = baseCard.getTemplateDataJsonObj().optString("title");
            }
            String openInThirdPartyUrl = null;
            JSONObject jsonObj = baseCard.getTemplateDataJsonObj();
            if (jsonObj != null) {
            	openInThirdPartyUrl = jsonObj.optString("schemaParam");
            }
            
			// Returns early only when `schemaParam` is non-empty and `openInThirdPartyApp`
			// actually started an activity. In every other case the browser path below runs.
			if (!(TextUtils.isEmpty(openInThirdPartyUrl) || !openInThirdPartyApp(openInThirdPartyUrl))) {
				return true;
			}
            
            // With an empty argument and no app launch, nothing opens, yet the event is still
            // reported as handled.
            if (!TextUtils.isEmpty(argument)) {
            	ActionType.showBuildInBrowserActivity(argument, "", publicId, publicName, false, true, "", false, true, title, templateInfo);
            }
            return true;
        }
        
        @Override
        public final boolean onSubViewEventTrigger(BaseCard baseCard, View v, String argument) {
            // Short-video cards start the video player with the argument and the view's plain tag.
            // They only log the click: no browser and no third-party app.
            if (TextUtils.equals(baseCard.templateId, "shortVideo")) {
                PublicRouteUtil.startShortVideo(argument, (String) v.getTag());

                int listViewPosition = 1;
                if (baseCard != null) {
                    for (int i = 0; i < cards.size(); i++) {
                        if (StringUtils.equals(cards.get(i).cardId, baseCard.cardId)) {
                            listViewPosition = i + 1;
                            break;
                        }
                    }
                }

                // The tapped sub-item's zero-based index comes from a view tag and is logged as
                // index + 1. A missing or non-Integer tag counts as the first item.
                int index = 0;
                int indexTagKey = R.id.tag_view_index;
                if (v.getTag(indexTagKey) instanceof Integer) {
                    index = (Integer) v.getTag(indexTagKey);
                }

                String contentId = "";
                int contentIdTagKey = R.id.tag_view_contentId;
                if (v.getTag(contentIdTagKey) instanceof String) {
                    contentId = (String) v.getTag(contentIdTagKey);
                }

                // if articleObj tag contentId is not set, use card's contentId
                if (TextUtils.isEmpty(contentId)) {
                    LifeBaseCard lifeCard = (LifeBaseCard) baseCard;
                    contentId = lifeCard.contentId;
                }
                LifeLogUtil.reportCardClick(listViewPosition, index + 1, publicId, baseCard.cardId,
                        baseCard.templateId, contentId, sourceId, "", argument);
                return true;
            }

            // Path for every other template, built the same way as the whole-card click, but
            // without `bizMonitor` extraction.
            TemplateInfo2 templateInfo = new TemplateInfo2();
            templateInfo.templateName = "";
            templateInfo.templateId = argument;
            templateInfo.templateUrl = "publicMaterial";
            templateInfo.templateType = "";
            try {
                LifeBaseCard lifeCard = (LifeBaseCard) baseCard;
                if (lifeCard.msgObject instanceof ChatMessage) {
                    templateInfo.templateType = (((ChatMessage) lifeCard.msgObject).bMsgId);
                } else if (lifeCard.msgObject instanceof MessagePayload) {
                    templateInfo.templateType = (((MessagePayload) lifeCard.msgObject).bMsgId);
                }
            } catch (Exception e) {
                LogCatUtil.error(TAG, "onSubViewEventTrigger", e);
            }

            int indexTagKey = R.id.tag_view_index;
            int contentIdTagKey = R.id.tag_view_contentId;
            LogCatUtil.debug(TAG, "onSubViewEventTrigger: indexTagKey=" + indexTagKey + ";contentIdTagKey=" + contentIdTagKey);

            int index = 0;
            // The view may be null on this path, so both tag reads check it first. A null view
            // logs index 0 and falls back to the card's `contentId`.
            if (v != null && (v.getTag(indexTagKey) instanceof Integer)) {
                index = (Integer) v.getTag(indexTagKey);
            }

            String contentId = "";
            if (v != null && v.getTag(contentIdTagKey) instanceof String) {
                contentId = (String) v.getTag(contentIdTagKey);
            }
            // if articleObj tag contentId is not set, use card's contentId
            if (TextUtils.isEmpty(contentId)) {
                LifeBaseCard lifeCard = (LifeBaseCard) baseCard;
                contentId = lifeCard.contentId;
            }

            int listViewPosition = 1;
            if (baseCard != null) {
                for (int i = 0; i < cards.size(); i++) {
                    if (StringUtils.equals(cards.get(i).cardId, baseCard.cardId)) {
                        listViewPosition = i + 1;
                        break;
                    }
                }
            }
            LogCatUtil.debug(TAG, "onSubViewEventTrigger: listViewPosition=" + listViewPosition
                    + ";cardId=" + baseCard.cardId + ";templateId=" + baseCard.templateId
                    + ";itemIndex=" + index + ";contentId=" + contentId);
            // Unlike the whole-card click, empty strings are passed for both the extra log data
            // and the argument.
            LifeLogUtil.reportCardClick(listViewPosition, index + 1, publicId, baseCard.cardId,
                    baseCard.templateId, contentId, sourceId, "", "");

            SocialLogUtil.reportCommonCardClicked(baseCard, argument);

            String openInThirdPartyUrl = null;
            String title = null;
            // Title and `schemaParam` come from the tapped entry of the "articles" array, not from
            // the card's top level. Example: index 2 with three articles uses the third entry,
            // while index 3 leaves both null, so the browser opens with no title.
            JSONObject jsonObj = baseCard.getTemplateDataJsonObj();
            if (jsonObj != null) {
            	JSONArray array = jsonObj.optJSONArray("articles");
            	if (array != null && index < array.length()) {
            		JSONObject item = array.optJSONObject(index);
            		title = item != null ? item.optString("title") : null;
            		openInThirdPartyUrl = item != null ? item.optString("schemaParam") : null;
            	}
            }
			// Same order as the whole-card click: try the third-party app first, then fall back to
			// the built-in browser.
			if (!(TextUtils.isEmpty(openInThirdPartyUrl) || !openInThirdPartyApp(openInThirdPartyUrl))) {
				return true;
			}
			if (!TextUtils.isEmpty(argument)) {
            	ActionType.showBuildInBrowserActivity(argument, "", publicId, publicName, false, true, "", false, true, title, templateInfo);
            }
            return true;
        }
    };
    /**
     * Card menu behaviour for native cards: the base router's handling, plus click logging and the
     * delete and report actions.
     */
    protected BaseMenuRouter cardMenuRouter = new LifeCardMenuRouter() {
        @Override
    	public final void onCardMenuClick(BaseCard card) {
            // The base router runs first, and only after it does this class add its log.
            super.onCardMenuClick(card);
            LogCatUtil.error(TAG, "onCardMenuClick: start to handle spm d19760");
            if (card == null) {
                LogCatUtil.error(TAG, "onCardMenuClick: baseCard is null.");
            } else {
                // One-based position, with the same lookup and default of 1 as the click
                // listeners.
                int index = 1;
                if (card != null) {
                    for (int i = 0; i < cards.size(); i++) {
                        if (StringUtils.equals(cards.get(i).cardId, card.cardId)) {
                            index = i + 1;
                            break;
                        }
                    }
                }

                String logExtData = "";
                // `Throwable` is caught so a bad cast or bad JSON only costs the extra log data,
                // not the log call below.
                try {
                    if (((LifeBaseCard) card).msgObject instanceof ChatMessage) {
                        ChatMessage chatMessage = (ChatMessage) ((LifeBaseCard) card).msgObject;
                        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.mExt) && chatMessage.mExt.startsWith("{")) {
                            JSONObject jsonObject = new JSONObject(chatMessage.mExt);
                            logExtData = jsonObject.optString("bizMonitor");
                        }
                    }
                } catch (Throwable e) {
                    LogCatUtil.error(TAG, "onCardMenuClick: ", e);
                }
                LifeLogUtil.reportCardClickSpm(activity, index, publicId, card.cardId, card.templateId, ((LifeBaseCard) card).contentId, sourceId, logExtData);
            }
        }

        @Override
    	public final void operationDispatcher(MenuModel model,
    			BaseCard baseCard) {
    		// One-based position used by both the delete and report logs.
    		int index = 1;
            if (baseCard != null) {
                for (int i = 0; i < cards.size(); i++) {
                    if (StringUtils.equals(cards.get(i).cardId, baseCard.cardId)) {
                        index = i + 1;
                        break;
                    }
                }
            }

            String logExtData = "";
            try {
                if (((LifeBaseCard) baseCard).msgObject instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) ((LifeBaseCard) baseCard).msgObject;
                    if (chatMessage == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(chatMessage.mExt) && chatMessage.mExt.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(chatMessage.mExt);
                        logExtData = jsonObject.optString("bizMonitor");
                    }
                }
            } catch (Throwable e) {
                LogCatUtil.error(TAG, "operationDispatcher: ", e);
            }
            // Delete only notifies the listener. `cards` is not changed here, so removing the row
            // is up to the listener.
            if (StringUtils.equals(model.type, "delete")) {
            	actionListener.onDeleteCard((LifeBaseCard) baseCard);
            	LifeLogUtil.reportCardClickSpm2(activity, index, publicId, baseCard.cardId, baseCard.templateId, ((LifeBaseCard) baseCard).contentId, sourceId, logExtData);
            } else if (StringUtils.equals(model.type, "report")) {
            	String bizTemplateId = "";
            	try {
            		if (!TextUtils.isEmpty(logExtData)) {
            			JSONObject logJson = new JSONObject(logExtData);
            			bizTemplateId = logJson.optString("bizTemplateId");
            		}
                    LifeLogUtil.reportCardClickAlt(activity, index, publicId, baseCard.cardId, baseCard.templateId, ((LifeBaseCard) baseCard).contentId, sourceId, logExtData);
            	} catch (Throwable e) {
            		LogCatUtil.error(TAG, "operationDispatcher: ", e);
            	}
            	// `isStableEnv` picks one of two URL patterns that share the same five
            	// placeholders.
            	final String url = UserIdUtil.isStableEnv(AlipayApplication
    					.getInstance().getApplicationContext()) ? "http://securityassistant.staging.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}"
    					: "https://securityassistant.service.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}";
				// Placeholders 0 to 2 all get the same scene string, 3 gets `publicId` and 4 gets
				// `bizTemplateId`. `MessageFormat` writes a null argument as the text null.
				final String complaintUrl = MessageFormat.format(
						url,
						"life_business_message",
						"life_business_message",
						"life_business_message", publicId, bizTemplateId);
				JumpUtils.handleActionUrl(complaintUrl);
            }
    	}
    };

    /**
     * Created on first use in `generateDynamicTemplateView`, then shared by every dynamic template
     * view.
     */
    private CardElementEventHandler eventHandler;

    /**
     * Created once by `getPluginFactory` and passed to every dynamic template render.
     */
    private FBPluginFactory pluginFactory;
    /**
     * Rows in display order. `getCount` returns its size, so the footer is not counted, and
     * `getCard` indexes into it directly.
     */
    public List<LifeBaseCard> cards;
    /**
     * Written into click logs, template data, intents and the complaint URL.
     */
    String publicId;
    public String sourceId;
    public String publicName;
    public String publicLogo;
    /**
     * When true, a "moreTemplate" entry is placed after the first "singleTemple" message, and
     * `refreshOne` accepts at most one such message.
     */
    public boolean moreTemplateEnabled = false;

    protected FloridListView listView;
    protected BaseActivity activity;
    protected View footerView;
    protected boolean loadingEnabled = false;
    /**
     * Set by the scroll listener before a load and cleared only in `onGetMoreFinish`.
     */
    protected boolean loadingMore;
    CardActionListener actionListener;
    /**
     * Recomputed from each page in `refreshData`. It gates scroll loading and picks the spinner or
     * no-more footer.
     */
    boolean hasMore = true;
    /**
     * Set when `refreshOne` drops a second "singleTemple" card. It is passed to the template
     * screen on the next tap of the more entry, then cleared.
     */
    boolean needRefreshHome = false;

    private final CardWidgetService cardWidgetService;
    /**
     * The same bundle is passed to every native card bind. `notifyDataSetChanged` refreshes its
     * `now_timestamp`.
     */
    private Bundle templateExtras;
    private long lastNotifyTime;
    private SocialSdkUtilService socialSdkUtilService;
	private DynamicTemplateService dynamicTemplateService;
	private HashMap<String, Integer> viewTypeMap;
    /**
     * Ids of cards already shown, used by `appendCards` and `addCardAtTop` to skip repeats.
     * "moreTemplate" entries are never added.
     */
    private Set<String> cardIdSet;
    /**
     * Pre-incremented before use, so the first template id gets 501, leaving 500 for the default
     * template.
     */
    private int nextViewType = 500;
    /**
     * Every template id ever merged. `generateDynamicTemplateView` uses it to decide whether a
     * template can be used or the default must be.
     */
    private Set<String> templateIdSet;

    /**
     * Registers the scroll listener and attaches a loading footer straight away, so the list shows
     * a spinner before any data arrives.
     */
    public HomeMsgListAdapter(BaseActivity actvity, FloridListView listView,
                              CardActionListener actionListener, String publicId) {
        this.activity = actvity;
        this.publicId = publicId;
        this.actionListener = actionListener;
        this.cardWidgetService = MicroServiceUtil.getExtServiceByInterface(CardWidgetService.class);
        socialSdkUtilService = (SocialSdkUtilService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkUtilService.class.getName());
        dynamicTemplateService = (DynamicTemplateService) AlipayApplication
                .getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(DynamicTemplateService.class.getName());
        this.templateExtras = new Bundle();
        templateExtras.putString("from", "publicPlatform");
        // `lastNotifyTime` is still 0 here, so native cards see a zero timestamp until the first
        // `notifyDataSetChanged`.
        templateExtras.putLong("now_timestamp", lastNotifyTime);
        this.listView = listView;
        listView.addOnScrollListener(scrollListener);
	 Map params=new HashMap<String, String>();
	 params.put("from","publicPlatform");
	 params.put("tUpgrade","upgrade");
        cards = new ArrayList<LifeBaseCard>();
        templateIdSet = new HashSet<String>();
        viewTypeMap = new HashMap<String, Integer>();
        nextViewType = 500;
        cardIdSet = new LinkedHashSet<String>();
        loadingMore = false;
        // The loading view must exist before `addFooter`, which is a no-op while `footerView` is
        // null.
        footerView = createLoadingView();
        if (footerView == null) {
            throw new RuntimeException(getClass().getName()
                    + "Loading View must be set");
        }
        addFooter();
        getPluginFactory();
    }

    /**
     * Inflated with no parent, so list-row layout params of full width and 55dp height are set
     * here.
     */
    protected final View createLoadingView() {
        View v = LayoutInflater.from(activity).inflate(com.alipay.mobile.ui.R.layout.refresh_loading, null);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 55f)));
        return v;
    }

    /**
     * Inflated against `listView` for its layout params but not attached. `addFooter` attaches it
     * as the footer.
     */
    private View createEmptyView() {
        return LayoutInflater.from(activity).inflate(ResourceIds.layout.layout_msg_empty, listView,
                false);
    }

    /**
     * Positions at or past the card count, such as the footer row at `cards.size()`, yield null
     * instead of throwing.
     */
    public final LifeBaseCard getCard(int position) {
        return position < cards.size() ? cards.get(position) : null/* footer view */;
    }

    /**
     * Puts one pushed card at the top of the list unless its id, or under `moreTemplateEnabled`
     * its kind, is already present.
     */
    public final void refreshOne(LifeBaseCard cardModel) {
        LogCatUtil.debug(TAG, "refreshOne()");
        // An empty list has the empty-state footer attached, so it is removed before the first
        // card appears.
        if (cards.isEmpty()){
            removeFooter();
        }
        if (cardModel != null) {
            // Returns on the first existing card that shares the new card's id. With
            // `moreTemplateEnabled`, it also returns when both that card and the new one are
            // "singleTemple" messages, flagging `needRefreshHome` instead.
            for (LifeBaseCard card : cards) {
                if (null != card && StringUtils.equals(cardModel.cardId, card.cardId)) {
                    LogCatLog.e(TAG, "refreshOne: list already contains this card, don't need add again");
                    return;
                }
                if (moreTemplateEnabled
                        && null != card
                        && card.msgObject instanceof ChatMessage
                        && TextUtils.equals(((ChatMessage) card.msgObject).msgBizType, "singleTemple")
                        && cardModel.msgObject instanceof ChatMessage
                        && TextUtils.equals(((ChatMessage) cardModel.msgObject).msgBizType, "singleTemple")) {
                    needRefreshHome = true;
                    LogCatLog.e(TAG, "refreshOne: list already contains template card, don't need add again");
                    return;
                }
            }
            // Replaces any old "moreTemplate" entry with one carrying the new card's id, added at
            // the top first. Example: [X, Y] becomes [more, X, Y], then [card, more, X, Y] once
            // the card itself is added.
            if (moreTemplateEnabled && cardModel.msgObject instanceof ChatMessage
                    && TextUtils.equals(((ChatMessage) cardModel.msgObject).msgBizType, "singleTemple")) {
                LifeBaseCard oldMoreTemplate = null;
                for (LifeBaseCard card : cards) {
                    if ("moreTemplate".equals(card.templateId)) {
                        oldMoreTemplate = card;
                        break;
                    }
                }
                if (oldMoreTemplate != null) {
                    // Only the first "moreTemplate" entry found is removed. Its id was never in
                    // `cardIdSet`, so no set cleanup is needed.
                    cards.remove(oldMoreTemplate);
                }
                LifeBaseCard moreTemplate = new LifeBaseCard();
                moreTemplate.templateId = "moreTemplate";
                moreTemplate.cardId = cardModel.cardId;
                addCardAtTop(moreTemplate);
            }

            // `notifyDataSetChanged` runs even if `addCardAtTop` skipped the card because its id
            // was already in `cardIdSet`.
            addCardAtTop(cardModel);
            notifyDataSetChanged();
        } else {
            LogCatLog.e(TAG, "refreshOne: cardModel is null");
        }
    }

    /**
     * Removes the first card whose id matches the recalled message id. Nothing is removed when
     * none matches, but the list is still refreshed.
     */
    public final void removeRecalledCard(String recalledMsgId) {
        if (cards == null || cards.isEmpty()) {
            return;
        }

        LogCatUtil.debug(TAG, "recall msg id=" + recalledMsgId);
        for (int i = 0; i < cards.size(); i++) {
            LifeBaseCard card = cards.get(i);
            if (StringUtils.equals(card.cardId, recalledMsgId)) {
                cards.remove(card);
                LogCatUtil.debug(TAG, "recall msg and need to refresh list， index=" + i);
                break;
            }
        }

        // When the last card is gone, the footer becomes the empty-state view so the list does not
        // show a spinner.
        if (cards.isEmpty()) {
            removeFooter();
            footerView = createEmptyView();
            addFooter();
        }

        notifyDataSetChanged();
    }

    /**
     * Applies one fetched page: first replaces the list, later pages append. A null list means the
     * fetch failed.
     */
    public final void refreshData(List<LifeBaseCard> cardList, boolean firstPage, boolean isFollowed, Set<String> templateIds) {
        LogCatUtil.debug(TAG, "refreshData() isFirstPage=" + firstPage + ";isFollowed=" + isFollowed);
        // A first page clears the rows and the seen-id set, but keeps `templateIdSet` and
        // `viewTypeMap`, so template view types stay stable.
        if (firstPage) {
            cardIdSet.clear();
            cards.clear();
        }
        if (null != cardList) {
            LogCatUtil.debug(TAG, "refreshData() size=" + cardList.size());
            // Only a page of at least 15 cards for a followed account allows more. Example: 15
            // cards with `isFollowed` false gives `hasMore` false and the no-more footer.
            hasMore = (cardList.size() >= 15 && isFollowed);
            LogCatUtil.debug(TAG, "refreshData() hasMore=" + hasMore);
            // Swaps the footer and clears `loadingMore` before the cards are added. An empty
            // result has its footer replaced again just below.
            onGetMoreFinish(true);
            if (!cardList.isEmpty()) {
                // Order matters: template ids get view types first, then the "moreTemplate" entry
                // goes into the incoming list, then duplicates are filtered out while appending.
                mergeTemplateIds(templateIds);
                insertMoreTemplateCard(cardList);
                appendCards(cardList);
            }
            // Covers a first page with no cards, or any page that leaves the list empty. The
            // empty-state view replaces the footer and `hasMore` is forced off.
            if (cards.isEmpty()) {
                removeFooter();
                hasMore = false;
                footerView = createEmptyView();
                addFooter();
            }
        } else {
            // On failure `cards` stays unchanged, and the footer becomes a tap-to-retry view.
            onGetMoreFinish(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts one entry right after the first "singleTemple" message in the page, then stops.
     * Example: [A, B(singleTemple), C] becomes [A, B, more(B's id), C]. The caller's list is
     * modified in place.
     */
    private void insertMoreTemplateCard(List<LifeBaseCard> cardList) {
        if (moreTemplateEnabled) {
            for (int i = 0; i < cardList.size(); i++) {
                LifeBaseCard card = cardList.get(i);
                if (card.msgObject instanceof ChatMessage
                        && TextUtils.equals(((ChatMessage) card.msgObject).msgBizType, "singleTemple")) {
                    LifeBaseCard moreTemplate = new LifeBaseCard();
                    moreTemplate.templateId = "moreTemplate";
                    moreTemplate.cardId = card.cardId;
                    cardList.add(cardList.indexOf(card) + 1, moreTemplate);
                    break;
                }
            }
        }
    }

    /**
     * Gives each new template id a view type. The first non-empty set fills an empty registry in
     * set iteration order; later sets add only unseen ids. Example: `nextViewType` 500 and {a, b}
     * give 501 and 502, then {b, c} gives c 503.
     */
    private synchronized void mergeTemplateIds(Set<String> templateIds) {
        if (templateIdSet == null) {
            templateIdSet = new HashSet<String>();
        }
        // A null or empty set changes nothing, so existing mappings survive a page that lists no
        // templates.
        if (templateIds != null && !templateIds.isEmpty()) {
            if (templateIdSet.isEmpty()) {
                templateIdSet.addAll(templateIds);
                viewTypeMap.clear();
                for (String templateId : templateIdSet) {
                    viewTypeMap.put(templateId, ++nextViewType);
                }
            } else {
                for (String templateId : templateIds) {
                    if (!templateIdSet.contains(templateId)) {
                        templateIdSet.add(templateId);
                        viewTypeMap.put(templateId, ++nextViewType);
                    }
                }
                LogCatUtil.info(TAG, "mergeTemplateIds, mTemplateIdSet = " + JSON.toJSONString(templateIdSet)
                        + " \n mViewTypeMap = " + JSON.toJSONString(viewTypeMap));
            }
        }
    }

    /**
     * Appends the page without repeated ids, whether seen on earlier pages or earlier in this
     * page. Example: `cardIdSet` {a} and page [a, b] appends only [b]. Repeats are removed from
     * the caller's list too.
     */
    private void appendCards(List<LifeBaseCard> cardList) {
        List<LifeBaseCard> duplicateCards = null;
        for (LifeBaseCard card : cardList) {
            // "moreTemplate" entries share the id of their "singleTemple" card, so without this
            // exemption each would be dropped as a duplicate. Cards with a null id are never
            // treated as duplicates.
            if (card.cardId != null && !TextUtils.equals("moreTemplate", card.templateId) && cardIdSet.contains(card.cardId)) {
                if (duplicateCards == null) {
                    duplicateCards = new ArrayList<LifeBaseCard>();
                }
                duplicateCards.add(card);
                LogCatUtil.debug(TAG, "duplicate card id = " + card.cardId);
                continue;
            }
            if (card.cardId != null && !TextUtils.equals("moreTemplate", card.templateId)) {
                cardIdSet.add(card.cardId);
            }
        }
        if (duplicateCards != null) {
            for (LifeBaseCard duplicatedCard : duplicateCards) {
                cardList.remove(duplicatedCard);
            }
        }
        cards.addAll(cardList);
    }

    /**
     * 将卡片添加到列表顶部，已存在的卡片id不重复添加
     */
    private void addCardAtTop(LifeBaseCard card) {
        // The same exemptions as `appendCards` apply: a null id or a "moreTemplate" entry is
        // always added.
        if (card.cardId != null && !TextUtils.equals("moreTemplate", card.templateId) && cardIdSet.contains(card.cardId)) {
            LogCatUtil.debug(TAG, "duplicate card id is = " + card.cardId);
        } else {
            if (card.cardId != null && !TextUtils.equals("moreTemplate", card.templateId)) {
                cardIdSet.add(card.cardId);
            }
            // Index 0, so the most recent call ends up first. That is why `refreshOne` adds the
            // more entry before the card itself.
            cards.add(0, card);
        }
    }

    /**
     * Only asks the listener to fetch. `loadingMore` is cleared in `onGetMoreFinish`, which runs
     * from `refreshData` when the page arrives.
     */
    protected final void onLoadMore() {
        if (actionListener != null) {
            actionListener.onRefreshRequested();
        }
    }

    private void onGetMoreFinish(boolean success) {
        LogCatUtil.debug(TAG, "getMoreFinish() success=" + success);
        // Clearing the flag here lets the next end-of-list scroll trigger another load.
        loadingMore = false;
        // The old footer is detached first, because `addFooter` does nothing while any footer is
        // present.
        removeFooter();
        if (success) {
            // With more pages the footer is a spinner; otherwise it is the no-more view.
            if (hasMore) {
                footerView = createLoadingView();
            } else {
                footerView = LayoutInflater.from(activity).inflate(ResourceIds.layout.list_footer_no_more,
                        listView, false);
            }
            addFooter();
            notifyDataSetChanged();
        } else {
            // On failure the footer is a 55dp tappable text row. Tapping shows the spinner and
            // calls `onLoadMore` again.
            APTextView errorView = new APTextView(activity);
            errorView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 55f)));
            errorView.setGravity(Gravity.CENTER);

            errorView.setText(ResourceIds.string.MoreListItem_118);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    removeFooter();
                    footerView = createLoadingView();
                    addFooter();
                    onLoadMore();
                }
            });
            footerView = errorView;
            if (footerView != null) {
                addFooter();
            }
        }
    }

    /**
     * Adds the footer only when the list has none, so at most one footer is ever attached by this
     * adapter.
     */
    public final void addFooter() {
        if (listView.getFooterViewsCount() == 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * Nulling the field makes later `addFooter` calls no-ops until a new footer view is assigned.
     */
    public final void removeFooter() {
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a card is inserted at the top.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        String templateId = cards.get(position).templateId;
        int viewType;
        if (TextUtils.isEmpty(templateId)) {
            viewType = cardWidgetService.getListViewItemType(cards.get(position));
        } else {
            if (templateId.startsWith("birdNest://")) {
                Integer type = viewTypeMap.get(templateId.replace("birdNest://", ""));
                // An unknown id, or a type at or beyond `getViewTypeCount`, falls back to 500, the
                // default template.
                viewType = type == null || type >= getViewTypeCount() ? 500 : type;
            } else {
                if(templateId.equals("moreTemplate")){
                    viewType = 55;
                }else {
                    viewType = cardWidgetService.getListViewItemType(cards.get(position));
                }
            }
        }
        return viewType;
    }

    @Override
    public final int getViewTypeCount() {
        // Every value from getItemViewType must stay below this count. With ids assigned from 501,
        // that leaves 501 to 549 for distinct template ids; getItemViewType gives later ids 500,
        // the default template. nextViewType is never reset, so clearing viewTypeMap does not free
        // numbers for reuse.
        return 550;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // once the card view is bound, it is kept even if a later step fails
        boolean cardViewBound = false;
        LifeBaseCard card = getCard(position);
        int type = getItemViewType(position);
        try {
            // Below 500 is rendered natively, covering both the more entry and ordinary cards.
            if (type < 500) {
                if(type == 55){
                    final String cardId = card.cardId;
                    LinearLayout templateLayout = null;
                    // The row's `LinearLayout` is kept as the row tag. A recycled view reaching
                    // this branch is one built here, because `ListView` recycles views per view
                    // type.
                    if(convertView == null){
                        view = LayoutInflater.from(activity).inflate(ResourceIds.layout.template_more_layout, parent, false);
                        templateLayout = (LinearLayout)view.findViewById(ResourceIds.Ids.more_template_ll);
                        view.setTag(templateLayout);
                    }else{
                        view = convertView;
                        templateLayout = (LinearLayout)view.getTag();
                    }
                    // The listener is set again on every bind so it captures the `cardId` of the
                    // card currently shown.
                    templateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), LifeTemplateActivity.class);
                            intent.putExtra("publicId", publicId);
                            intent.putExtra("publicLogo", publicLogo);
                            intent.putExtra("publicName", publicName);
                            intent.putExtra("sourceId", sourceId);
                            intent.putExtra("cardId", cardId);
                            // Passed to the template screen, then cleared, so the flag is consumed
                            // by one tap.
                            intent.putExtra("needRefreshHome", needRefreshHome);
                            needRefreshHome = false;
                            MicroApplicationContext mMicroApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                            mMicroApplicationContext.startActivityForResult(mMicroApplicationContext.getTopApplication(), intent, 31);
                            LogCatUtil.debug(TAG, "click more template");
                        }
                    });
                    // Returns early, so more entries get no position tag and no exposure log.
                    return view;
                } else {
                    view = cardWidgetService.getOrBindCardView(activity, card, convertView,
                            cardMenuRouter, null, null, cardEventListener, templateExtras);
                    cardViewBound = true;
                }
                // Tags the row with its list position under `view_source_index`.
                view.setTag(com.alipay.mobile.socialcardwidget.R.id.view_source_index, position);

                // Exposure is logged on every bind, including rebinds of recycled rows while
                // scrolling.
                LifeLogUtil.reportPageExposureIndexed(card, position);
            } else {
                LogCatUtil.debug(TAG, "card templateId = " + card.templateId);
                view = generateDynamicTemplateView(position, convertView, type, card);
            }
        } catch (Exception e) {
            // Falls back to the recycled view, or a blank `View` when there is none, so `getView`
            // never returns null.
            if (!cardViewBound) {
                view = convertView;
            }
            LogCatUtil.error(TAG, e);
            if (view == null) {
                view = new View(this.activity);
            }
        }
        return view;
    }

    /**
     * Renders a card through `DynamicTemplateService`, feeding it the message data plus fields the
     * template and its click handler need.
     */
    private View generateDynamicTemplateView(int position, View convertView, int type, LifeBaseCard card) {
        String templateId = card.templateId.replace("birdNest://", "");
        // Unregistered templates, and types pushed to 500 by the view type limit, use the default
        // template instead. The original id is logged as an exposure first.
        if (!templateIdSet.contains(templateId) || type == 500) {
            LogCatUtil.debug(TAG, "generateDynamicTemplateView, use DEFAULT TEMPLATE, origin templateID = " + templateId + "  publicName = " + publicName);
            LifeLogUtil.reportTemplateExposure(activity, position, publicId, templateId, sourceId);
            templateId = "WALLET-FWC@lifeTemplateDefault";
        }
        long bTime = 0;
        String mData = null;
        String mDataType = null;
        String mExt = null;
        String mSum = null;
        String mNewSum = null;
        // `MessagePayload` has no `mExt` or `mDataType`, so both become empty. A `msgObject` of
        // neither type leaves every field null and the time at 0.
        if (card.msgObject instanceof ChatMessage) {
            mData = ((ChatMessage) card.msgObject).mData;
            bTime = ((ChatMessage) card.msgObject).bTime;
            mDataType = ((ChatMessage) card.msgObject).mDataType;
            mExt = ((ChatMessage) card.msgObject).mExt;
            mSum = ((ChatMessage) card.msgObject).mSum;
            mNewSum = ((ChatMessage) card.msgObject).mNewSum;
        } else if (card.msgObject instanceof MessagePayload) {
            mData = ((MessagePayload) card.msgObject).mData;
            bTime = ((MessagePayload) card.msgObject).bTime;
            mSum = ((MessagePayload) card.msgObject).mSum;
            mNewSum = ((MessagePayload) card.msgObject).mNewSum;
            mExt = "";
            mDataType = "";
        }
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(mData);
        boolean isFromRemind = jsonObject.getBooleanValue("isFromRemind");
        // For reminder messages, the data is parsed again after removing matches of this regular
        // expression from the raw text.
        if (isFromRemind && mData != null) {
            String comeFromData = mData.replaceAll("∝*∝", "");
            jsonObject = com.alibaba.fastjson.JSONObject.parseObject(comeFromData);
        }
        // The message time is formatted by `SocialSdkUtilService` using the device's 24-hour
        // setting and the app's current language.
        String convertTimeString = socialSdkUtilService.convertTimeString(activity, 1,
                DateFormat.is24HourFormat(activity), bTime,
                LocaleHelper.getInstance().getCurrentLanguage());
        jsonObject.put("msgTimeFormatted", convertTimeString);
        jsonObject.put("mDataType", mDataType);
        jsonObject.put("lifeTemplateId", card.templateId);
        // `CardElementEventHandler` reads this position back from the template data to find the
        // clicked card.
        jsonObject.put("position", position);
        jsonObject.put("mSum",mSum);
        jsonObject.put("mNewSum",mNewSum);
        jsonObject.put("publicId", publicId);
        // Null ids are written as empty strings, so the template always receives strings for these
        // keys.
        jsonObject.put("cardId", card.cardId == null ? "" : card.cardId);
        jsonObject.put("contentId", card.bizNo == null ? "" : card.bizNo);
        jsonObject.put("sourceId", sourceId);
        jsonObject.put("bizMonitor", extractBizMonitor(mExt));
        DynamicTemplateService dynamicTemplateService = this.dynamicTemplateService;
        // One handler serves every dynamic row. It needs no per-row state, because each event
        // carries its position.
        if (eventHandler == null) {
            eventHandler = new CardElementEventHandler();
        }

        // The recycled view is passed for reuse, and the flag tells the service whether it is
        // reusing one.
        convertView = dynamicTemplateService.generateView(templateId, jsonObject,
                eventHandler, "public_platform", activity,
                convertView, convertView != null ? true : false, false, getPluginFactory());

        // The guard runs `getExposureLog` only when the template defines it as a function. A
        // non-empty JSON result is cached per position together with ids. Any failure is logged
        // and the row is still returned.
        String js = "document.getExposureLog && typeof document.getExposureLog === 'function' && document.getExposureLog();";
        try {
            String viewElement = this.dynamicTemplateService.queryFBContextWithView(convertView).executeJsWithResult(js);
            if (!TextUtils.isEmpty(viewElement)) {
                com.alibaba.fastjson.JSONObject elementObject = com.alibaba.fastjson.JSONObject.parseObject(viewElement);

                if (elementObject != null) {
                    elementObject.put("PublicId", publicId);
                    elementObject.put("CardId", card.cardId);
                    elementObject.put("SourceId", sourceId);
                    elementObject.put("TemplateId", templateId);
                    LifeLogUtil.cacheLogData(position, elementObject);
                }
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, "generateDynamicTemplateView:", t);
        }
        return convertView;
    }

    /**
     * Created once. Its factory returns null for every plugin request.
     */
    private FBPluginFactory getPluginFactory() {
        if (pluginFactory == null) {
            pluginFactory = new FBPluginFactory(){
                @Override
                public FBPlugin createPluginInstance(Context context,
                                                     FBPluginCtx fbContext, Map<String, String> params) {
                    return null;
                }
            };
        }
        return pluginFactory;
    }

    @Override
    public final void notifyDataSetChanged() {
        lastNotifyTime = System.currentTimeMillis();
        templateExtras.putLong("now_timestamp", lastNotifyTime);
        super.notifyDataSetChanged();
    }

    public interface CardActionListener {
        void onDeleteCard(LifeBaseCard lifeBaseCard);
        void onRefreshRequested();
        void onTemplateAction(LifeBaseCard card, boolean isRefuse);
    }

    /**
     * 是否通过第三方应用打开schemaUrl
     * @param schemaUrl 目标位置的Schema地址
     */
    private boolean openInThirdPartyApp(String schemaUrl) {
        // Returns true only after an external activity was started. The config key missing means
        // try, "1" means try, and any other value means do not. Without `ConfigService` nothing is
        // tried. False sends callers to the built-in browser.
        boolean result = false;
        try {
            boolean openByThirdApp = false;
            ConfigService configService =
                    MicroServiceUtil.getExtServiceByInterface(ConfigService.class);
            if (configService != null) {
                String config = configService.getConfig("PUB_PPCHAT_CLICK_OPENSECHEMEAPP");
                if (config != null) {
                    if(StringUtils.equals(config, "1")){
                        openByThirdApp = true;
                    }
                }else{
                    openByThirdApp = true;
                }
            }
            LogCatUtil.debug(TAG, "onAction: openByThirdApp=" + openByThirdApp);

            if (openByThirdApp) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setData(Uri.parse(schemaUrl));
                // A null `ResolveInfo` means no installed app handles the URL, so nothing is
                // started and the browser fallback runs.
                ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent,
                        131072);
                if (resolveInfo != null) {
                    try {
                        MicroApplication activityApplication = AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication();
                        AlipayApplication.getInstance().getMicroApplicationContext()
                                .startExtActivity(activityApplication, intent);
                        result = true;
                    } catch (ActivityNotFoundException anfe) {
                        LogCatUtil.error(TAG, "activity not found for:" + schemaUrl);
                    }
                } else {
                    LogCatUtil.debug(TAG, "onAction: app not install.");
                }
            }
        } catch (Throwable throwable) {
            LogCatLog.e(TAG, throwable);
        }

        return result;
    }

    /**
     * Handles a body tap on a dynamic template. It returns false only when no card exists at the
     * position or `logData` is null, and true otherwise, even when nothing opens.
     */
    private boolean onClickCardItem(int position, String actionUrl, long gmtValid, String expireLink, com.alibaba.fastjson.JSONObject logData) {
        boolean result = false;
        LifeBaseCard card = getCard(position);
        if (card == null || logData == null) {
            return result;
        }
        // 已过有效期时使用expireLink
        if(!TextUtils.isEmpty(expireLink) && gmtValid < ChatUtils.getServerTime()) {
            // `gmtValid` is read with `getLongValue`, which gives 0 when absent. So any non-empty
            // `expireLink` replaces the action URL unless a validity time later than server time
            // is supplied.
            LogCatLog.d(TAG, "onClickCardItem: gmtValid="+gmtValid+";expireLink="+expireLink);
            actionUrl = expireLink;
        }
        LogCatUtil.debug(TAG, "onClickCardItem: listViewPosition=" + position + ";cardId=" + card.cardId
                + ";templateId=" + card.templateId + ";contentId=" + card.bizNo);
        LogCatUtil.debug(TAG, "onClickCardItem, logData = " + logData.toJSONString());
        String logExtData = "";
        TemplateInfo2 templateInfo = new TemplateInfo2();
        templateInfo.templateName = "";
        templateInfo.templateId = actionUrl;
        templateInfo.templateUrl = "publicMaterial";
        templateInfo.templateType = "";
        try {
            if (card.msgObject instanceof ChatMessage) {
                String mExt = ((ChatMessage) card.msgObject).mExt;
                if (!TextUtils.isEmpty(mExt) && mExt.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(mExt);
                    logExtData = jsonObject.optString("bizMonitor");
                }
                templateInfo.templateType = (((ChatMessage) card.msgObject).bMsgId);
            } else if (card.msgObject instanceof MessagePayload) {
                templateInfo.templateType = (((MessagePayload) card.msgObject).bMsgId);
            }
        } catch (Exception e) {
            LogCatUtil.error(TAG, "onClickCardItem", e);
        }
        // A body tap is logged like a whole-card click: sub-item index 1 and the card's `bizNo`.
        LifeLogUtil.reportCardClick(position, 1, publicId, card.cardId,
                card.templateId, card.bizNo, sourceId, logExtData, "");

        String title = null;
        if (card.getTemplateDataJsonObj() != null) {
            title = card.getTemplateDataJsonObj().optString("title");
        }
        String openInThirdPartyUrl = null;
        JSONObject jsonObj = card.getTemplateDataJsonObj();
        if (jsonObj != null) {
            openInThirdPartyUrl = jsonObj.optString("schemaParam");
        }
        // App first, browser second: the browser opens when there is no `schemaParam` or the app
        // launch returned false.
        if ((TextUtils.isEmpty(openInThirdPartyUrl) || !openInThirdPartyApp(openInThirdPartyUrl))) {
            if (!TextUtils.isEmpty(actionUrl)) {
                ActionType.showBuildInBrowserActivity(actionUrl, "", publicId, publicName, false, true, "", false, true, title, templateInfo);
            }
        }
        result = true;
        return result;
    }

    /**
     * Handles an action-button tap. The sub-item index and action URL go into the click log, and
     * navigation follows the same app-then-browser order as a body tap.
     */
    private boolean onClickCardActionBtn(int position, int subViewIndex, String actionUrl, com.alibaba.fastjson.JSONObject logData) {
        boolean result = false;
        LifeBaseCard card = getCard(position);
        if (card == null || logData == null) {
            return result;
        }

        // Unlike a body tap, no expiry check applies, and the log carries the action URL rather
        // than `bizMonitor`.
        LogCatUtil.debug(TAG, "onClickCardActionBtn: listViewPosition=" + position + ";cardId=" + card.cardId
                + ";templateId=" + card.templateId + ";contentId=" + card.bizNo);
        LogCatUtil.debug(TAG, "onClickCardActionBtn, logData = " + logData.toJSONString());
        TemplateInfo2 templateInfo = new TemplateInfo2();
        templateInfo.templateName = "";
        templateInfo.templateId = actionUrl;
        templateInfo.templateUrl = "publicMaterial";
        templateInfo.templateType = "";
        try {
            if (card.msgObject instanceof ChatMessage) {
                templateInfo.templateType = (((ChatMessage) card.msgObject).bMsgId);
            } else if (card.msgObject instanceof MessagePayload) {
                templateInfo.templateType = (((MessagePayload) card.msgObject).bMsgId);
            }
        } catch (Exception e) {
            LogCatUtil.error(TAG, "onClickCardActionBtn", e);
        }
        LifeLogUtil.reportCardClickWithIndex(activity, position, subViewIndex,
                publicId, card.cardId, card.templateId, card.bizNo, sourceId, actionUrl);

        String title = null;
        if (card.getTemplateDataJsonObj() != null) {
            title = card.getTemplateDataJsonObj().optString("title");
        }
        String openInThirdPartyUrl = null;
        JSONObject jsonObj = card.getTemplateDataJsonObj();
        if (jsonObj != null) {
            openInThirdPartyUrl = jsonObj.optString("schemaParam");
        }
        if ((TextUtils.isEmpty(openInThirdPartyUrl) || !openInThirdPartyApp(openInThirdPartyUrl))) {
            if (!TextUtils.isEmpty(actionUrl)) {
                ActionType.showBuildInBrowserActivity(actionUrl, "", publicId, publicName, false, true, "", false, true, title, templateInfo);
            }
        }
        result = true;
        return result;
    }

    /**
     * Click handler for dynamic templates. It routes each event by the "view" value inside its
     * "param" object.
     */
    private final class CardElementEventHandler implements TElementEventHandler {
        private CardElementEventHandler() {
        }

        @Override
        public final boolean onEvent(TElementEventHandler.EventType type, String bizId, com.alibaba.fastjson.JSONObject logData, Object object) {
            boolean result = false;
            LogCatUtil.debug(TAG, "bizId = " + bizId + " , EventType = " + type);

            try {
                com.alibaba.fastjson.JSONObject param = null;
                if (logData != null) {
                    param = logData.getJSONObject("param");
                }
                if (param != null) {
                    String view = param.getString("view");
                    com.alibaba.fastjson.JSONObject data = param.getJSONObject("data");
                    int position = data.getInteger("position");
                    com.alibaba.fastjson.JSONObject jsonObject = param.getJSONObject("logData");
                    if (TextUtils.equals(view, "body")) {
                        LogCatUtil.debug(TAG, "click ticket card body");
                        String actionUrl = param.getString("actionUrl");
                        long gmtValid = data.getLongValue("gmtValid");
                        String expireLink = data.getString("expireLink");
                        result = onClickCardItem(position, actionUrl, gmtValid, expireLink, jsonObject);
                    } else if (TextUtils.equals(view, "article")) {
                        LogCatUtil.debug(TAG, "click ticket card article");
                        result = true;
                    } else if (TextUtils.equals(view, "menu")) {
                        LogCatUtil.debug(TAG, "click ticket card menu");
                        if (object instanceof FBDocument) {
                            View anchorView = ((FBDocument) object).queryView(".header-img-div");
                            if (anchorView != null && jsonObject != null && !ChatUtils.isDoubleClick()) {

                                LogCatUtil.debug(TAG, "onClickCardActionBtn, logData = " + jsonObject.toJSONString());
                                Context context = anchorView.getContext();
                                ArrayList<MessagePopItem> messagePopItems = new ArrayList<MessagePopItem>();
                                MessagePopItem messagePopItem = new MessagePopItem();
                                IconInfo icon = new IconInfo();
                                icon.type = 2;
                                icon.icon = context.getString(com.alipay.mobile.antui.R.string.iconfont_system_complain);
                                messagePopItem.icon = icon;
                                messagePopItem.title = context.getString(ResourceIds.string.complaint);
                                messagePopItems.add(messagePopItem);

                                messagePopItem = new MessagePopItem();
                                icon = new IconInfo();
                                icon.type = 2;
                                icon.icon = context.getString(com.alipay.mobile.antui.R.string.iconfont_system_deleteb);
                                messagePopItem.icon = icon;
                                messagePopItem.title = context.getString(ResourceIds.string.delete);
                                messagePopItems.add(messagePopItem);

                                final AUCardMenu menu = new AUCardMenu(context);
                                menu.setOnClickListener(new AUCardMenu.OnMessageItemClickListener() {
                                    @Override
                                    public void onItemClick(int itemIndex) {
                                        // The card is looked up when an item is tapped, using the
                                        // position taken from the template data when the menu was
                                        // opened.
                                        LifeBaseCard card = getCard(position);

                                        String logExtData = "";

                                        try {
                                            if (card.msgObject instanceof ChatMessage) {
                                                ChatMessage chatMessage = (ChatMessage) card.msgObject;
                                                if (chatMessage == null) {
                                                    return;
                                                }
                                                if (!TextUtils.isEmpty(chatMessage.mExt) && chatMessage.mExt.startsWith("{")) {
                                                    JSONObject jsonObject = new JSONObject(chatMessage.mExt);
                                                    logExtData = jsonObject.optString("bizMonitor");
                                                }
                                            }
                                        } catch (Throwable e) {
                                            LogCatUtil.error(TAG, "operationDispatcher: ", e);
                                        }
                                        // Item indexes follow the order the items were added
                                        // above: 0 is complaint and 1 is delete.
                                        if (itemIndex == 0) {
                                            menu.hideDrop();
                                            String bizTemplateId = "";
                                            try {
                                                if (!TextUtils.isEmpty(logExtData)) {
                                                    JSONObject logJson = new JSONObject(logExtData);
                                                    bizTemplateId = logJson.optString("bizTemplateId");
                                                }
                                                LifeLogUtil.reportCardClickAlt(activity, position, publicId, card.cardId, card.templateId, card.contentId, sourceId, logExtData);
                                            } catch (Throwable e) {
                                                LogCatUtil.error(TAG, "operationDispatcher: ", e);
                                            }
                                            // Builds the same complaint URL as the card menu
                                            // router's report action, with the same placeholder
                                            // values.
                                            final String url = UserIdUtil.isStableEnv(AlipayApplication
                                                    .getInstance().getApplicationContext()) ? "http://securityassistant.staging.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}"
                                                    : "https://securityassistant.service.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}";
                                            final String complaintUrl = MessageFormat.format(
                                                    url,
                                                    "life_business_message",
                                                    "life_business_message",
                                                    "life_business_message", publicId, bizTemplateId);
                                            JumpUtils.handleActionUrl(complaintUrl);
                                        } else if (itemIndex == 1) {
                                            menu.hideDrop();
                                            // Removal is left to the listener, as in the card menu
                                            // router.
                                            actionListener.onDeleteCard(card);
                                            LifeLogUtil.reportCardClickSpm2(activity, position, publicId, card.cardId, card.templateId, card.contentId, sourceId, logExtData);
                                        }


                                    }

                                    @Override
                                    public void onItemOptionsClick(int itemIndex, int options) {

                                    }
                                });
                                menu.showDrop(anchorView, messagePopItems);
                            }
                        }
                        // Reported as handled whether or not the menu was shown.
                        result = true;
                    } else if (TextUtils.equals(view, "actionBtn")) {
                        LogCatUtil.debug(TAG, "click ticket card actionBtn");
                        String actionUrl = param.getString("actionUrl");
                        int subIndex = data.getInteger("subIndex");
                        if (actionUrl != null && actionUrl.trim().startsWith("native://")) {
                            LogCatUtil.debug(TAG, "click template card actionBtn actionUrl = " + actionUrl);
                            LifeBaseCard card = getCard(position);
                            if (TextUtils.equals(actionUrl, "native://refuseMessage")) {
                                actionListener.onTemplateAction(card, true);
                            } else if (TextUtils.equals(actionUrl, "native://acceptMessage")) {
                                actionListener.onTemplateAction(card, false);
                            }
                            return true;
                        }
                        // Any other action URL, including null, goes to the normal button handler.
                        result = onClickCardActionBtn(position, subIndex, actionUrl, jsonObject);
                    } else {
                        LogCatUtil.debug(TAG, "unhandled click: view = " + view);
                        // Unknown view names are reported as handled so nothing else acts on them.
                        result = true;
                    }
                }
            } catch (Exception e) {
                // Exceptions leave `result` at its last value, normally false.
                LogCatUtil.error("HomeCardElementEventHandler", "onEvent catch exception ", e);
            }
            return result;
        }

        @Override
        public final String onGetCustomAttr(Object annotation, String customAttrName) {
            // No custom attributes are supplied to templates.
            return null;
        }

        @Override
        public final boolean onAsyncEvent(TElementEventHandler.EventType type, String bizId, ITemplateClickCallback callback) {
            // Async events are reported as unhandled.
            return false;
        }
    }

    /**
     * 提取logExt中的bizMonitor日志
     */
    private static String extractBizMonitor(String logExt) {
        // Returns empty for empty or non-object text, and for text that fails to parse. A parsed
        // object without "bizMonitor" returns null, because fastjson's `getString` gives null for
        // a missing key.
        String bizMonitor = "";
        if (!TextUtils.isEmpty(logExt) && logExt.startsWith("{")) {

            com.alibaba.fastjson.JSONObject jsonObj = null;
            try {
                jsonObj = com.alibaba.fastjson.JSONObject.parseObject(logExt);
            }
            catch (Exception e) {
                LogCatUtil.error("LifeLogUtil", e);
            }
            bizMonitor = jsonObj != null ? jsonObj.getString("bizMonitor") : "";
        }

        return bizMonitor;
    }
}
