/*
 * Shows a list item whose content is a GridView of child results, each child drawn by a renderer
 * picked per item. bindContentView creates one GridAdapter per recycled grid and links it weakly
 * to the outer adapter's result callback. It then sets the column count from the model's ext map
 * and hands over the child list with the outer search session and source. Inside GridAdapter,
 * getItemViewType maps each child's templateId to a code through BraletroManager. rendererFor uses
 * that code both to draw and to handle clicks, falling back to an AppGridRenderer when
 * GlobalSearchAdapterManager returns null.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.GlobalSearchAdapterManager;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchDataUpdater;
import com.alipay.android.phone.globalsearch.model.BraletroManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public final class GridRenderer extends ClickableSearchItemRenderer {

    public GridRenderer(Activity activity) {
        super(activity);
    }

    @Override
    protected int getDividerLayoutResId() {
        return SearchResourceIds.LayoutIds.item_home_split_line;
    }

    @Override
    protected void applyRootPadding(GlobalSearchModel model, View rootView) {
        // No padding for the grid.
    }

    private final class GridHolder {
        GridView grid;

        GridAdapter adapter;
    }

    @Override
    public View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    SearchResourceIds.LayoutIds.hybird_grid, parent, false);
            GridHolder holder = new GridHolder();
            holder.grid = (GridView) convertView;
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void bindContentView(View convertView, SearchListAdapter adapter, GlobalSearchModel obj, int position) {
        GlobalSearchModel model = obj;

        model.showTitle = false;

        GridHolder holder = (GridHolder) convertView.getTag();
        // The inner adapter and its click listener are set up only the first time a grid view is
        // bound; later binds reuse them and only swap the data.
        if (holder.adapter == null) {
            holder.adapter = new GridAdapter(adapter.activity, adapter.searchContext);
            // Held weakly so the grid adapter does not keep the outer result callback alive;
            // getResultCallback can therefore return null once it is gone.
            holder.adapter.hostRef = new WeakReference<>(adapter.getResultCallback());
            holder.grid.setAdapter(holder.adapter);
            holder.grid.setOnItemClickListener(holder.adapter.itemClickListener);
        }
        // A missing or unparsable value gives 4 columns; for example ext {"columnCount":"3"} gives
        // 3 and {"columnCount":"x"} gives 4.
        int columnCount = parseIntParam(model.ext, "columnCount");
        holder.grid.setNumColumns(columnCount);
        holder.adapter.setData(model.modelList, adapter.getSearchSession(), adapter.getSource());
    }

    /**
     * ext must be non-null. Any parse failure, including a null value stored under the key, leaves
     * the default.
     */
    private static int parseIntParam(Map<String, String> ext, String key) {
        int val = 4;
        if (ext.containsKey(key)) {
            try {
                val = Integer.parseInt(ext.get(key));
            } catch (Exception e) {
                // ignore
            }
        }
        return val;
    }

    private final class GridAdapter extends SearchListAdapter {

        private SearchRequest2 searchParams;

        private int groupSize;

        private WeakReference<SearchDataUpdater> hostRef;

        // fallback renderer when no adapter manager is available
        private AppGridRenderer appRenderer;

        protected GridAdapter(Activity activity, SearchContext searchContext) {
            super(activity, searchContext);

            appRenderer = new AppGridRenderer(activity);
        }

        @Override
        public SearchRequest2 getSearchSession() {
            return searchParams;
        }

        /**
         * Replaces the item list and the session. A null session becomes a SearchRequest2 built
         * with a null keyword, so the comparison below always has an object. The view is
         * invalidated on the first call or when the keyword differs from the previous session's,
         * and only refreshed when the keyword is unchanged.
         */
        public synchronized void setData(List<GlobalSearchModel> modelList, SearchRequest2 searchParams, int groupSize) {
            SearchRequest2 oldParams = this.searchParams;
            if (searchParams == null) {
                searchParams = new SearchRequest2(null);
            }
            items.clear();
            if (modelList != null) {
                items.addAll(modelList);
            }
            if (oldParams == null || !TextUtils.equals(oldParams.getKeyword(), searchParams.getKeyword())) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }

            // groupSize stores whatever source value the caller passes and is returned unchanged
            // by getSource.
            this.searchParams = searchParams;
            this.groupSize = groupSize;
        }

        @Override
        public int getSource() {
            return groupSize;
        }

        @Override
        protected boolean handleItemClick(Object obj, int position) {
            GlobalSearchModel model = (GlobalSearchModel) obj;
            // Clicks go through the same renderer that drew the item at this position.
            return rendererFor(position).isItemClickable(this, model, position);
        }

        /**
         * The renderer registered for this item's view type, or the app renderer when the
         * provider is unavailable.
         */
        private SearchItemRenderer rendererFor(int position) {
            GlobalSearchAdapterManager manager = GlobalSearchAdapterManager.getInstance(activity);
            // The item's view type code selects the registered renderer.
            return manager == null ? appRenderer : manager.getItemView(this.getItemViewType(position));
        }

        @Override
        public SearchDataUpdater getResultCallback() {
            // May be null if the weakly referenced callback has been collected.
            return hostRef.get();
        }

        @Override
        public Object getSelection() {
            return GlobalSearchAdapterManager.getInstance(activity);
        }

        /**
         * A missing item at the position gets type 0; otherwise the code comes from the item's
         * templateId.
         */
        @Override
        public int getItemViewType(int position) {
            int code = 0;
            GlobalSearchModel model = (GlobalSearchModel) this.getItem(position);
            if (model != null) {
                code = BraletroManager.getInstance().getCode(model.templateId);
            }
            return code;
        }

        @Override
        public int getViewTypeCount() {
            BraletroManager.getInstance();
            // A fixed count; every code returned by getItemViewType has to stay below it, since
            // the adapter contract requires view types from 0 to count minus 1.
            return 2048;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GlobalSearchModel model = (GlobalSearchModel) this.getItem(position);

            // get corresponding item view. If provider is unavailable, use the default app item renderer.
            View view = rendererFor(position).getView2(this, model, position, convertView, parent);

            // Blocking descendant focus keeps focusable children in the cell from taking the
            // touch, so the GridView's item click listener receives the tap.
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            return view;
        }
    }
}
