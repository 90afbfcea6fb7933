package com.alipay.android.phone.o2o.lifecircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;

/**
 * The tab strip over a ViewPager: one title a page, the selected one underlined by the indicator,
 * a red dot (MsgView) on a tab until hidden. The owner sets the look through the m* fields.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public int mIndicatorColor;
    public float mIndicatorHeight;
    public float mTabPadding;
    public float mTextsize;
    public boolean mTabSpaceEqual;
    private int textSelectColor;
    private int textUnselectColor;
    private int underlineColor;
    private float underlineHeight;
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextSelectColor(int color) { textSelectColor = color; }

    public void setTextUnselectColor(int color) { textUnselectColor = color; }

    public void setUnderlineColor(int color) { underlineColor = color; }

    /** In dp. */
    public void setUnderlineHeight(float height) {
        underlineHeight = height * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            RelativeLayout tab = new RelativeLayout(getContext());
            TextView title = new TextView(getContext());
            title.setId(View.generateViewId());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextsize);
            title.setGravity(Gravity.CENTER);
            title.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tab.addView(title, tlp);
            MsgView dot = new MsgView(getContext());
            RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dlp.addRule(RelativeLayout.ALIGN_RIGHT, title.getId());
            tab.addView(dot, dlp);
            dot.setVisibility(GONE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, mTabSpaceEqual ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectTab(pager.getCurrentItem());
    }

    public void selectTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) ((RelativeLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(i == position ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    public void showDot(int position) {
        LifeCircleUtil.show(dot(position), 0);
    }

    public void hideMsg(int position) {
        MsgView dot = dot(position);
        if (dot != null) {
            dot.setVisibility(GONE);
        }
    }

    public boolean hasRedDot(int position) {
        MsgView dot = dot(position);
        return dot != null && dot.getVisibility() == VISIBLE;
    }

    public void onDestroy() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
    }

    private MsgView dot(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (MsgView) ((RelativeLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            paint.setColor(mIndicatorColor);
            canvas.drawRect(tab.getLeft(), height - mIndicatorHeight, tab.getRight(), height, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
