package com.alipay.mobile.homefeeds.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plan 1's head start: on the worker thread, the views of the first rows of the stored cards are
 * made and bound before the list asks for them; the list takes each one once.
 */
public final class PreLoadHelper {
    /** How many rows are made ahead (about one screen). */
    private static final int PRELOAD_ROWS = 8;

    private final Activity activity;
    private final CardWidgetService cardWidgetService;
    private final CardMenuRouter menuRouter;
    private final CardDataChangedListener dataChangedListener;
    private final RelationProcessor relationProcessor;
    private final Map<String, Object> splitParams;
    /** The views made ahead, by row position; each keeps the card it was made for. */
    private final Map<Integer, View> views = new HashMap<Integer, View>();
    private final Map<Integer, String> viewCards = new HashMap<Integer, String>();

    public PreLoadHelper(Activity activity, CardWidgetService cardWidgetService, CardMenuRouter menuRouter,
                         CardDataChangedListener dataChangedListener, RelationProcessor relationProcessor,
                         Map<String, Object> splitParams) {
        this.activity = activity;
        this.cardWidgetService = cardWidgetService;
        this.menuRouter = menuRouter;
        this.dataChangedListener = dataChangedListener;
        this.relationProcessor = relationProcessor;
        this.splitParams = splitParams;
    }

    public void preLoad(HomeCardData cardData) {
        if (cardData == null || cardData.baseCardList == null || cardData.baseCardList.isEmpty()) {
            return;
        }
        SplitDataList<BaseCard> split = new SplitDataList<BaseCard>(cardWidgetService.getNativeTemplateManager(),
                cardWidgetService.getDynamicTemplateManager(), splitParams);
        split.splitDataSource(cardData.baseCardList);
        List<BaseCardModelWrapper<BaseCard>> rows = split.getSplitData();
        Bundle extras = new Bundle();
        extras.putString("from", "home");
        for (int i = 0; i < rows.size() && i < PRELOAD_ROWS; i++) {
            BaseCardModelWrapper<BaseCard> row = rows.get(i);
            try {
                View view = cardWidgetService.getOrBindSplitCardView(activity, row, null, menuRouter,
                        relationProcessor, dataChangedListener, null, extras);
                if (view != null) {
                    synchronized (views) {
                        views.put(i, view);
                        viewCards.put(i, row.cardData.getUniqueId());
                    }
                }
            } catch (Exception e) {
                SocialLogger.error("hf_pl", e);
            }
        }
    }

    /** The view made ahead for the row at this position, once; null when there is none. */
    public View takeView(int position, BaseCardModelWrapper<BaseCard> row) {
        synchronized (views) {
            String card = viewCards.remove(position);
            View view = views.remove(position);
            return card != null && card.equals(row.cardData.getUniqueId()) ? view : null;
        }
    }

    public void release() {
        synchronized (views) {
            views.clear();
            viewCards.clear();
        }
    }
}
