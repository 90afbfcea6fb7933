/*
 * Lets the user pick photos and videos from the device's media, grouped into albums (buckets),
 * with a square preview of the current photo above a scrollable grid. PhotoResolver scans media
 * asynchronously. Its scan-finished callback and a media-scanner broadcast receiver both rebuild
 * the grid through loadBucket and refresh the album list. Selections live in a KBPhotoContext
 * looked up by contextIndex; toggleSelect keeps each grid item's checked flag, one-based index and
 * preview mark in step with it. updatePhotoView keeps one ClipPhotoView per photo path in
 * clipViews. On finish, qualifying photos are compressed to private JPEGs, optionally passed
 * through KbPhotoService editing, then reported with onSelectedPhoto before the activity closes.
 */
package com.lorrezo.android.component.photo.actvitiy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SharedPreUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.data.BucketAdapter;
import com.lorrezo.android.component.photo.data.BucketInfo;
import com.lorrezo.android.component.photo.data.GridAdapter;
import com.lorrezo.android.component.photo.data.PhotoGridItem;
import com.lorrezo.android.component.photo.data.PhotoResolver;
import com.lorrezo.android.component.photo.data.VideoEditInfo;
import com.lorrezo.android.component.photo.service.KBPhotoContext;
import com.lorrezo.android.component.photo.service.KbPhotoService;
import com.lorrezo.android.component.photo.service.PhotoListener;
import com.lorrezo.android.component.photo.service.Utils;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.lorrezo.android.component.photo.utils.CameraUtils;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.component.photo.utils.PathUtils;
import com.lorrezo.android.component.photo.utils.PhotoUtil;
import com.lorrezo.android.component.photo.view.capture.ToggleImageView;
import com.lorrezo.android.component.photo.view.edit.ClipPhotoView;
import com.lorrezo.android.component.photo.view.photoselect.PhotoGrid;
import com.lorrezo.android.component.photo.view.photoselect.SelectPhotoLayout;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片选择
 */
public class PhotoSelectActivity extends O2oBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        GridAdapter.OnGridListener {

    public static final String TAG = "PhotoSelectActivity";
    /**
     * 照片数据处理类
     */
    PhotoResolver photoResolver;

    /**
     * 是否包含视频
     */
    boolean containVideo;

    /**
     * 是否仅选择视频
     */
    private boolean selectVideoOnly;
    /**
     * 是否允许视频剪切
     */
    private boolean enableVideoCut;

    /**
     * 视频时间限制
     */
    private int videoTimeLimit;
    /**
     * 对应的照片容器
     */
    private String contextIndex;

    /**
     * 照片上下文
     */
    KBPhotoContext photoContext;
    /*
     * 完成按钮
     */
    private TextView finishButton;

    /**
     * 返回
     */
    private ImageView backButton;

    /**
     * 中间的所有照片
     */
    private GridView photoGrid;
    /**
     * 照片网格的适配器
     */
    private GridAdapter gridAdapter;

    /**
     * 最多选择的数目，默认9
     */
    private int maxSelect;

    /**
     * 达到最多选择的提示信息
     */
    private String maxSelectMessage;

    /**
     * 顶部的目录按钮
     */
    private TextView bucketNameView;

    /**
     * 目录列表listView
     */
    private ListView bucketListView;

    /**
     * 目录适配器
     */
    BucketAdapter bucketAdapter;

    /**
     * 当前相簿的名字
     */
    String currentBucketName;
    /**
     * 照片目录
     */
    private RelativeLayout bucketLayout;

    /**
     * 设置最小图片大小，图片小于该值不展示
     */
    private int minPhotoSize;

    /**
     * 是否刷新完毕
     */
    boolean scanFinished;

    /**
     * 空界面提示
     */

    private TextView emptyTipsView;

    /**
     * Given the photo grid as its segment view and a 120dp top blank height, except in video-only
     * mode where the preview area is hidden.
     */
    private SelectPhotoLayout photoSelectLayout;

