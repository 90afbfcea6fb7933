/*
 * Shows topic cards in an AURefreshListView, with one list row for each wrapper in a SplitDataList
 * built from the card widget service's template managers. getView hands each wrapper to the
 * service along with four listeners and a shared extras Bundle. Card menus, contact lookups, data
 * changes and taps therefore call back into this adapter, which passes replies, sub-view events
 * and whole-card events to a GroupCardHelper using values from the TopicSource.
 * notifyDataSetChanged writes the current time into the extras before refreshing and posts the
 * refresh to the list when called off the main thread. All instances share the static contact map.
 */
package com.alipay.mobile.group.view.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.antui.load.AURefreshListView;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.group.util.GroupCardHelper;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobilecommunity.common.service.rpc.model.Feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 加载Topic卡片的列表适配器
 */
public final class GroupTopicAdapter extends BaseAdapter {

    private BaseActivity activity;
    private AURefreshListView listView;
    private CardWidgetService cardWidgetService;
    /**
     * Starts at 0 and is updated only in notifyDataSetChanged.
     */
    private long lastRefreshTime;//上次刷新时间
    public final LinkedList<BaseCard> cardList = new LinkedList<BaseCard>();
    /**
     * Gets one entry for each onDataChanged callback, so a card reported twice is added twice.
     */
    public List<BaseCard> addedCards = new ArrayList<BaseCard>();
    public SplitDataList<BaseCard> splitDataList;
    /**
     * Static, so contacts put here by one adapter are also seen by cards in every other instance
     * through relationProcessor.
     */
    public final static HashMap<String, ContactAccount> contactAccounts = new HashMap<String, ContactAccount>();
    public GroupCardHelper cardHelper;
    public TopicSource topicSource;
    private Bundle extras;

    /**
     * Holds the card from the most recent whole-card event.
     */
    public BaseCard lastCard;

    public GroupTopicAdapter(BaseActivity activity, AURefreshListView listView, TopicSource source) {
        this.activity = activity;
        this.listView = listView;
        cardWidgetService = MicroServiceUtil.getExtServiceByInterface(CardWidgetService.class);
        this.topicSource = source;

        extras = new Bundle();
        extras.putString("from", "circle");
        // lastRefreshTime is still 0 here, so cards bound before the first notifyDataSetChanged
        // get 0 as now_timestamp.
        extras.putLong("now_timestamp", lastRefreshTime);


        Map<String, Object> config = new HashMap<String, Object>();
        config.put("from", "circle");
        config.put("tUpgrade", "upgrade");

        // The same "from" value as the extras goes into the split config, with the upgrade flag
        // added.
        splitDataList = new SplitDataList<BaseCard>(cardWidgetService.getNativeTemplateManager(), cardWidgetService.getDynamicTemplateManager(), config);
        // Seeds the split list with an empty source before any cards are supplied.
        splitDataList.splitDataSource(new ArrayList());
        // Reads the circle id, so source must be non-null when the adapter is built.
        cardHelper = new GroupCardHelper(activity, source.getCircleId());
    }

    //卡片菜单分发监听器
    private final BaseMenuRouter menuRouter = new BaseMenuRouter() {
        @Override
        public void operationDispatcher(MenuModel menuModel, BaseCard card) {
            // Menu operations are only logged here.
            LogCatLog.d("GroupTopicAdapter", "operationDispatcher");
        }
    };

    //卡片关系绑定监听器
    private final RelationProcessor relationProcessor = new RelationProcessor() {
        @Override
        public Map<String, ContactAccount> getRelationMap() {
            // Returns the shared static map itself, not a snapshot.
            return contactAccounts;
        }
    };

    //卡片数据变化监听器
    private final CardDataChangedListener dataChangedListener = new CardDataChangedListener() {
        @Override
        public void onPraiseCallback(BaseCard card, boolean addPraise) {
            LogCatLog.d("GroupTopicAdapter", "onPraiseCallback=" + addPraise);
        }

        @Override
        public void onRewardCallback(BaseCard card, String reason) {
            LogCatLog.d("GroupTopicAdapter", "onRewardCallback=" + reason);
        }

        @Override
        public void onDataChanged(BaseCard card) {
            LogCatLog.d("GroupTopicAdapter", "onDataChanged=" + card);
            addedCards.add(card);
        }

        @Override
        public void onReplyCallback(BaseCard card) {
            // When the source says replies are not allowed, the user gets a login prompt and no
            // reply is started.
            if (topicSource != null && !topicSource.isReplyAllowed()) {
                topicSource.showLoginPrompt();
            } else {
                cardHelper.handleReply(card, topicSource.isReplyAllowed());
            }
        }
    };

