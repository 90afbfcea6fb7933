/*
 * Renders a section that lays out its child results in a horizontal RecyclerView.
 * createContentView builds the list once per cell: fixed size, an auto-measuring horizontal
 * LinearLayoutManager, and a SpacingDecoration that puts padding before every item except the
 * first. bindContentView reuses the cell's ItemAdapter or creates one, hands it the section's
 * modelList, and scrolls back to the first item when the keyword differs from the one the adapter
 * last saw. A fresh ScrollHeightListener on each bind raises the list height to the tallest item
 * measured while scrolling.
 */
package com.alipay.android.phone.globalsearch.scroll.section;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.scroll.item.ItemAdapter;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * @Description: horizontal list adapter
 */
public final class HorizontalScrollRenderer extends ClickableSearchItemRenderer {
    /**
     * Horizontal gap in pixels between neighbouring items, read once from resources.
     */
    private int padding;

    public HorizontalScrollRenderer(Activity activity) {
        super(activity);
        this.padding = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.hybird_hscroll_padding);
    }

    @Override
    public final View createContentView(View cell, ViewGroup parent) {
        if (cell == null) {
            cell = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_horizontal_scroll, parent, false);
            RecyclerView recyclerView = ((RecyclerView)cell.findViewById(SearchResourceIds.ViewIds.grid_h_scroll));
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager recyclerViewLM = new LinearLayoutManager(activity);
            // Auto measuring lets the list size itself from its children, which the WRAP_CONTENT
            // height set in bindContentView relies on.
            recyclerViewLM.setAutoMeasureEnabled(true);
            recyclerViewLM.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(recyclerViewLM);
            // Added only when the cell is first created. RecyclerView sums the offsets of all
            // decorations, so adding one per bind would widen the gaps each time.
            recyclerView.addItemDecoration(new SpacingDecoration(padding));
        }
        return cell;
    }

    @Override
    public final void bindContentView(View itemView, SearchListAdapter sp, GlobalSearchModel item, int position) {
        GlobalSearchModel rawModel = item;
        // Only when showTitle is set is the model cast, and the section title taken from its name.
        if(rawModel.showTitle){
            SearchItemModel nitem = (SearchItemModel) rawModel;
            nitem.title = nitem.name;
        }
        String querykeyword = sp.getSearchSession().keyword;
        RecyclerView recyclerView = ((RecyclerView)itemView.findViewById(SearchResourceIds.ViewIds.grid_h_scroll));
        // setOnScrollListener replaces the previous listener rather than adding one, so each bind
        // starts over with maxHeight 0.
        recyclerView.setOnScrollListener(new ScrollHeightListener());
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if(params != null){
            // Reset to WRAP_CONTENT on each bind, undoing any height a previous listener fixed for
            // an earlier model on this recycled cell.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter == null){
            adapter = new ItemAdapter(sp);
            recyclerView.setAdapter(adapter);
        }

        ItemAdapter itemAdapter = (ItemAdapter) adapter;
        // Read before updateModels overwrites the keyword with the session keyword, so the
        // comparison sees the previous bind's keyword. For example, a previous bind for "tea" and
        // a new query "coffee" jump to the first item, while the same keyword keeps the scroll
        // offset. A new adapter starts with a null keyword.
        String oldkeyword = itemAdapter.keyword;
        itemAdapter.updateModels(rawModel.modelList);
        if(!TextUtils.equals(oldkeyword, querykeyword)){
            recyclerView.scrollToPosition(0);
        }
    }

    final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpacingDecoration(int spacing){
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item starts flush and every later item is shifted right by spacing. With
            // spacing 8, the gaps are 0, 8, 8 and so on.
            int pos = parent.getChildPosition(view);
            if(pos == 0){
                outRect.left = 0;
            }else{
                outRect.left = spacing;
            }
        }
    }


    /**
     * Grows the list height to the tallest measured visible item while scrolling.
     */
    final class ScrollHeightListener extends RecyclerView.OnScrollListener {

        /**
         * Tallest height seen so far. It only grows and lasts as long as this listener, that is,
         * until the next bind installs a new one.
         */
        private int maxHeight = 0;
        /**
         * Reused buffer holding the width and height of the last measured item. It keeps the
         * earlier values when a view is skipped or measuring fails.
         */
        private int[] itemSizes = new int[2];

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            ViewGroup.LayoutParams frameLayoutParams = recyclerView.getLayoutParams();
            if (frameLayoutParams == null) {
                return;
            }
            int rHeight = recyclerView.getHeight();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // The first completely visible item but the last merely visible one. The loop stops
            // before the last index, so the last visible item is not measured.
            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Nothing is measured while the first item is fully in view, such as before the user
            // scrolls away from the start.
            if(firstVisibleItemPosition == 0){
                return;
            }
            for(int i = firstVisibleItemPosition; i < lastVisibleItemPosition; i++){
                try{
                    // The parent spec is in UNSPECIFIED mode, so getChildMeasureSpec yields
                    // EXACTLY for a fixed child height and an unbounded spec for WRAP_CONTENT.
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(
                            i,
                            View.MeasureSpec.UNSPECIFIED);
                    int[] measureSize = itemSizes;
                    int childHeight = 0;
                    int childWidth = 0;

                    View view = linearLayoutManager.findViewByPosition(i);
                    // MATCH_PARENT items are skipped because their height follows the list rather
                    // than their content.
                    if(view != null && view.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT){
                        RecyclerView.LayoutParams lParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int wPadding = recyclerView.getPaddingTop()+recyclerView.getPaddingBottom();
                        int wMeasureSpec = ViewGroup.getChildMeasureSpec(measureSpec, wPadding, lParams.height);
                        // A width spec of 0 is UNSPECIFIED with size 0. What counts is the
                        // measured height plus the top and bottom margins, which is what is
                        // compared to maxHeight.
                        view.measure(0, wMeasureSpec);
                        childWidth = view.getMeasuredWidth() + lParams.leftMargin + lParams.rightMargin;
                        childHeight = view.getMeasuredHeight() + lParams.bottomMargin;
                        childHeight += lParams.topMargin;
                        measureSize[0] = childWidth;
                        measureSize[1] = childHeight;
                    }
                }catch (Exception e){
                    LogCatLog.i("searcher", "match recycler view item size fail");
                }
                // Runs even after a skipped or failed measurement, comparing the value left over
                // from an earlier item.
                if(itemSizes[1] > maxHeight){
                    maxHeight = itemSizes[1];
                }
            }
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            LogCatLog.i("searcher", String.format("recycler view height:%d, match:%d, pl height:%d", rHeight, maxHeight, params.height));
            // The list only grows: it is set to maxHeight when that exceeds its current height,
            // and no layout is requested when params already hold that value. For example, a 200
            // px list with a 240 px tallest item gets params.height 240 and one requestLayout.
            if(maxHeight > rHeight){
                if(params.height != maxHeight){
                    params.height = maxHeight;
                    recyclerView.requestLayout();
                    LogCatLog.i("searcher", "set recycler view height:"+maxHeight);
                }
            }
        }
    }

}
