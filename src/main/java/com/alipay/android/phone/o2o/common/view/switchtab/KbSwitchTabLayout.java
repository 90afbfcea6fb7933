package com.alipay.android.phone.o2o.common.view.switchtab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab strip for a ViewPager: one tab view per page (made by the {@link TabProvider}, else a
 * text of the page's title), the tab of the current page selected. A click on a tab tells the
 * {@link OnTabClickListener} and turns the pager to that page; the pager's page changes go to the
 * listener given by {@link #setOnPageChangeListener} after the strip has followed them.
 */
public class KbSwitchTabLayout extends HorizontalScrollView {

    /**
     * Makes the view of the tab at a position.
     */
    public interface TabProvider {
        View createTabView(ViewGroup parent, int position, PagerAdapter adapter);
    }

    public interface OnTabClickListener {
        void onTabClicked(int index);
    }

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private TabProvider tabProvider;
    private OnTabClickListener onTabClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public KbSwitchTabLayout(Context context) {
        this(context, null);
    }

    public KbSwitchTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KbSwitchTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        this.tabProvider = provider;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Binds the strip to the pager and makes the tabs of its adapter's pages.
     */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        this.viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            if (tabProvider != null) {
                tabView = tabProvider.createTabView(tabStrip, i, adapter);
            }
            if (tabView == null) {
                TextView textView = new TextView(getContext());
                textView.setText(adapter.getPageTitle(i));
                tabView = textView;
            }
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(index);
                    }
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            tabStrip.addView(tabView, params);
        }
        selectTab(pager.getCurrentItem());
    }

    /**
     * The tab view at an index, or null when there is none.
     */
    public View getTabAt(int index) {
        if (index < 0 || index >= tabStrip.getChildCount()) {
            return null;
        }
        return tabStrip.getChildAt(index);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View selected = getTabAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }
}
