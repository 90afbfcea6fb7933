/*
 * Backs a ListView of life-account message cards. For each row it picks one of two rendering
 * paths: a dynamic template rendered by DynamicTemplateService, or a native card bound by
 * CardWidgetService. The cards list, the merged template-id set and the viewTypeMap filled by
 * mergeTemplateIds together set each row's view type, and getView uses that type to choose the
 * path. Template clicks come back through TemplateEventHandler, and native clicks through
 * menuRouter and cardEventListener. Most clicks try a schemaParam in an outside app and otherwise
 * open actionUrl in the built-in browser, while delete, accept and refuse go to
 * CardActionCallback. A scroll listener asks for more data near the bottom, and onMoreFinish
 * replaces the footer once that load ends.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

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
import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.cardbiz.lifecard.LifeCardMenuRouter;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.personalbase.service.SocialSdkUtilService;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.model.TemplateInfo2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TemplateListAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter, indexed by list position. The adapter only reads this list and
     * never adds or removes cards itself, so the owner changes it and then calls
     * notifyDataSetChanged.
     */
    public List<LifeBaseCard> cards;
    String publicId;
    private String sourceId;
    private BaseActivity activity;
    private ListView listView;
    private CardWidgetService cardWidgetService;
    private DynamicTemplateService dynamicTemplateService;
    private Bundle extras;
    private View footerView;
    /**
     * Template ids that have been given their own view type. getView falls back to the default
     * template for any id that is not in this set.
     */
    private Set<String> templateIds;
    private HashMap<String, Integer> viewTypeMap;
    /**
     * Last view type number handed out. 500 itself is the default-template type, so the first
     * merged id gets 501.
     */
    private int viewTypeCounter = 500;
    /**
     * Set when the scroll listener starts a load and cleared by onMoreFinish, so the listener
     * starts only one load at a time.
     */
    private boolean loadingMore;
    /**
     * The owner clears this when the server reports no more pages. While it is false the scroll
     * listener never marks a load as pending, and onMoreFinish shows the no-more footer instead of
     * the loading footer.
     */
    public boolean hasMore = true;
    CardActionCallback callback;
    /**
     * Time of the most recent notifyDataSetChanged. Native cards receive it through extras as
     * now_timestamp.
     */
    private long lastRefreshTime;
    private String scene;
    /**
     * Created lazily by getPluginFactory and reused for every template view.
     */
    private FBPluginFactory pluginFactory;
    private SocialSdkUtilService socialSdkUtilService;

    /**
     * Hooks into the hosting screen. The adapter reports user actions and load events here and
     * relies on the host to change cards or fetch pages.
     */
    public interface CardActionCallback {
        /**
         * 拒绝或接受卡片消息
         */
        void onCardAction(LifeBaseCard baseCard, boolean isRefuse);

        /**
         * Called from the delete entry of the template menu and from the native menu's delete
         * type. The card is not removed here, so the host must drop it from cards.
         */
        void onCardDelete(LifeBaseCard baseCard);

        /**
         * Called through loadMore when the scroll listener detects the end of the list. The host
         * must later call onMoreFinish, because that is the only place loadingMore is cleared.
         */
        void onLoadMore();

        /**
         * Called from onLoadFailed after the footer has been removed.
         */
        void onLoadError();
    }

    public TemplateListAdapter(BaseActivity activity, ListView listView, CardActionCallback callback, String scene, String publicId, String sourceId) {
        this.activity = activity;
        this.publicId = publicId;
        this.sourceId = sourceId;
        this.scene = scene;
        this.listView = listView;
        this.callback = callback;

        // Native card rows depend on this service for both view types and binding.
        this.cardWidgetService = MicroServiceUtil.getExtServiceByInterface(CardWidgetService.class);

        AlipayApplication application = AlipayApplication.getInstance();
        socialSdkUtilService = (SocialSdkUtilService) application.getMicroApplicationContext().findServiceByInterface(SocialSdkUtilService.class.getName());
        this.dynamicTemplateService = (DynamicTemplateService) application.getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());

        cards = new ArrayList<>();
        templateIds = new HashSet<>();
        viewTypeMap = new HashMap<>();
        viewTypeCounter = 500;

        extras = new Bundle();
        extras.putString("from", "publicPlatform");
        // lastRefreshTime is still 0 at this point. notifyDataSetChanged overwrites now_timestamp
        // with the real time before any rebinding.
        extras.putLong("now_timestamp", lastRefreshTime);

        // Registered here, before any data arrives, so load-more is driven by this listener for
        // the adapter's whole life.
        this.listView.setOnScrollListener(scrollListener);

        loadingMore = false;
        // The loading footer is attached straight away, so an empty list still shows a loading row
        // until the first onMoreFinish.
        footerView = createLoadingView();
        if (footerView == null) {
            throw new RuntimeException(getClass().getName() + "Loading View must be set");
        }
        ensureFooterView();
        // Called only for its side effect, so the plugin factory exists before the first template
        // row is built.
        getPluginFactory();
    }

    /**
     * 加载更多结束；成功时根据hasMore显示loading footer或没有更多的footer
     *
     * @param result 是否加载成功
     */
    public final void onMoreFinish(boolean result) {
        // Order matters here. The old footer is removed first because ensureFooterView only adds a
        // footer when the list has none. On failure the footer stays removed and onLoadFailed
        // tells the callback.
        LogCatUtil.debug("PP_TemplateListAdapter", "getMoreFinish() success=" + result);
        loadingMore = false;
        removeFooterView();
        if (result) {
            if (hasMore) {
                footerView = createLoadingView();
            } else {
                // Inflating with listView as parent and attachToRoot false gives the footer list
                // layout params without attaching it twice, since ensureFooterView adds it.
                footerView = LayoutInflater.from(activity).inflate(ResourceIds.Layout2.list_footer_no_more, listView, false);
            }
            ensureFooterView();
            notifyDataSetChanged();
        } else {
            onLoadFailed();
        }
    }

    /**
     * Removes the footer and notifies the host. hasMore and loadingMore are left as they are.
     */
    public final void onLoadFailed() {
        removeFooterView();
        if (callback != null) {
            callback.onLoadError();
        }
    }

    /**
     * Checks the list's footer count rather than this footer view specifically, so a second call
     * while any footer is attached does nothing.
     */
    private void ensureFooterView() {
        if (listView.getFooterViewsCount() == 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * Clearing footerView means a later ensureFooterView does nothing until onMoreFinish creates a
     * new footer.
     */
    private void removeFooterView() {
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * Thin pass-through, so a load can also be triggered from outside the scroll listener. It does
     * not set loadingMore itself.
     */
    public final void loadMore() {
        if (callback != null) {
            callback.onLoadMore();
        }
    }

    /**
     * 列表项总数大于2个才能触发load more
     */
    private static final int ITEMS_COUNT_FOR_LOADMORE = 2;

    /**
     * Two-step trigger. onScroll only records whether the last visible row has reached the end,
     * and the load starts on the next scroll-state change. For example, with totalItemCount 10,
     * firstVisibleItem 6 and visibleItemCount 4, the sum 10 is at least 10 and 10 is above 2, so a
     * load becomes pending.
     */
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        private boolean scrolled = false;
        private boolean loadPending;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            scrolled = true;
            // 还有更多数据且已滑到底部时才标记待加载
            loadPending = hasMore && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > ITEMS_COUNT_FOR_LOADMORE;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A pending load is consumed even when loadingMore is already true. In that case
            // scrolled stays set, so a later scroll can request again after onMoreFinish.
            if (scrolled && loadPending) {
                loadPending = false;
                if (!loadingMore) {
                    loadingMore = true;
                    loadMore();
                    scrolled = false;
                }
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadPending = false;
                scrolled = false;
            }
        }
    };

    /**
     * 获取adapter对应位置的卡片，越界时返回null
     */
    public final LifeBaseCard getCardAt(int position) {
        // Only the upper bound is checked. A negative position would reach ArrayList.get and
        // throw.
        return position < cards.size() ? cards.get(position) : null;
    }

    /**
     * Returns "" for empty text, for text that does not start with '{', and when parsing fails.
     * Otherwise it returns whatever getString gives for bizMonitor. For example, mExt
     * {"bizMonitor":"m1"} gives m1, and mExt abc gives "".
     */
    private static String extractBizMonitor(String mExt) {
        String bizMonitor = "";
        if (!TextUtils.isEmpty(mExt) && mExt.startsWith("{")) {
            com.alibaba.fastjson.JSONObject json = null;
            try {
                json = com.alibaba.fastjson.JSONObject.parseObject(mExt);
            } catch (Exception e) {
                LogCatUtil.error("LifeLogUtil", e);
            }
            bizMonitor = json != null ? json.getString("bizMonitor") : "";
        }
        return bizMonitor;
    }

    /**
     * @param listViewPosition 列表的位置
     * @param logData          能接入日志的参数，将通过该参数埋入日志
     * @return true表示该事件被处理， false表示该事件没有被处理
     */
    private boolean onCardActionBtnClick(int listViewPosition, int subIndex, String actionUrl, com.alibaba.fastjson.JSONObject logData) {
        // Returns false only when the position has no card or logData is null, and in that case
        // nothing opens. subIndex is used only for logging.
        boolean result = true;
        LifeBaseCard card = this.getCardAt(listViewPosition);
        if (card != null && logData != null) {
            LogCatUtil.debug("PP_TemplateListAdapter", "onClickCardActionBtn: listViewPosition=" + listViewPosition + ";subIndex=" + subIndex + ";cardId=" + card.cardId + ";templateId=" + card.templateId + ";contentId=" + card.bizNo);
            LogCatUtil.debug("PP_TemplateListAdapter", "onClickCardActionBtn, logData = " + logData.toJSONString());

            // The browser page receives actionUrl as templateId and the message's bMsgId as
            // templateType. templateType stays "" for other message objects.
            TemplateInfo2 templateInfo = new TemplateInfo2();
            templateInfo.templateName = "";
            templateInfo.templateId = actionUrl;
            templateInfo.templateUrl = "publicMaterial";
            templateInfo.templateType = "";

            try {
                if (card.msgObject instanceof ChatMessage) {
                    templateInfo.templateType = ((ChatMessage) card.msgObject).bMsgId;
                } else if (card.msgObject instanceof MessagePayload) {
                    templateInfo.templateType = ((MessagePayload) card.msgObject).bMsgId;
                }
            } catch (Exception ex) {
                LogCatUtil.error("PP_TemplateListAdapter", "onClickCardActionBtn", ex);
            }

            String title = null;

            if (card.getTemplateDataJsonObj() != null) {
                title = card.getTemplateDataJsonObj().optString("title");
            }

            String schemaParam = null;
            JSONObject currentAtricleObj = card.getTemplateDataJsonObj();
            if (currentAtricleObj != null) {
                schemaParam = currentAtricleObj.optString("schemaParam");
            }
            // A non-empty schemaParam is tried first in an outside app. actionUrl opens in the
            // built-in browser only when there is no schemaParam or openByThirdApp returns false,
            // and an empty actionUrl opens nothing.
            if (TextUtils.isEmpty(schemaParam) || !openByThirdApp(schemaParam)) {
                if (!TextUtils.isEmpty(actionUrl)) {
                    ActionType.showBuildInBrowserActivity(actionUrl, "", publicId, scene, false, true, "", false, true, title, templateInfo);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Follows the same flow as onCardActionBtnClick, except that an expired card first swaps
     * actionUrl for expireLink.
     */
    private boolean onCardItemClick(int listViewPosition, String actionUrl, long gmtValid, String expireLink, com.alibaba.fastjson.JSONObject logData) {
        boolean result = true;
        LifeBaseCard card = this.getCardAt(listViewPosition);
        if (card != null && logData != null) {
            // For example, with gmtValid 1000 and server time 2000 the card has expired, so
            // expireLink replaces actionUrl. When gmtValid arrives as 0, any non-empty expireLink
            // wins.
            if (!TextUtils.isEmpty(expireLink) && gmtValid < ChatUtils.getServerTime()) {
                LogCatLog.d("PP_TemplateListAdapter", "onClickCardItem: gmtValid=" + gmtValid + ";expireLink=" + expireLink);
                actionUrl = expireLink;
            }
            LogCatUtil.debug("PP_TemplateListAdapter", "onClickCardItem: listViewPosition=" + listViewPosition + ";cardId=" + card.cardId + ";templateId=" + card.templateId + ";contentId=" + card.bizNo);
            LogCatUtil.debug("PP_TemplateListAdapter", "onClickCardItem, logData = " + logData.toJSONString());

            TemplateInfo2 templateInfo = new TemplateInfo2();
            templateInfo.templateName = "";
            templateInfo.templateId = actionUrl;
            templateInfo.templateUrl = "publicMaterial";
            templateInfo.templateType = "";

            try {
                if (card.msgObject instanceof ChatMessage) {
                    templateInfo.templateType = ((ChatMessage) card.msgObject).bMsgId;
                } else if (card.msgObject instanceof MessagePayload) {
                    templateInfo.templateType = ((MessagePayload) card.msgObject).bMsgId;
                }
            } catch (Exception ex) {
                LogCatUtil.error("PP_TemplateListAdapter", "onClickCardItem", ex);
            }

            String title = null;

            if (card.getTemplateDataJsonObj() != null) {
                title = card.getTemplateDataJsonObj().optString("title");
            }

            String schemaParam = null;
            JSONObject currentAtricleObj = card.getTemplateDataJsonObj();
            if (currentAtricleObj != null) {
                schemaParam = currentAtricleObj.optString("schemaParam");
            }
            if (TextUtils.isEmpty(schemaParam) || !openByThirdApp(schemaParam)) {
                if (!TextUtils.isEmpty(actionUrl)) {
                    ActionType.showBuildInBrowserActivity(actionUrl, "", publicId, scene, false, true, "", false, true, title, templateInfo);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true only when the config allows it, an activity resolves the VIEW intent, and the
     * start call does not throw. Every other outcome, including any Throwable, yields false, so
     * callers fall back to the browser.
     */
    private boolean openByThirdApp(String actionUrl) {
        boolean result = false;
        try {
            boolean openSchemeApp = false;
            ConfigService configService = MicroServiceUtil.getExtServiceByInterface(ConfigService.class);
            if (configService != null) {
                String configValue = configService.getConfig("PUB_PPCHAT_CLICK_OPENSECHEMEAPP");
                // A missing config value counts as enabled, and a present value enables the
                // feature only when it equals "1". Without a ConfigService the feature stays off.
                openSchemeApp = configValue == null || StringUtils.equals(configValue, "1");
            }
            LogCatUtil.debug("PP_TemplateListAdapter", "onAction: openByThirdApp=" + openSchemeApp);
            if (openSchemeApp) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(actionUrl));
                // Resolving first means a target app that is not installed is logged and returns
                // false instead of reaching startExtActivity.
                if (activity.getPackageManager().resolveActivity(intent, 131072) != null) {
                    try {
                        MicroApplication activityApplication = AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication();
                        // Started through the micro-application context on top of the current top
                        // application rather than directly from activity.
                        AlipayApplication.getInstance().getMicroApplicationContext().startExtActivity(activityApplication, intent);
                        result = true;
                    } catch (ActivityNotFoundException e) {
                        LogCatUtil.error("PP_TemplateListAdapter", "activity not found for:" + actionUrl);
                    }
                } else {
                    LogCatUtil.debug("PP_TemplateListAdapter", "onAction: app not install.");
                }
            }
        } catch (Throwable e) {
            LogCatLog.e("PP_TemplateListAdapter", e);
        }
        return result;
    }

    private View createLoadingView() {
        // Inflated with no parent, so layout params are set by hand on the next lines: full width
        // and 55 dp high, with dip2px converting the height to pixels for the screen density.
        View rlLoadingLayout = LayoutInflater.from(activity).inflate(com.alipay.mobile.ui.R.layout.refresh_loading, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 55.0F));
        rlLoadingLayout.setLayoutParams(layoutParams);
        return rlLoadingLayout;
    }

    /**
     * Receives click events from dynamic-template rows. Only onEvent acts; the async and
     * custom-attribute hooks decline.
     */
    private final class TemplateEventHandler implements TElementEventHandler {

        @Override
        public boolean onAsyncEvent(EventType eventType, String s, ITemplateClickCallback iAreaDataBack) {
            return false;
        }

        @Override
        public boolean onEvent(EventType eventType, String s, com.alibaba.fastjson.JSONObject jsonObject, Object sender) {
            // result stays false when there is no param object or when any step throws, for
            // example when data or position is missing. Exceptions are logged and not rethrown.
            boolean result = false;
            LogCatUtil.debug("PP_TemplateListAdapter", "bizId = " + s + " , EventType = " + eventType);
            try {
                com.alibaba.fastjson.JSONObject param = null;
                if (jsonObject != null) {
                    param = jsonObject.getJSONObject("param");
                }
                if (param != null) {
                    // view names the clicked area: body, article, menu, actionBtn, or anything
                    // else. position is the list index that getView wrote into the template data,
                    // so it maps the click back to a card.
                    String view = param.getString("view");
                    com.alibaba.fastjson.JSONObject data = param.getJSONObject("data");
                    int position = data.getInteger("position");
                    com.alibaba.fastjson.JSONObject logData = param.getJSONObject("logData");
                    if (TextUtils.equals(view, "body")) {
                        LogCatUtil.debug("PP_TemplateListAdapter", "click ticket card body");
                        String actionUrl = param.getString("actionUrl");
                        // getLongValue yields 0 when gmtValid is absent, which makes any
                        // expireLink count as expired in onCardItemClick.
                        long gmtValid = data.getLongValue("gmtValid");
                        String expireLink = data.getString("expireLink");
                        // 点击模板体
                        result = onCardItemClick(position, actionUrl, gmtValid, expireLink, logData);
                    } else if (TextUtils.equals(view, "article")) {
                        // 点击模板具体条目
                        LogCatUtil.debug("PP_TemplateListAdapter", "click ticket card article");
                        // Article clicks are reported as handled, but nothing is opened.
                        result = true;
                    } else if (TextUtils.equals(view, "menu")) {
                        LogCatUtil.debug("PP_TemplateListAdapter", "click ticket card menu");
                        // The popup anchors on the element that matches .header-img-div. A missing
                        // anchor, null logData or a double tap shows no menu, yet the event still
                        // counts as handled.
                        if (sender instanceof FBDocument) {
                            FBDocument document = (FBDocument) sender;
                            View headIcon = document.queryView(".header-img-div");
                            if (headIcon != null && logData != null && !ChatUtils.isDoubleClick()) {
                                LogCatUtil.debug("PP_TemplateListAdapter", "onClickCardActionBtn, logData = " + logData.toJSONString());
                                //弹窗删除
                                final Context context = headIcon.getContext();

                                //弹窗
                                ArrayList<MessagePopItem> popItems = new ArrayList<>();
                                MessagePopItem messagePopItem = new MessagePopItem();
                                IconInfo iconInfo = new IconInfo();
                                iconInfo.type = 2;
                                iconInfo.icon = context.getString(com.alipay.mobile.antui.R.string.iconfont_system_complain);
                                messagePopItem.icon = iconInfo;
                                messagePopItem.title = context.getString(ResourceIds.StringRes2.complaint);
                                popItems.add(messagePopItem);
                                MessagePopItem messagePopItem2 = new MessagePopItem();
                                IconInfo iconInfo2 = new IconInfo();
                                iconInfo2.type = 2;
                                iconInfo2.icon = context.getString(com.alipay.mobile.antui.R.string.iconfont_system_deleteb);
                                messagePopItem2.icon = iconInfo2;
                                messagePopItem2.title = context.getString(ResourceIds.StringRes2.delete);
                                popItems.add(messagePopItem2);
                                final AUCardMenu aucardMenu = new AUCardMenu(context);
                                aucardMenu.setOnClickListener(new AUCardMenu.OnMessageItemClickListener() {

                                    @Override
                                    public void onItemOptionsClick(int menuIndex, int itemIndex) {

                                    }

                                    @Override
                                    public void onItemClick(int index) {
                                        // The card is read when the menu item is tapped, using the
                                        // position captured from the event. If cards changed while
                                        // the menu was open, this may be a different card.
                                        final LifeBaseCard item = TemplateListAdapter.this.getCardAt(position);
                                        String bizMonitor = "";
                                        try {
                                            if (item.msgObject instanceof ChatMessage) {
                                                ChatMessage chatMessage = (ChatMessage) item.msgObject;
                                                if (chatMessage == null) {
                                                    return;
                                                }
                                                // bizMonitor is itself a JSON string nested inside
                                                // mExt. Only ChatMessage cards supply it; for others
                                                // it stays "".
                                                if (!TextUtils.isEmpty(chatMessage.mExt) && chatMessage.mExt.startsWith("{")) {
                                                    org.json.JSONObject json = new org.json.JSONObject(chatMessage.mExt);
                                                    bizMonitor = json.optString("bizMonitor");
                                                }
                                            }
                                        } catch (Throwable throwable) {
                                            LogCatUtil.error("PP_TemplateListAdapter", "operationDispatcher: ", throwable);
                                        }
                                        if (index == 0) {
                                            aucardMenu.hideDrop();
                                            //侵权投诉
                                            String bizTemplateId = "";
                                            try {
                                                if (!TextUtils.isEmpty(bizMonitor)) {
                                                    org.json.JSONObject json = new org.json.JSONObject(bizMonitor);
                                                    bizTemplateId = json.optString("bizTemplateId");
                                                }
                                            } catch (Throwable throwable) {
                                                LogCatUtil.error("PP_TemplateListAdapter", "operationDispatcher: ", throwable);
                                            }
                                            // The environment check picks between two base
                                            // addresses. MessageFormat fills {0} to {2} with the
                                            // same scene name, {3} with publicId and {4} with
                                            // bizTemplateId, which is "" when bizMonitor is
                                            // missing or has no bizTemplateId.
                                            String format = UserIdUtil.isStableEnvironment(AlipayApplication.getInstance().getApplicationContext()) ? "http://stable.feedback.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}" : "https://feedback.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}";
                                            String complainInitUrl = MessageFormat.format(format, "life_business_message", "life_business_message", "life_business_message", publicId, bizTemplateId);
                                            JumpUtils.handleActionUrl(complainInitUrl);
                                        } else if (index == 1) {
                                            aucardMenu.hideDrop();
                                            // Deletion is handed to the host; the adapter leaves
                                            // cards unchanged.
                                            callback.onCardDelete(item);
                                        }
                                    }
                                });
                                aucardMenu.showDrop(headIcon, popItems);
                            }
                        }
                        result = true;
                    } else if (TextUtils.equals(view, "actionBtn")) {
                        LogCatUtil.debug("PP_TemplateListAdapter", "click ticket card actionBtn");
                        // 点击操作按钮
                        String actionUrl = param.getString("actionUrl");
                        int subIndex = data.getInteger("subIndex");
                        //云卡通用的按钮跳转规则：native:// + 关键词
                        if (actionUrl != null && actionUrl.trim().startsWith("native://")) {
                            LogCatUtil.debug("PP_TemplateListAdapter", "click template card actionBtn actionUrl = " + actionUrl);
                            LifeBaseCard baseCard = TemplateListAdapter.this.getCardAt(position);
                            if (TextUtils.equals(actionUrl, "native://refuseMessage")) {
                                callback.onCardAction(baseCard, true);
                            } else if (TextUtils.equals(actionUrl, "native://acceptMessage")) {
                                callback.onCardAction(baseCard, false);
                            }
                            return true;
                        }
                        // Any other URL follows the schemaParam-then-browser path.
                        result = onCardActionBtnClick(position, subIndex, actionUrl, logData);
                    } else {
                        LogCatUtil.debug("PP_TemplateListAdapter", "unhandled click: view = " + view);
                        // Unknown areas are still reported as handled.
                        result = true;
                    }
                }
            } catch (Exception e) {
                LogCatUtil.error("HomeCardElementEventHandler", "onEvent catch exception ", e);
            }
            return result;
        }

        @Override
        public String onGetCustomAttr(Object o, String s) {
            return null;
        }
    }

    private TemplateEventHandler templateEventHandler;

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getCardAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 500;
        String templateId = cards.get(position).templateId;
        if (TextUtils.isEmpty(templateId)) {
            type = cardWidgetService.getListViewItemType(cards.get(position));
        } else {
            if (!templateId.startsWith("birdNest://")) {
                type = cardWidgetService.getListViewItemType(cards.get(position));
            } else {
                String originTemplateId = templateId.replace("birdNest://", "");
                Integer intTry = viewTypeMap.get(originTemplateId);
                type = intTry == null || intTry >= getViewTypeCount() ? 500 : intTry;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LifeBaseCard cardInfo = this.getCardAt(position);
        int type = getItemViewType(position);
        View view = convertView;

        try {
            // Types of 500 and above render through DynamicTemplateService; lower types are native
            // cards.
            if (type >= 500) {
                // 动态模板生成
                LogCatUtil.debug("PP_TemplateListAdapter", "card templateId = " + cardInfo.templateId);
                String originTemplateId = cardInfo.templateId.replace("birdNest://", "");
                // Uses the default template when the id is unmerged or the type fell back to 500.
                // For example, an id merged at number 560 is in templateIds but gets type 500, so
                // it renders with the default template.
                if (!templateIds.contains(originTemplateId) || type == 500) {
                    LogCatUtil.debug("PP_TemplateListAdapter", "generateDynamicTemplateView, use DEFAULT TEMPLATE, origin templateID = " + originTemplateId);
                    originTemplateId = "WALLET-FWC@lifeTemplateDefault";
                }
                String data = null, mDataType = null, mExt = null, mSum = null, mNewSum = null;
                long bTime = 0;
                // MessagePayload has no mExt or mDataType, so those become "" and bizMonitor ends
                // up "". If msgObject is neither type, data stays null and the failure is caught
                // below.
                if (cardInfo.msgObject instanceof ChatMessage) {
                    data = ((ChatMessage) cardInfo.msgObject).mData;
                    bTime = ((ChatMessage) cardInfo.msgObject).bTime;
                    mDataType = ((ChatMessage) cardInfo.msgObject).mDataType;
                    mExt = ((ChatMessage) cardInfo.msgObject).mExt;
                    mSum = ((ChatMessage) cardInfo.msgObject).mSum;
                    mNewSum = ((ChatMessage) cardInfo.msgObject).mNewSum;
                } else if (cardInfo.msgObject instanceof MessagePayload) {
                    data = ((MessagePayload) cardInfo.msgObject).mData;
                    bTime = ((MessagePayload) cardInfo.msgObject).bTime;
                    mSum = ((MessagePayload) cardInfo.msgObject).mSum;
                    mNewSum = ((MessagePayload) cardInfo.msgObject).mNewSum;
                    mExt = "";
                    mDataType = "";
                }
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                // Data marked isFromRemind has runs of the ∝ marker removed and is parsed again.
                // The pattern ∝*∝ matches one or more ∝ in a row, so a∝∝b becomes ab.
                if (jsonObject.getBooleanValue("isFromRemind") && data != null) {
                    data = data.replaceAll("∝*∝", "");
                    jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                }
                // The message time is formatted for the device's 12- or 24-hour setting and the
                // current language.
                final String translatedDate = socialSdkUtilService.convertTimeString(activity, 1, DateFormat.is24HourFormat(activity),
                        bTime, LocaleHelper.getInstance().getCurrentLanguage());
                // These extra keys are merged into the template data. position is read back by
                // TemplateEventHandler to find the card on click.
                jsonObject.put("msgTimeFormatted", translatedDate);
                jsonObject.put("mDataType", mDataType);
                jsonObject.put("lifeTemplateId", cardInfo.templateId);
                jsonObject.put("position", position);
                jsonObject.put("mSum", mSum);
                jsonObject.put("mNewSum", mNewSum);
                jsonObject.put("publicId", publicId);
                jsonObject.put("cardId", cardInfo.cardId == null ? "" : cardInfo.cardId);
                jsonObject.put("contentId", cardInfo.bizNo == null ? "" : cardInfo.bizNo);
                jsonObject.put("sourceId", sourceId);
                jsonObject.put("bizMonitor", TemplateListAdapter.extractBizMonitor(mExt));
                DynamicTemplateService dynamicCardService = this.dynamicTemplateService;
                // A single handler serves every template row and is created with the first one.
                if (templateEventHandler == null) {
                    templateEventHandler = new TemplateEventHandler();
                }
                // convertView is passed along with a flag saying whether it is being recycled, so
                // the service can reuse the existing view.
                view = dynamicCardService.generateView(originTemplateId, jsonObject, templateEventHandler, "public_platform", activity, convertView, convertView != null ? true
                        : false, false, this.getPluginFactory());
            } else {
                // The position is stored as a tag under view_source_index on the native view.
                view = cardWidgetService.getOrBindCardView(activity, cardInfo, convertView, menuRouter, null, null, cardEventListener, extras);
                view.setTag(com.alipay.mobile.socialcardwidget.R.id.view_source_index, position);
            }
        } catch (Exception e) {
            // On any failure the error is logged and convertView is returned when present;
            // otherwise an empty View is returned, so getView never returns null.
            LogCatUtil.error("PP_TemplateListAdapter", e);
            if (view == null) {
                view = new View(activity);
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in [0, 550). Template rows use
        // 500 for the default template and 501 upward from mergeTemplateIds, so only 49 template
        // ids (501 to 549) fit; getItemViewType gives later ids 500, the default template. Types
        // returned by cardWidgetService must also stay below 550.
        return 550;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each refresh stamps the current time into extras before rebinding, so every native card
        // bound in that pass sees the same now_timestamp.
        lastRefreshTime = System.currentTimeMillis();
        extras.putLong("now_timestamp", lastRefreshTime);

        super.notifyDataSetChanged();
    }

    /**
     * Menu handler for native cards. delete goes to the host callback, report opens the same
     * complaint page the template menu builds, and any other menu type does nothing here.
     */
    protected BaseMenuRouter menuRouter = new LifeCardMenuRouter() {
        @Override
        public void operationDispatcher(final MenuModel menuModel, final BaseCard baseCard) {
            // The cast assumes every card routed here is a LifeBaseCard.
            final LifeBaseCard item = (LifeBaseCard) baseCard;
            String bizMonitor = "";
            try {
                if (item.msgObject instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) item.msgObject;
                    if (chatMessage == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(chatMessage.mExt) && chatMessage.mExt.startsWith("{")) {
                        org.json.JSONObject json = new org.json.JSONObject(chatMessage.mExt);
                        bizMonitor = json.optString("bizMonitor");
                    }
                }
            } catch (Throwable throwable) {
                LogCatUtil.error("PP_TemplateListAdapter", "operationDispatcher: ", throwable);
            }
            if (StringUtils.equals(menuModel.type, "delete")) {
                // 点击删除
                callback.onCardDelete(item);
            } else if (StringUtils.equals(menuModel.type, "report")) {
                String bizTemplateId = "";
                try {
                    if (!TextUtils.isEmpty(bizMonitor)) {
                        org.json.JSONObject json = new org.json.JSONObject(bizMonitor);
                        bizTemplateId = json.optString("bizTemplateId");
                    }
                } catch (Throwable throwable) {
                    LogCatUtil.error("PP_TemplateListAdapter", "operationDispatcher: ", throwable);
                }
                //侵权投诉
                String format = UserIdUtil.isStableEnvironment(AlipayApplication.getInstance().getApplicationContext()) ? "http://stable.feedback.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}" : "https://feedback.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}";
                String complainInitUrl = MessageFormat.format(format, "life_business_message", "life_business_message", "life_business_message", publicId, bizTemplateId);

                JumpUtils.handleActionUrl(complainInitUrl);
            }
        }

        @Override
        public void onCardMenuClick(BaseCard baseCard) {
            // The superclass handling runs first. A null card is only logged.
            super.onCardMenuClick(baseCard);
            LogCatUtil.error("PP_TemplateListAdapter", "onCardMenuClick: start to handle spm d19760");
            if (baseCard == null) {
                LogCatUtil.error("PP_TemplateListAdapter", "onCardMenuClick: baseCard is null.");
            }
        }
    };

    /**
     * Click handling for native card rows. Both active handlers return true, marking the event as
     * consumed.
     */
    protected CardEventListener cardEventListener = new CardEventListener() {

        @Override
        public boolean onSubViewEventTrigger(BaseCard item, View subView, String action) {
            // 使用短视频播放器
            if (TextUtils.equals(item.templateId, "shortVideo")) {
                // shortVideo cards pass the action and the subview's String tag to the video
                // player, with no browser fallback.
                PublicRouteUtil.startShortVideo(action, (String) subView.getTag());
            } else {
                String actionUrl = action;

                TemplateInfo2 templateInfo = new TemplateInfo2();
                templateInfo.templateName = "";
                templateInfo.templateId = actionUrl;
                templateInfo.templateUrl = "publicMaterial";
                templateInfo.templateType = "";
                try {
                    LifeBaseCard lifeBaseCard = (LifeBaseCard) item;
                    if (lifeBaseCard.msgObject instanceof ChatMessage) {
                        templateInfo.templateType = ((ChatMessage) lifeBaseCard.msgObject).bMsgId;
                    } else if (lifeBaseCard.msgObject instanceof MessagePayload) {
                        templateInfo.templateType = ((MessagePayload) lifeBaseCard.msgObject).bMsgId;
                    }
                } catch (Exception ex) {
                    LogCatUtil.error("PP_TemplateListAdapter", "onSubViewEventTrigger", ex);
                }
                final int indexTagKey = R.id.tag_view_index;
                final int contentIdTagKey = R.id.tag_view_contentId;
                LogCatUtil.debug("PP_TemplateListAdapter", "onSubViewEventTrigger: indexTagKey=" + indexTagKey + ";contentIdTagKey=" + contentIdTagKey);
                // Subview tags give the article index and content id. Missing tags fall back to 0
                // and to the card's own contentId, and contentId is used only for logging.
                int itemIndex = subView != null && subView.getTag(indexTagKey) instanceof Integer ? (Integer) subView.getTag(indexTagKey) : 0;
                final String clickContentId = subView != null && subView.getTag(contentIdTagKey) instanceof String ? (String) subView.getTag(contentIdTagKey) : "";
                String contentId = TextUtils.isEmpty(clickContentId) ? ((LifeBaseCard) item).contentId : clickContentId;
                LogCatUtil.debug("PP_TemplateListAdapter", "onSubViewEventTrigger: cardId=" + item.cardId
                        + ";templateId=" + item.templateId + ";itemIndex=" + itemIndex
                        + ";contentId=" + contentId);

                SocialLogUtil.reportCommonCardClicked(item, action);
                String title = null;
                String schemaParam = null;
                JSONObject jsonObject = item.getTemplateDataJsonObj();
                if (jsonObject != null) {
                    JSONArray array = jsonObject.optJSONArray("articles");
                    // The index picks the article that supplies title and schemaParam. For
                    // example, index 2 with three articles uses the third one, while index 5 gets
                    // neither, so the flow goes straight to the browser with actionUrl.
                    if (array != null && itemIndex < array.length()) {
                        JSONObject current = array.optJSONObject(itemIndex);
                        title = current != null ? current.optString("title") : null;
                        schemaParam = current != null ? current.optString("schemaParam") : null;
                    }
                }
                if (TextUtils.isEmpty(schemaParam) || !openByThirdApp(schemaParam)) {
                    if (!TextUtils.isEmpty(actionUrl)) {
                        ActionType.showBuildInBrowserActivity(actionUrl, "", publicId, scene, false, true, "", false, true, title, templateInfo);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onSubViewEventTrigger(BaseCard item, String action, String value) {
            // Events of this form are always declined.
            return false;
        }

        @Override
        public boolean onWholeEventTrigger(BaseCard item, String action) {
            // A whole-card click follows the same path as a template body click, but with no
            // expiry check, and it reports the click through SocialLogUtil first.
            LogCatUtil.debug("PP_TemplateListAdapter", "onWholeEventTrigger: cardId=" + item.cardId + ";templateId=" + item.templateId + ";contentId=" + item.bizNo);

            String actionUrl = action;

            TemplateInfo2 templateInfo = new TemplateInfo2();
            templateInfo.templateName = "";
            templateInfo.templateId = actionUrl;
            templateInfo.templateUrl = "publicMaterial";
            templateInfo.templateType = "";
            try {
                LifeBaseCard lifeBaseCard = (LifeBaseCard) item;
                if (lifeBaseCard.msgObject instanceof ChatMessage) {
                    templateInfo.templateType = ((ChatMessage) lifeBaseCard.msgObject).bMsgId;
                } else if (lifeBaseCard.msgObject instanceof MessagePayload) {
                    templateInfo.templateType = ((MessagePayload) lifeBaseCard.msgObject).bMsgId;
                }
            } catch (Exception ex) {
                LogCatUtil.error("PP_TemplateListAdapter", "onWholeEventTrigger", ex);
            }
            SocialLogUtil.reportCommonCardClicked(item, action);
            String title = null;
            if (item.getTemplateDataJsonObj() != null) {
                title = item.getTemplateDataJsonObj().optString("title");
            }
            String schemaParam = null;
            JSONObject currentAtricleObj = item.getTemplateDataJsonObj();
            if (currentAtricleObj != null) {
                schemaParam = currentAtricleObj.optString("schemaParam");
            }
            if (TextUtils.isEmpty(schemaParam) || !openByThirdApp(schemaParam)) {
                if (!TextUtils.isEmpty(actionUrl)) {
                    ActionType.showBuildInBrowserActivity(actionUrl, "", publicId, scene, false, true, "", false, true, title, templateInfo);
                }
            }
            return true;
        }

    };

    /**
     * The factory returns null for every plugin request. It is created once and shared by all
     * template views.
     */
    private FBPluginFactory getPluginFactory() {
        if (this.pluginFactory == null) {
            this.pluginFactory = new FBPluginFactory() {
                @Override
                public FBPlugin createPluginInstance(Context context, FBPluginCtx fbPluginCtx, Map<String, String> map) {
                    return null;
                }
            };
        }
        return this.pluginFactory;
    }

    /**
     * 合并模板集
     *
     * @param templateIds 服务端返回的最新的模板集
     */
    public synchronized final void mergeTemplateIds(Set<String> templateIds) {
        // Synchronized so that merges arriving on different threads cannot interleave the counter
        // and map updates. Ids are only ever added, and numbers only increase.
        if (this.templateIds == null) {
            this.templateIds = new HashSet<>();
        }
        // An empty or null server set leaves all existing ids and numbers untouched.
        if (templateIds == null || templateIds.isEmpty()) {
            // 如果服务端返回的数据是空的，则不做任何变动
            return;
        }
        if (this.templateIds.isEmpty()) {
            // 如果原有的数据集是空的，则将服务端返回的数据全部加进原有数据集
            this.templateIds.addAll(templateIds);
            // Numbers follow HashSet iteration order, not the server's order. For example, a first
            // merge of {A, B} might give A 501 and B 502, and a later {B, C} adds only C as 503.
            this.viewTypeMap.clear();
            for (String tmpTemplateId : this.templateIds) {
                viewTypeCounter++;
                viewTypeMap.put(tmpTemplateId, viewTypeCounter);
            }
        } else {
            // 如果原有的数据集不是空的，则把服务端返回的最新数据集和原有数据集的不同之处加进原有数据集
            for (String tmpTemplateId : templateIds) {
                if (!this.templateIds.contains(tmpTemplateId)) {
                    this.templateIds.add(tmpTemplateId);
                    viewTypeCounter++;
                    viewTypeMap.put(tmpTemplateId, viewTypeCounter);
                }
            }
            // Logged only on the incremental path.
            LogCatUtil.info("PP_TemplateListAdapter", "mergeTemplateIds, mTemplateIdSet = " + JSON.toJSONString(this.templateIds) + " \n" + " mViewTypeMap = " + JSON.toJSONString(this.viewTypeMap));
        }
    }
}
