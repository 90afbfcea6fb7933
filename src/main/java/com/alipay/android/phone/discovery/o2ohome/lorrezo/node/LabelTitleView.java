/*
 * Hosts a horizontal label bar and, created only when needed from a ViewStub, a single-label view,
 * and picks which one shows from the size of the label list it is given. The initTitleView
 * overloads pass lists of two or more items to the bar and remember the last list instance, so a
 * repeat call with the same instance only changes the selection. The show flag is cleared by
 * dontShow and set again by removeData; while it is false, every method that checks it returns
 * without touching the bar. showSingleLabel decides whether a one-item list inflates and shows the
 * single-label view.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * 头部横划导航栏
 *
 */
public class LabelTitleView extends FrameLayout {

    private static final String TAG = LabelTitleView.class.getSimpleName();
    private LabelTitleBar titleBar;
    /**
     * When false, a one-item list hides the bar and does not inflate or show the single-label
     * view.
     */
    boolean showSingleLabel = true;
    /**
     * Cleared by dontShow; while false, initTitleView, scrolling, selection and setSingleLabelShow
     * return early.
     */
    boolean show = true;
    TextView mSingleLabelText;
    /**
     * Null until a one-item list arrives while showSingleLabel is true; the stub inflates only
     * once, so this reference is kept and reused.
     */
    View mSingleLabelView;
    /**
     * Last list handed to the bar, compared by reference, not content; null after an empty list or
     * removeData, so the next list of two or more rebuilds the bar.
     */
    private List<LabelTitleBar.LabelItem> labelItems;

    public LabelTitleView(Context context) {
        super(context);
        initView(context);
    }


    public LabelTitleView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * A positive tabSize shows the bar and hides the single-label view; zero hides the bar and
     * shows the single-label view only when showSingleLabel is set. Callers pass 1 for the bar
     * case, an empty list included, and 0 for a one-item list.
     */
    private void switchLabelMode(int tabSize) {
        if (!show) {
            return;
        }
        if (tabSize > 0) {
            titleBar.setVisibility(View.VISIBLE);
            if (mSingleLabelView != null) {
                mSingleLabelView.setVisibility(View.GONE);
            }
        } else {
            titleBar.setVisibility(View.GONE);
            if (showSingleLabel) {
                // Inflating replaces the ViewStub in the hierarchy, so its id resolves only the
                // first time; the null check keeps this to one inflation.
                if (mSingleLabelView == null) {
                    // 只有一个tab
                    ViewStub mSingleLabelStub = (ViewStub) findViewById(R.id.single_label_view);
                    mSingleLabelView = mSingleLabelStub.inflate();
                    mSingleLabelText = (TextView) mSingleLabelView.findViewById(R.id.single_label_text);
                }
                mSingleLabelView.setVisibility(View.VISIBLE);
            } else if (mSingleLabelView != null) {
                mSingleLabelView.setVisibility(View.GONE);
            }
        }
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so the bar can be found by id right after.
        LayoutInflater.from(context).inflate(R.layout.kb_view_merchant_title_node, this, true);
        titleBar = (LabelTitleBar) findViewById(R.id.merchant_label_title);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // -1 as an ARGB int is 0xFFFFFFFF, an opaque white background.
        setBackgroundColor(-1);
    }

    public void addLabelScrollListener(LabelTitleBar.LabelScrollListener paramLabelScrollListener) {
        titleBar.addLabelScrollListener(paramLabelScrollListener);
    }

