/*
 * Drives the search page's history and hot-word sections: it finds their views, lays their items
 * out in a fixed number of wrapping rows, and pages through hot words on refresh. init must run
 * first, because it binds the views, measure specs and click listeners that every other method
 * uses. It then loads hot words from a cache or from a location-aware rpc, and both paths end in
 * updateHotWords and showHotWords. updateHistoryView reads history from local storage, and the
 * saveHistory overloads write to it against the list that call last loaded. The static pendingRpc
 * flag is shared by all instances and stays true until an rpc succeeds; it decides whether the
 * cache may stand in for the network and whether refresh goes to the server.
 */
package com.alipay.android.phone.wallet.o2ointl.activity.search.presenter;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.activity.search.O2oIntlSearchActivity;
import com.alipay.android.phone.wallet.o2ointl.base.callback.O2oIntlLocationListener;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.HotWordItem;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.RecommendWordProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.SearchRecommendWordRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.SearchRecommendWordResponse;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlSearchHistoryUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class HotWordAndHistoryPresenter {

    /**
     * Static, so once any instance's rpc succeeds, later instances in the same process accept a
     * fresh cache and page locally on refresh.
     */
    static boolean pendingRpc = true;

    private GenerateViewCallback<O2oSuggestInfo> historyViewCallback;
    private GenerateViewCallback<HotWordItem> hotWordViewCallback;

    View historyLabel;
    View historyFlow;

    private View hotWordBlock;
    View refreshAnim;
    View refreshText;
    private View hotWordFlow;

    /**
     * Index into hotWords of the first word not yet shown; showHotWords advances it by the number
     * of items layoutRows consumed.
     */
    int hotWordIndex;// 当前热搜词位置下标
    List<HotWordItem> hotWords;

    List<O2oSuggestInfo> searchHistory;

    /**
     * Two history rows and three hot-word rows, filled from the row containers looked up in init;
     * items that don't fit in these rows are not shown.
     */
    private LinearLayout[] historyRows = new LinearLayout[2];
    private LinearLayout[] hotWordRows = new LinearLayout[3];

    private int itemMargin;
    private int maxWidth;
    private int widthSpec;
    private int heightSpec;

    O2oIntlSearchActivity activity;

    LayoutInflater inflater;
    private RecommendWordProvider recommendProvider;
    Handler handler;
    ObjectAnimator refreshAnimator;

    /**
     * Runs 500 ms after a local refresh tap, once the spin has had its full duration; ending the
     * animator first snaps the icon to its final state before the next page is drawn.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAnimator.end();
            showHotWords(hotWordIndex);
        }
    };

    /**
     * An empty color string, or one that fails to parse, falls back to defaultColor; a value
     * without a leading '#' gets one added before parsing.
     */
    private static void applyTextColor(TextView textView, String colorStr, int defaultColor) {
        if (StringUtils.isNotEmpty(colorStr)) {
            try {
                if (!colorStr.startsWith("#")) {
                    colorStr = "#" + colorStr;
                }
                textView.setTextColor(Color.parseColor(colorStr));
                return;
            } catch (Exception e) {
                LogCatLog.e("HotWordAndHistoryPresenter", "parser color failed: " + colorStr);
            }
        }

        textView.setTextColor(defaultColor);
    }

    public HotWordAndHistoryPresenter(O2oIntlSearchActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        // Bound to the main looper, so the delayed refresh touches views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        recommendProvider = new RecommendWordProvider(activity);
    }

    public void init(final View.OnClickListener listener, final String cachedAdCode) {

        // Rows may fill the screen width minus the left margin on both sides; item views are
        // measured with AT_MOST that width in both directions.
        maxWidth = CommonUtils.getScreenWidth() -
                activity.getResources().getDimensionPixelSize(R.dimen.intl_search_margin_left) * 2;
        widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        heightSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        itemMargin = activity.getResources().getDimensionPixelSize(R.dimen.intl_hot_word_item_margin);

        // 历史搜索
        historyLabel = activity.findViewById(R.id.lab_history);
        View.OnClickListener clearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears stored history and hides the section, but searchHistory keeps the old
                // list until updateHistoryView reloads it.
                O2oIntlSearchHistoryUtils.clearHistory();
                historyFlow.setVisibility(View.GONE);
                historyLabel.setVisibility(View.GONE);
            }
        };
        View clearIcon = historyLabel.findViewById(R.id.clear_icon);
        View clearHistory = historyLabel.findViewById(R.id.clear_history);
        clearIcon.setOnClickListener(clearListener);
        clearHistory.setOnClickListener(clearListener);

        IntlSpmTracker.setViewSpmTag(clearHistory, "a108.b6276.c13721.d25295");

        historyFlow = activity.findViewById(R.id.flow_history);
        historyRows[0] = (LinearLayout) activity.findViewById(R.id.flow_history_first);
        historyRows[1] = (LinearLayout) activity.findViewById(R.id.flow_history_second);
        historyViewCallback = new GenerateViewCallback<O2oSuggestInfo>() {
            @Override
            public View generateView(ViewGroup parent, O2oSuggestInfo item) {
                TextView textView = (TextView) inflater.inflate(R.layout.intl_kb_search_history_item,
                        parent, false);
                textView.setText(item.word);
                textView.setTag(item);
                textView.setOnClickListener(listener);
                return textView;
            }
        };

        // 热点
        hotWordBlock = activity.findViewById(R.id.block_hot_word);
        refreshAnim = activity.findViewById(R.id.anim_refresh);
        refreshText = activity.findViewById(R.id.text_refresh);

        IntlSpmTracker.setViewSpmTag(refreshText, "a108.b6276.c13720.d25293");

        // A single 0 to 359 degree turn over 500 ms, matching the delay used for a local refresh.
        refreshAnimator = ObjectAnimator.ofFloat(refreshAnim, "rotation", 0f, 359f);
        refreshAnimator.setDuration(500);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.setRepeatCount(0);

        View.OnClickListener refreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAnimator.start();

                // While no rpc has succeeded yet, a tap fetches from the server and hides the
                // refresh entry; updateHotWords or a failed rpc brings it back. Otherwise the next
                // page is shown locally once the spin ends.
                if (!IntlSpmTracker.isBacking() && pendingRpc) {
                    fetchHotWords();
                    refreshAnim.setVisibility(View.GONE);
                    refreshText.setVisibility(View.GONE);
                } else {
                    // Removing any pending run first means repeated taps within 500 ms show one
                    // page, timed from the last tap.
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 500);
                }
            }
        };
        refreshAnim.setOnClickListener(refreshListener);
        refreshText.setOnClickListener(refreshListener);

        hotWordFlow = activity.findViewById(R.id.flow_hot_word);
        hotWordRows[0] = (LinearLayout) activity.findViewById(R.id.flow_hot_word_first);
        hotWordRows[1] = (LinearLayout) activity.findViewById(R.id.flow_hot_word_second);
        hotWordRows[2] = (LinearLayout) activity.findViewById(R.id.flow_hot_word_third);
        hotWordViewCallback = new GenerateViewCallback<HotWordItem>() {
            @Override
            public View generateView(ViewGroup parent, HotWordItem item) {
                View view;
                if (TextUtils.isEmpty(item.name)) {
                    view = null;
                } else {
                    view = inflater.inflate(R.layout.intl_kb_hot_word_item, parent, false);
                    TextView titleView = (TextView) view.findViewById(R.id.title);
                    titleView.setText(item.name);

                    applyTextColor(titleView, item.nameColor, Color.BLACK);

                    ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                    if (TextUtils.isEmpty(item.iconUrl)) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        IntlImageUrlBinder.newBinder()
                                .defaultImage(R.drawable.intl_hot_word_default_icon).useViewSize()
                                .url(item.iconUrl)
                                .bizId("O2OIntl_home")
                                .bind(imageView);
                    }

                    view.setTag(item);
                    view.setOnClickListener(listener);
                }
                return view;
            }
        };

        // With no known ad code the cache can't be matched to a city, so the rpc is used directly.
        if (StringUtils.isEmpty(cachedAdCode)) {
            fetchHotWords();
        } else {
            recommendProvider.fetchCache(new DataProviderCallback<SearchRecommendWordResponse>() {

                @Override
                public void onFailure(O2oError error) {
                    LogCatLog.d("HotWordAndHistoryPresenter", "updateHotWord from cache failed");
                    fetchHotWords();
                }

                @Override
                public void onSuccess(SearchRecommendWordResponse data) {
                    if (data != null) {
                        // A cache for a different city is ignored and falls through to the rpc
                        // below.
                        if (TextUtils.equals(data.cityCode, cachedAdCode)) {
                            // 缓存未过期且不是首次进入时不再请求rpc
                            if (System.currentTimeMillis() - data.cachedTime < 300000L
                                    && !pendingRpc) {
                                LogCatLog.d("HotWordAndHistoryPresenter",
                                        "SearchRecommendWordResponse time < DEFAULT_CACHE_TIME, no rpc");

                                updateHotWords(data.data, false);
                                return;
                            } else {
                                updateHotWords(data.data, true);
                            }
                        }
                    }

                    // Reached for a null response, a city mismatch, or a stale or first-entry
                    // cache.
                    fetchHotWords();

                }
            });
        }
    }

    final void fetchHotWords() {
        O2oIntlLbsManager.getInstance().requestLocationAlone(new O2oIntlLocationListener() {
            @Override
            public void onLocationResult(String s, O2oLBSLocation o2oLBSLocation, int i) {
                // The value updateAdCode returns becomes the request's city code, and "0" selects
                // the GLOBAL page type instead of CITY; coordinates are added only when a location
                // came back.
                String oldCode = activity.updateAdCode(o2oLBSLocation != null ? o2oLBSLocation.getCityAdcode() : null);

                SearchRecommendWordRequest request = new SearchRecommendWordRequest();

                if ("0".equals(oldCode)) {
                    request.pageType = "GLOBAL";
                } else {
                    request.pageType = "CITY";
                }

                request.cityCode = oldCode;
                if (o2oLBSLocation != null) {
                    request.latitude = o2oLBSLocation.getLatitude();
                    request.longitude = o2oLBSLocation.getLongitude();
                }

                recommendProvider.fetchFromRpc(request, new DataProviderCallback<SearchRecommendWordResponse>() {
                    @Override
                    public void onFailure(O2oError error) {
                        // pendingRpc stays true on failure and the refresh entry is shown again,
                        // so the next refresh tap tries the rpc again.
                        LogCatLog.e("HotWordAndHistoryPresenter", "fetchFromRpc failed: " + error);
                        refreshAnim.setVisibility(View.VISIBLE);
                        refreshText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(SearchRecommendWordResponse data) {
                        LogCatLog.d("HotWordAndHistoryPresenter", "updateHotWord from rpc");
                        updateHotWords(data.data, false);

                        pendingRpc = false;
                    }
                });
            }
        });
    }

    // Show the hot words from the first one and toggle the refresh entry.
    private void updateHotWords(List<HotWordItem> words, boolean hideRefresh) {
        // Passing hideRefresh as true keeps the refresh entry hidden however many words remain.
        // Example: if 6 of 10 words fit on the first page, hotWordIndex is 6 and refresh is shown;
        // if all 10 fit, hotWordIndex is 10 and refresh is hidden.
        hotWords = words;
        showHotWords(0);

        // can refresh: has more hot words left to show
        if (words != null && hotWordIndex < words.size() && !hideRefresh) {
            refreshAnim.setVisibility(View.VISIBLE);
            refreshText.setVisibility(View.VISIBLE);
        } else {
            refreshAnim.setVisibility(View.GONE);
            refreshText.setVisibility(View.GONE);
        }
    }

    /**
     * Starting past the end, or with no words, wraps back to 0, so refreshing after the last page
     * starts over. Example: with 10 words and hotWordIndex 6, if the remaining 4 fit, hotWordIndex
     * becomes 10 and the next call restarts at 0.
     */
    final void showHotWords(int start) {
        if (hotWords == null || start >= hotWords.size()) {
            start = 0;
        }
        hotWordIndex = start;

        if (hotWords != null && hotWords.size() > 0) {
            hotWordFlow.setVisibility(View.VISIBLE);
            hotWordBlock.setVisibility(View.VISIBLE);

            // subList is a view from the current index to the end. layoutRows returns how many of
            // those items it used, including any skipped for an empty name, so the index lands on
            // the first word that didn't fit.
            List<HotWordItem> subItems = hotWords.subList(hotWordIndex, hotWords.size());
            hotWordIndex += layoutRows(hotWordRows, subItems, hotWordViewCallback, "a108.b6276.c13720");
            
            IntlSpmTracker.newInstance(activity.getSpmHandler(), "a108.b6276.c13720")
                    .addExtParams(activity.getHitParam())
                    .exposure(activity);
        } else {
            hotWordFlow.setVisibility(View.GONE);
            hotWordBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan that returns the first hot word whose name equals keyword, or null when none
     * matches or no words are loaded.
     */
    public HotWordItem getHotWordItemByQuery(String keyword) {
        if (hotWords != null && !hotWords.isEmpty()) {
            for (HotWordItem item : hotWords) {
                if (TextUtils.equals(item.name, keyword)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Drops a pending delayed refresh so it can't run after teardown, then releases the provider.
     */
    public void destroy() {
        handler.removeCallbacks(refreshRunnable);

        recommendProvider.destroy();
    }

    /**
     * Greedy fill: each item's view is measured and appended to the current row until its width
     * would pass maxWidth, and then it opens the next row. When no row is left, it stops and
     * returns the count consumed so far, which leaves that item for the next page. Null views from
     * the callback are counted but never placed or numbered. The SPM tag and the
     * default_search_page tag use index, which counts only placed views, starting from 1.
     */
    private <T> int layoutRows(ViewGroup[] rows, List<T> items, GenerateViewCallback<T> callback,
                               String spmPrefix) {
        int count = 0;
        int distributedWidth = 0;
        int rowIndex = 0;

        // Reset view and hide others.
        for (int i = 1; i < rows.length; i++) {
            // Later rows are emptied and hidden first, so only rows reached in this pass become
            // visible; the first row is reset just below and always stays visible.
            rows[i].removeAllViews();
            rows[i].setVisibility(View.GONE);
        }

        int index = 1;
        ViewGroup group = rows[rowIndex];
        group.removeAllViews();
        group.setVisibility(View.VISIBLE);

        for (T item : items) {
            View view = callback.generateView(group, item);
            // means no data to show
            if (view == null) {
                count++;
                continue;
            }

            IntlSpmTracker.setViewSpmTag(view, spmPrefix + "." + index);
            view.setTag(R.id.default_search_page, String.valueOf(index));

            view.measure(widthSpec, heightSpec);
            // Example with maxWidth 1000 and itemMargin 20: widths of 300, 300 and 300 bring
            // distributedWidth to 320, 640 and 960. A fourth item of 200 (960 + 200 > 1000) then
            // starts row two with distributedWidth 220. The margin is added after each item, so it
            // is never counted against the last item in a row.
            int width = view.getMeasuredWidth();

            // to new row
            if (distributedWidth + width > maxWidth) {
                // rows have no enough space
                if (rowIndex >= rows.length - 1) {
                    return count;
                }
                rowIndex++;

                group = rows[rowIndex];
                group.setVisibility(View.VISIBLE);
                group.addView(view);
                distributedWidth = width + itemMargin;
            } else {
                group.addView(view);
                distributedWidth += width + itemMargin;
            }
            count++;
            index++;
        }

        return count;
    }

    /**
     * 添加一条记录到本地，属性addToHistory为true,才会添加
     */
    public void saveHistory(HotWordItem item) {
        // Hot words are recorded only when their addToHistory flag is set. The list passed along
        // is the one updateHistoryView last loaded, and it is null before that method's first
        // call.
        if (item.addToHistory) {
            O2oIntlSearchHistoryUtils.checkAndSaveHistory(item, searchHistory);
        }
    }

    /**
     * 添加一条联想词记录到本地
     */
    public void saveHistory(O2oSuggestInfo info) {
        O2oIntlSearchHistoryUtils.checkAndSaveHistory(info, searchHistory);
    }

    /**
     * 添加一条没有类型的查询记录
     */
    public void saveHistory(String query) {
        saveHistory(query, null);
    }

    /**
     * 添加一条带类型的查询记录
     */
    public void saveHistory(String query, String type) {
        O2oIntlSearchHistoryUtils.checkAndSaveHistory(query, type, searchHistory);
    }

    // Read local history cache and show.
    public void updateHistoryView() {
        // Reloads the list from storage on each call; the saveHistory overloads check new entries
        // against this list.
        searchHistory = O2oIntlSearchHistoryUtils.initHistoryFromCache();
        if (searchHistory != null && searchHistory.size() > 0) {
            historyFlow.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);

            // History beyond two rows is not shown, and the returned count is not needed here.
            layoutRows(historyRows, searchHistory, historyViewCallback, "a108.b6276.c13721");
            
            IntlSpmTracker.newInstance(activity.getSpmHandler(), "a108.b6276.c13721").exposure(activity);
        } else {
            historyFlow.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one item view for a row; returning null skips the item, but layoutRows still counts
     * it as consumed.
     */
    public interface GenerateViewCallback<T> {
        public View generateView(ViewGroup parent, T item);
    }
}
