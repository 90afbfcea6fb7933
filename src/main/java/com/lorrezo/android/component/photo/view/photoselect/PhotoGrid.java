/*
 * Shows one square cell of a photo picker: it binds a PhotoGridItem to a thumbnail, a check box
 * with a selection number and a cover overlay, and reports taps to a GridAdapter.OnGridListener
 * with the cell's position. setPhotoInfo is the entry point. It rebinds fully only when a
 * different item instance arrives, loading videos through the multimedia video service and images
 * through ImageHelper, and it always ends by calling updateGrid to refresh the selection widgets.
 * The child views are looked up in onFinishInflate, so the cell must be inflated from a layout
 * holding those ids before any item is bound.
 */
package com.lorrezo.android.component.photo.view.photoselect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.data.GridAdapter;
import com.lorrezo.android.component.photo.data.PhotoGridItem;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.component.photo.utils.PhotoUtil;

public class PhotoGrid extends SquareGrid implements OnClickListener {
    public static final String TAG = "PhotoGrid";

    /**
     * Shared by every cell and computed once, on the first constructor call. Only its width is
     * read, and it is used for both sides of each thumbnail request, so thumbnails are requested
     * square.
     */
    private static Size      thumbSize;           // 缩略图
    /**
     * Adapter position of the bound item, passed back in onGridClick.
     */
    private int             position;
    private PhotoGridItem photoItem;
    private GridAdapter.OnGridListener gridListener;
    /**
     * When true, the check box is hidden on each full rebind and updateGrid returns at once, so
     * selection state is never drawn.
     */
    private boolean         selectOnlyOne;

    private ImageView       coverView;              // 遮罩，选中时显示
    private CheckBox        checkBox;               // 选中框
    private ImageView       photoView;
    /**
     * Filled with R.drawable.default_photo the first time a load needs a placeholder and none has
     * been set.
     */
    private Drawable        defaultDrawable;        // 默认背景色（加载时默认显示）

    private TextView        videoTimeView;
    private ImageView       cameraIcon;

    public PhotoGrid(Context context) {
        this(context, null);
    }

    public PhotoGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (thumbSize == null) {
            thumbSize = PhotoUtil.reorderSize(CommonUtils.dp2Px(89));
        }

    }

    public void allowSelectOnlyOne(boolean only) {
        this.selectOnlyOne = only;
    }

    @Override
    public void onClick(View v) {
        if (gridListener != null) {
            gridListener.onGridClick(this, position);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(R.id.iv_cover);
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        // The whole cell is the click target. A tap forwards this cell and its position to the
        // listener, and is ignored if no listener is set.
        setOnClickListener(this);

        cameraIcon = (ImageView) findViewById(R.id.cameraIv);
        videoTimeView = (TextView) findViewById(R.id.videoTimeTv);

    }

    public void setDefaultDrawable(Drawable resId) {
        defaultDrawable = resId;
    }

    public void setGridListener(GridAdapter.OnGridListener listener) {
        gridListener = listener;
    }

    /**
     * Passing the same item instance again only refreshes the selection widgets. The thumbnail and
     * video badges are left untouched, so an unchanged cell is not reloaded when the adapter
     * rebinds it.
     */
    public void setPhotoInfo(PhotoGridItem item, int position) {
        this.position = position;

        if (photoItem != null && photoItem == item) {
            updateGrid();
        } else {
            photoItem = item;
            updateGrid();

            checkBox.setVisibility(selectOnlyOne ? View.GONE : View.VISIBLE);

            final String path = item.getPhotoPath();
            final PhotoGridItem loadItem = item;
            // isVideo displayImage video without loadRender again;
            boolean isVideo = false;
            if (photoItem.isVideo()) {
                isVideo = true;

                cameraIcon.setVisibility(View.VISIBLE);
                videoTimeView.setVisibility(View.VISIBLE);
                videoTimeView.setText(PhotoUtil.formatDuration(photoItem.getVideoDuration()));

                // The service is looked up again on every full bind of a video item; it is not
                // cached.
                MultimediaVideoService videoService = (MultimediaVideoService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaVideoService.class.getName());

                if (defaultDrawable == null) {
                    defaultDrawable = getResources().getDrawable(
                        R.drawable.default_photo);
                }
                videoService.loadAlbumVideo(path, photoView, thumbSize.getWidth(),
                    thumbSize.getWidth(), defaultDrawable,
                    new VideoLoadFinishListener() {
                        // photoItem == loadItem checks that the cell still shows the item this
                        // request was made for. If the cell was rebound meanwhile, a late fallback
                        // is dropped and cannot overwrite the newer thumbnail.
                        @Override
                        public void videoLoadFinished(boolean success) {
                            // fall back to loading the file as an image when the video thumbnail fails
                            if (!success && !TextUtils.isEmpty(path) && photoItem == loadItem) {
                                ImageHelper.load(photoView, path, defaultDrawable,
                                    thumbSize.getWidth(), thumbSize.getWidth(), PhotoUtil.getPhotoSize(photoItem));
                            }
                        }
                    }, "O2O_multimedia");
            } else {
                cameraIcon.setVisibility(View.GONE);
                videoTimeView.setVisibility(View.GONE);
            }

            // Images load only when the path is non-empty, using the same square thumbnail size as
            // videos.
            if (!isVideo) {
                String imagePath = item.getPhotoPath();
                if (!TextUtils.isEmpty(imagePath)) {
                    if (defaultDrawable == null) {
                        defaultDrawable = getResources().getDrawable(
                            R.drawable.default_photo);
                    }
                    ImageHelper.load(photoView, imagePath, defaultDrawable,
                        thumbSize.getWidth(), thumbSize.getWidth(), PhotoUtil.getPhotoSize(item));
                }
            }
        }
    }

    /**
     * 更新选中以及选中数量显示
     */
    public void updateGrid() {
        // In single-select mode neither the check box nor the cover is touched. Otherwise
        // photoItem must already have been bound by setPhotoInfo.
        if (selectOnlyOne) {
            return;
        }

        checkBox.setChecked(photoItem.isChecked());

        // The cover follows isSelected while the check box follows isChecked; the two flags are
        // read independently.
        if (photoItem.isSelected()) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }

        // Only a positive index is shown. A checked item with index 3 reads "3", while index 0 or
        // an unchecked item gets an empty label.
        if (photoItem.isChecked() && photoItem.getSelectIndex() > 0) {
            checkBox.setText(String.valueOf(photoItem.getSelectIndex()));
        } else {
            checkBox.setText("");
        }
    }

}
