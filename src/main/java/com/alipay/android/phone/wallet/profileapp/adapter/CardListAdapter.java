/*
 * Supplies card rows to an Android list view. A SplitDataList, built from the card service's
 * native and dynamic template managers, holds the split card models. Rows not supplied by the
 * activity's delete-animation helper are bound through CardWidgetService.getOrBindSplitCardView,
 * using the public router, processor and listener fields together with one shared extras Bundle.
 * The extras carry a "from" tag and a "now_timestamp" that notifyDataSetChanged refreshes, so the
 * next rebinding sees the new time. The public fields are read at bind time, so set them before
 * the list first renders.
 */
package com.alipay.android.phone.wallet.profileapp.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.wallet.profileapp.helper.ProfileLogHelper;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.CardEventListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CardListAdapter extends BaseAdapter {
    private CardWidgetService       cardWidgetService;
    private Bundle                  extras;
    private ProfileActivity         activity;

    public SplitDataList<BaseCard>  splitDataList;
    public BaseMenuRouter           menuRouter;
    public RelationProcessor        relationProcessor;
    public CardDataChangedListener  cardDataChangedListener;
    public CardEventListener        cardEventListener;
    /**
     * Set on the first getView call and never reset, so the exposure event is logged once per
     * adapter instance.
     */
    private boolean                 exposureLogged;

    /**
     * Starts at construction time and is rewritten on every notifyDataSetChanged; the extras
     * Bundle mirrors it under "now_timestamp".
     */
    private long                    lastUpdateTimestamp = System.currentTimeMillis();

    public CardListAdapter(ProfileActivity activity, CardWidgetService cardService){
        this.cardWidgetService = cardService;
        this.activity = activity;
        this.extras = new Bundle();
        this.extras.putString("from", "personalProfile");
        this.extras.putLong("now_timestamp", lastUpdateTimestamp);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", "personalProfile");
        params.put("tUpgrade", "upgrade");
        splitDataList = new SplitDataList<BaseCard>(cardService.getNativeTemplateManager(),
                cardService.getDynamicTemplateManager(), params);
        // Splits an empty list up front so getCount and getItem have a split list to read before
        // any real cards are supplied.
        splitDataList.splitDataSource(new ArrayList<BaseCard>());
    }

    @Override
    public final int getCount() {
        return splitDataList.getSplitData().size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions at or beyond the split size return null instead of throwing.
        return position < splitDataList.getSplitData().size() ? splitDataList.getSplitData().get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 always reports -1, which Android's list view treats as a type it never
        // recycles, whatever card sits there.
        if (position == 0) {
            return -1;
        }
        return cardWidgetService.getSplitListViewType(splitDataList.getSplitData().get(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (!exposureLogged) {
            exposureLogged = true;
            String relation = ProfileLogHelper.getRelationCode(activity);
            String source = activity.source;

            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-SJJR-160525-12");
            behavor.setSeedID("SOCIAL_SHOW_135");
            behavor.setBehaviourPro("135");
            behavor.addExtParam("param1", relation);
            behavor.addExtParam("param2", source);
            LoggerFactory.getBehavorLogger().click(behavor);
        }

        BaseCardModelWrapper<BaseCard> baseCardModel = splitDataList.getSplitData().get(position);
        // A view from the delete-animation helper is returned as it is, without binding and
        // without the view_source_index tag.
        View view = activity.deleteAnimationHelper.relayoutIfDeleteView(activity, position);
        if (view != null) {
            return view;
        }
        // 捕获异常避免崩溃；绑定失败时沿用convertView
        view = convertView;
        try {
            view = cardWidgetService.getOrBindSplitCardView(activity, baseCardModel, convertView,
                    menuRouter, relationProcessor, cardDataChangedListener, cardEventListener, extras);
            // Records the adapter position on the bound view. A null return from the bind call
            // makes this line throw, and the catch below then handles it.
            view.setTag(R.id.view_source_index, position);
        } catch (Exception e) {
            SocialLogger.error("pfap_groupcard", e);
            // view still holds convertView when binding threw, so it is null only if there was
            // nothing to reuse or setTag failed on a null bind result. An empty View keeps getView
            // from returning null.
            if (view == null) {
                view = new View(activity);
            }
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Every value from getSplitListViewType must fall between 0 and 498 to stay inside the
        // declared number of view types.
        return 499;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The timestamp is refreshed before super, so rows rebound after the notification read the
        // new value from extras.
        this.lastUpdateTimestamp = System.currentTimeMillis();
        extras.putLong("now_timestamp", lastUpdateTimestamp);
        super.notifyDataSetChanged();
    }

}
