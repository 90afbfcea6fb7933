package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;

/**
 * The overseas home's menu: its items laid out in pages of pageRow rows by pageColumn columns,
 * one page a swipe, over a background image. The delegate makes and fills each slot (a slot past
 * the last item is filled too, and the delegate leaves it empty); the page listener hears a page
 * made and a page selected.
 */
public class DynamicHomeMenuLayoutView extends FrameLayout {

    public interface PageListener {
        void onPageSelected(View view, int position);

        void onPageCreated(View view, int position);
    }

    public interface ItemViewDelegate {
        View createItemView(ViewGroup parent);

        void bindItemView(View view, int page, int row, int column);
    }

    private final ImageView bkgImageView;
    private final ViewPager viewPager;
    private PageListener pageListener;

    public DynamicHomeMenuLayoutView(Context context) {
        this(context, null);
    }

    public DynamicHomeMenuLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicHomeMenuLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bkgImageView = new ImageView(context);
        bkgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bkgImageView.setVisibility(View.GONE);
        addView(bkgImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageSelected(viewPager.findViewWithTag(pageTag(position)), position);
                }
            }
        });
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /** Shows the image at the url behind the menu; an empty url shows none. */
    public void refreshBkgImage(String url) {
        if (TextUtils.isEmpty(url)) {
            bkgImageView.setVisibility(View.GONE);
            return;
        }
        bkgImageView.setVisibility(View.VISIBLE);
        IntlImageUrlBinder.newBinder().url(url).bind(bkgImageView);
    }

    public void setViewPagerHeight(int height) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    public void setPageInfo(final int count, final int pageRow, final int pageColumn, final ItemViewDelegate delegate) {
        final int perPage = Math.max(1, pageRow * pageColumn);
        final int pageCount = (count + perPage - 1) / perPage;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                LinearLayout pageView = new LinearLayout(getContext());
                pageView.setOrientation(LinearLayout.VERTICAL);
                pageView.setTag(pageTag(page));
                for (int row = 0; row < pageRow; row++) {
                    LinearLayout rowView = new LinearLayout(getContext());
                    rowView.setOrientation(LinearLayout.HORIZONTAL);
                    pageView.addView(rowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                    for (int column = 0; column < pageColumn; column++) {
                        View item = delegate.createItemView(rowView);
                        rowView.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                        delegate.bindItemView(item, page, row, column);
                    }
                }
                container.addView(pageView);
                if (pageListener != null) {
                    pageListener.onPageCreated(pageView, page);
                }
                return pageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private static String pageTag(int page) {
        return "menu_page_" + page;
    }
}
