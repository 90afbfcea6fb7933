package com.alipay.mobile.homefeeds.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.homefeeds.helper.CardMenuRouter;
import com.alipay.mobile.homefeeds.helper.CardSplitTypeListener;
import com.alipay.mobile.homefeeds.helper.PreLoadHelper;
import com.alipay.mobile.homefeeds.listholder.HomeListController;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;

/**
 * The home card list. SplitDataList splits each card into several rows, so positions index the
 * split rows; each row's view comes from the card widget service (or, once, from the views that
 * PreLoadHelper made ahead). Empty until init.
 */
public final class CardListAdapter extends BaseAdapter {
    private Activity activity;
    private CardWidgetService cardWidgetService;
    private SplitDataList<BaseCard> dataList;
    private CardMenuRouter menuRouter;
    private CardDataChangedListener dataChangedListener;
    private RelationProcessor relationProcessor;
    private CardSplitTypeListener splitTypeListener;
    private DeleteAnimationHelper deleteAnimationHelper;
    private PreLoadHelper preLoadHelper;
    private final Bundle extras = new Bundle();
    /** When the rows were last refreshed. */
    public long lastRefreshTime = System.currentTimeMillis();

    public void init(Activity activity, CardWidgetService cardWidgetService, SplitDataList<BaseCard> dataList,
                     CardMenuRouter menuRouter, CardDataChangedListener dataChangedListener,
                     RelationProcessor relationProcessor, CardSplitTypeListener splitTypeListener,
                     DeleteAnimationHelper deleteAnimationHelper, PreLoadHelper preLoadHelper,
                     HomeListController controller) {
        this.activity = activity;
        this.cardWidgetService = cardWidgetService;
        this.dataList = dataList;
        this.menuRouter = menuRouter;
        this.dataChangedListener = dataChangedListener;
        this.relationProcessor = relationProcessor;
        this.splitTypeListener = splitTypeListener;
        this.deleteAnimationHelper = deleteAnimationHelper;
        this.preLoadHelper = preLoadHelper;
        extras.putString("from", "home");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.getSplitData().size();
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() ? dataList.getSplitData().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return cardWidgetService.getSplitListViewType(dataList.getSplitData().get(position));
    }

    @Override
    public int getViewTypeCount() {
        // Every type that getSplitListViewType gives lies from 0 to 498.
        return 499;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCardModelWrapper<BaseCard> wrapper = dataList.getSplitData().get(position);
        // A row that takes part in a delete animation gets its view from the helper.
        if (deleteAnimationHelper != null) {
            View deleting = deleteAnimationHelper.relayoutIfDeleteView(activity, position);
            if (deleting != null) {
                return deleting;
            }
        }
        if (splitTypeListener != null && wrapper.cardTemplateMeta != null
                && wrapper.cardTemplateMeta.getCardSplittingType() != null) {
            splitTypeListener.recordSplitType(wrapper.cardData.cardId,
                    wrapper.cardTemplateMeta.getCardSplittingType().name());
        }
        View view = convertView == null && preLoadHelper != null ? preLoadHelper.takeView(position, wrapper) : null;
        try {
            view = cardWidgetService.getOrBindSplitCardView(activity, wrapper, view != null ? view : convertView,
                    menuRouter, relationProcessor, dataChangedListener, null, extras);
        } catch (Exception e) {
            SocialLogger.error("hf_pl", e);
        }
        if (view == null) {
            view = convertView != null ? convertView : new View(activity);
        }
        view.setTag(R.id.view_source_index, position);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        lastRefreshTime = System.currentTimeMillis();
        extras.putLong("now_timestamp", lastRefreshTime);
        super.notifyDataSetChanged();
    }

    /** The accounts named on the cards changed: the shown rows are bound again. */
    public void notifyAccountChanged() {
        super.notifyDataSetChanged();
    }
}
