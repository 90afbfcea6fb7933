package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (texts of equal width) with a line under the selected one; a click selects its
 * tab and tells the listener.
 */
public class APSwitchTab extends APLinearLayout {

    /** Hears a click on the tab at the index. */
    public interface TabSwitchListener {
        void onTabClick(int index, View view);
    }

    private static final int SELECTED = 0xff1677ff;
    private static final int NORMAL = 0xff333333;

    private final LinearLayout tabRow;
    private final View bottomLine;
    private final List<RelativeLayout> rls = new ArrayList<RelativeLayout>();
    private final List<TextView> textViews = new ArrayList<TextView>();
    private TabSwitchListener tabSwitchListener;
    private int currentIndex;

    public APSwitchTab(Context context) {
        this(context, null);
    }

    public APSwitchTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(SELECTED);
        addView(bottomLine, new LayoutParams(0, dp(2)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Makes one tab for each text. */
    public void resetTabView(String[] tabs) {
        tabRow.removeAllViews();
        rls.clear();
        textViews.clear();
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            RelativeLayout rl = new RelativeLayout(getContext());
            TextView text = new TextView(getContext());
            text.setText(tabs[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(text, params);
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAndAdjustLine(index);
                    if (tabSwitchListener != null) {
                        tabSwitchListener.onTabClick(index, v);
                    }
                }
            });
            tabRow.addView(rl, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            rls.add(rl);
            textViews.add(text);
        }
        selectTab(Math.min(currentIndex, tabs.length - 1));
        post(new Runnable() {
            @Override
            public void run() {
                adjustLinePosition(currentIndex, 0);
            }
        });
    }

    /** Puts {@code view} (a badge) just right of the text of the tab at {@code index}. */
    public void addTextRightView(View view, int index) {
        if (view == null || index < 0 || index >= rls.size()) {
            return;
        }
        TextView text = textViews.get(index);
        if (text.getId() == NO_ID) {
            text.setId(View.generateViewId());
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, text.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rls.get(index).addView(view, params);
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }

    /** Colours the tab at the index as selected. */
    public void selectTab(int index) {
        if (index < 0) {
            return;
        }
        currentIndex = index;
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(i == index ? SELECTED : NORMAL);
        }
    }

    public void setCurrentSelTab(int index) {
        selectTabAndAdjustLine(index);
    }

    public void selectTabAndAdjustLine(int index) {
        selectTab(index);
        adjustLinePosition(index, 0);
    }

    /** Moves the line under the tab at the index, offset by a share of a tab's width (a pager's scroll). */
    public void adjustLinePosition(int index, float offset) {
        int count = Math.max(1, rls.size());
        int width = getWidth() / count;
        LayoutParams params = (LayoutParams) bottomLine.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            bottomLine.setLayoutParams(params);
        }
        bottomLine.setTranslationX(width * (index + offset));
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<RelativeLayout> getRls() {
        return rls;
    }

    public TextView[] getTextViews() {
        return textViews.toArray(new TextView[0]);
    }

    public View getBottomLine() {
        return bottomLine;
    }
}
