/*
 * A horizontally scrolling row of labels with at most one selected. initTitleView rebuilds the row
 * from a list of LabelItem, using plain CheckedTextViews or views from an ILabelItemGetter, tags
 * each view with its item, then selects the default index. A click on an unselected label looks up
 * its index by labelId, selects it and scrolls it to the center, records an exposure when the item
 * has an spmId, and passes the item to the outer click listener. selectedView holds the current
 * choice, and setViewSelect keeps the old and new views' selected state in step. Scroll listeners
 * receive every horizontal scroll position.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabelTitleBar extends HorizontalScrollView {

    public LinearLayout mParentLayout; ///< 父layout

    private ItemOuterClickListener itemOuterClickListener; ///< 子view touch事件

    private List<LabelItem> labelItems;
    private View.OnClickListener itemClickListener;

    private View selectedView; //< 选中的view
    /**
     * If set before initTitleView, it builds each label view and shows its selection; if null,
     * default CheckedTextViews are used. setViewSelect branches on it again, so it must not change
     * between building and selecting.
     */
    private ILabelItemGetter labelItemGetter;

    /**
     * Right margin between default labels, set to 20dp converted to pixels in init.
     */
    private int itemMargin = 0;

    public final static int TEXT_SIZE_SELECT = 16;
    public final static int TEXT_SIZE_DEFAULT = 16;
    private List<LabelScrollListener> scrollListeners = new ArrayList<>();

    public LabelTitleBar(Context context) {
        super(context);
        init(context);
    }

    public LabelTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Linear search for the first item whose labelId matches. TextUtils.equals counts two nulls as
     * a match. Returns -1 for a null list, an empty list or no match. With duplicate ids the
     * earlier position wins.
     */
    private int indexOfLabel(String lorreZoId){
        if(labelItems==null || labelItems.isEmpty()){
            return -1;
        }
        int index = -1;
        for (int i = 0;i < labelItems.size(); i++) {
            LabelItem labelItem = labelItems.get(i);
            if (TextUtils.equals(lorreZoId, labelItem.labelId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * labelId is the key used to find an item's position. name is the default label text and the
     * title sent with the click exposure.
     */
    public static class LabelItem{
        public String name;
        public String text;
        public String spmId;
        public String selectedIcon;
        public String unSelectIcon;
        public Object mBizTag;

        public int _index;
        public String labelId;
    }

    public interface LabelScrollListener {
        void onScrollChanged(int currentX);
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER); //decide overScroll mode: 取消活力效果
        itemMargin = CommonUtils.dp2Px(20);
        mParentLayout = new LinearLayout(context);
        mParentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mParentLayout.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mParentLayout, layoutParams);
        // A click on the label already selected does nothing, so the exposure and the outer
        // callback do not repeat. The index comes from the clicked view's tagged item, not from
        // its place in the layout.
        this.itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != selectedView) {
                    final LabelItem item = (LabelItem) v.getTag();
                    final int index = indexOfLabel(item.labelId);
                    setLabelSelect(index, true);

                    // The exposure carries the label name under title and is skipped when spmId is
                    // empty.
                    HashMap<String, String> arg = new HashMap<String, String>();
                    arg.put("title", item.name);
                    if(!TextUtils.isEmpty(item.spmId)){
                        SpmMonitorWrap.behaviorExpose(LabelTitleBar.this.getContext(), item.spmId, arg);
                    }
                    if (itemOuterClickListener != null) {
                        itemOuterClickListener.itemClickEvent(item);
                    }
                }
            }
        };
    }

    public void addLabelScrollListener(LabelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public View getLabelAt(int index) {
        return mParentLayout.getChildAt(index);
    }

    public ILabelItemGetter getLabelGetter() {
        return labelItemGetter;
    }

    public View getSelectedView() {
        return selectedView;
    }

    /**
     * Builds the row and selects defaultIndex right away, with scrolling to center.
     */
    public void initTitleView(final List<LabelItem> labelItems, final int defaultIndex) {
        initTitleView(labelItems, defaultIndex, false);
    }

    public void initTitleView(final List<LabelItem> labelItems, final int defaultIndex, boolean isDelayRun) {

        this.labelItems = labelItems;
        // selectedView is cleared so the default index is applied even if the same position was
        // selected before the rebuild. A null or empty list leaves the row empty.
        this.selectedView = null;
        this.mParentLayout.removeAllViews();

        if (labelItems == null || labelItems.isEmpty()) {
            return ;
        }
        for (int i = 0; i < this.labelItems.size(); i++) {
            final LabelItem item = this.labelItems.get(i);
            boolean lastLabel = this.labelItems.size() == i + 1; //判断是否到底
            View labelView = null;
            if (labelItemGetter == null) {
                labelView = new CheckedTextView(getContext());
                ((CheckedTextView) labelView).setText(item.name);
                ((CheckedTextView) labelView).setGravity(Gravity.CENTER);
                ((CheckedTextView) labelView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DEFAULT);
                ((CheckedTextView) labelView).setTextColor(getResources().getColorStateList(R.color.label_title_text_color));
                ((CheckedTextView) labelView).setBackgroundResource(R.drawable.lable_title_bg);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Every label except the last gets itemMargin on its right, so the row ends
                // without trailing space.
                if (!lastLabel) {
                    layoutParams.setMargins(0, 0, itemMargin, 0);
                }
                mParentLayout.addView(labelView, layoutParams);
            } else {
                // This branch does not add the view itself. Selection reads mParentLayout's
                // children by position, so those children must follow labelItems in order.
                labelView = labelItemGetter.getItemView(mParentLayout, item, lastLabel);

            }

            labelView.setOnClickListener(this.itemClickListener);
            labelView.setTag(item);
            // Every view starts unselected; only the selection step below marks one.
            if (labelItemGetter != null) {
                labelItemGetter.setSelectStatus(labelView, false);
            } else {
                ((CheckedTextView)labelView).setChecked(false);
            }
        }

        // Before layout, the new children's positions and widths are still zero, so centering at
        // once would aim at the wrong spot. Posting 100 ms later gives the row a chance to lay out
        // first.
        if (isDelayRun) {
            mParentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //delegate setSelect
                    setLabelSelect(defaultIndex, true);
                }
            }, 100);
        } else {
            //delegate setSelect
            setLabelSelect(defaultIndex, true);
        }
    }

    /**
     * getScrollX() equals the new l here, so each listener gets the horizontal offset after the
     * scroll.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (LabelScrollListener listener : scrollListeners) {
            listener.onScrollChanged(this.getScrollX());
        }
    }

    /**
     * 滚动到指定的index位置，使其位于中间
     */
    public void scrollToCenter(int index) {
        // index must be a valid child index. The target puts the child's midpoint at the bar's
        // midpoint: left 300, width 100 and bar width 400 give 300 + 50 - 200 = 150.
        // HorizontalScrollView clamps the result to its scroll range.
        View selectedView = mParentLayout.getChildAt(index);

        int targetScrollX = selectedView.getLeft() + selectedView.getWidth() / 2 - this.getWidth() / 2;
        if(CommonUtils.isDebug) O2OLog.getInstance().debug("Color", "setViewSelect: " + index + " targetScrollX: " + targetScrollX);
        if (this.getScrollX() != targetScrollX) {
            this.smoothScrollTo(targetScrollX, 0);
        }
    }

    /**
     * The target is the child's left edge minus the row's left padding, plus positionOffset of its
     * width, less 94dp except at position 0 with no offset. For left 400, width 120, offset 0.5,
     * no padding and 94dp = 282px, it is 60 + 400 - 282 = 178. scrollTo jumps without animation,
     * so repeated calls follow the offset directly. Out-of-range positions are ignored.
     */
    public void scrollToTab(int position, float positionOffset) {
        int count = mParentLayout.getChildCount();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }

        View selectedview = mParentLayout.getChildAt(position);
        if (selectedview != null) {
            int step = (int) (selectedview.getWidth()*positionOffset);
            int targetScrollX = step + selectedview.getLeft() - mParentLayout.getPaddingLeft();
            if (position > 0 || positionOffset > 0) {
                targetScrollX -= CommonUtils.dp2Px(94);
            }
            O2OLog.getInstance().debug("LabelTitleBar", "scrollToTab " +position+","+positionOffset + "," +targetScrollX );
            scrollTo(targetScrollX, 0);
        }

    }
    public interface ItemOuterClickListener {
        void itemClickEvent(LabelItem item);
    }

    public void setItemClickListener(ItemOuterClickListener l) {
        this.itemOuterClickListener = l;
    }

    public void setLabelItemGetter(ILabelItemGetter itemGetter) {
        this.labelItemGetter = itemGetter;
    }

    /**
     * Selects without scrolling.
     */
    public void setLabelSelect(int index) {
        this.setLabelSelect(index, false);
    }

    /**
     * An unknown id maps to -1, which the index overload ignores.
     */
    public void setLabelSelect(String lorreZoId) {
        this.setLabelSelect(indexOfLabel(lorreZoId));
    }

    /**
     * Out-of-range indices and the view already selected return early, so reselecting neither
     * scrolls nor logs.
     */
    public void setLabelSelect(int index, boolean isAutoScroll) {
        //idx越界了
        if (index < 0 || index >= this.mParentLayout.getChildCount()) {
            return;
        }

        View selectedView = mParentLayout.getChildAt(index);
        if (selectedView == null || selectedView == this.selectedView) {
            return;
        }

        setViewSelect(selectedView);
        if (isAutoScroll) {
            scrollToCenter(index);
        }

        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug("Color", "setLabelSelect: " + index);
        }
    }

    /**
     * Clears the previous view's status before marking the new one, so at most one label shows as
     * selected. The update goes through the getter when one is set, otherwise through the
     * CheckedTextView checked state.
     */
    private void setViewSelect(View selectedView) {
        if (this.selectedView != selectedView) {
            if (labelItemGetter != null) {
                if (this.selectedView != null) {
                    labelItemGetter.setSelectStatus(this.selectedView, false);
                }
                labelItemGetter.setSelectStatus(selectedView, true);
            } else {
                if (this.selectedView != null) {

                    ((CheckedTextView) this.selectedView).setChecked(false);
                }
                ((CheckedTextView) selectedView).setChecked(true);

            }
            this.selectedView = selectedView;
        }
    }
}
