/*
 * Backs a list in FortuneHomeView with card models, building each row through a
 * CardTemplateService for the ALIPAY_WEALTH_TAB scene. updateCards replaces the models and extends
 * viewTypeMap, which gives each distinct alert string a view type id read by getItemViewType.
 * getView drops a recycled view whose alert tag differs from the card's, lets the template service
 * build or rebind the view, tags it with the alert when its container is absent or ready, and
 * substitutes an empty view when creation yields nothing.
 */
package com.alipay.android.widget.fh;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alipay.android.render.engine.CardTemplateService;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.viewbiz.EmptyItemView;
import com.alipay.android.widget.fh.view.FortuneHomeView;
import com.alipay.android.widget.fortunehome.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class FortuneWidgetAdapter extends BaseAdapter {

    private final static String TAG = "FortuneWidgetAdapter";

    private FortuneHomeView homeView;
    /**
     * Owned by this adapter; release destroys it and setHidden refreshes its templates.
     */
    CardTemplateService templateService;
    /**
     * Set from isCTCursor in updateCards; when true, falling back to an empty view is not logged
     * as an error.
     */
    private boolean silentAlert;
    private List<BaseCardModel> cardModels;

    public FortuneWidgetAdapter(FortuneHomeView view) {
        homeView = view;
        templateService = new CardTemplateService(view.getContext(), "ALIPAY_WEALTH_TAB");
        cardModels = new LinkedList<>();
    }

    /**
     * Maps alert to view type in insertion order; entries are never removed, so ids stay the same
     * across updates and the map only grows.
     */
    private HashMap<String, Integer> viewTypeMap = new LinkedHashMap<>();

    @Override
    public int getViewTypeCount() {
        // Fixed upper bound: ListView expects each view type below this count, so more than 199
        // distinct alerts would produce a type past the bound.
        return 199;
    }

    @NonNull
    private View ensureView(View convertView, String alert) {  // 保证不能返回 null
        View view = convertView;
        // A null view comes from createCardView returning null or throwing; the placeholder has no
        // alert tag, so getView compares it as "null" and does not reuse it for other alerts.
        if (view == null) {
            if (!silentAlert)
                LoggerUtils.error(TAG, "生成卡片异常,使用0高度的空view替位，alert = " + alert);
            view = new EmptyItemView(homeView.getContext());
            view.setTag("empty");
        }
        return view;
    }

    private void buildViewTypeMap() {
        for (BaseCardModel card : cardModels) {
            String alert = card.alert;
            if (!viewTypeMap.containsKey(alert)) {
                // Example: alerts A, B, A get ids 0 and 1; a later update adding C gives it 2.
                viewTypeMap.put(alert, viewTypeMap.size());
            }
        }
    }

    public BaseCardModel getCardModel(int position) {
        return cardModels.get(position);
    }

    public void release() {
        if (templateService != null) {
            templateService.destroy();
        }
    }

    public void updateCards(List<BaseCardModel> cards, boolean isCTCursor) {
        if (cards != null) {
            if (cardModels != null) {
                cardModels.clear();
            }
            // A null list is ignored and the old cards stay; an empty list clears every row.
            cardModels.addAll(cards);
            silentAlert = isCTCursor;
            buildViewTypeMap();
            notifyDataSetChanged();
        }
    }

    public void setHidden(boolean hidden) {
        templateService.refreshCdpTemplates(hidden);
    }

    @Override
    public int getCount() {
        return cardModels == null ? 0 : cardModels.size();
    }

    @Override
    public Object getItem(int position) {
        return getCardModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        BaseCardModel model = getCardModel(position);
        String alert = model.alert;
        Integer temp = viewTypeMap.get(alert);
        // An alert missing from the map gives -1, the ListView value for a view that is not
        // recycled.
        int type = (temp == null ? -1 : temp);
        if (type < 0) {
            LoggerUtils.warn(TAG, alert + ":failed to get view type!!!");
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCardModel model = getCardModel(position);
        String currentAlter = model.alert;
        if (convertView instanceof EmptyItemView) {
            //convertView设置宽度
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (layoutParams != null) {
                // Rebuilt with the same size and view type -1, so the list does not hand this
                // placeholder out for recycling again.
                convertView.setLayoutParams(new AbsListView.LayoutParams(layoutParams.width, layoutParams.height, -1));
            }
        }
        //判断convertView自身的alter，不一致则重新建立
        if (convertView != null) {
            // String.valueOf turns a view without an alert tag into the text "null" for the
            // comparison below.
            String convertViewAlterTag = String.valueOf(convertView.getTag(R.id.id_card_view_alert_tag));
            LoggerUtils.debug(TAG, "convertViewAlterTag = " + convertViewAlterTag + ", currentAlert = " + currentAlter);
            if (!TextUtils.equals(currentAlter, convertViewAlterTag)) {
                LoggerUtils.debug(TAG, "Alert Tag not equal!!");
                convertView = null;
            }
        } else {
            LoggerUtils.debug(TAG, "convertView Null!");
        }
        View view = null;
        try {
            // The cast requires the home view's context to be an Activity; a ClassCastException is
            // caught below like any other failure and leads to the empty view.
            view = templateService.createCardView((Activity) homeView.getContext(), convertView, parent, model);

            LoggerUtils.debug(TAG, currentAlter + " isReused ? " + (convertView != null));

            // The alert tag is set only when no container exists for the alert or it is ready, so
            // an untagged view is rebuilt rather than reused next time.
            if (templateService.getContainer(currentAlter) == null || CardTemplateService.isContainerReady(templateService.getContainer(currentAlter))) {
                view.setTag(R.id.id_card_view_alert_tag, currentAlter);
                LoggerUtils.debug(TAG, "setTag = " + currentAlter);
            }
        } catch (Exception e) {
            LoggerUtils.logException(TAG, e);
        }
        return ensureView(view, currentAlter);
    }
}
