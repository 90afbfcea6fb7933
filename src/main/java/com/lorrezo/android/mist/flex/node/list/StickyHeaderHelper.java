package com.lorrezo.android.mist.flex.node.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;

/**
 * Keeps the last sticky cell above the first visible one at the list's top (plus its
 * "sticky-top" offset) once that cell has scrolled past it. The copy is drawn in the list's
 * overlay; it goes away when the sticky cell is in its own place again.
 */
public class StickyHeaderHelper {

    private final RecyclerView recyclerView;
    private final MistRecyclerViewAdapter adapter;
    private int stickyPosition = -1;
    private View headerView;

    public StickyHeaderHelper(RecyclerView recyclerView, MistRecyclerViewAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public int getStickyPosition() {
        return stickyPosition;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        updateOrClearHeader(false);
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            updateOrClearHeader(false);
        }
    }

    /**
     * Shows, moves or clears the sticky copy for the list's current scroll; forceUpdate renders
     * the copy again even when the same cell stays sticky (its content changed).
     */
    public void updateOrClearHeader(boolean forceUpdate) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || adapter.getItemCount() == 0) {
            clearHeader();
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first < 0) {
            clearHeader();
            return;
        }
        int header = adapter.getHeaderBeforePosition(first);
        if (header < 0) {
            clearHeader();
            return;
        }
        MistItem item = adapter.getItemByPosition(header);
        int topOffset = StickyUtil.getItemStickyTopOffset(item);
        View inPlace = layoutManager.findViewByPosition(header);
        if (inPlace != null && inPlace.getTop() >= topOffset) {
            clearHeader();
            return;
        }
        if (header != stickyPosition || forceUpdate || headerView == null) {
            clearHeader();
            View view = item.renderConvertView(recyclerView.getContext(), null, null);
            if (view == null) {
                return;
            }
            int width = recyclerView.getWidth();
            int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                    ? view.getLayoutParams().height : inPlace != null ? inPlace.getHeight() : 0;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, topOffset, view.getMeasuredWidth(), topOffset + view.getMeasuredHeight());
            recyclerView.getOverlay().add(view);
            headerView = view;
            stickyPosition = header;
        }
        // the next sticky cell pushes this one up as it arrives
        int next = adapter.getHeaderFromPosition(header + 1);
        View nextView = next >= 0 ? layoutManager.findViewByPosition(next) : null;
        int top = topOffset;
        if (nextView != null && nextView.getTop() < topOffset + headerView.getHeight()) {
            top = nextView.getTop() - headerView.getHeight();
        }
        headerView.offsetTopAndBottom(top - headerView.getTop());
    }

    private void clearHeader() {
        if (headerView != null) {
            recyclerView.getOverlay().remove(headerView);
            headerView = null;
        }
        stickyPosition = -1;
    }
}