    /**
     * Hides all children, the title bar included, behind a blank view one pixel high, so the node
     * keeps a minimal footprint. They stay in place for when removeData turns show back on.
     */
    public void dontShow() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        addView(new View(getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // From here on, each method that checks show returns early until removeData sets it again.
        show = false;
    }

    public ILabelItemGetter getLabelGetter() {
        return titleBar.getLabelGetter();
    }

    public LabelTitleBar getLabelTitle() {
        return titleBar;
    }

    public void initTitleView(List<LabelTitleBar.LabelItem> paramList, int selectedIndex) {
        initTitleView(paramList, selectedIndex, false);
    }

    /**
     * isChange2Second reaches the bar only when it is rebuilt; for a cached list only the
     * selection changes.
     */
    public void initTitleView(List<LabelTitleBar.LabelItem> paramList, int selectedIndex, boolean isChange2Second) {
        if (!show) {
            return;
        }
        // A null or empty list clears the bar's labels but keeps the bar visible (mode 1) and
        // drops the cache.
        if ((paramList == null) || (paramList.isEmpty())) {
            //无数据，清空标签
            titleBar.initTitleView(null, -1);
            switchLabelMode(1);
            labelItems = null;
            return;
        }
        // One item goes to the single-label view, which exists only if showSingleLabel let it
        // inflate; the cache is left untouched, so the hidden bar keeps its old labels.
        if (paramList.size() == 1) {
            //只有一个数据
            switchLabelMode(0);
            if (mSingleLabelText != null) {
                mSingleLabelText.setText(paramList.get(0).name);
            }
            return;
        }
        switchLabelMode(1);
        // Reference comparison: a new list with equal content still rebuilds the bar, while the
        // same instance passed again only reselects.
        if (labelItems != paramList) {
            titleBar.initTitleView(paramList, selectedIndex, isChange2Second);
            labelItems = paramList;
            O2OLog.getInstance().debug(TAG, "initTitleView again.");
        } else {
            O2OLog.getInstance().debug(TAG, "initTitleView same with cache.");
            titleBar.setLabelSelect(selectedIndex);
        }
    }


    /**
     * Same flow as the index overload, but the selection is given by label id and turned into an
     * index when the bar is rebuilt.
     */
    public void initTitleView(List<LabelTitleBar.LabelItem> paramList, String labelId) {
        if (!show) {
            return;
        }
        if ((paramList == null) || (paramList.isEmpty())) {
            //无数据，清空标签
            titleBar.initTitleView(null, -1);
            switchLabelMode(1);
            labelItems = null;
            return;
        }
        if (paramList.size() == 1) {
            //只有一个数据
            switchLabelMode(0);
            if (mSingleLabelText != null) {
                mSingleLabelText.setText(paramList.get(0).name);
            }
            return;
        }
        switchLabelMode(1);
        if (labelItems != paramList) {
            // Stays -1 if no item has the id; for ids [a, b, c] and labelId b the loop stops at
            // index 1. TextUtils.equals treats two nulls as equal.
            int selectIndex = -1;
            for (int index = 0; index < paramList.size(); index++) {
                String itemLabelId = paramList.get(index).labelId;
                if (TextUtils.equals(itemLabelId, labelId)) {
                    selectIndex = index;
                    break;
                }
            }

            titleBar.initTitleView(paramList, selectIndex);
            labelItems = paramList;
            O2OLog.getInstance().debug(TAG, "initTitleView again.");
        } else {
            O2OLog.getInstance().debug(TAG, "initTitleView same with cache.");
            // With a cached list the bar resolves the id itself.
            titleBar.setLabelSelect(labelId);
        }
    }

    /**
     * Resets the flags and cache only; child visibility set by dontShow is not touched here.
     */
    public void removeData() {
        showSingleLabel = true;
        show = true;
        labelItems = null;
    }

    public void scrollToTab(int labelIndex, float offsetPercent) {
        if (show) {
            titleBar.scrollToTab(labelIndex, offsetPercent);
        }
    }

    public void scrollToX(int scrollX) {
        if (show) {
            // Only x is set; y stays 0 because the bar scrolls horizontally.
            if (titleBar.getScrollX() != scrollX) {
                titleBar.scrollTo(scrollX, 0);
            }
        }
    }

    public void setItemClickListener(LabelTitleBar.ItemOuterClickListener paramItemOuterClickListener) {
        titleBar.setItemClickListener(paramItemOuterClickListener);
    }

    public void setLabelItemGetter(ILabelItemGetter paramILabelItemGetter) {
        titleBar.setLabelItemGetter(paramILabelItemGetter);
    }

    /**
     * Selects the label at the given index in the merchant label title bar.
     */
    public void setLabelSelect(int labelIndex, boolean isFromUser) {
        if (show) {
            titleBar.setLabelSelect(labelIndex, isFromUser);
        }
    }

    public void setLabelSelect(String labelId) {
        if (show) {
            titleBar.setLabelSelect(labelId);
        }
    }

    /**
     * Stores the flag for the next switchLabelMode; the single-label view is toggled at once only
     * if it exists and the bar is not on screen, since isShown also checks ancestors.
     */
    public void setSingleLabelShow(boolean isShow) {
        if (show) {
            showSingleLabel = isShow;
            if (mSingleLabelView != null && !titleBar.isShown()) {
                mSingleLabelView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }
}
