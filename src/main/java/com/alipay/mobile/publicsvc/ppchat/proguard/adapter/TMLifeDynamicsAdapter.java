package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.businesscard.TimelineTemplateConfig;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The merchant dynamics cards, laid out by the card widget service (one list row per card part).
 * Reaching the last row asks the page for more while the server has more; a card's delete menu and
 * follow button go to the page.
 */
public class TMLifeDynamicsAdapter extends BaseAdapter {

    private static final String TAG = "TMLifeDynamicsAdapter";

    private final Activity activity;
    private final TMLifeDynamicsListener listener;
    private final CardWidgetService cardWidgetService;
    private final Bundle extras = new Bundle();
    public final SplitDataList<BaseCard> cardListHelper;
    protected boolean hasMore;

    public TMLifeDynamicsAdapter(Activity activity, ListView listView, TMLifeDynamicsListener listener) {
        this.activity = activity;
        this.listener = listener;
        cardWidgetService = MicroServiceUtil.getExtServiceByInterface(CardWidgetService.class);
        // The dynamics are published with the timeline's social templates (socialText, socialImage),
        // so the cards are split and laid out as the timeline's; an unknown template shows "upgrade".
        TimelineTemplateConfig.checkToRegisterAllTemplate(null);
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("from", "timeline");
        config.put("tUpgrade", "upgrade");
        extras.putString("from", "timeline");
        cardListHelper = new SplitDataList<BaseCard>(cardWidgetService.getNativeTemplateManager(),
                cardWidgetService.getDynamicTemplateManager(), config);
        cardListHelper.splitDataSource(new ArrayList<BaseCard>());
    }

    /** Shows dynamicsList (all the page's cards) when the load succeeded; a failure keeps the cards shown. */
    public void updateData(boolean success, List<BaseCard> dynamicsList, boolean loadCache, boolean hasMore) {
        if (success) {
            this.hasMore = hasMore;
            cardListHelper.splitDataSource(dynamicsList == null ? new ArrayList<BaseCard>() : dynamicsList);
        }
        extras.putLong("now_timestamp", System.currentTimeMillis());
        notifyDataSetChanged();
    }

    /** Rebinds the cards after a follow, so the followed account's cards show it. */
    public void updateFollowState(String appId, boolean success) {
        if (success) {
            notifyDataSetChanged();
        }
    }

    public void removeDynamic(String msgId) {
        BaseCard card = cardListHelper.getItemByKey(msgId);
        if (card != null) {
            cardListHelper.removeFromSource(card);
            notifyDataSetChanged();
        }
    }

    private final BaseMenuRouter menuRouter = new BaseMenuRouter() {
        @Override
        public void operationDispatcher(MenuModel menuModel, BaseCard card) {
            if (menuModel != null && "delete".equals(menuModel.type) && canDelete()) {
                listener.onDeleteDynamic(card.cardId);
            }
        }
    };

    /** Whether a card's delete menu may delete it (the home page's: only on the user's own account). */
    protected boolean canDelete() {
        return true;
    }

    private final CardEventListener cardEventListener = new CardEventListener() {
        @Override
        public boolean onSubViewEventTrigger(BaseCard card, String viewTag, String action) {
            if ("follow".equals(viewTag)) {
                listener.onFollow(card.bizNo);
                return true;
            }
            return false;
        }
    };

    @Override
    public int getViewTypeCount() {
        return 499;
    }

    @Override
    public int getItemViewType(int position) {
        return cardWidgetService.getSplitListViewType(cardListHelper.getSplitData().get(position));
    }

    @Override
    public int getCount() {
        return cardListHelper.getSplitData().size();
    }

    @Override
    public Object getItem(int position) {
        return cardListHelper.getSplitData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BaseCardModelWrapper<BaseCard> wrapper = cardListHelper.getSplitData().get(position);
        try {
            view = cardWidgetService.getOrBindSplitCardView(activity, wrapper, convertView, menuRouter, null,
                    new CardDataChangedListener() {
                    }, cardEventListener, extras);
        } catch (Throwable e) {
            LogCatUtil.error(TAG, e);
            if (view == null) {
                view = new View(activity);
            }
        }
        if (hasMore && position == getCount() - 1) {
            // asked once: the next page's answer says again whether more follow
            hasMore = false;
            listener.onRequestMoreMsg();
        }
        return view;
    }
}
