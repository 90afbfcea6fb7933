/*
 * Lays out the items of a NaviSliderGroup.SliderAdapter in a RecyclerView, wrapping each in a
 * ClaspViewContainer, and appends one spacer item after them. scrollToClaspIndex turns the
 * vertical position of a clasp view or rect, measured in sliderGroup coordinates, into a scroll
 * position and pixel offset. While a clasp moves between the parent's top and the dock height, a
 * second container floats in bottomSliderBar with a copy of the docking item. The list's own copy
 * of that item is hidden meanwhile. updateSliderAlpha fades the bottom bar for the last item. The
 * setm* setters must supply the adapter, bar, content width and group before either method does
 * anything.
 */
package com.alipay.mobile.pubsvc.life.view.widget.slider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.common.utils.LogCatUtil;

public class NaviSliderGroupRecyclerView extends RecyclerView {

    static String logTag = "slider";

    private static final int SLIDER_ITEM_TYPE_CONTENT = 1;
    private static final int SLIDER_ITEM_TYPE_SPACER = 2;

    /**
     * Static, so the margins are shared by every instance; they widen each item in getItemWidth
     * and become the content view's side margins in setContentView.
     */
    private static int leftMargin = 0;
    private static int rightMargin = 0;
    ViewGroup sliderGroup;
    int reservedState;
    NaviSliderGroup.SliderAdapter sliderAdapter = null;
    public SparseArray<View> viewCache = new SparseArray<>();
    public SparseArray<Rect> rectCache = new SparseArray<>();
    private FrameLayout bottomSliderBar;
    /**
     * Last positive height taken from the measure spec in onMeasure; zero until the first such
     * measure, and a zero value stops updateSliderAlpha early.
     */
    private int sliderHeight;
    private int contentWidth;
    private ClaspViewContainer floatingContainer = null; // container shown floating in the bottom slider bar
    private int floatingPosition = -1; // adapter position currently bound to floatingContainer
    /**
     * Internal adapter installed by the constructors; the item count and views come from
     * sliderAdapter, with one extra spacer item at the end.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> sliderItemAdapter = new Adapter<ViewHolder>() {

        @Override
        public final int getItemCount() {
            int itemCount = 0;
            // contentItems + spacerItem
            if (sliderAdapter == null || sliderAdapter.getItemCount() <= 0) {
                itemCount = 0;
                // Side effect of counting: with no adapter or no items, the bottom bar is hidden
                // as well.
                if (bottomSliderBar != null) {
                    bottomSliderBar.setVisibility(View.INVISIBLE);
                }
            } else {
                // For example, 3 adapter items give 4 positions: 0 to 2 are content and 3 is the
                // spacer.
                itemCount = 1 + sliderAdapter.getItemCount();

            }
            return itemCount;
        }

        @Override
        public final int getItemViewType(int position) {

            // Only the last position is a spacer; with 4 positions, count is 3, so position 3 gets
            // SLIDER_ITEM_TYPE_SPACER.
            final int count = getItemCount() - 1;
            if (position < count) {
                return SLIDER_ITEM_TYPE_CONTENT;
            } else {
                return SLIDER_ITEM_TYPE_SPACER;
            }
        }

        @Override
        public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            if (sliderAdapter == null) {
                return;
            }
            if (holder instanceof ContentViewHolder) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                ClaspViewContainer claspViewContainer = (ClaspViewContainer) contentViewHolder.itemView;
                if (null != claspViewContainer) {
                    // The view this holder held before is passed back as convertView, so the
                    // adapter can reuse it instead of inflating a new one.
                    final View convertView = contentViewHolder.contentView != null ? contentViewHolder.contentView : null;
                    View content = sliderAdapter.getView(convertView, position, claspViewContainer);
                    if (content != null) {
                        contentViewHolder.contentView = content;
                        // The view is only reparented and resized when it is not already in this
                        // container; an already attached view keeps its current layout params.
                        if (claspViewContainer.indexOfChild(contentViewHolder.contentView) == -1) {
                            // A view can have only one parent, so it is removed from its old one
                            // (for example the floating container) before being added here.
                            if(contentViewHolder.contentView.getParent()!=null && contentViewHolder.contentView.getParent() instanceof ViewGroup){
                                ((ViewGroup)contentViewHolder.contentView.getParent()).removeView(contentViewHolder.contentView);
                            }
                            // Each item is getItemWidth() wide: contentWidth plus both static
                            // margins.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getItemWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
                            claspViewContainer.setLayoutParams(lp);
                            claspViewContainer.setContentView(contentViewHolder.contentView);
                            // setContentState runs updateContentVisibility, which is the step that
                            // actually adds the content view to the container.
                            claspViewContainer.setContentState(ClaspViewContainer.HAS_VIEW);
                        }
                    }
                }

            } else if (holder instanceof SpacerViewHolder) {
                SpacerViewHolder claspViewHolder = (SpacerViewHolder) holder;
                if (claspViewHolder.spacerView.getLayoutParams() == null) {
                    ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    claspViewHolder.spacerView.setLayoutParams(para);
                }
                // Makes one item plus the spacer span the display width; for example, with
                // widthPixels 1080, contentWidth 300 and margins 20 and 20, the item is 340 and
                // the spacer 740.
                claspViewHolder.spacerView.getLayoutParams().width = getContext().getResources().getDisplayMetrics().widthPixels - getItemWidth();
            }
        }

        @NonNull
        @Override
        public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            if (viewType == SLIDER_ITEM_TYPE_CONTENT) {
                // New containers are empty, so ContentViewHolder starts with a null contentView
                // and the first bind passes null as convertView.
                ClaspViewContainer itemView = new ClaspViewContainer(getContext());
                viewHolder = new ContentViewHolder(itemView);
            } else if (viewType == SLIDER_ITEM_TYPE_SPACER) {
                View view = new View(getContext());
                view.setClickable(false);
                // The spacer is only padding, so it is kept out of clicks and accessibility.
                view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                viewHolder = new SpacerViewHolder(view);
            } else {
                LogCatUtil.debug(logTag, "wrong index");
                View view = new View(getContext());
                viewHolder = new SpacerViewHolder(view);
            }
            return viewHolder;
        }
    };

    public NaviSliderGroupRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NaviSliderGroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviSliderGroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setAdapter(sliderItemAdapter);
    }

    public static void setContentMargins(int leftM, int rightM) {
        leftMargin = leftM;
        rightMargin = rightM;
    }

    /**
     * bind view to slider bar
     *
     * @param position:  clasp slider index
     * @param claspRectMinTop: clasp bottom position
     * @param device_height: top of the slider's parent
     * @param sliderBottomYPos:     sliderBar bottom y
     */
    private void showFloatingClasp(int position, int claspRectMinTop, int device_height, int sliderBottomYPos) {

        // Callers check sliderAdapter for null before calling, so it is assumed non-null here.
        if (position > sliderAdapter.getItemCount()){
            LogCatUtil.debug(logTag, "wrong position. position:" + position + "count :" + sliderAdapter.getItemCount());
            return;
        }
        // A zero parent top is treated as the slider not having been laid out yet.
        if (device_height == 0) {
            LogCatUtil.debug(logTag, "slider not ready.");
            return;
        }
        // bind the floating container to the new position, creating it on first use

        if (floatingPosition != position) {

            // The floating container is built once, through the same adapter path as list items,
            // and then kept; its height follows the bar's measured height, so bottomSliderBar must
            // be set by then.
            if (floatingContainer == null) {
                ContentViewHolder viewHolder = (ContentViewHolder) (sliderItemAdapter.createViewHolder(bottomSliderBar, SLIDER_ITEM_TYPE_CONTENT));
                floatingContainer = (ClaspViewContainer) viewHolder.itemView;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getItemWidth(), bottomSliderBar.getMeasuredHeight());
                floatingContainer.setLayoutParams(lp);
            }

            // Passing the container's current content as convertView lets the adapter rebind it;
            // floatingPosition makes sure this is done only once per position change.
            View contentView = sliderAdapter.getView(floatingContainer.contentView, position, floatingContainer);
            floatingContainer.setContentView(contentView);
            floatingContainer.setContentState(ClaspViewContainer.HAS_VIEW);
            // With state HAS_VIEW this shows the content and attaches it to the floating
            // container.
            floatingContainer.updateContentVisibility();
            floatingPosition = position;
        }
        if (floatingContainer == null) {
            LogCatUtil.debug(logTag, "wrong floating state");
        } else {

            // based on visible bottom Y, calculate total container top margin height(part of container is invisible at top position)
            if (claspRectMinTop <= sliderBottomYPos) {
                if(floatingContainer.getLayoutParams() == null){
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                    floatingContainer.setLayoutParams(lp);
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatingContainer.getLayoutParams();
                if (lp != null) {
                    // A negative top margin shifts the container up so the part above the clasp is
                    // cut off; for example, sliderBottomYPos 800 and claspRectMinTop 650 give
                    // topMargin -150.
                    lp.topMargin = -(sliderBottomYPos - claspRectMinTop);
                }
            }
            if (floatingContainer.getParent() != bottomSliderBar && bottomSliderBar != null) {
                bottomSliderBar.addView(floatingContainer);
                // After the first add, the bar is re-measured at its current measured size with
                // EXACTLY mode.
                bottomSliderBar.measure(bottomSliderBar.getMeasuredWidth() + View.MeasureSpec.EXACTLY, bottomSliderBar.getMeasuredHeight() + View.MeasureSpec.EXACTLY);
            }
        }
    }

