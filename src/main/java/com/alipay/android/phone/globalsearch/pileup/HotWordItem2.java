/*
 * Renders a single hot-word or history chip and handles taps on it. createContentView inflates the
 * chip and stores a HotWordHolder as the view's tag. The static bindView reads that tag to set the
 * title, truncated if needed, and the optional icon, so a view must come from createContentView
 * before it is bound. On a tap, isItemClickable first sends click tracking chosen by group id. It
 * then either opens the model's actionParam or submits a search whose keyword is the display name,
 * and records the keyword only when the search manager accepts the request.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.Map;

/**
 * 热词独立渲染
 *
 */
public final class HotWordItem2 extends SearchItemClickHandler {

    public HotWordItem2(Activity activity) {
        super(activity);
    }

    /**
     * 最多显示字数
     */
    private static int parseMaxLen(Map<String, String> globalSearchModel, String maxLenKey) {
        // Falls back to 5 when the key is missing or its value does not parse as an int; the
        // caught exception also covers a null value. A parsed value of zero or less turns
        // truncation off in bindView.
        int maxLen = 5;
        if (globalSearchModel.containsKey(maxLenKey)) {
            try {
                maxLen = Integer.parseInt(globalSearchModel.get(maxLenKey));
            } catch (Exception e) {
            }
        }
        return maxLen;
    }

    @Nullable
    private static String getDisplayName(GlobalSearchModel model) {
        // The keyword is chosen in order: model.name, then ext hot_word_value, then ext
        // hot_word_show, each only if non-empty. If all are empty, the original empty or null name
        // is returned, hence the Nullable.
        String name = model.name;
        if (TextUtils.isEmpty(name)) {
            if (model.ext.containsKey("hot_word_value") && !TextUtils.isEmpty(model.ext.get("hot_word_value"))) {
                name = model.ext.get("hot_word_value");
            }else if (model.ext.containsKey("hot_word_show") && !TextUtils.isEmpty(model.ext.get("hot_word_show"))) {
                name = model.ext.get("hot_word_show");
            }
        }
        return name;
    }

    public static void bindView(View view, GlobalSearchModel model) {
        // The cast fails unless the view was built by createContentView, which sets a
        // HotWordHolder tag.
        HotWordHolder hotWordHolder = (HotWordHolder) view.getTag();

        int maxLen = parseMaxLen(model.ext, "maxLen");

        String name = model.name;
        // Unlike getDisplayName, the shown text falls back only to hot_word_show, so when only
        // hot_word_value is set the label stays empty while a tap still searches that value.
        if (TextUtils.isEmpty(name) && model.ext.containsKey("hot_word_show") && !TextUtils.isEmpty(model.ext.get("hot_word_show"))) {
            name = model.ext.get("hot_word_show");
        }

        // Keeps maxLen - 1 characters and appends an ellipsis: with maxLen 5, "abcdefg" (7 chars)
        // becomes "abcd...", while a name of exactly 5 characters is left whole.
        if (!TextUtils.isEmpty(name) && maxLen > 0 && name.length() > maxLen) {
            name = name.substring(0, maxLen - 1) + "...";
        }
        hotWordHolder.title.setText(name);

        // The icon is shown only for a non-empty hot_word_url; otherwise it is set GONE so a
        // recycled chip does not keep an earlier icon.
        if (model.ext.containsKey("hot_word_url") && !TextUtils.isEmpty(model.ext.get("hot_word_url"))) {
            hotWordHolder.icon.setVisibility(View.VISIBLE);
            loadIcon(hotWordHolder.icon, model.ext.get("hot_word_url"), null, 0);
        } else {
            hotWordHolder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        View ret;
        // A holder is created only with a new view; a recycled convertView already carries its
        // holder as the tag.
        if (convertView == null) {
            HotWordHolder hotWordHolder = new HotWordHolder();
            ret = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_pile_up_item, parent, false);
            ret.setTag(hotWordHolder);
            hotWordHolder.title = (TextView) ret.findViewById(SearchResourceIds.ViewIds.pile_upd_txt);
            hotWordHolder.icon = (ImageView) ret.findViewById(SearchResourceIds.ViewIds.pile_up_icon);
        } else {
            ret = convertView;
        }
        return ret;
    }

    @Override
    public final void bindContentView(View anchor, final SearchListAdapter adapter, final GlobalSearchModel subModel, final int index) {
        final GlobalSearchModel model = subModel;
        bindView(anchor, model);
    }

    @Override
    public final boolean isItemClickable(SearchListAdapter adapter, final GlobalSearchModel model, final int index) {
        // Tracking runs before the action. History taps log an item click with the display name
        // plus an spm click; hot_word taps send only the spm click. Both spm ids end in the tapped
        // index, e.g. index 3 gives suffix _3.
        if (TextUtils.equals(model.groupId, "history")) {//record
            //点击
            String name = getDisplayName(model);
            SearchTracker.trackItemClick(activity, model, index, name);
            //spm
            ThreadHandler.getInstance().addMonitorTask(new Runnable() {
                @Override
                public void run() {
                    SpmTracker.click(activity, String.format("a194.b1961.c4088.d32068_%d", index), "GlobalSearch", null);
                }
            });
        } else if (TextUtils.equals(model.groupId, "hot_word")) {//hot_word
            //spm
            ThreadHandler.getInstance().addMonitorTask(new Runnable() {
                @Override
                public void run() {
                    SpmTracker.click(activity, String.format("a194.b1961.c4089.d32069_%d", index), "GlobalSearch", null);
                }
            });
        }

        // A non-empty actionParam takes priority, so no search is submitted for that item.
        if (!TextUtils.isEmpty(model.actionParam)) {
            SearchItemFactory.openAction(model.actionParam);
        } else {
            String name = getDisplayName(model);

            SearchRequest2 searchRequest = new SearchRequest2(name);
            searchRequest.requestType = model.group;
            searchRequest.buttonText = model.group;
            SearchContext searchContext = adapter.searchContext;
            searchRequest.setListener(searchContext.getTracker());
            int sceneType = searchContext.getSceneType();
            String pageId = searchContext.getSessionId();

            searchRequest.loading = true;

            // Keyword recording and click logging run only when submit returns true.
            if (searchContext.getSearchManager().submit(sceneType, pageId, searchRequest)) {
                SearchPageBase.recordKeyword(pageId, searchRequest.getKeyword());
                // This compares model.group case-insensitively, unlike the groupId checks above.
                if ("history".equalsIgnoreCase(model.group)) {
                    SearchPageBase.recordHistoryKeyword(pageId, searchRequest.getKeyword(), searchRequest.getKeyword());
                }
                //CLICK - scene
                SearchLog.logClickedItem("UC-SS-150324-02", model.group, searchContext.getSession().getTraceId(), "resultClick", searchRequest.getKeyword(), model.group, index, model.group);
                SearchTracker tracker = searchRequest.getListener();
                if (tracker != null) {
                    tracker.trackClick(model.group, searchContext.getSession().getTraceId(), "resultClick", searchRequest.getKeyword(), model.group, index, model.group, String.valueOf(searchContext.getPageId()));
                }
            }
        }
        // Returns true on every path.
        return true;
    }

    /**
     * View lookups cached on the chip view's tag, filled once in createContentView.
     */
    private final class HotWordHolder {
        TextView title;
        ImageView icon;
    }
}
