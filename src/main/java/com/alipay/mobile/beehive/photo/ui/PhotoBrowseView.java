package com.alipay.mobile.beehive.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.photo.data.PhotoGroup;
import com.alipay.mobile.beehive.photo.view.PhotoPreview;
import com.alipay.mobile.beehive.service.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo browser: the photos of one or more groups as pages to swipe through, each fitted and
 * zoomable. Its listener hears pages by the photo's index in its group.
 */
public class PhotoBrowseView extends FrameLayout {
    private final ViewPager pager;
    private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    /** For each page, its group and its index in the group. */
    private final List<PhotoGroup> groupOfPage = new ArrayList<PhotoGroup>();
    private final List<Integer> indexOfPage = new ArrayList<Integer>();
    private PhotoPagerListener listener;
    private Bundle options;
    private int currentPage = -1;
    private Activity activity;

    public PhotoBrowseView(Context context) {
        this(context, null);
    }

    public PhotoBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        pager = new ViewPager(context);
        pager.setAdapter(new Adapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPhotoPagerListener(PhotoPagerListener listener) {
        this.listener = listener;
    }

    /** The browsing options the screen gave (showOrigin, fullscreenPreview ...). */
    public Bundle getOptions() {
        return options;
    }

    /**
     * Shows the groups' photos, from the photo at the options' "previewPosition" (without one, at
     * {@code startIndex}) of all of them.
     */
    public void setPhotoGroups(List<PhotoGroup> groups, int startIndex, Bundle options) {
        this.options = options;
        photos.clear();
        groupOfPage.clear();
        indexOfPage.clear();
        if (groups != null) {
            for (PhotoGroup group : groups) {
                List<PhotoInfo> list = group.getPhotoInfoList();
                for (int i = 0; i < list.size(); i++) {
                    photos.add(list.get(i));
                    groupOfPage.add(group);
                    indexOfPage.add(i);
                }
            }
        }
        currentPage = -1;
        pager.getAdapter().notifyDataSetChanged();
        if (!photos.isEmpty()) {
            int start = Math.max(0, Math.min(options != null ? options.getInt("previewPosition", startIndex) : startIndex, photos.size() - 1));
            pager.setCurrentItem(start, false);
            selectPage(start);
        }
    }

    /** The screen that shows this browser; null once it is gone. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The screen went to the background: pages show still images, nothing plays on. */
    public void pause() {
    }

    /** The screen came back: the current page is shown again. */
    public void resume() {
        if (currentPage >= 0 && currentPage < photos.size()) {
            pager.setCurrentItem(currentPage, false);
        }
    }

    /** The screen was started again: the new intent's extras become the options. */
    public void newIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            options = intent.getExtras();
        }
    }

    /** Keeps the options and the current page in the state the screen saves. */
    public void saveInstanceState(Intent intent, Bundle outState) {
        if (outState == null) {
            return;
        }
        if (options != null) {
            outState.putAll(options);
        }
        outState.putInt("currentIndex", getCurrentIndex());
    }

    /** Back closes the screen. */
    public void backPressed() {
        if (activity != null) {
            activity.finish();
        }
    }

    public int getCurrentIndex() {
        return pager.getCurrentItem();
    }

    private void selectPage(int position) {
        if (position < 0 || position >= photos.size() || position == currentPage) {
            return;
        }
        int previous = currentPage;
        currentPage = position;
        if (listener == null) {
            return;
        }
        PhotoGroup group = groupOfPage.get(position);
        if (previous >= 0 && groupOfPage.get(previous) != group) {
            listener.onPageScrolledAcross(indexOfPage.get(previous), indexOfPage.get(position),
                    groupOfPage.get(previous).getId(), group.getId());
        }
        listener.onPageSelected(indexOfPage.get(position), group.getPhotoInfoList().size(), group.getId());
        if (listener instanceof PhotoPagerListener.V3) {
            ((PhotoPagerListener.V3) listener).onPageSelected(indexOfPage.get(position), photos.get(position));
        }
    }

    private final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoPreview preview = new PhotoPreview(getContext());
            preview.setPhotoInfo(photos.get(position));
            preview.getPhotoView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPageClicked();
                    }
                }
            });
            preview.getPhotoView().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener != null && listener.onPageLongClicked(groupOfPage.get(position).getId(),
                            indexOfPage.get(position));
                }
            });
            container.addView(preview);
            return preview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            container.removeView((View) item);
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            return view == item;
        }

        @Override
        public int getItemPosition(Object item) {
            return POSITION_NONE;
        }
    }
}