    /**
     * Read from the "needEdit" extra; when true, the finish button routes the selection through
     * KbPhotoService.editPhotoList before it is reported.
     */
    private boolean needEdit;

    /**
     * Flips the zoomed flag and re-lays out the preview; updatePhotoView shows it only while not
     * zoomed and the photo's ratio falls outside the 3:4 to 4:3 band.
     */
    private ToggleImageView zoomView;

    /**
     * Rotates the current photo's ClipPhotoView by rotateStep degrees on each click.
     */
    private View rotateView;

    /**
     * Square preview container, one screen width high, that holds every ClipPhotoView created for
     * the previewed photos.
     */
    private RelativeLayout photoViewLayout;


    /**
     * Shows the empty tips when the album list has no entries and hides them otherwise;
     * bucketAdapter must already exist, so it runs only after the adapter is created in onCreate
     * or from the scan callback once it exists.
     */
    final void getTrackPageName() {
        //空界面提示
        emptyTipsView.setVisibility((bucketAdapter.getData().isEmpty()) ? View.VISIBLE : View.GONE);;
    }

    /**
     * 切换选中状态
     *
     * @param position
     */
    private void toggleSelect(int position) {
        // "Checked" means the photo is in the context's selection and "selected" means it is the
        // one being previewed; toggleAction keeps what toggleState returned and later decides
        // whether the newest selection is marked and scrolled to.
        boolean toggleAction = false;
        int scrollIndex = -1;
        PhotoGridItem currentItem = gridAdapter.getItem(position);
        if (currentItem != null) {
            toggleAction = currentItem.toggleState();
            if (currentItem.isChecked()) {
                photoContext.addSelectedPhoto(currentItem);
            } else {
                // Unchecking removes the photo from the shared context and drops its preview mark.
                photoContext.removePhoto(currentItem);
                currentItem.setSelected(false);
            }
            // When the selection becomes empty, the photo just unchecked stays previewed, so the
            // preview area is not left blank.
            if (photoContext.getPhotoCount() <= 0 && !currentItem.isSelected()) {
                currentItem.setSelected(true);
            }
            if (currentItem.isSelected()) {
                currentPhoto = currentItem;
            } else {
                // A photo that is neither previewed nor checked loses its cached ClipPhotoView, so
                // crop and rotation state is kept only for selected or visible photos.
                if (!currentItem.isChecked()) {
                    if (clipViews != null) {
                        ClipPhotoView clipPhotoView = clipViews.get(currentItem.getPhotoPath());
                        if (clipPhotoView != null) {
                            photoViewLayout.removeView(clipPhotoView);
                        }
                        clipViews.remove(currentItem.getPhotoPath());
                    }
                }
            }
        }
        //重新设置选中序号
        List<PhotoGridItem> list = gridAdapter.getData();
        // Walks the whole bucket so that every item's index and preview mark match the context
        // after the change.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                PhotoGridItem item = list.get(i);
                // Only currentItem may keep the preview mark here; every other item is cleared and
                // may be re-marked just below.
                if (!item.equals(currentItem)) {
                    item.setSelected(false);
                }
                // The index becomes one-based for display; for example, the third photo in the
                // context shows 3.
                int index = photoContext.indexOfPhoto(item);
                item.setSelectIndex(index + 1);
                // The last photo in the context is the most recent selection. If the tapped item
                // was unchecked, the preview moves there: after selecting A, B, C and unchecking
                // C, B becomes previewed. In either case the grid scrolls to it.
                if (toggleAction && item.equals(photoContext.getPhoto(photoContext.getPhotoCount() - 1))) {
                    if (!currentItem.isChecked()) {
                        item.setSelected(true);
                        currentPhoto = item;
                    }
                    scrollIndex = i;
                }
            }
        }
        gridAdapter.notifyDataSetChanged();
        if (scrollIndex >= 0) {
            final int pos = scrollIndex;
            // Posted so that the scroll runs after the grid has re-laid out from
            // notifyDataSetChanged.
            photoGrid.post(new Runnable() {
                @Override
                public void run() {
                    photoGrid.setSelection(pos);
                }
            });
        }

        updateFinishButton();
        // currentPhoto may be null here; updatePhotoView then does nothing.
        showPhoto(currentPhoto);

    }

    private void showPhoto(Photo photo) {
        currentPhoto = photo;
        updatePhotoView();
    }

    /**
     * 加载照片
     *
     * @param bucketName
     */
    private void loadBucket(String bucketName) {
        // Rebuilds the grid items for one bucket from the resolver, carrying over the checked
        // state and one-based index from the context and the preview mark from currentPhoto.
        if (photoContext != null) {
            if (photoResolver != null) {
                // The finish button is refreshed here only once the scan has completed; before
                // that, onScanFinished refreshes it.
                if (scanFinished) {
                    updateFinishButton();
                }
                GridAdapter adapterData = gridAdapter;
                List<Photo> photoList = photoResolver.getBucketList(bucketName);
                ArrayList<PhotoGridItem> itemList = new ArrayList<PhotoGridItem>();
                if (photoList != null && !photoList.isEmpty()) {
                    for (int i = 0; i < photoList.size(); i++) {
                        Photo photo = photoList.get(i);
                        if (photo != null) {
                            PhotoGridItem item = new PhotoGridItem(photo);
                            if (photoContext.isSelectedPhoto(photo)) {
                                item.setChecked(true);
                                int selectIndex = photoContext.indexOfPhoto(photo);
                                item.setSelectIndex(selectIndex + 1);
                            }
                            if (photo.equals(currentPhoto)) {
                                item.setSelected(true);
                            }
                            itemList.add(item);
                        }
                    }
                }
                // With nothing selected, the bucket's first photo is previewed so that the preview
                // area has content.
                if (photoContext.getPhotoCount() <= 0 && itemList.size() > 0) {
                    PhotoGridItem firstItem = itemList.get(0);
                    firstItem.setSelected(true);
                    showPhoto(firstItem);
                }
                adapterData.setData(itemList);
            }

            // Each reload scrolls back to the top of the grid after layout.
            photoGrid.post(new Runnable() {
                @Override
                public void run() {
                    photoGrid.setSelection(0);
                }
            });
            showGuide();
        }
    }


    /**
     * 更新完成按钮状态
     */
    final void updateFinishButton() {
        // Enabled and orange only while the context holds at least one photo; otherwise disabled
        // and grey.
        boolean hasSelectPhoto = photoContext.getPhotoCount() > 0;
        finishButton.setEnabled(hasSelectPhoto);
        int colorRes;
        colorRes = hasSelectPhoto ? Color.parseColor("#FF5900") : Color.parseColor("#999999");
        finishButton.setTextColor(colorRes);

    }

    /**
     * 结束页面
     */
    final void finishWithResult() {
        // Sets no result Intent; the selection reaches the caller only through
        // photoContext.onSelectedPhoto, which the finish paths call first. The back button closes
        // without calling it.
        O2OLog.getInstance().debug(TAG, "toggleFinish " + contextIndex);
        finish();
    }

    /**
     * 显示和隐藏相册列表
     */
    private void toggleBucketList() {
        // Opening the album list hides back and finish so that only the list is actionable;
        // closing restores back and re-applies the same finish visibility rule as onCreate.
        if (bucketLayout.getVisibility() != View.VISIBLE) {
            bucketLayout.setVisibility(View.VISIBLE);
            bucketNameView.setSelected(true);
            backButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
        } else {
            bucketLayout.setVisibility(View.INVISIBLE);
            bucketNameView.setSelected(false);
            backButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(selectVideoOnly && maxSelect == 1 && enableVideoCut ? View.GONE : View.VISIBLE);
        }
    }

    private void showGuide() {
        // The guide shows until a touch ends on it, which stores "true" under "photo_select_guide"
        // so it never shows again.
        if (!"true".equals(SharedPreUtils.getStringData("photo_select_guide"))) {
            final View guideView = findViewById(R.id.guide);
            // When it is already showing, it is raised again because clip views added later would
            // otherwise cover it.
            if (guideView.getVisibility() == View.VISIBLE) {
                guideView.bringToFront();
            } else {
                guideView.setVisibility(View.VISIBLE);
                guideView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Consuming DOWN is what makes the view receive the matching UP or
                            // CANCEL that dismisses it.
                            return true;
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                            guideView.setVisibility(View.GONE);
                            photoViewLayout.removeView(guideView);
                            SharedPreUtils.putData("photo_select_guide", "true");
                        }
                        // UP and CANCEL fall through to false after dismissing, so the gesture is
                        // not held by the removed view.
                        return false;
                    }
                });
            }
        }
    }

    final void updatePhotoView() {
        // Does nothing without a current photo, so callers may pass null.
        if (currentPhoto != null) {
            // 照片方向
            int orientation = currentPhoto.getPhotoOrientation();
            // 照片宽高比
            float ratio = (float) currentPhoto.getPhotoWidth() / currentPhoto.getPhotoHeight();
            // 因为图片可能被旋转90度和270度
            if (orientation == 90 || orientation == 270) {
                // For rotated photos the sides are swapped: a 3000x4000 photo with orientation 90
                // gives a ratio of 4/3 instead of 3/4.
                ratio = (float) currentPhoto.getPhotoHeight() / currentPhoto.getPhotoWidth();
            }
            // 定义照片视图的宽高
            int photoLayoutWidth = CommonUtils.getScreenWidth();
            // Starts as a square of screen width, which is what zoomed mode and in-band ratios
            // keep.
            int photoLayoutHeight = CommonUtils.getScreenWidth();
            // 如果没有缩放，则按照照片比例显示
            if (!zoomed) {
                zoomView.setVisibility(View.VISIBLE);
                // 当图片宽高比在3:4以下或4:3以上时，按照3:4或4:3居中显示
                if (ratio <= minRatio) {
                    // A tall photo is limited to 3:4 and centered; on a 1080 px wide screen that
                    // is 810x1080, and with 4:3 for a wide photo, 1080x810.
                    photoLayoutHeight = CommonUtils.getScreenWidth();
                    photoLayoutWidth = (int) (photoLayoutHeight * minRatio);
                } else if (ratio >= maxRatio) {
                    photoLayoutWidth = CommonUtils.getScreenWidth();
                    photoLayoutHeight = (int) (photoLayoutWidth / maxRatio);
                } else {
                    // Between 3:4 and 4:3 the view stays square and center-cropped, so zooming
                    // would change nothing and the toggle is hidden.
                    zoomView.setVisibility(View.GONE);
                }
            }

            // 判断有无已有显示的view
            ClipPhotoView clipView = null;
            // One view per photo path is reused, so rotation and crop survive switching between
            // photos.
            if (clipViews != null) {
                clipView = clipViews.get(currentPhoto.getPhotoPath());
            }
            if (clipView == null) {
                clipView = new ClipPhotoView(this);
                clipView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoViewLayout.addView(clipView);
                clipView.loadImage(currentPhoto);
                if (clipViews == null) {
                    clipViews = new HashMap<String, ClipPhotoView>();
                }
                clipViews.put(currentPhoto.getPhotoPath(), clipView);
            }
            // Layout params are set again on every call because the zoom state or the photo may
            // have changed since the view was created.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(photoLayoutWidth, photoLayoutHeight);
            // 居中到父容器
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            clipView.setLayoutParams(params);
            // 隐藏其它图片视图
            if (clipViews != null) {
                // Only the current photo's view stays visible. Zoom and rotate are raised above it
                // because a newly added view would otherwise cover them.
                for (String key : clipViews.keySet()) {
                    if (key != null && key.equals(currentPhoto.getPhotoPath())) {
                        ClipPhotoView photoView = clipViews.get(key);
                        photoView.setVisibility(View.VISIBLE);
                        zoomView.bringToFront();
                        rotateView.bringToFront();
                    } else {
                        ClipPhotoView photoView = clipViews.get(key);
                        photoView.setVisibility(View.GONE);
                    }
                }
            }
            showGuide();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition after every finish, including the back and edit-result
        // paths.
        AnimationUtil.fadeInFadeOut(this);
    }

    @Override
    public String getPageSpmId() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from VideoPreviewEditActivity closes this screen directly, without calling
        // onSelectedPhoto here.
        if (requestCode == CODE_EDIT_VIDEO && resultCode == Activity.RESULT_OK) {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album list and only leaves the screen when the list is hidden.
        if (bucketLayout.getVisibility() == View.VISIBLE) {
            toggleBucketList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(finishButton)) {
            //调整尺寸，需要裁剪的图片压缩保存到私有路径
            if (photoContext.getPhotoCount() > 0 && clipViews != null) {
                for (Photo clipPhoto : photoContext.photoList) {
                    if (clipPhoto != null) {
                        ClipPhotoView clipView = clipViews.get(clipPhoto.getPhotoPath());
                        // Clips when the view reports a needed clip, or when the width exceeds
                        // ImageHelper.getPhotoMinWidth(), or when the width is unknown (zero or
                        // less).
                        if (clipView != null && (clipView.needClip() || (clipPhoto != null && (clipPhoto.getPhotoWidth() > ImageHelper.getPhotoMinWidth() || clipPhoto.getPhotoWidth() <= 0)))) {
                            Bitmap sbmp = clipView.getScaleClippedBitmap();
                            if (sbmp != null && !sbmp.isRecycled()) {
                                String outPath = PathUtils.makePrivateturePath();
                                if (ImageHelper.compressJpg(sbmp, outPath)) {
                                    CameraUtils.copyExif(clipPhoto.getPhotoPath(), outPath);
                                    clipPhoto.setPhotoPath("file://" + outPath);
                                    clipPhoto.setPhotoHeight(sbmp.getHeight());
                                    clipPhoto.setPhotoWidth(sbmp.getWidth());
                                }
                                // The scaled bitmap is recycled whether or not compression worked.
                                sbmp.recycle();
                            }
                        }
                    }
                }
            }
            if (needEdit) {
                // Only the list callback reports the edited photos and closes; a cancel leaves
                // this screen open with the selection intact.
                KbPhotoService kbPhotoService = (KbPhotoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(KbPhotoService.class.getName());
                kbPhotoService.editPhotoList(photoContext.photoList, getIntent().getExtras(), new PhotoListener.OnEditListener() {
                    @Override
                    public void onPhotoEdited(Photo photo, Bundle b, Bitmap bitmap) {

                    }

                    @Override
                    public void onPhotoEdited(List<Photo> photoList, Bundle b) {
                        if (photoContext != null) {
                            photoContext.onSelectedPhoto(photoList);
                        }
                        finishWithResult();
                    }

                    @Override
                    public void onEditCanceled(Photo photo) {
                    }
                });
            } else {
                // Without editing, the (possibly re-pathed) selection is reported as is.
                photoContext.onSelectedPhoto(photoContext.photoList);
                finishWithResult();
            }
        } else if (v.equals(bucketNameView)) {
            toggleBucketList();
        } else if (v.equals(backButton)) {
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //申请存储权限
        if (Build.VERSION.SDK_INT >= 23 && CameraUtils.verifyStoragePermissions(this)) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Settings come from the saved state or else the launch extras; with neither, there is
        // nothing to configure and the screen closes.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
            if (savedInstanceState == null) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_photo_select);
        containVideo = savedInstanceState.getBoolean("PHOTO_SELECT_CONTAIN_VIDEO", false);
        selectVideoOnly = savedInstanceState.getBoolean("SELECT_VIDEO_ONLY", false);
        // Video-only mode implies that videos are included.
        containVideo = selectVideoOnly || containVideo;
        maxSelect = savedInstanceState.getInt("maxSelect", 9);
        if (selectVideoOnly) {
            // Video-only mode forces a single pick, overriding any maxSelect extra.
            maxSelect = 1;//只能选择一个
        }
        maxSelectMessage = savedInstanceState.getString("maxSelectMsg");
        contextIndex = savedInstanceState.getString("contextIndex");
        // Defaults: minPhotoSize is 10 * 1024 = 10240 and the video time limit is 10 * 1000 =
        // 10000.
        minPhotoSize = savedInstanceState.getInt("minPhotoSize", 10 * 1024);
        enableVideoCut = savedInstanceState.getBoolean("ENABLE_VIDEO_CUT", false);
        videoTimeLimit = savedInstanceState.getInt("VIDEO_TIME_LIMIT", 10 * 1000);
        needEdit = savedInstanceState.getBoolean("needEdit");

        backButton = (ImageView) findViewById(R.id.bt_back);
        finishButton = (TextView) findViewById(R.id.bt_finish);
        bucketNameView = (TextView) findViewById(R.id.tv_bucket);
        photoGrid = (GridView) findViewById(R.id.gv_photo);
        bucketListView = (ListView) findViewById(R.id.lv_buckets);
        bucketLayout = (RelativeLayout) findViewById(R.id.fl_buckets);

        bucketListView.setOnItemClickListener(this);

        //空界面提示
        emptyTipsView = (TextView) findViewById(R.id.empty_tips);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        photoSelectLayout = (SelectPhotoLayout) findViewById(R.id.select_photo_layout);

        photoViewLayout = (RelativeLayout) findViewById(R.id.photoview_layout);

        // Makes the preview container square by fixing its height to the screen width, replacing
        // params of another type.
        ViewGroup.LayoutParams params1 = photoViewLayout.getLayoutParams();
        if (params1 instanceof RelativeLayout.LayoutParams) {
            params1.height = CommonUtils.getScreenWidth();
        } else {
            params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getScreenWidth());
        }
        photoViewLayout.setLayoutParams(params1);
        if (!selectVideoOnly) {
            photoSelectLayout.setSegmentView(photoGrid);
            photoSelectLayout.setTopBlankHeight(Utils.dip2px(this, 120.0F));
        } else {
            photoViewLayout.setVisibility(View.GONE);
        }

        zoomView = (ToggleImageView) findViewById(R.id.zoom_view);
        zoomView.setImages(R.drawable.icon_zoom_in, R.drawable.icon_zoom_out);
        zoomView.setOnCheckedChangeListener(new ToggleImageView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleImageView view, boolean checked) {
                zoomed = checked;
                updatePhotoView();
            }
        });
        rotateView = findViewById(R.id.rotate_view);
        rotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clipViews != null) {
                    ClipPhotoView clipView = clipViews.get(currentPhoto.getPhotoPath());
                    if (clipView != null) {
                        // 每次旋转90度，超过360度时回绕
                        int rotation = (int) (clipView.getRotation() + rotateStep);
                        clipView.setRotation(rotation >= 360 ? rotation - 360 : rotation);
                    }
                }
            }
        });

        // The default message is formatted with maxSelect, so it reflects the video-only override.
        if (TextUtils.isEmpty(maxSelectMessage)) {
            maxSelectMessage = getString(R.string.max_message, maxSelect);
        }

        gridAdapter = new GridAdapter(this);
        gridAdapter.setGridListener(this);
        // In video-only mode the adapter is limited to one selection.
        gridAdapter.allowSelectOnlyOne(selectVideoOnly);
        photoGrid.setAdapter(gridAdapter);

        // With one video as the only choice and cutting enabled the finish button is hidden, and
        // that selection ends through the video edit result instead.
        finishButton.setVisibility(selectVideoOnly && maxSelect == 1 && enableVideoCut ? View.GONE : View.VISIBLE);

        // The same context object is shared with whoever launched this screen through
        // contextIndex.
        photoContext = KBPhotoContext.get(contextIndex);
        // The all-media label depends on containVideo and selectVideoOnly; the same label becomes
        // the resolver's all-bucket name and the first bucket loaded.
        currentBucketName = "\u6240\u6709\u56fe\u7247";
        if (containVideo) {
            if (selectVideoOnly) {
                currentBucketName = "\u6240\u6709\u89c6\u9891";
            } else {
                currentBucketName = "\u56fe\u7247\u548c\u89c6\u9891";
            }
        }
        bucketNameView.setText(currentBucketName);
        ImageHelper.optimizeView(photoGrid, null);

        // The scan may finish before or after bucketAdapter is created at the end of onCreate; the
        // null check skips the reload in the early case, where onCreate's own load and adapter
        // creation cover it.
        photoResolver = new PhotoResolver(this, new PhotoResolver.BucketUpdateListener() {
            @Override
            public void onScanFinished() {
                scanFinished = true;
                updateFinishButton();
                //处理列表照片列表加载之前完成
                if (bucketAdapter != null) {
                    bucketAdapter.setData(photoResolver.getBucketList());
                    bucketAdapter.notifyDataSetChanged();
                    loadBucket(currentBucketName);
                    getTrackPageName();
                    Intent intent = new Intent();
                    intent.setAction(ACTION_PHOTO_ADAPTER_CHANGE);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }

        });
        photoResolver.setAllBucketName(currentBucketName);
        photoResolver.setMinPhotoSize(minPhotoSize);
        scanFinished = false;
        // Chooses what asyncScanPhotoAndVideo scans: video-only passes (false, true), otherwise
        // (true, containVideo).
        if (selectVideoOnly) {
            photoResolver.asyncScanPhotoAndVideo(false, true);
        } else {
            photoResolver.asyncScanPhotoAndVideo(true, containVideo);
        }

        // Listens for files reported by the media scanner. A photo, or any file when videos are
        // included, is added through the resolver, and the grid and album list are rebuilt only
        // when the resolver reports the addition.
        if (mediaScanReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentFilter.addDataScheme("file");
            mediaScanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String path = intent.getData().toString();
                    if (containVideo || PhotoUtil.isPhoto(path)) {
                        if (photoResolver.addMediaInfoToList(intent.getData())) {
                            loadBucket(currentBucketName);
                            List<BucketInfo> buckets = photoResolver.getBucketList();
                            bucketAdapter.setData(buckets);
                            Intent intent1 = new Intent();
                            intent1.setAction(ACTION_PHOTO_ADAPTER_CHANGE);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                        }
                    }
                }
            };
            registerReceiver(mediaScanReceiver, intentFilter);
        }
        bucketNameView.setOnClickListener(this);
        // The initial load runs before bucketAdapter exists, which is why loadBucket and the scan
        // callback must not need it.
        loadBucket(currentBucketName);
        List<BucketInfo> buckets = photoResolver.getBucketList();
        bucketAdapter = new BucketAdapter(this, buckets);
        bucketListView.setAdapter(bucketAdapter);
        getTrackPageName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so that it does not outlive the
        // activity.
        if (mediaScanReceiver != null) {
            unregisterReceiver(mediaScanReceiver);
            mediaScanReceiver = null;
        }
        if (photoResolver != null) {
            // Detaching the listener keeps a late scan callback from touching this destroyed
            // activity.
            photoResolver.setBucketListener(null);
            photoResolver = null;
        }
        if (photoContext != null) {
            photoContext = null;
        }

        // Drops the cached preview views together with the bitmaps they hold.
        if (clipViews != null) {
            clipViews.clear();
            clipViews = null;
        }
    }

    @Override
    public void onGridClick(PhotoGrid photoGrid, int position) {
        Photo photo = gridAdapter.getItem(position);
        // A tap is allowed while under maxSelect, or on a photo already in the selection, so
        // unchecking still works at the limit; with maxSelect 9 and nine chosen, tapping a tenth
        // shows maxSelectMessage.
        if (photoContext.getPhotoCount() < maxSelect || photoContext.isSelectedPhoto(photo)) {
            // A single cuttable video opens the video editor instead of being toggled; the grid
            // selection is not changed.
            if (maxSelect == 1 && photo.isVideo() && enableVideoCut) {
                String contextIndex = this.contextIndex;
                if (photo != null && enableVideoCut && photo.isVideo()) {
                    Intent intent = new Intent(getApplicationContext(), VideoPreviewEditActivity.class);
                    VideoEditInfo videoEditInfo = new VideoEditInfo(photo);
                    intent.putExtra("KEY_EXTRA_VIDEO_INFO", videoEditInfo);
                    intent.putExtra("KEY_EXTRA_TIME_LIMIT", videoTimeLimit);
                    intent.putExtra("VIDEO_COMPRESS_LEVEL", getIntent().getStringExtra("VIDEO_COMPRESS_LEVEL"));
                    intent.putExtra("contextIndex", contextIndex);
                    startActivityForResult(intent, CODE_EDIT_VIDEO);
                }

            } else {
                toggleSelect(position);
            }

        } else {
            toast(maxSelectMessage, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BucketInfo bucket = (BucketInfo) adapterView.getItemAtPosition(position);
        // Marks only the tapped album as selected, so the list highlights one entry.
        for (int i = 0; i < adapterView.getCount(); i++) {
            BucketInfo info = (BucketInfo) adapterView.getItemAtPosition(i);
            if (i == position) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
        }
        currentBucketName = bucket.getName();
        bucketAdapter.notifyDataSetChanged();
        bucketNameView.setText(currentBucketName);
        // The list is closed before the new bucket is loaded into the grid.
        toggleBucketList();
        loadBucket(currentBucketName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the finish state and redraws each visible cell; the child index is the adapter
        // position minus the first visible position.
        updateFinishButton();
        int firstPos = photoGrid.getFirstVisiblePosition();
        int lastPos = photoGrid.getLastVisiblePosition();
        for (int i = firstPos; i <= lastPos; i++) {
            PhotoGrid grid = (PhotoGrid) photoGrid.getChildAt(i - firstPos);
            grid.updateGrid();
        }
    }

    /**
     * Created and registered once in onCreate and unregistered and cleared in onDestroy.
     */
    private BroadcastReceiver mediaScanReceiver;

    /**
     * Request code for VideoPreviewEditActivity, checked in onActivityResult.
     */
    public static final int CODE_EDIT_VIDEO = 1001;

    /**
     * 当前预览和编辑的photo
     */
    Photo currentPhoto;
    /**
     * Created lazily in updatePhotoView and keyed by photo path. toggleSelect prunes it and
     * onDestroy clears it.
     */
    Map<String, ClipPhotoView> clipViews;

    /**
     * 照片显示的宽高比范围及每次旋转的角度
     */
    private final float minRatio = 3 / 4f;
    /**
     * Float division makes the bounds 0.75 and about 1.333; rotateStep is the degrees added per
     * rotate click.
     */
    private final float maxRatio = 4 / 3f;
    private final int rotateStep = 90;

    /**
     * When true, the preview stays a square of screen width whatever the photo's ratio.
     */
    boolean zoomed;

    /**
     * Sent through LocalBroadcastManager after the scan finishes or a scanned file is added, to
     * tell listeners the photo data changed.
     */
    public static final String ACTION_PHOTO_ADAPTER_CHANGE = "com.alipay.mobile.beehive.photo.ACTION_PHOTO_ADAPTER_CHANGE";

}
