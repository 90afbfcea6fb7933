/*
 * Full-screen editor that pages through the photos held in a shared KBPhotoContext and lets the
 * user apply image filters and, when tags are enabled, attach tags to each photo. The host must
 * call setHasTags, setTagInfos and setActivity before setBundle, which reads those values, builds
 * one EditPhotoInfo per photo, sets up the panels and attaches PhotoPagerAdapter. A filter choice
 * runs on a background pool, and its result is posted back to the UI thread into the page's
 * PhotoView and EditPhotoInfo. The finish button writes edited bitmaps to JPEG files, recycles
 * them and hands copies of the Photos, each with its page's tags, back to the context before
 * closing the activity.
 */
package com.lorrezo.android.component.photo.view.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.widget.O2OSwitchTagLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.ant.imagefilter.ImageFilter;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.model.FilterInfo;
import com.lorrezo.android.component.photo.model.Tag;
import com.lorrezo.android.component.photo.service.KBPhotoContext;
import com.lorrezo.android.component.photo.service.Utils;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.component.photo.utils.PathUtils;
import com.lorrezo.android.component.photo.view.capture.FilterSelectView;
import com.lorrezo.android.component.photo.view.photoview.PhotoView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own pager for page changes, to its buttons for clicks, and once to the top bar's
 * layout pass to learn the pager's measured size.
 */
