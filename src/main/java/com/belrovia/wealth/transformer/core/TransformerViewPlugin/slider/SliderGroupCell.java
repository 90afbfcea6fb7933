package com.belrovia.wealth.transformer.core.TransformerViewPlugin.slider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.List;

/**
 * Group cell of a slider group (TransformerConfigInfo.getSlider): a row of buttons, one for each
 * item of the group (its name), over the child cell of the selected button. The dispatcher hands
 * the group its child cells through setSliderItems.
 */
public abstract class SliderGroupCell extends BaseGroupCell {

    private final boolean isAutoScroll;
    private List<TransformerCellModel.ItemInCell> groupCellData;
    private List<ChildCell> sliderItems;
    private LinearLayout rootView;
    private HorizontalScrollView btnScrollView;
    private LinearLayout btnContainer;
    private FrameLayout childContainer;
    private int selected = -1;

    protected SliderGroupCell(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
    }

    protected abstract int getBtnTextSize();

    /** Key under which the selected button is remembered; null remembers nothing. */
    protected abstract String getRememberKey();

    /** Width in dp kept free right of the buttons. */
    protected abstract int getRightViewWidth();

    protected abstract boolean isRememberPosition();

    protected abstract void doSpmTrackerClick(String title, int eventItemPosition);

    @Override
    public void setSliderItems(List<ChildCell> childCells) {
        sliderItems = childCells;
    }

    @Override
    public List<TransformerCellModel.ItemInCell> getGroupCellData() {
        return groupCellData;
    }

    @Override
    public void setGroupCellData(List<TransformerCellModel.ItemInCell> groupCellData) {
        this.groupCellData = groupCellData;
    }

    @Override
    public View onDisplay(View viewGroup) {
        if (rootView == null) {
            rootView = new LinearLayout(mContext);
            rootView.setOrientation(LinearLayout.VERTICAL);
            btnScrollView = new HorizontalScrollView(mContext);
            btnScrollView.setHorizontalScrollBarEnabled(false);
            btnContainer = new LinearLayout(mContext);
            btnContainer.setPadding(0, 0, dp(getRightViewWidth()), 0);
            btnScrollView.addView(btnContainer);
            rootView.addView(btnScrollView);
            childContainer = new FrameLayout(mContext);
            rootView.addView(childContainer);
        }
        btnContainer.removeAllViews();
        int count = groupCellData == null ? 0 : groupCellData.size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final TextView btn = new TextView(mContext);
            btn.setText(groupCellData.get(i).name);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getBtnTextSize());
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(dp(12), dp(8), dp(12), dp(8));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSpmTrackerClick(btn.getText().toString(), position);
                    select(position);
                }
            });
            btnContainer.addView(btn);
        }
        int start = selected;
        if (start < 0) {
            start = 0;
            String key = getRememberKey();
            if (isRememberPosition() && !TextUtils.isEmpty(key)) {
                start = prefs().getInt(key, 0);
            }
        }
        selected = -1;
        select(start < count ? start : 0);
        return rootView;
    }

    private void select(int position) {
        if (sliderItems == null || position >= sliderItems.size() || position == selected) {
            return;
        }
        if (selected >= 0 && selected < sliderItems.size()) {
            sliderItems.get(selected).isSelect(false);
        }
        selected = position;
        for (int i = 0; i < btnContainer.getChildCount(); i++) {
            btnContainer.getChildAt(i).setSelected(i == position);
        }
        ChildCell cell = sliderItems.get(position);
        cell.isSelect(true);
        childContainer.removeAllViews();
        View child = cell.onDisplay(null, 0);
        if (child != null) {
            if (child.getParent() != null) {
                ((android.view.ViewGroup) child.getParent()).removeView(child);
            }
            childContainer.addView(child);
        }
        String key = getRememberKey();
        if (isRememberPosition() && !TextUtils.isEmpty(key)) {
            prefs().edit().putInt(key, position).apply();
        }
        if (isAutoScroll && position < btnContainer.getChildCount()) {
            btnScrollView.smoothScrollTo(btnContainer.getChildAt(position).getLeft(), 0);
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("transformer_slider", Context.MODE_PRIVATE);
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onResume() {
        if (sliderItems != null && selected >= 0 && selected < sliderItems.size()) {
            sliderItems.get(selected).onResume();
        }
    }

    @Override
    public void onPause() {
        if (sliderItems != null && selected >= 0 && selected < sliderItems.size()) {
            sliderItems.get(selected).onPause();
        }
    }

    @Override
    public void onRefresh() {
        if (sliderItems != null) {
            for (ChildCell cell : sliderItems) {
                cell.onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sliderItems != null) {
            for (ChildCell cell : sliderItems) {
                cell.onDestroy();
            }
        }
    }

    @Override
    public void setGroupPosition(int groupPosition) {
    }

    @Override
    public View getStickyView() {
        return null;
    }

    @Override
    public void initPopupView(View topBar) {
    }

    @Override
    public void hidePopupView() {
    }

    @Override
    public void popupView() {
    }

    @Override
    public void updateStickyView() {
    }
}
