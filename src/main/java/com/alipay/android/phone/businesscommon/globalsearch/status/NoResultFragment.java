/*
 * Shows the no-result page: a category icon, a message naming the searched word, and related-word
 * suggestions. showResult logs the empty result on the monitor thread, then through enqueue picks
 * the icon from iconMap by category key, builds the message as HTML with the keyword escaped, and
 * rebuilds the related words from the model's "related_data" array. showMessage instead puts plain
 * text in the description and hides the icon. Views are found in initViews and nulled in
 * onDestroy.
 */
package com.alipay.android.phone.businesscommon.globalsearch.status;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.globalsearch.adapter.RelatedWordsHolder;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.logging.NoResultLogTask;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.commonui.widget.APTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * "没有找到“聚合”,请换个关键词试试..."
 */
public final class NoResultFragment extends BaseSearchFragment {
    /**
     * Maps a category key to its no-result icon; keys not in the map fall back to icon_search.
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, Integer> iconMap = new HashMap<String, Integer>();

    static {
        if (iconMap.size() == 0) {
            iconMap.put(SearchCategory.Contacts.getKey(), SearchResourceIds.DrawableIds.icon_contact_2);
            iconMap.put(SearchCategory.PublicPlatForm.getKey(), SearchResourceIds.DrawableIds.icon_public_service_2);
            iconMap.put(SearchCategory.PublicLife.getKey(), SearchResourceIds.DrawableIds.icon_public_service_2);
            iconMap.put(SearchCategory.LifeSubscription.getKey(), SearchResourceIds.DrawableIds.icon_life_2);
            // These two fixed keys share one icon.
            iconMap.put("taobao_shop", SearchResourceIds.DrawableIds.icon_o2o_2);
            iconMap.put("global_merchant", SearchResourceIds.DrawableIds.icon_o2o_2);
            iconMap.put(SearchCategory.Article.getKey(), SearchResourceIds.DrawableIds.icon_news_2);
        }
    }

    private ImageView icon;
    private TextView relatedTitle; //猜你想找
    private APTextView descView;
    private RelatedWordsHolder relatedAdapter;

    @Override
    protected final int getLayoutId() {
        return SearchResourceIds.LayoutIds.fragment_error_no_result;
    }

    @Override
    protected final void initViews(View content) {
        icon = (ImageView) content.findViewById(SearchResourceIds.ViewIds.not_found_icon);
        descView = (APTextView) content.findViewById(SearchResourceIds.ViewIds.not_found_desc);
        relatedTitle = (TextView) content.findViewById(SearchResourceIds.ViewIds.related_title);

        relatedAdapter = new RelatedWordsHolder(content);

        // Both start hidden; showResult decides whether they appear.
        icon.setVisibility(View.GONE);
        relatedTitle.setVisibility(View.GONE);

        relatedAdapter.clear();

        // Taps on the page's blank area are passed on to the input manager.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.getInputManager().onBlankAreaClick();
            }
        });
    }

    @Override
    public final int getSearchType() {
        return 2;
    }

    /**
     * Replaces the description with plain text and hides the icon; the related title and words are
     * left as they were.
     */
    public final void showMessage(final String message) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    descView.setText(message);
                    icon.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void showResult(final String iconKey, final String displayWord,
                                 final SearchRequest2 request, final GlobalSearchModel globalSearch) {
        // Logged before the UI update, whether or not the fragment is still attached when the
        // runnable runs.
        ThreadHandler.getInstance().addMonitorTask(new NoResultLogTask(request));

        enqueue(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    icon.setVisibility(View.VISIBLE);
                    int defResId = SearchResourceIds.DrawableIds.icon_search;
                    // A key that is not in the map, including null, gets the default search icon.
                    icon.setImageResource(iconMap.containsKey(iconKey) ? iconMap.get(iconKey) : defResId);

                    // The keyword goes into an HTML string passed to Html.fromHtml. Escape "&"
                    // first so the entities added for "<" and ">" are not escaped again, e.g.
                    // "a<b&c" becomes "a&lt;b&amp;c".
                    String noResultText = request.getKeyword();
                    noResultText = noResultText.replace("&", "&amp;");
                    noResultText = noResultText.replace("<", "&lt;");
                    noResultText = noResultText.replace(">", "&gt;");

                    // A non-null displayWord is used as given, without escaping, in place of the
                    // keyword.
                    String showText = (displayWord == null) ? noResultText : displayWord;
                    // The word is the format argument of the no_result string, and the result is
                    // parsed as HTML by fromHtml.
                    String msg = getActivity().getString(SearchResourceIds.StringIds.no_result, showText);
                    CharSequence cs = Html.fromHtml(msg);
                    descView.setText(cs);

                    // Cleared first so words from a previous result do not pile up with the new
                    // ones.
                    relatedAdapter.clear();
                    if (globalSearch != null) {
                        globalSearch.showFooterDivider = false; // 这里一定要设置，不能有分割线
                        relatedAdapter.bind(globalSearch);

                        // 查询相关结果
                        JSONArray array = globalSearch.toJson().getJSONArray("related_data");
                        int size = array.size();
                        // The title shows only when there is at least one related entry.
                        relatedTitle.setVisibility(size > 0 ? View.VISIBLE : View.GONE);

                        for (int i = 0; i < size; ++i) {
                            JSONObject related = array.getJSONObject(i);
                            String key = related.getString("phrase");
                            relatedAdapter.addRelatedWord(controller, globalSearch, i, key);
                        }
                    } else {
                        relatedTitle.setVisibility(View.GONE);
                        relatedAdapter.clear();
                    }
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All view references are released on destroy.
        icon = null;
        descView = null;
        relatedAdapter = null;
        relatedTitle = null;
    }
}
