/*
 * Renders one search result as a horizontally scrolling RecyclerView of cards, which sits inside
 * the vertical result list. createView inflates and configures the RecyclerView once for each new
 * row view. bindView reuses or creates a ScrollAdapter, gives it the model's child list and
 * current query, and scrolls back to the start when the query changes. SpaceDecoration puts a
 * fixed gap before every card except the first. ScrollListener measures the cards that come into
 * view and grows the RecyclerView's height to the tallest card seen so far.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.voiceassistant.ItemRenderer;
import com.alipay.voiceassistant.ScrollAdapter;
import com.alipay.voiceassistant.SearchContext;

/**
 * 横向滚动卡片搜索结果
 */
public final class HorizontalScrollItem implements ItemRenderer {
    /**
     * Gap in pixels before every card after the first, read once from a dimension resource and
     * passed to SpaceDecoration.
     */
    private int padding;
    private Context context;

    public HorizontalScrollItem(Activity context) {
        this.context = context;

        Resources resources = context.getResources();
        this.padding = resources.getDimensionPixelSize(VoiceAssistantResources.DimenResources.hybird_hscroll_padding);
    }

    @Override
    public final View createView(View convertView, ViewGroup parent) {
        // Only a new row is inflated and configured; a recycled convertView already has its layout
        // manager and decoration, so adding them again would stack extra decorations.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate( VoiceAssistantResources.LayoutResources.hybird_horizontal_scroll, parent, false);
            RecyclerView scrollRecyclerView = (RecyclerView) convertView.findViewById(VoiceAssistantResources.IdResources.grid_h_scroll);
            // The RecyclerView is fixed-size, but the wrap-content height set in bindView and the
            // auto-measuring layout manager let the row's height follow its content.
            scrollRecyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context) ;
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            scrollRecyclerView.setLayoutManager(layoutManager);

            ItemDecoration itemDecoration = new SpaceDecoration(this.padding);
            scrollRecyclerView.addItemDecoration(itemDecoration);
        }
        
        return convertView;
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
        SearchContext searchContext = (SearchContext)objSearchContext;
        GlobalSearchModel model = (GlobalSearchModel)objModel;
        
        String keyword = searchContext.getQuery();
        RecyclerView  scrollRecyclerView = (RecyclerView) convertView.findViewById(VoiceAssistantResources.IdResources.grid_h_scroll);
        // A fresh listener is installed on every bind, so its remembered tallest height restarts
        // at 0 for each newly bound model.
        scrollRecyclerView.setOnScrollListener(new ScrollListener());
        // Resets the height to WRAP_CONTENT, so a height grown by an earlier listener for a
        // different model does not carry over to this one.
        ViewGroup.LayoutParams params = scrollRecyclerView.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The adapter is created once per RecyclerView and then reused across binds; only its
        // session and data are updated.
        ScrollAdapter adapter = (ScrollAdapter) scrollRecyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ScrollAdapter(searchContext.getRendererFactory(), searchContext.getController());

            scrollRecyclerView.setAdapter(adapter);
        }
        adapter.searchSession = searchContext.getSearchSession();
        // The adapter's keyword is read before setData receives the new query, so the comparison
        // below sees the previous query rather than the current one.
        String last =adapter.keyword;
        adapter.setData(model.modelList, searchContext.getQuery());
        // For example, when the query changes from one search to another, the list jumps back to
        // card 0; a rebind with the same query keeps the user's scroll position.
        if (!TextUtils.equals(last, keyword)) {
            scrollRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public final boolean accepts(Object objSearchContext, Object objModel) {
        // Returns false for every context and model.
        return false;
    }

    @Override
    public final void dispose() {
        // After this, createView must not be asked to inflate a new row, because it needs the
        // context.
        this.context = null;
    }
    
    
    /**
     * Sets only the left offset: the card at adapter position 0 gets 0, and each later card gets
     * the configured spacing, so the gaps appear only between cards.
     */
    final class SpaceDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildPosition(view);
            if (pos == 0) {
                outRect.left = 0;
            } else {
                outRect.left = this.spacing;
            }
        }
    }


    /**
     * Grows the list height to the tallest measured item while scrolling.
     */
    final  class ScrollListener extends RecyclerView.OnScrollListener{
            /**
             * Scratch output of getChildSizes: index 0 is measured width plus horizontal margins,
             * index 1 is measured height plus vertical margins.
             */
            private int[] itemSizes = new int[2];
            /**
             * The tallest card height seen by this listener; it only grows, so the list never
             * shrinks back while scrolling.
             */
            private int maxHeight = 0;

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.getLayoutParams() != null) {
                    int height = recyclerView.getHeight();
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Nothing is measured while the first completely visible card is at position
                    // 0, that is, while the list still shows its start.
                    if (firstVisible != 0) {
                        // The range includes the first completely visible card but excludes the
                        // last visible one; for example, first 2 and last 5 measures cards 2, 3
                        // and 4.
                        for (int index = firstVisible; index < lastVisible; index++) {
                            // A failed measurement is logged and the loop goes on; the max check
                            // then uses whatever itemSizes still holds.
                            try {
                                int atMostSpec = View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.UNSPECIFIED);
                                getChildSizes(recyclerView, atMostSpec, this.itemSizes, index);
                            } catch (Exception e) {
                                LogCatLog.i("searcher", "match recycler view item size fail");
                            }
                            if (this.itemSizes[1] > this.maxHeight) {
                                this.maxHeight = this.itemSizes[1];
                            }

                        }

                        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                        LogCatLog.i("searcher", String.format("recycler view height:%d, match:%d, pl height:%d", height, this.maxHeight, params.height));
                        // For example, with the view 300 px tall and cards measuring 280 and 340,
                        // maxHeight becomes 340, and because 340 > 300 and the current params
                        // height differs, the height is set to 340. On the next scroll the view is
                        // already 340 px tall, so nothing changes.
                        if (this.maxHeight > height && params.height != this.maxHeight) {
                            params.height = this.maxHeight;
                            recyclerView.requestLayout();
                            LogCatLog.i("searcher", "set recycler view height:" + this.maxHeight);
                        }
                }
            }
            }

            /**
             * Looks up the card currently laid out at position. If it is attached and its height
             * is not FILL_PARENT, it is measured and its size is written to outSize. Otherwise
             * outSize keeps its previous values, and the caller reuses the last measured height.
             */
            private void getChildSizes(RecyclerView parent, int parentWidthMeasureSpec, int[] outSize, int position) {
                View child = parent.getLayoutManager().findViewByPosition(position);
                if (child != null) {
                    ViewGroup.LayoutParams childParams = (ViewGroup.LayoutParams) child.getLayoutParams();
                    if (childParams.height != ViewGroup.LayoutParams.FILL_PARENT) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                        int childWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, parent.getPaddingTop() + parent.getPaddingBottom(), params.height);
                        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                        child.measure(childHeightSpec, childWidthSpec);
                        outSize[0] =  child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                        outSize[1] =  child.getMeasuredHeight() + params.bottomMargin + params.topMargin;
                    }

                }
            }
        }
}
