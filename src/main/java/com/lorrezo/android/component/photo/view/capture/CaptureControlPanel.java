/*
 * Runs the bottom capture strip: a gallery thumbnail, a shutter button and a filter toggle above a
 * FilterSelectView, all wired in setupViews. The thumbnail shows the newest image in the device
 * media store and is loaded during setup and again on resume. Tapping it fills defaults into the
 * Bundle given to initParams and opens the KbPhotoService picker. The picker's source list comes
 * from the KBPhotoContext entry named by setContextIndex. Shutter clicks, picker results and
 * filter events all go to the single CaptureControlListener.
 */
package com.lorrezo.android.component.photo.view.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.model.FilterInfo;
import com.lorrezo.android.component.photo.service.KBPhotoContext;
import com.lorrezo.android.component.photo.service.KbPhotoService;
import com.lorrezo.android.component.photo.service.PhotoListener;
import com.lorrezo.android.component.photo.service.Utils;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

public class CaptureControlPanel extends LinearLayout {

    private final String tag = CaptureControlPanel.class.getSimpleName();

    private final int maxSelectCount = 9;

    private O2OShapeImageView thumbView;
    private ImageView captureButton;
    private View filterToggle;
    private FilterSelectView filterView;
    private Drawable defaultThumb;

    private CaptureControlListener listener;

    private boolean supportFilter = true;

    /**
     * Held by reference from initParams and must be set before the thumbnail is tapped; the click
     * handler writes its defaults back into this same Bundle, so the caller's Bundle changes too.
     */
    private Bundle params;

    /**
     * Key into KBPhotoContext; while it is null, the picker gets a null source photo list.
     */
    private String contextIndex;

    private int thumbSize;

