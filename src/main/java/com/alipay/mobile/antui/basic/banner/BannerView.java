package com.alipay.mobile.antui.basic.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that turns its pages by itself: a pager over the items that goes round (after the
 * last item the first comes again) and moves on every autoPlayInterval milliseconds while
 * rotating. Page listeners get the item's position in the list.
 */
public class BannerView extends FrameLayout {

    /** One page of the banner. */
    public static class BannerItem {
        public String id;
        public String imageUrl;
        public String actionUrl;
        public String contentDesc;
        /** The data the page was made from, for the adapter. */
        public Object param;
    }

    /** Told which page was tapped, by its position in the item list. */
    public interface BannerItemClickListener {
        void onBannerAdClick(View v, int pos);
    }

    /** Told which page came on show, by its position in the item list. */
    public interface BannerPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Makes the pages of the items. The pager's positions run on past the last item; the adapter
     * hands {@link #getView} the item's own position.
     */
    public abstract static class BaseBannerPagerAdapter extends PagerAdapter {
        /** Enough pages that going round never reaches the end in practice. */
        private static final int LOOP_PAGES = 100000;

        protected final BannerView bannerView;
        protected final List<BannerItem> items;
        private BannerItemClickListener itemClickListener;

        public BaseBannerPagerAdapter(BannerView bannerView, List<BannerItem> items) {
            this.bannerView = bannerView;
            this.items = items == null ? new ArrayList<BannerItem>() : items;
        }

        /** The page's view for the item at {@code position}, added to {@code container}. */
        public abstract View getView(ViewGroup container, int position);

        public int getRealCount() {
            return items.size();
        }

        public void setItemClickListener(BannerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            return count > 1 ? count * LOOP_PAGES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = position % getRealCount();
            View view = getView(container, realPosition);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerAdClick(v, realPosition);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            container.removeView((View) item);
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            return view == item;
        }
    }

    private final ViewPager pager;
    private final long autoPlayInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerPageSelectedListener pageSelectedListener;
    private boolean rotating;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (rotating && adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
                handler.postDelayed(this, autoPlayInterval);
            }
        }
    };

    public BannerView(Context context, long autoPlayInterval) {
        super(context);
        this.autoPlayInterval = autoPlayInterval;
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BannerView.this.onPageSelected(position);
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewPager getPager() {
        return pager;
    }

    /** Shows the adapter's pages, from the first item on, and starts rotating. */
    public void setAdapter(BaseBannerPagerAdapter adapter) {
        pager.setAdapter(adapter);
        int count = adapter == null ? 0 : adapter.getRealCount();
        if (count > 1) {
            // the middle of the pages, on the first item, so that going back works too
            int middle = adapter.getCount() / 2;
            pager.setCurrentItem(middle - middle % count, false);
        }
        startRotation();
    }

    public void setBannerPageSelectedListener(BannerPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /** Called when a page comes on show, with the pager's position. */
    public void onPageSelected(int position) {
        PagerAdapter adapter = pager.getAdapter();
        if (pageSelectedListener != null && adapter instanceof BaseBannerPagerAdapter) {
            int count = ((BaseBannerPagerAdapter) adapter).getRealCount();
            if (count > 0) {
                pageSelectedListener.onPageSelected(position % count);
            }
        }
    }

    public void startRotation() {
        handler.removeCallbacks(turnPage);
        rotating = autoPlayInterval > 0;
        if (rotating) {
            handler.postDelayed(turnPage, autoPlayInterval);
        }
    }

    public void stopRotation() {
        rotating = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotating) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, autoPlayInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
