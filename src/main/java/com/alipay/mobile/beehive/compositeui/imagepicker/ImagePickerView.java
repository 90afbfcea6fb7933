package com.alipay.mobile.beehive.compositeui.imagepicker;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the photos picked so far and, while fewer than the maximum are picked, an add cell.
 * The add cell opens the photo picker (with the extra picker options), a photo opens the browser
 * (with the extra browse options). The listener hears each change of the photos; the business
 * tag given with setPics names the cache the photos belong to.
 */
public class ImagePickerView extends LinearLayout {

    /** Hears a change of the photos (added, removed) and a change of their order. */
    public interface OnDataChangeListener {
        void onDataChanged();

        void onDataExchanged();
    }

    private final List<PhotoInfo> pics = new ArrayList<>();
    private OnDataChangeListener onDataChangeListener;
    private boolean isInitSelect;
    private int maxNum = 9;
    private Bundle extPickerBundle;
    private Bundle extBrowseBundle;
    private String businessId;

    public ImagePickerView(Context context) {
        super(context);
        init();
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        refreshViews();
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.onDataChangeListener = listener;
    }

    /** With init-select on, the picker opens already holding the photos shown here. */
    public void setIsInitSelect(boolean isInitSelect) {
        this.isInitSelect = isInitSelect;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        refreshViews();
    }

    public void setExtPickerBundle(Bundle bundle) {
        this.extPickerBundle = bundle;
    }

    public void setExtBrowseBundle(Bundle bundle) {
        this.extBrowseBundle = bundle;
    }

    public void setPics(List<PhotoInfo> photos, String businessId) {
        this.businessId = businessId;
        pics.clear();
        if (photos != null) {
            pics.addAll(photos);
        }
        refreshViews();
        notifyChanged();
    }

    public List<PhotoInfo> getPics() {
        return new ArrayList<>(pics);
    }

    private void notifyChanged() {
        if (onDataChangeListener != null) {
            onDataChangeListener.onDataChanged();
        }
    }

    private void refreshViews() {
        removeAllViews();
        int size = PhotoUtil.dp2px(getContext(), 75);
        for (int i = 0; i < pics.size(); i++) {
            final int index = i;
            ImageView cell = new ImageView(getContext());
            cell.setImageDrawable(pics.get(i).getThumb());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    browse(index);
                }
            });
            addView(cell, new LayoutParams(size, size));
        }
        if (pics.size() < maxNum) {
            ImageView add = new ImageView(getContext());
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            addView(add, new LayoutParams(size, size));
        }
    }

    private static MicroApplicationContext context() {
        return AlipayApplication.getInstance().getMicroApplicationContext();
    }

    private static PhotoService photoService() {
        return (PhotoService) context().findServiceByInterface(PhotoService.class.getName());
    }

    private void select() {
        PhotoService service = photoService();
        if (service == null) {
            return;
        }
        Bundle params = extPickerBundle == null ? new Bundle() : new Bundle(extPickerBundle);
        final boolean append = !isInitSelect;
        params.putInt("maxSelect", append ? maxNum - pics.size() : maxNum);
        params.putString("businessId", businessId);
        PhotoSelectListener listener = new PhotoSelectListener() {
            @Override
            public void onPhotoSelected(List<PhotoInfo> photos, Bundle bundle) {
                if (append) {
                    List<PhotoInfo> all = getPics();
                    if (photos != null) {
                        all.addAll(photos);
                    }
                    setPics(all, businessId);
                } else {
                    setPics(photos, businessId);
                }
            }

            @Override
            public void onSelectCanceled() {
            }
        };
        if (isInitSelect) {
            service.selectPhoto(context().findTopRunningApp(), getPics(), params, listener);
        } else {
            service.selectPhoto(context().findTopRunningApp(), params, listener);
        }
    }

    private void browse(int index) {
        PhotoService service = photoService();
        if (service == null) {
            return;
        }
        Bundle params = extBrowseBundle == null ? new Bundle() : new Bundle(extBrowseBundle);
        params.putInt("previewPosition", index);
        params.putString("businessId", businessId);
        service.browsePhoto(context().findTopRunningApp(), getPics(), params, (PhotoBrowseListener) null);
    }
}
