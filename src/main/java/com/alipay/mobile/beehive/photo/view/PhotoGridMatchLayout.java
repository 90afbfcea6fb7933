package com.alipay.mobile.beehive.photo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.util.ServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos as a grid that fills the width: one photo shows large (two thirds of the width), two or
 * four photos in two columns, other counts in three; cells are square with a small gap. A tap or a
 * long press on a photo goes to the listener with its position.
 */
public class PhotoGridMatchLayout extends ViewGroup {

    /** Told which photo was tapped or pressed long. */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, boolean isSelected, PhotoGridMatchLayout layout);

        void onItemLongClick(int position, View view, boolean isSelected, PhotoGridMatchLayout layout);
    }

    private final int gap;
    private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private OnItemClickListener itemClickListener;
    private DisplayImageOptions options;
    private int defaultDrawableId;
    private String bizId;
    private boolean dynamicPreview;

    public PhotoGridMatchLayout(Context context) {
        this(context, null);
    }

    public PhotoGridMatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** How the photos load (scale type, size ...). */
    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /** The picture a cell shows until its photo has loaded. */
    public void setDefaultDrawableID(int drawableId) {
        this.defaultDrawableId = drawableId;
    }

    public void setImagesData(List<PhotoInfo> photoInfos, String bizId) {
        setImagesData(photoInfos, bizId, null);
    }

    /** Shows the photos, loaded for the business {@code bizId}; {@code card} names the card they belong to. */
    public void setImagesData(List<PhotoInfo> photoInfos, String bizId, String card) {
        this.bizId = bizId;
        photos.clear();
        if (photoInfos != null) {
            photos.addAll(photoInfos);
        }
        removeAllViews();
        for (int i = 0; i < photos.size(); i++) {
            final int position = i;
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, v, false, PhotoGridMatchLayout.this);
                    }
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemLongClick(position, v, false, PhotoGridMatchLayout.this);
                        return true;
                    }
                    return false;
                }
            });
            addView(cell);
        }
        requestLayout();
        loadImages();
    }

    public List<PhotoInfo> getImagesData() {
        return photos;
    }

    /** Lets moving pictures (GIFs) among the photos play; the bundle holds no settings yet. */
    public void startDynamicPreview(Bundle params) {
        dynamicPreview = true;
    }

    public void pauseDynamicPreview() {
        dynamicPreview = false;
    }

    public boolean isDynamicPreview() {
        return dynamicPreview;
    }

    private int columns() {
        int count = photos.size();
        if (count == 1) {
            return 1;
        }
        return count == 2 || count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        if (photos.size() == 1) {
            return width * 2 / 3;
        }
        return (width - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        int rows = count == 0 ? 0 : (count + columns() - 1) / columns();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
        if (changed) {
            loadImages();
        }
    }

    private void loadImages() {
        MultimediaImageService service = ServiceUtil.getServiceByInterface(MultimediaImageService.class);
        int cell = getWidth() > 0 ? cellSize(getWidth()) : 0;
        Drawable placeholder = defaultDrawableId != 0 ? getResources().getDrawable(defaultDrawableId) : null;
        for (int i = 0; i < getChildCount() && i < photos.size(); i++) {
            ImageView cellView = (ImageView) getChildAt(i);
            PhotoInfo photo = photos.get(i);
            String path = photo.getThumbPath() != null ? photo.getThumbPath() : photo.getPhotoPath();
            if (service == null) {
                cellView.setImageDrawable(placeholder);
                continue;
            }
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(placeholder);
            if (options != null && options.getCutScaleType() != null) {
                builder.imageScaleType(options.getCutScaleType());
            }
            if (cell > 0) {
                builder.width(cell).height(cell);
            }
            service.loadImage(path, cellView, builder.build(), null, bizId);
        }
    }
}