    /**
     * Reads the picker options, fills in missing ones, then calls selectPhoto; the anonymous
     * OnSelectListener passes results and cancellation to listener unchanged.
     */
    private View.OnClickListener thumbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            KbPhotoService photoService = (KbPhotoService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(KbPhotoService.class.getName());
            List<Photo> srcPhotos = null;
            if (contextIndex != null) {
                srcPhotos = KBPhotoContext.get(contextIndex).photoList;
            }
            // If not declare maxSelect. use 9 by default
            int maxSelect = params.getInt("maxSelect");
            // Bundle.getInt returns 0 for a missing key, so both an absent and a non-positive
            // value become 9. For example, maxSelect -1 becomes 9, and the default message below
            // then names 9.
            int effectiveMaxSelect = maxSelect > 0 ? maxSelect : 9;
            params.putInt("maxSelect", effectiveMaxSelect);
            // Default message when none is given
            String maxSelectMsg = params.getString("maxSelectMsg");
            // A default message is built from the effective limit only when the caller supplied
            // none.
            params.putString("maxSelectMsg", TextUtils.isEmpty(maxSelectMsg) ?
                            "最多只能选择" + effectiveMaxSelect + "张照片" :
                            maxSelectMsg
            );
            String businessId = params.getString("businessId");
            params.putString("businessId", TextUtils.isEmpty(businessId) ?
                    "O2O_multimedia" : businessId);
            // A missing key reads as false, so after this line the key is always present for the
            // picker.
            params.putBoolean("needEdit", params.getBoolean("needEdit"));
            photoService.selectPhoto(srcPhotos,
                    params,
                    new PhotoListener.OnSelectListener() {
                        @Override
                        public void onPhotoSelected(List<Photo> photos, Bundle params) {
                            if (listener != null) {
                                listener.onPhotoSelected(photos, params);
                            }
                        }

                        @Override
                        public void onSelectCanceled() {
                            if (listener != null) {
                                listener.onSelectCanceled();
                            }
                        }
                    });
        }
    };

    private View.OnClickListener captureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCaptureClick();
            }
        }
    };

    /**
     * Hiding always works, but showing is refused while filters are unsupported.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (filterView.getVisibility() == View.VISIBLE) {
                filterView.hide();
            } else {
                if (!supportFilter) {
                    return;
                }
                filterView.show();
            }
        }
    };

    private FilterSelectView.FilterSelectListener filterSelectListener = new FilterSelectView.FilterSelectListener() {
        @Override
        public void onFilterSelected(FilterInfo filter) {
            if (listener != null) {
                listener.onFilterSelected(filter);
            }
        }

        @Override
        public void onPanelGone() {
            if (listener != null) {
                listener.onPanelGone();
            }
        }
    };

    /**
     * Combines the picker and filter callbacks so one object receives every event this panel
     * raises.
     */
    public interface CaptureControlListener extends PhotoListener.OnSelectListener, FilterSelectView.FilterSelectListener {
        public void onCaptureClick();
    }

    public void setCaptureControlListener(CaptureControlListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the media-store query again so the thumbnail reflects images added since the last load.
     */
    public void resume() {
        loadLatestThumb();
    }

    public void setSelectFilter(int filterId) {
        filterView.setSelectedFilter(filterId);
    }

    public void setContextIndex(String contextIndex) {
        this.contextIndex = contextIndex;
    }

    /**
     * Keeps the toggle and the panel in step: disabling hides both, and enabling shows the toggle
     * and opens the panel.
     */
    public void setSupportFilter(boolean supportFilter) {
        this.supportFilter = supportFilter;
        if (!this.supportFilter) {
            filterToggle.setVisibility(GONE);
            filterView.hide();
        } else {
            filterToggle.setVisibility(VISIBLE);
            filterView.show();
        }
    }

    public void initParams(Bundle params) {
        this.params = params;
    }

    public CaptureControlPanel(Context context) {
        super(context);
        setupViews();
    }

    public CaptureControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public CaptureControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @TargetApi(21)
    public CaptureControlPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    /**
     * Shared by all four constructors. The filter panel starts shown, and the thumbnail starts
     * with the default drawable so it has an image even when the media-store query finds nothing.
     */
    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_capture_control_panel, this, true);
        filterToggle = findViewById(R.id.toggle_filter);
        filterToggle.setOnClickListener(filterClickListener);
        thumbView = (O2OShapeImageView) findViewById(R.id.thumb);
        thumbView.setOnClickListener(thumbClickListener);
        captureButton = (ImageView) findViewById(R.id.btn_capture);
        captureButton.setOnClickListener(captureClickListener);
        filterView = (FilterSelectView) findViewById(R.id.filter_view);
        filterView.setSelectListener(filterSelectListener);
        filterView.show();

        defaultThumb = getResources().getDrawable(R.drawable.default_gallery);
        thumbView.setImageDrawable(defaultThumb);
        thumbView.setShape(1, Utils.dip2px(getContext(), 3f));

        loadLatestThumb();
        // 100dp converted to pixels, passed by loadLatestThumb as the target width and height of
        // the decoded thumbnail.
        thumbSize = Utils.dip2px(getContext(), 100f);
    }

    /**
     * Sorting by _ID descending puts the row with the largest id first, and only that row's file
     * path is read.
     */
    private void loadLatestThumb() {
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                "mime_type=? OR mime_type=? OR mime_type=? OR mime_type=?",
                new String[] {"image/jpeg", "image/png", "image/jpg", "image/gif"},
                MediaStore.Images.Media._ID + " DESC"
        );
        // A null or empty result leaves the default thumbnail in place; a non-null cursor is
        // closed here before returning.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            O2OLog.getInstance().info(tag, "Miss prob image cursor null");
            return;
        }
        cursor.moveToFirst();
        // Only the file path column is read, so the cursor is closed before the image load starts.
        String latestImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        // An empty path leaves the current thumbnail as it is; otherwise the image is
        // center-cropped and defaultThumb is handed to the loader.
        if (!TextUtils.isEmpty(latestImagePath)) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageHelper.load(thumbView, latestImagePath, defaultThumb, thumbSize, thumbSize);
        }
    }

    public int getSelectFilterId() {
        return filterView.getSelectedFilterId();
    }
}
