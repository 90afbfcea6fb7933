/*
 * Lays out a frame holding one swappable content view and a bottom bar that hosts a horizontal
 * NaviSliderGroupRecyclerView. The constructor inflates a two-child layout, wires the recycler
 * view back to this group and to the bar, and gives it a horizontal layout manager that refuses
 * horizontal scrolling. Callers install content with setTargetView and items with setAdapter. They
 * then drive the bar through applyOffset, which resets the recycler view's visible caches, stores
 * the offset, has the adapter lay out items and positions clasps from the last cached entry
 * backwards. onLayout pins the bar to the bottom edge.
 */
package com.alipay.mobile.pubsvc.life.view.widget.slider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * @ClassName: NaviSliderGroup
 * @Description: 自定义底部模板
 */
public class NaviSliderGroup extends FrameLayout {

    private ViewGroup rootView;
    private FrameLayout containerView;
    private FrameLayout bottomSliderBar;
    public NaviSliderGroupRecyclerView bottomRecyclerView;
    public NaviSliderGroup(@NonNull Context context) {
        this(context, null);
    }

    public NaviSliderGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviSliderGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // this frame's only child.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.navi_slider_group, this, false);
        addView(rootView);
        // The layout must have exactly two children; any other count fails construction with a
        // RuntimeException.
        if (rootView.getChildCount() != 2) {
            throw new RuntimeException("NaviSliderGroup illegal child count");
        }

        // These lookups work only because rootView was added above, since findViewById searches
        // this view's descendants.
        containerView = (FrameLayout) findViewById(ResourceIds.Id.container);
        bottomSliderBar = (FrameLayout) findViewById(ResourceIds.Id.bottom_slider_bar);
        bottomRecyclerView = (NaviSliderGroupRecyclerView) findViewById(ResourceIds.Id.bottom_slider_bar_recycler_view);
        // The recycler view gets its group and bar references before its layout manager is set.
        bottomRecyclerView.setmSliderGroupRef(this);
        bottomRecyclerView.setmBottomSliderBarRef(bottomSliderBar);
        LinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomRecyclerView.setLayoutManager(mLayoutManager);
    }

    public final void scrollBottomToPosition(int i){
        this.bottomRecyclerView.scrollToPosition(i);
    }

    /**
     * Both visible caches are emptied and the offset stored, and then the adapter is handed the
     * emptied rect cache through layoutItems. Any Throwable on the way is logged and swallowed, so
     * a failure stops the pass without reaching the caller.
     */
    public final void applyOffset(int offset){
        NaviSliderGroupRecyclerView recyclerView = this.bottomRecyclerView;
        try {
            if (recyclerView.mVisibleRefs != null) {
                recyclerView.mVisibleRefs.clear();
            }
            if (recyclerView.mVisibleRects != null) {
                recyclerView.mVisibleRects.clear();
            }
            recyclerView.mOffset = offset;
            // The adapter is skipped when none is set, and also when the refs cache is null.
            if (recyclerView.mAdapter != null && recyclerView.mVisibleRefs != null) {
                recyclerView.mAdapter.layoutItems(recyclerView.mVisibleRects);
            }
            LogCatUtil.debug(NaviSliderGroupRecyclerView.TAG, "offset :" + recyclerView.mOffset);
            // Clasp layout needs the group reference; without it only a debug line is written.
            if (recyclerView.mSliderGroupRef == null) {
                LogCatUtil.debug(NaviSliderGroupRecyclerView.TAG, "mSliderGroupRef null!!");
            } else if (recyclerView.mVisibleRects != null && recyclerView.mVisibleRects.size() > 0) {
                // walk back from the last entry for as long as layoutClasp returns true
                for (int i = recyclerView.mVisibleRects.size() - 1; i >= 0
                        && recyclerView.layoutClasp(recyclerView.mVisibleRects.keyAt(i), null, recyclerView.mVisibleRects.valueAt(i)); i--) {}
                // After the backward walk, the last entry is always passed to layoutLastClasp. For
                // example, with three rects layoutClasp runs on index 2, then on 1 and 0 only
                // while each call returns true, and layoutLastClasp then gets index 2.
                recyclerView.layoutLastClasp(recyclerView.mVisibleRects.keyAt(recyclerView.mVisibleRects.size() - 1), null,
                        recyclerView.mVisibleRects.valueAt(recyclerView.mVisibleRects.size() - 1));
            } else if (recyclerView.mVisibleRefs != null && recyclerView.mVisibleRefs.size() > 0) {
                // The same walk over the view refs, used only when the rect cache is null or
                // empty; the rect arguments are null here.
                for (int i = recyclerView.mVisibleRefs.size() - 1; i >= 0
                        && recyclerView.layoutClasp(recyclerView.mVisibleRefs.keyAt(i), recyclerView.mVisibleRefs.valueAt(i), null); i--) {}
                recyclerView.layoutLastClasp(recyclerView.mVisibleRefs.keyAt(recyclerView.mVisibleRefs.size() - 1),
                        recyclerView.mVisibleRefs.valueAt(recyclerView.mVisibleRefs.size() - 1), null);
            } else {
                // Reached when both caches are null or empty.
                recyclerView.onClaspRefsEmpty();
                LogCatUtil.debug(NaviSliderGroupRecyclerView.TAG, "visible clasp refs empty!");
            }
        } catch (Throwable e) {
            LogCatUtil.error(NaviSliderGroupRecyclerView.TAG, e);
        }
    }

    public SliderAdapter getAdapter() {
        return bottomRecyclerView.getmAdapter();
    }

    public NaviSliderGroupRecyclerView getBottomRecyclerView() {
        return bottomRecyclerView;
    }

    public View getBottomView() {
        return bottomSliderBar;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Puts the bar flush with the bottom after the normal pass: a height of 1000 and a bar of
        // 120 give top 880, bottom 1000, left 0. If either height is zero, or the bar is not
        // shorter than the frame, the normal layout stands.
        int rootH = getMeasuredHeight();
        int sliderBarH = bottomSliderBar.getMeasuredHeight();
        if (rootH > 0 && sliderBarH > 0 && rootH > sliderBarH) {
            bottomSliderBar.layout(0, rootH - sliderBarH, bottomSliderBar.getMeasuredWidth(), rootH);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(SliderAdapter adapter) {
        bottomRecyclerView.setmAdapter(adapter);
    }

    public void setItemWidth(int width) {
        bottomRecyclerView.setmContentWidth(width);
    }

    public void setSliderBarHeight(int height) {
        ViewGroup.LayoutParams params = bottomSliderBar.getLayoutParams();
        params.height = height;
    }

    public void setSliderBarVisibility(int visibility) {
        bottomRecyclerView.setSliderBarVisibility(visibility);
    }

    /**
     * Replaces any earlier content with the given view.
     */
    public void setTargetView(@NonNull View view) {
        containerView.removeAllViews();
        containerView.addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Reports no horizontal scrolling, so RecyclerView does not scroll the bar in response to
     * horizontal drags.
     */
    public static class CustomLinearLayoutManager extends LinearLayoutManager {
        public CustomLinearLayoutManager(Context context) {
            super(context);
        }
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    /**
     * Supplies the bar's items: a count, a view per position with an optional recycled view, a
     * per-position offset, and layout of item rects into the cache that applyOffset passes in.
     */
    public interface SliderAdapter {
        int getItemCount();
        @Nullable
        View getView(@Nullable View convertView, int position, @NonNull ViewGroup viewGroup);
        int getItemOffset(int position);
        void layoutItems(@NonNull SparseArray<Rect> rectCache);
    }
}
