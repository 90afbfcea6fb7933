/*
 * Lays search results out as rows of two equal-width cells rather than handing them to a list
 * view. layoutItems copies the models into items, builds horizontal rows and asks getView for each
 * cell; getView picks a renderer from GlobalSearchAdapterManager by the view type code of the
 * model's templateId. viewIndexMap links each cell to its index, so the shared clickListener can
 * find the model and call handleItemClick, which queues a ClickTask and defers to the renderer.
 * The cell listeners and the map are cleared at each relayout and on dispose.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.GlobalSearchAdapterManager;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.logging.ClickTask;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchDataUpdater;
import com.alipay.android.phone.globalsearch.model.BraletroManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 两列网格显示搜索结果
 */
public final class ResultGridAdapter extends SearchListAdapter<GlobalSearchModel, Object>
{

    /**
     * Maps each cell view to its item index; layoutItems fills it and clickListener reads it.
     */
    private Map<View, Integer> viewIndexMap;

    /**
     * Request with a null keyword, returned as the search session on every call.
     */
    private SearchRequest2 emptyModel;

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Unboxing throws if v is not a cell from the latest layout, since the map holds only
            // those cells.
            int position = viewIndexMap.get(v);
            GlobalSearchModel model = items.get(position);
            handleItemClick(model, position);
        }
    };

    /**
     * logger
     */
    private SearchTracker statsCollector;

    /**
     * Keyword passed to each ClickTask.
     */
    private String keyword;

    /**
     * 构造函数
     */
    public ResultGridAdapter(
            Activity activity,
            SearchContext the, SearchTracker statsCollector, String keyword) {
        super(activity, the);
        this.viewIndexMap     = new HashMap<View, Integer>();
        this.emptyModel       = new SearchRequest2((String) null);
        this.statsCollector   = statsCollector;
        this.keyword          = keyword;
    }

    /**
     * 清空clickListener 
     */
    private void clearClickListeners() {
        // Detaches the listener from every cell of the previous layout before the map is emptied.
        for (View v : viewIndexMap.keySet()) {
            v.setOnClickListener(null);
        }
        viewIndexMap.clear();
    }

	@Override
	public final SearchRequest2 getSearchSession() {
		return this.emptyModel;
	}


    /**
     * 重新布局
     * @param container 容器
     */
    public final void layoutItems(ViewGroup container, List<GlobalSearchModel> models) {
        clearClickListeners(); // 清空点击事件
        container.removeAllViews(); // 移除子图

        // The adapter's lock is held while items is replaced and walked.
        synchronized (this) {
            items.clear();
            if (models != null && !models.isEmpty()) {
                for (GlobalSearchModel model : models) {
                    items.add(model);
                }
            }

            LinearLayout row = null;
            for (int i = 0; i < items.size(); i++) {
                // Even indices open a new row, so 5 items give rows at 0, 2 and 4, and the last
                // row holds one cell.
                if (i % 2 == 0) {
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    row = new LinearLayout(this.activity);
                    row.setLayoutParams(rowParams);
                    row.setOrientation(LinearLayout.HORIZONTAL);

                    container.addView(row);
                }

                // we assume that every group has 2 items, except the last group
                // which may have only 1 item
                if (row != null) {
                    // No convertView is passed, so the renderer produces every cell fresh.
                    View convertView = getView(i, null, row);
                    LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams) convertView.getLayoutParams();
                    // Zero width with weight 1 splits the row's width equally between its two
                    // cells.
                    cellParams.width = 0;
                    cellParams.weight = 1f;

                    View line  = convertView.findViewById(ViewIds.bottom_line);
                    LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) line.getLayoutParams();
                    // The left cell drops its bottom line's right margin and the right cell drops
                    // its left margin, so the two lines meet at the cell boundary.
                    if (i % 2 == 0) {
                        lineParam.rightMargin = 0;
                    } else {
                        lineParam.leftMargin = 0;
                    }

                    convertView.setOnClickListener(clickListener);
                    row.addView(convertView);
                    // Registering the cell here lets clickListener map it back to index i.
                    viewIndexMap.put(convertView, i);
                }
            }
        }
    }

    @Override
    protected final boolean handleItemClick(GlobalSearchModel o,
            int position) {
        GlobalSearchModel model = o;
        // The view type selects the same renderer that drew this cell.
        int viewType = getItemViewType(position);
        if (GlobalSearchAdapterManager.getInstance(activity) == null) {
            return false;
        }
        SearchItemRenderer renderer = GlobalSearchAdapterManager.getInstance(activity).getItemView(viewType);
        if (renderer == null) {
            return false;
        }

        // A ClickTask with the tracker and keyword is queued whenever a renderer exists, whatever
        // the renderer then returns.
        ThreadHandler.getInstance().addMonitorTask(new ClickTask(statsCollector, keyword));
        return renderer.isItemClickable(this, model, position);
    }

    @Override
    public final Object getSelection() {
        return GlobalSearchAdapterManager.getInstance(activity);
    }

    @Override
    public final void dispose() {
        super.dispose();

        // Removes the cell listeners so the cells no longer call into this adapter.
        clearClickListeners();
        this.emptyModel = null;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public final int getItemViewType(int position) {
        GlobalSearchModel model = items.get(position);
        // BraletroManager turns the model's templateId into the code that selects its renderer.
        return BraletroManager.getInstance().getCode(model.templateId);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GlobalSearchModel model = items.get(position);
        int viewType = getItemViewType(position);

        View view = GlobalSearchAdapterManager.getInstance(activity).getItemView(viewType).getView2(this, model, position, convertView, parent);
        // Blocking descendant focus keeps focusable children from taking focus away from the cell
        // itself.
        if (view instanceof ViewGroup) {
            ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        return view;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public final int getViewTypeCount() {
        BraletroManager.getInstance();
        return 2048;
    }

    @Override
    public final int getSource() {
        // The grid always reports 0 here.
        return 0;
    }

    @Override
    public final SearchDataUpdater getResultCallback() {
        // The grid supplies no result callback.
        return null;
    }
}