    private void resetFloatingState() {
        // Setting -1 makes the next showFloatingClasp call rebind the content even for the same
        // position.
        floatingPosition = -1;
        if (floatingContainer != null) {
            // Hides the floating copy of the content, and resetChildrenState then shows the
            // content of every container in the list again.
            floatingContainer.setContentState(ClaspViewContainer.IS_FLOATING_VIEW);
            resetChildrenState();
        }
    }

    private void resetChildrenState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClaspViewContainer) {
                ((ClaspViewContainer) child).setContentState(ClaspViewContainer.HAS_VIEW);
            }
        }
    }

    private int getItemWidth() {
        // For example, contentWidth 300 with margins 20 and 20 gives 340.
        return contentWidth + leftMargin + rightMargin;
    }

    // show the content of every child container and hide the floating one
    final void refreshContainers() {
        // Runs only when the list has more than one child view; otherwise nothing changes.
        if (getChildCount() > 1) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ClaspViewContainer) {
                    ((ClaspViewContainer) child).setContentState(ClaspViewContainer.HAS_VIEW);
                    ((ClaspViewContainer) child).updateContentVisibility();
                }
            }
            if (floatingContainer != null) {
                floatingContainer.setContentState(ClaspViewContainer.IS_FLOATING_VIEW);
                floatingContainer.updateContentVisibility();
            }
        }
    }

    /**
     * @param clasp clasp index
     * @return If scroll to bottom
     */
    final boolean scrollToClaspIndex(final int clasp, @Nullable final View view, @Nullable Rect rect) {

        // The slider's parent gives deviceHeight through its top; the clasp rect is measured in
        // sliderGroup coordinates.
        ViewGroup sliderViewRef = (ViewGroup) getParent();
        // At least one of view or rect is required: a given view always replaces rect, and
        // otherwise rect is read directly.
        if ((view == null && rect == null) || sliderViewRef == null || sliderAdapter == null || sliderGroup == null) {
            return false;
        }

        int deviceHeight = sliderViewRef.getTop();
        int predictPosition = sliderAdapter.getItemOffset(clasp);
        if (predictPosition == -1) {
            LogCatUtil.error(logTag, "wrong index.");
            // An unknown clasp index returns true, the same result as the docked case.
            return true;
        }
        LinearLayoutManager sliderMgr = (LinearLayoutManager) this.getLayoutManager();
        if (sliderMgr == null) {
            return false;
        }
        if (view != null) {
            rect = new Rect();
            view.getDrawingRect(rect);
            sliderGroup.offsetDescendantRectToMyCoords(view, rect);
        }

        // Decides the branch below: above deviceHeight, between deviceHeight and the dock height,
        // or below the dock height.
        final int clasp_bottom_min = rect.bottom;

        // Dock height is the group's height less half the gap between slider and clasp heights;
        // for example, 2000 - (200 - 100) / 2 = 1950.
        int claspDockHeight = sliderGroup.getMeasuredHeight() - (sliderHeight - rect.height()) / 2;
        // above deviceHeight, not clasp yet
        if (clasp_bottom_min < deviceHeight) {

            LogCatUtil.debug(logTag, "above slider");

            if (predictPosition >= 0) {
                // Skips past the clasp's item, then calls resetChildrenState and
                // resetFloatingState, so the floating copy is hidden and every list item shows its
                // content.
                sliderMgr.scrollToPositionWithOffset(predictPosition + 1, 0);
                showFloatingClasp(predictPosition, clasp_bottom_min, deviceHeight, claspDockHeight);
                resetChildrenState();
                resetFloatingState();

            }
            LogCatUtil.debug(logTag, "last clasp index : " + clasp + ", view : " + view + "rect : " + rect);
            return false;
        } else if (clasp_bottom_min <= claspDockHeight) {

            LogCatUtil.debug(logTag, "below slider, not reach dock height");
            // Linear progress between parent top and dock height; for example, deviceHeight 1000,
            // dock 1950 and clasp bottom 1475 give 0.5, and with item width 340 the offset is 170.
            float dHeightFactor = (clasp_bottom_min - deviceHeight) * 1.0f / (claspDockHeight - deviceHeight);
            float itemOffset = getItemWidth() * dHeightFactor;
            if (predictPosition == -1) {
                LogCatUtil.debug(logTag, "try scroll to postion failed, manager1 :" + sliderMgr + "postion:" + predictPosition);
                return true;
            }

            // The item after the clasp's item is placed at the computed offset, while the floating
            // container shows the clasp's item in the bottom bar.
            sliderMgr.scrollToPositionWithOffset(predictPosition + 1, (int) (itemOffset));
            showFloatingClasp(predictPosition, clasp_bottom_min, deviceHeight, claspDockHeight);
            LogCatUtil.debug(logTag, "scroll to position:" + (predictPosition + 1) + "offset" + (int) (itemOffset));

            View claspParent = sliderMgr.findViewByPosition(predictPosition);
            ClaspViewContainer claspViewContainer = (claspParent != null && claspParent instanceof ClaspViewContainer) ? ((ClaspViewContainer) claspParent) : null;
            if (claspViewContainer != null) {
                // The list's own copy of the item is hidden so that only the floating copy shows.
                claspViewContainer.setContentState(ClaspViewContainer.IS_FLOATING_VIEW);
            }
            LogCatUtil.debug(logTag, "last clasp index : " + clasp + ", view : " + view + "rect : " + rect);
            return false;
        } else {
            if (predictPosition == -1) {
                LogCatUtil.debug(logTag, "try scroll to postion failed, manager2 :" + sliderMgr + "postion:" + predictPosition);
                return true;
            }
            // Below the dock height the clasp's own item is scrolled to the start, the floating
            // state is cleared, and true is returned.
            sliderMgr.scrollToPositionWithOffset(predictPosition, 0);
            resetFloatingState();
            LogCatUtil.debug(logTag, "scroll to position:" + (predictPosition + 1) + "offset0");
            LogCatUtil.debug(logTag, "last clasp index : " + clasp + ", view : " + view + "rect : " + rect);
            return true;
        }
    }

    /**
     * @param position: predict index
     * @param view :   view to dock
     * @param rect : rect to dock, used when view is null
     */
    final void updateSliderAlpha(int position, @Nullable View view, @Nullable Rect rect) {
        if (view == null && rect == null || sliderAdapter == null || bottomSliderBar == null || sliderGroup == null) {
            LogCatUtil.debug(logTag, "slider height 0, do not need alpha transition, view :" + view);
            return;
        }
        int targetIndex = sliderAdapter.getItemOffset(position);
        if(targetIndex == -1){
            return;
        }
        // Any item except the last keeps the bottom bar fully visible.
        if (targetIndex < sliderAdapter.getItemCount() - 1) {
            bottomSliderBar.setVisibility(View.VISIBLE);
            bottomSliderBar.setAlpha(1f);
        } else {
                final int lastInnerClaspSliderIndex = sliderAdapter.getItemOffset(position);
                if (lastInnerClaspSliderIndex == -1) {
                    LogCatUtil.error(logTag, "fistVisibleClaspSliderIndex = -1");
                    return;
                }

                LinearLayoutManager sliderMgr = (LinearLayoutManager) this.getLayoutManager();
                if (sliderMgr == null) {
                    return;
                }
                // Fading only applies once the last item is the first visible item; before that
                // the bar stays visible and its alpha is left unchanged.
                int fistVisibleClaspSliderIndex = sliderMgr.findFirstVisibleItemPosition();

                if (view != null) {
                    rect = new Rect();
                    view.getDrawingRect(rect);
                    sliderGroup.offsetDescendantRectToMyCoords(view, rect);
                }

                // Same dock height formula as in scrollToClaspIndex, so both methods switch at the
                // same clasp position.
                int sliderBottomY = sliderGroup.getMeasuredHeight() - (sliderHeight - rect.height()) / 2;
                final int lastClaspMinBottom =  rect.bottom;

                if (sliderHeight == 0 || sliderAdapter == null || bottomSliderBar == null) {
                    LogCatUtil.debug(logTag, "slider height 0, do not need alpha transition");
                    return;
                }
                int targetItemCount = sliderAdapter.getItemCount();

                bottomSliderBar.setVisibility(View.VISIBLE);

                if (fistVisibleClaspSliderIndex < (targetItemCount - 1)) {

                    bottomSliderBar.setVisibility(View.VISIBLE);
                } else {
                    // fade the slider bar in as the clasp moves below the dock position
                    if (lastClaspMinBottom > sliderBottomY) {

                        // Fade distance is 30% of the slider height; for example, with
                        // sliderHeight 200 it is 60, so a clasp 30 px below the dock gives alpha
                        // 0.5, and 60 px or more gives 1.
                        float halfDevice = sliderHeight * 0.3f;
                        int dockOffsetY = lastClaspMinBottom - sliderBottomY;
                        float alphaFactor = dockOffsetY / halfDevice;
                        alphaFactor = Math.min(1.0f, alphaFactor);
                        bottomSliderBar.setVisibility(View.VISIBLE);
                        bottomSliderBar.setAlpha(alphaFactor);
                        LogCatUtil.debug(logTag, "alpha : " + alphaFactor);

                    } else {
                        // At or above the dock height the bar is hidden without resetting its
                        // alpha.
                        bottomSliderBar.setVisibility(View.INVISIBLE);

                    }
                }
            }
    }

    public NaviSliderGroup.SliderAdapter getmAdapter() {
        return sliderAdapter;
    }

    ///// content item view holder
    private static final class ContentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Taken from the container's first child when one already exists, and otherwise set on the
         * first bind; it is then passed back to the adapter as convertView.
         */
        public View contentView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            ClaspViewContainer container = (ClaspViewContainer) itemView;
            if (container.getChildCount() > 0) {
                contentView = container.getChildAt(0);
            }
        }
    }

    ///// spacer view holder
    private static final class SpacerViewHolder extends ViewHolder {

        public View spacerView;

        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view itself is the spacer; its width is set on each bind.
            spacerView = itemView;
        }
    }

    /////custom view for above holders
    public static class ClaspViewContainer extends FrameLayout {
        /**
         * HAS_VIEW shows the content; IS_FLOATING_VIEW keeps it attached but invisible so it still
         * takes its space. The initial state 0 is handled like HAS_VIEW.
         */
        public static final int HAS_VIEW = 1;
        public static final int IS_FLOATING_VIEW = 2;
        private View contentView;
        private int contentState = 0;

        public ClaspViewContainer(@NonNull Context context) {
            super(context);
        }

        public ClaspViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ClaspViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public final void updateContentVisibility() {
            if (contentView != null) {
                if (this.contentState == IS_FLOATING_VIEW) {
                    // INVISIBLE rather than GONE keeps the item's size, so list positions do not
                    // shift while its floating copy is shown.
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    if (contentView.getParent() == null) {
                        this.addView(contentView);
                    } else if (contentView.getParent() != this) {
                        // Moves a content view that the floating container or another list item
                        // still holds, because a view can have only one parent.
                        if(contentView.getParent()!=null && contentView.getParent() instanceof ViewGroup){
                            ((ViewGroup)contentView.getParent()).removeView(contentView);
                        }
                        this.addView(contentView);
                    }
                }
            }
        }

        public void setContentState(int state) {
            contentState = state;
            updateContentVisibility();
        }

        public void setContentView(@Nullable View contentView) {
            // Only sets the state; the view is neither attached nor shown until
            // updateContentVisibility runs, for example through setContentState.
            contentState = HAS_VIEW;
            this.contentView = contentView;
            // The content view must already carry FrameLayout.LayoutParams; the cast and field
            // writes depend on it.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int lHeight = MeasureSpec.getSize(heightSpec);
        // A zero height spec is ignored, so sliderHeight keeps its last positive value.
        if (lHeight > 0) {
            sliderHeight = lHeight;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) this.getLayoutManager();
        if (manager != null) {
            // Unlike the default, the target item is always aligned at offset 0; a
            // LinearLayoutManager is required by the cast.
            manager.scrollToPositionWithOffset(position, 0);
        }
    }

    public void setSliderBarVisibility(int visibility) {
        if (this.bottomSliderBar != null) {
            this.bottomSliderBar.setVisibility(visibility);
            // Alpha is reset to 1 so a fade left by updateSliderAlpha does not carry over.
            this.bottomSliderBar.setAlpha(1);
        }
    }

    public void setmAdapter(NaviSliderGroup.SliderAdapter adapter) {
        // Not followed by a notify call, so already bound items stay as they are until the list
        // rebinds.
        this.sliderAdapter = adapter;
    }

    public void setmBottomSliderBarRef(FrameLayout bottomSliderBar) {
        this.bottomSliderBar = bottomSliderBar;
    }

    public void setmContentWidth(int contentWidth) {
        // Read by getItemWidth, so it only affects items and containers that are sized after this
        // call.
        this.contentWidth = contentWidth;
    }

    public void setmSliderGroupRef(ViewGroup sliderViewRef) {
        // Its coordinate space is used for clasp rects, and its measured height is the base of the
        // dock height.
        this.sliderGroup = sliderViewRef;
    }
}