public class PhotoEditView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Builds one PhotoTagWrapView per page and keeps it after the page is removed, so tags added
     * on a page survive paging away and back.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Holds the same EditPhotoInfo objects as the outer photoInfos list, so filter state set
         * through either list is seen by both.
         */
        private List<EditPhotoInfo> photoInfos = new ArrayList<EditPhotoInfo>();
        /**
         * Keyed by the page position turned into a string, e.g. "0", "1"; the finish handler and
         * tag callbacks read tags back through this map.
         */
        private Map<String, PhotoTagWrapView> tagWrapViews = new HashMap<String, PhotoTagWrapView>();

        public PhotoPagerAdapter(){
        }

        /**
         * Appends rather than replaces; a null or empty list is ignored.
         */
        public void addPhotos(List<EditPhotoInfo> photoList) {
            if (photoList != null && !photoList.isEmpty()) {
                photoInfos.addAll(photoList);
            }
        }

        public void clear() {
            photoInfos.clear();
        }


        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            if (object instanceof PhotoTagWrapView) {
                PhotoTagWrapView photoView = (PhotoTagWrapView) object;
                container.removeView(photoView);
                // The cache entry is kept, so the next instantiateItem for this position reuses
                // the view with its tags and current image.
            }
        }

        @Override
        public int getCount() {
            return photoInfos == null ? 0 : photoInfos.size();
        }

        public EditPhotoInfo getItemData(int position) {
            // Returns null for a position outside the list instead of throwing.
            return position >= 0 && position < photoInfos.size() ? photoInfos.get(position) : null;
        }

        public List<EditPhotoInfo> getPhotoList() {
            return photoInfos;
        }

        /**
         * Returns null for a page that has never been instantiated.
         */
        public PhotoTagWrapView getViewByPosition(int position) {
            return tagWrapViews.get(String.valueOf(position));
        }


        @Override
        public View instantiateItem(ViewGroup container,
                final int position) {
            // Page views are cached by position as a string key. A cached view is added back to
            // the container if it was detached, without reloading its image.
            PhotoTagWrapView photoTagWrapView = tagWrapViews.get(String.valueOf(position));
            if(photoTagWrapView==null){
                photoTagWrapView = new PhotoTagWrapView(getContext());
                photoTagWrapView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // With tags on, zoom is disabled and portrait photos fill the page: a 1080x1920
                // photo has width below height and gets CENTER_CROP, while 1920x1080 or a null
                // Photo gets FIT_CENTER.
                if (hasTags) {
                    photoTagWrapView.setZoomable(false);
                    Photo photo = photoInfos.get(position).getPhoto();
                    photoTagWrapView.setScaleType(photo != null && photo.getPhotoWidth() < photo.getPhotoHeight() ? 
                            ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                }
                container.addView(photoTagWrapView);
                // The image is loaded only when the view is first created; a cached view keeps
                // whatever bitmap it currently shows, including a filtered one.
                photoTagWrapView.getPhotoView().loadImage(pagerAdapter.getItemData(position).getPhoto());
                tagWrapViews.put(String.valueOf(position), photoTagWrapView);
            } else if (photoTagWrapView.getParent() == null) {
                container.addView(photoTagWrapView);
            }
            return photoTagWrapView;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

    }

    /**
     * Edit state for one photo: the unfiltered bitmap captured from its page, the latest filtered
     * bitmap, the chosen filter id and the Photo it belongs to.
     */
    static class EditPhotoInfo {
        private Bitmap originBitmap;
        private Bitmap editedBitmap;
        private int filterId;
        private Photo photo;

        public EditPhotoInfo(Photo photo) {
            this.photo = photo;
        }

        /**
         * Only a live edited bitmap is written out; a photo without one keeps its path and edited
         * flag unchanged.
         */
        public void compressToFile() {
            if (needCompress()) {
                String editPhotoPath = PathUtils.makePrivateturePath();
                if (ImageHelper.compressJpg(editedBitmap, editPhotoPath)) {
                    photo.setEdited(true);
                    photo.setPhotoPath("file://" + editPhotoPath);
                }
            }
        }

        public int getFilterId() {
            return filterId;
        }

        public Bitmap getOriginBitmap() {
            return originBitmap;
        }

        public Photo getPhoto() {
            return photo;
        }

        /**
         * False once the origin bitmap has been recycled, so the next filter choice captures the
         * bitmap shown on the page again.
         */
        public boolean hasOriginBitmap() {
            return originBitmap != null && !originBitmap.isRecycled();
        }

        /**
         * Doubles as the test for an unsaved filter result; it turns false after recycle or after
         * the "no filter" branch clears the edited bitmap.
         */
        public boolean needCompress() {
            return editedBitmap != null && !editedBitmap.isRecycled();
        }

        /**
         * After this both bitmaps are null, so needCompress and hasOriginBitmap return false; the
         * finish handler calls compressToFile before this for that reason.
         */
        public void recycle() {
            if (editedBitmap != null) {
                editedBitmap.recycle();
                editedBitmap = null;
            }
            if (originBitmap != null) {
                originBitmap.recycle();
                originBitmap = null;
            }
        }
        public void setEditedBitmap(Bitmap editedBitmap) {
            this.editedBitmap = editedBitmap;
        }
        
        public void setFilterId(int filterId) {
            this.filterId = filterId;
        }

        public void setOriginBitmap(Bitmap originBitmap) {
            this.originBitmap = originBitmap;
        }

        public void setPhoto(Photo photo) {
            this.photo = photo;
        }
    }

    ViewPager viewPager;
    private TextView indexText;
    private TextView hintText;
    private KBPhotoContext photoContext;
    /**
     * Created with the view, but only attached to the pager at the end of setBundle once its photo
     * list is filled.
     */
    PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
    private RelativeLayout topBar;
    private ImageView backButton;
    private TextView finishButton;
    private ImageView addTagsIcon;
    private ImageView selectFilterIcon;
    private TextView addTagsText;
    private TextView selectFilterText;
    private LinearLayout tagsFilterContainer;
    private LinearLayout tagsContainer;
    private O2OSwitchTagLayout tagLayout;
    private FilterSelectView filterSelectView;
    private LinearLayout bottomLayout;
    private RelativeLayout bottomLeftLayout;
    private RelativeLayout bottomRightLayout;
    private ImageView arrowLeft;
    private ImageView arrowRight;

    private Drawable defaultDrawable;

    /**
     * Computed once in setActivity, from the first non-null activity.
     */
    private int thumbWidth;
    private int viewWidth;
    private int viewHeight;

    /**
     * Index of the selected page, kept in step by onPageSelected and used for the "n/total" label.
     */
    private int currentIndex;

    private String contextKey;

    private Activity activity;


    /**
     * Built in setBundle from the context's photos with nulls dropped, so positions here match
     * pager positions.
     */
    private List<EditPhotoInfo> photoInfos;

    /**
     * In dp; setActivity converts it to pixels.
     */
    private final int thumbSize = 125;

    private boolean hasTags;
    
    /**
     * Caps how many tags the tag layout lets the user select at once.
     */
    private int maxSelectNum = 5;

    /**
     * Supplied by setTagInfos before setBundle; tag click callbacks look up the tag by the index
     * they receive.
     */
    List<O2OSwitchTagLayout.TagInfo> tagInfos;

    /**
     * Applies the chosen filter to the current page, reading the page from the pager at the moment
     * of the choice.
     */
    private FilterSelectView.FilterSelectListener filterSelectListener = new FilterSelectView.FilterSelectListener() {
        @Override
        public void onFilterSelected(final FilterInfo filterInfo) {
            final EditPhotoInfo editPhotoInfo = photoInfos.get(viewPager
                    .getCurrentItem());
            if (editPhotoInfo != null) {
                final PhotoView photoView = pagerAdapter.getViewByPosition(
                        viewPager.getCurrentItem()).getPhotoView();
                // The first filter on a page records the bitmap shown at that point as its origin,
                // so later filters always start from the unfiltered image instead of stacking on a
                // filtered one; this needs the page's drawable to be a BitmapDrawable.
                if (!editPhotoInfo.hasOriginBitmap()) {
                    editPhotoInfo.setOriginBitmap(((BitmapDrawable) photoView
                            .getDrawable()).getBitmap());
                }
                // Filter ids 1 to 8 are processed; any other id, such as 0, restores the origin
                // bitmap and drops the edited one.
                if (filterInfo.getFilterId() - 1 >= 0 && 
                        filterInfo.getFilterId() - 1 <= 7) {
                    Bitmap srcBmp = editPhotoInfo.getOriginBitmap();
                    if (srcBmp != null && !srcBmp.isRecycled()) {
                        // Works on a mutable ARGB_8888 copy, so the stored origin bitmap is never
                        // changed by filtering.
                        srcBmp = srcBmp.copy(Bitmap.Config.ARGB_8888, true);
                        // Canvas reports the largest bitmap height it can draw; an image wider or
                        // taller than that is scaled down by maxSize over its longer side, e.g. a
                        // limit of 4096 with a 6000x3000 image gives a ratio of 4096/6000, about
                        // 0.68.
                        int maxSize = new Canvas().getMaximumBitmapHeight();
                        int imageWidth = srcBmp.getWidth();
                        int imageHeight = srcBmp.getHeight();
                        int max = Math.max(imageWidth, imageHeight);
                        boolean needZoom = !(imageWidth <= maxSize && imageHeight <= maxSize);
                        if (needZoom) {
                            srcBmp = ImageHelper.getZoomImage(srcBmp, (float)maxSize / max);
                        }
                    }
                    if (srcBmp != null) {
                        final Bitmap finalSrcBmp = srcBmp;
                        // Filtering runs on the shared AsyncTask pool off the UI thread; the
                        // result is posted back through the activity, and is dropped if the
                        // activity has been cleared to null.
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

                            @Override
                            public void run() {
                                final Bitmap desBmp = new ImageFilter(getContext()).process(finalSrcBmp, filterInfo.getFilterId());
                                final Activity currentActivity = activity;
                                if (currentActivity != null) {
                                    currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The filter id is set on the UI thread right after
                                            // this task is queued, so a mismatch here means the
                                            // user chose another filter meanwhile and this older
                                            // result is discarded rather than overwriting the
                                            // newer one.
                                            if (editPhotoInfo.getFilterId() != filterInfo.getFilterId()) {
                                                return;
                                            }
                                            photoView.setImageBitmap(desBmp);
                                            // The result is stored as an edited bitmap only when
                                            // the filter returned a different bitmap from the one
                                            // it was given.
                                            if (!finalSrcBmp.equals(desBmp)) {
                                                editPhotoInfo.setEditedBitmap(desBmp);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    // Shown and stored on the UI thread directly, with no background work.
                    photoView.setImageBitmap(editPhotoInfo.getOriginBitmap());
                    editPhotoInfo.setEditedBitmap(null);
                }
                // Recorded before any background result arrives, which is what the check in the
                // posted runnable compares against.
                editPhotoInfo.setFilterId(filterInfo.getFilterId());
            }
        }

        @Override
        public void onPanelGone() {
        }
    };

    public PhotoEditView(Context context) {
        super(context);
        initViews(context);
    }

    public PhotoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PhotoEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, finds the children and
     * wires listeners, and starts with the tag tab selected.
     */
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.photo_edit, this, true);
        currentIndex=0;
        indexText = (TextView) findViewById(R.id.tv_index);
        defaultDrawable = getResources().getDrawable(R.drawable.default_photo);
        topBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        backButton = (ImageView) findViewById(R.id.bt_back);
        viewPager = (ViewPager) findViewById(R.id.vp_base_app);
        finishButton = (TextView) findViewById(R.id.bt_finish);
        finishButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);


        tagsFilterContainer = (LinearLayout) findViewById(R.id.ll_tags_filter_container);
        hintText = (TextView) findViewById(R.id.tv_hint);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        addTagsIcon = (ImageView) findViewById(R.id.iv_add_tags);
        selectFilterIcon = (ImageView) findViewById(R.id.iv_select_filter);
        addTagsText = (TextView) findViewById(R.id.tv_add_tags);
        selectFilterText = (TextView) findViewById(R.id.tv_select_filter);

        bottomLeftLayout = (RelativeLayout) findViewById(R.id.rl_bottom_left);
        bottomRightLayout = (RelativeLayout) findViewById(R.id.rl_bottom_right);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);

        //tags tab
        tagsContainer = (LinearLayout) findViewById(R.id.ll_tags_container);
        tagLayout = (O2OSwitchTagLayout) findViewById(R.id.tags_container);
        tagLayout.setFlowAlign(0);
        tagLayout.setMaxSelectNum(maxSelectNum);

        // The pager's size is only known after the first layout pass; onGlobalLayout reads it
        // then.
        topBar.getViewTreeObserver().addOnGlobalLayoutListener(this);

        //filter tab
        filterSelectView = (FilterSelectView) findViewById(R.id.filter_view);
        filterSelectView.setSelectListener(filterSelectListener);

        // Selection state of the two tab icons is what onClick checks to decide whether a tap
        // switches tabs.
        addTagsIcon.setSelected(true);
        selectFilterIcon.setSelected(false);
    }


    /**
     * Closes the activity with the fade animation without passing results back.
     */
    public void backPressed(){
        toggleFinish();
    }

    @Override
    public void onClick(View view) {
        // The back button is ignored when no activity has been set.
        if (view.equals(backButton) && activity != null) {
            activity.onBackPressed();
        } else if (view.equals(finishButton)) {
            List<Photo> result = new ArrayList<Photo>();
            O2OLog.getInstance().debug("PhotoEditView", "compressToFile start");
            // Processes every photo, including ones whose page was never opened; those get no file
            // write and an empty tag list.
            for (EditPhotoInfo editPhotoInfo : photoInfos) {
                if (editPhotoInfo != null) {
                    editPhotoInfo.compressToFile();
                    // Must follow compressToFile, which needs the edited bitmap that recycle
                    // releases.
                    editPhotoInfo.recycle();
                    // A copy of the Photo goes out, and indexOf gives the page position used to
                    // find that page's tag view.
                    Photo photo = new Photo(editPhotoInfo.getPhoto());
                    PhotoTagWrapView photoTagWrapView = pagerAdapter.getViewByPosition(photoInfos.indexOf(editPhotoInfo));
                    photo.extraInfo = new HashMap<>();
                    // Each result Photo carries its page's tag list in extraInfo under this key; a
                    // page never created has no tags, so it gets an empty list.
                    photo.extraInfo.put("KEY_O2O_TAG_INFOS", photoTagWrapView != null ? photoTagWrapView.getTagInfos() : new ArrayList<Tag>());
                    result.add(photo);
                }
            }
            O2OLog.getInstance().debug("PhotoEditView", "compressToFile end");
            // Results reach the caller through the shared context before the activity closes.
            photoContext.onEditedPhoto(result);
            toggleFinish();
        } else if (view.equals(bottomLeftLayout)) {
            // Switches to the tag panel; taps while it is already selected do nothing.
            if (!addTagsIcon.isSelected()) {
                tagsContainer.setVisibility(VISIBLE);
                tagLayout.setVisibility(VISIBLE);
                hintText.setText("请选择图片中包含的菜品");
                filterSelectView.hide();
                filterSelectView.setVisibility(GONE);

                arrowLeft.setVisibility(VISIBLE);
                addTagsIcon.setSelected(true);
                addTagsText.setTextColor(Color.BLACK);
                arrowRight.setVisibility(GONE);
                selectFilterIcon.setSelected(false);
                selectFilterText.setTextColor(Color.parseColor("#999999"));
            }
        } else if (view.equals(bottomRightLayout)) {
            // Switches to the filter panel, the mirror image of the tag branch; repeated taps do
            // nothing.
            if (!selectFilterIcon.isSelected()) {
                tagsContainer.setVisibility(GONE);
                tagLayout.setVisibility(GONE);
                hintText.setText("请选择你喜欢的滤镜");
                filterSelectView.setVisibility(VISIBLE);
                filterSelectView.show();
                arrowLeft.setVisibility(GONE);

                addTagsIcon.setSelected(false);
                addTagsText.setTextColor(Color.parseColor("#999999"));
                arrowRight.setVisibility(VISIBLE);
                selectFilterIcon.setSelected(true);
                selectFilterText.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Runs once, since the listener removes itself on the first call.
     */
    @Override
    public void onGlobalLayout() {
        topBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        viewWidth = viewPager.getMeasuredWidth();
        viewHeight = viewPager.getMeasuredHeight();
        O2OLog.getInstance().debug("PhotoBrowseView", "photoViewWidth " + viewWidth + " photoViewHeight " + viewHeight);
        // Re-runs page selection for the current index now that layout is done, so the label and
        // the tag layout match the shown page.
        onPageSelected(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Called by the pager on every page change and once from onGlobalLayout.
     */
    @Override
    public void onPageSelected(int index) {
        // Out-of-range indexes and a null list are ignored, leaving currentIndex as it was.
        if (photoInfos != null && index >=0 && index < photoInfos.size()) {
            O2OLog.getInstance().debug("PhotoBrowseView", "onPageSelected index ＝ " + index);
            currentIndex = index;
            updateContent();
            // When the filter panel is visible its selection is set to the new page's filter id,
            // so each page shows its own filter.
            if (filterSelectView.isShown()) {
                EditPhotoInfo editPhotoInfo = photoInfos.get(currentIndex);
                filterSelectView.setSelectedFilter(editPhotoInfo.getFilterId(), false);
            }
            // Copies the page's tags into the tag layout; if the page's view hasn't been created
            // yet, the layout keeps its previous selection.
            PhotoTagWrapView photoTagWrapView = pagerAdapter.getViewByPosition(index);
            if(photoTagWrapView != null){
                List<O2OSwitchTagLayout.TagInfo> tagInfoList = new ArrayList<O2OSwitchTagLayout.TagInfo>();
                tagInfoList.addAll(photoTagWrapView.getTagInfos());
                tagLayout.setSelectedTags(tagInfoList);
            }
        }
    }

    /**
     * Passing null removes the shared context entry under contextKey, ending this editor's use of
     * it.
     */
    public void setActivity(Activity activity) {
        if (activity == null) {
            KBPhotoContext.remove(contextKey);
        } else if (thumbWidth <= 0) {
            thumbWidth = ImageHelper.reorderSize(Utils.dip2px(activity, thumbSize)).getWidth();
        }
        this.activity = activity;
    }

    /**
     * A null bundle skips loading photos but still runs updateContent, which reads photoInfos.
     */
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            contextKey = bundle.getString("contextIndex");
            photoContext = KBPhotoContext.get(contextKey);
            // An empty photo list closes the activity straight away with a fade; this needs
            // setActivity to have been called first.
            if (photoContext.photoList == null || photoContext.photoList.isEmpty()) {
                activity.finish();
                AnimationUtil.fadeInFadeOut(activity);
                return;
            }
            List<Photo> photoList = photoContext.photoList;
            if (photoList != null) {
                List<EditPhotoInfo> photoInfoList = new ArrayList<EditPhotoInfo>();
                // Null Photos are skipped, so the page count can be smaller than the context's
                // list.
                for (Photo photo : photoList) {
                    if (photo != null) {
                        photoInfoList.add(new EditPhotoInfo(photo));
                    }
                }
                photoInfos = photoInfoList;
            } else {
                photoInfos = null;
            }
            // Appends to the adapter's list, so each call adds pages instead of replacing them.
            pagerAdapter.addPhotos(photoInfos);
        }
        updateContent();
        // Tag mode needs both the flag and a non-empty tag list; otherwise only the filter panel
        // is shown and the bottom tab bar is hidden.
        if(hasTags && (tagInfos!=null && !tagInfos.isEmpty())){
            tagLayout.setData(tagInfos, 999);
            tagLayout.setOnSwitchTagListener(new O2OSwitchTagLayout.OnSwitchTagListener() {
                @Override
                public void onTagSelected(List<O2OSwitchTagLayout.TagInfo> selectedTags) {

                }

                @Override
                public void onTagShow(View view, int index) {

                }

                @Override
                public void onTagClicked(View view, int index, boolean isSelected) {
                    if(isSelected){
                        // A selected tag is added to the current page's view, and a deselected one
                        // removed, using a new Tag built from the tag's id and name.
                        pagerAdapter.getViewByPosition(viewPager.getCurrentItem()).addTagView(new Tag(tagInfos.get(index).tagId, tagInfos.get(index).tagName));
                    }else{
                        pagerAdapter.getViewByPosition(viewPager.getCurrentItem()).removeTagView(new Tag(tagInfos.get(index).tagId, tagInfos.get(index).tagName));
                    }
                }

                @Override
                public void onTagSelectedLimit(int maxSelected) {
                    // The limit message is only shown when the hosting context is a BaseActivity.
                    if(getContext() instanceof BaseActivity){
                        ((BaseActivity)getContext()).toast("最多添加" + maxSelected + "个菜品标签哦~", 0);
                    }
                }
            });
        }else{
            bottomLayout.setVisibility(GONE);
            filterSelectView.setVisibility(VISIBLE);
            filterSelectView.show();
            tagsContainer.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }
        // The bottom panel is 174dp tall with tags, to fit the tab bar and hint, and 133dp
        // without.
        if (hasTags) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(174));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tagsFilterContainer.setLayoutParams(layoutParams);
            bottomLayout.setVisibility(VISIBLE);
            hintText.setVisibility(VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(133));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tagsFilterContainer.setLayoutParams(layoutParams);
            hintText.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
        }

        // The adapter is attached only after its list is filled, so the pager's first page count
        // is already correct.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to 9 pages on each side alive, so nearby pages are not torn down while paging.
        viewPager.setOffscreenPageLimit(9);
    }

    /**
     * Read by setBundle and by the adapter when it creates pages, so it must be set before
     * setBundle.
     */
    public void setHasTags(boolean hasTags) {
        this.hasTags = hasTags;
    }

    public void setTagInfos(List<O2OSwitchTagLayout.TagInfo> tagInfos) {
        this.tagInfos = tagInfos;
    }

    /**
     * Finishes with the fade animation.
     */
    protected void toggleFinish() {
        toggleFinish(true);
    }

    /**
     * With animation false the activity closes with no transition; with no activity set this does
     * nothing.
     */
    protected void toggleFinish(boolean animation) {
        if(activity!=null){
            activity.finish();
            if (animation) {
                AnimationUtil.fadeInFadeOut(activity);
            } else {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Writes a one-based "current/total" label, e.g. "2/5" for index 1 of five photos; needs
     * photoInfos to be set.
     */
    protected void updateContent(){
        String topString = (currentIndex+1) + "/" + photoInfos.size();
        indexText.setText(topString);
    }
}