    //卡片事件监听
    private final CardEventListener cardEventListener = new CardEventListener() {
        @Override
        public boolean onSubViewEventTrigger(BaseCard card, View view, String viewType) {
            return false;
        }

        @Override
        public boolean onSubViewEventTrigger(BaseCard card, String viewType, String action) {
            // Taps on the text tag are reported as handled and never reach the helper.
            if ("id_text_tag".equals(viewType)) {
                return true;
            }
            return cardHelper.handleSubViewEvent(card, viewType, action, topicSource.getBizId(), topicSource.getSubBizId(), topicSource.getNickName());
        }

        @Override
        public boolean onWholeEventTrigger(BaseCard card, String action) {
            lastCard = card;
            // The event tag comes from the topic tag: null gives "topic", and "hot" gives
            // "hot_topic".
            boolean handle = cardHelper.handleWholeEvent(card, action, (topicSource.getTopicTag() == null ? "topic" : topicSource.getTopicTag() + "_topic"));
            return handle;
        }
    };

    /**
     * Returns null for any position at or past the end of the split data.
     */
    public BaseCardModelWrapper<BaseCard> getCardModel(int position) {
        if (position < splitDataList.getSplitData().size()) {
            return splitDataList.getSplitData().get(position);
        } else {
            return null;
        }
    }

    /**
     * Builds accounts from the cards through GroupUtil. When the source has a nickname, that
     * nickname is written onto every member account, and the member accounts are merged in,
     * replacing card entries with the same key. The account objects from getMemberAccounts are
     * changed directly.
     */
    public HashMap<String, ContactAccount> collectContacts(List<BaseCard> cards) {
        HashMap<String, ContactAccount> accounts = GroupUtil.buildContactAccounts(cards);
        if (!TextUtils.isEmpty(topicSource.getNickName())) {
            String nickname = topicSource.getNickName();
            HashMap<String, ContactAccount> memberAccounts = topicSource.getMemberAccounts();
            if (memberAccounts != null && !memberAccounts.isEmpty()) {
                for (ContactAccount account : memberAccounts.values()) {
                    account.groupNickName = nickname;
                }
                accounts.putAll(memberAccounts);
            }
        }
        return accounts;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie between 0 and this count minus
        // one.
        return 499;
    }

    @Override
    public int getItemViewType(int position) {
        // The service picks the type for each wrapper, so ListView only reuses a convertView for a
        // row of the same type.
        return cardWidgetService.getSplitListViewType(splitDataList.getSplitData().get(position));
    }

    @Override
    public int getCount() {
        return splitDataList.getSplitData().size();
    }

    @Override
    public Object getItem(int i) {
        return getCardModel(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it shifts whenever rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        BaseCardModelWrapper<BaseCard> wrapper = splitDataList.getSplitData().get(position);
        try {
            view = cardWidgetService.getOrBindSplitCardView(activity, wrapper, convertView, menuRouter, relationProcessor, dataChangedListener, cardEventListener, extras);
            // Tags the bound view with its row index.
            view.setTag(R.id.view_source_index, position);
        } catch (Throwable e) {
            // If binding throws, the recycled view is returned as it is, or a blank View when
            // there is none, so ListView never gets null.
            LogCatLog.e("GroupTopicAdapter", e);
            if (view == null) {
                view = new View(activity);
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The stamp goes into the shared Bundle first, so every card rebound by this refresh sees
        // the new time.
        lastRefreshTime = System.currentTimeMillis();
        extras.putLong("now_timestamp", lastRefreshTime);
        if (GroupUtil.isMainThread()) {
            super.notifyDataSetChanged();
        } else {
            // Off the main thread, the refresh is posted to the list's UI thread.
            // GroupTopicAdapter.super calls the BaseAdapter method directly, so the posted call
            // does not stamp the time or check the thread again.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    GroupTopicAdapter.super.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Supplies page state that the listeners and collectContacts read: ids, nickname, reply
     * permission and member accounts.
     */
    public interface TopicSource {
        String getTopicTag();

        String getCircleId();

        String getBizId();

        String getSubBizId();

        String getNickName();

        boolean isReplyAllowed();

        void showLoginPrompt();

        HashMap<String, ContactAccount> getMemberAccounts();

        HashMap<String, Feed> getPraiseFeeds();

        HashMap<String, Feed> getRewardFeeds();

        void onLoadStart();

        void onLoadEnd();
    }
}
