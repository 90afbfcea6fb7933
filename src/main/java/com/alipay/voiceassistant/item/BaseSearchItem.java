/*
 * Shared base for search-result row renderers. getView does per-view setup only when no
 * convertView is given: it inflates getLayoutRes(), applies getBackgroundRes() when it is
 * non-zero, and calls initViews. Recycled views skip all of this, so subclasses put one-time setup
 * in initViews and per-model work in bindView. handleModel turns a click into a dispatch through
 * the session, then runs a follow-up action chosen by actionType. dispose drops the activity
 * reference.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.bot.BotController;
import com.alipay.android.phone.voiceassistant.bot.MoreQueryTask;
import com.alipay.android.phone.voiceassistant.core.util.ActionParamParser;
import com.alipay.android.phone.voiceassistant.core.util.SearchDispatcher;
import com.alipay.android.phone.voiceassistant.core.util.SearchLogger;
import com.alipay.voiceassistant.ItemRenderer;
import com.alipay.voiceassistant.SearchContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for merge search result render items
 * 
 *         {@link PassiveSearchItem}
 *         {@link AppSearchItem}
 *         {@link CommonSearchItem}
 *         {@link BraleTroItem}
 */
public abstract class BaseSearchItem implements ItemRenderer<SearchContext, GlobalSearchModel> {
    /**
     * Set to null by dispose, so getView and any subclass work that needs the activity must happen
     * before dispose.
     */
    protected Activity activity;

    protected BaseSearchItem(final Activity activity) {
        this.activity = activity;
    }

    protected int getBackgroundRes() {
        return VoiceAssistantResources.DrawableResources.search_item_selector;
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews(View rootView);

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        // A non-null convertView is returned untouched, on the assumption that this same renderer
        // built it.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Passing false for attachToRoot lets the parent supply layout params only. The caller
            // adds the returned view.
            convertView = inflater.inflate(getLayoutRes(), parent, false);
            int backgroundRes = getBackgroundRes();
            // Zero means "keep the layout's own background". Subclasses that return 0 rely on this
            // check.
            if (backgroundRes != 0) {
                convertView.setBackgroundResource(backgroundRes);
            }
            initViews(convertView);
        }
        return convertView;
    }

    @Override
    public boolean handleModel(SearchContext context, GlobalSearchModel model) {
        // The click is logged before the null check, so a click on a null model is still counted.
        SearchLogger.logClick(context.getContext());
        if (model == null) {
            return false;
        }
        // resultType is taken from ext "resultType" whenever that key exists, even with a null
        // value. Otherwise it is "suggest" when groupId is "suggest", and "normal" for anything
        // else. Example: if ext has no resultType and groupId is "suggest", the result is
        // "suggest" and the click takes the SuggestTask branch.
        final String resultType;
        if (model.ext.containsKey("resultType")) {
            resultType = model.ext.get("resultType");
        } else if ("suggest".equals(model.groupId)) {
            resultType = model.groupId;
        } else {
            resultType = "normal";
        }
        final boolean isSuggest = "suggest".equalsIgnoreCase(resultType);
        if (isSuggest) {
            SearchDispatcher searchEngine = context.getSession().dispatcher;
            String query = model.desc;
            String key = model.name;
            // Suggest clicks are not dispatched directly. A SuggestTask is queued as a
            // ThreadHandler monitor task, with desc as the query and name as the key.
            ThreadHandler.getInstance()
                .addMonitorTask(new SearchDispatcher.SuggestTask(searchEngine, query, key, resultType));
        } else {
            context.getSession().dispatcher.dispatch(model, resultType, null);
        }

        // After the dispatch, actionType picks a follow-up. "query" sends a new query, "local"
        // dispatches again with the raw ext resultType, and anything else executes actionParam.
        if ("query".equalsIgnoreCase(model.actionType)) {
            if (TextUtils.equals(resultType, "more")) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("input_method", "query_more");
                // putAll runs after the put, so an "input_method" entry in ext overrides the one
                // set here.
                map.putAll(model.ext);

                BotController controller = BotController.getInstance(context.getContext());
                // The controller is marked busy and its current search is cancelled first. Any
                // queued "onMore" task is then removed, so only the latest more-request stays
                // queued under that name.
                controller.busy = true;
                controller.searchEngine.cancel();
                ThreadHandler.getInstance().removeBgTask("onMore");
                ThreadHandler.getInstance().addBgTask("onMore", new MoreQueryTask(controller, map));
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("input_method", "suggest".equals(model.groupId) ? "suggest" : "result");
                map.putAll(model.ext);
                // dataRefreshAction is stripped so that it is not forwarded with the follow-up
                // query.
                map.remove("dataRefreshAction");
                BotController.getInstance(context.getContext()).sendQuery(model.desc, model.name, map);

            }

        } else if ("local".equalsIgnoreCase(model.actionType)) {
            context.getSession().dispatcher.dispatch(model, model.ext.get("resultType"), null);
        } else {
            if (TextUtils.isEmpty(model.actionParam)) {
                // The dispatch has already happened at this point. Returning false only means
                // there was no action parameter to run.
                return false;
            }
            // The outcome of executing actionParam is kept on the session.
            context.getSession().actionResult = ActionParamParser.execute(model.actionParam);
        }
        return true;
    }

    public static void setJsonText(TextView textView, JSONObject json, String attr) {
        // A null JSON object leaves the text view unchanged.
        if (json == null) {
            return;
        }
        setHtmlText(textView, json.getString(attr));
    }

    public static void setHtmlText(TextView textView, String htmlText) {
        // Empty or null text sets the text but leaves visibility as it is. Callers that hide the
        // view first, such as FormErrorItem, keep it hidden for empty values.
        if (TextUtils.isEmpty(htmlText)) {
            textView.setText(htmlText);
            return;
        }
        // Non-empty text forces VISIBLE, which undoes an earlier GONE on a recycled view.
        textView.setVisibility(View.VISIBLE);
        textView.setText(Html.fromHtml(htmlText));
    }

    @Override
    public void dispose() {
        activity = null;
    }
}
