/*
 * Shows a list of image addresses as a grid of equal square ImageViews. setImagesData is the entry
 * point: it decides how many images to show, calls generateChildrenLayout to pick rows, columns
 * and the cell side, then builds one ImageView per shown image through generateImageView, which
 * binds the image with ImageBrowserHelper. onMeasure and onLayout then size and place the children
 * from that shared grid state. setShowNum and setClickable only take effect on the next
 * setImagesData call, because their fields are read while the views are built.
 */
package com.alipay.android.phone.o2o.lifecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;

import java.util.List;

public class DetailImageGridLayout extends ViewGroup {

    /**
     * Side of one cell in pixels; generateChildrenLayout always sets width and height to the same
     * value, so every cell is square.
     */
    protected int mSingleWidth, mSingleHeight;
    /**
     * Grid shape from generateChildrenLayout; onLayout divides by mTotalColumns, so it has to be
     * set before children are placed, which setImagesData does before adding any view.
     */
    protected int mTotalColumns, mTotalRows;
    /**
     * Cap on shown images; -1, or any value outside 1 to the list size, means the whole list is
     * shown.
     */
    protected int                  needShowNum        = -1;
    /**
     * Read only when image views are built, so changing it later leaves existing cells as they
     * were.
     */
    protected boolean              clickable          = false;
    /**
     * mImageWidth is the base cell side from computeImageWidth; mGridMargin is a raw 12-pixel gap
     * between cells, not converted from dp.
     */
    protected int                  mImageWidth, mGridMargin;
    /**
     * Package-visible so BrowserImage can read it at click time.
     */
    DetailImageGridLayout.OnClickCallback onClickCallback;


    public DetailImageGridLayout(Context context) {
        super(context);
        clickable = false;
        mImageWidth = computeImageWidth();
        mGridMargin = 12;
    }

    public DetailImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickable = false;
        initDimensions();
    }

    public DetailImageGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clickable = false;
        initDimensions();
    }

    private void initDimensions() {
        mImageWidth = computeImageWidth();
        mGridMargin = 12;
    }

    /**
     * Fits three cells across the screen after 32dp of side space and a 24-pixel gap allowance,
     * then clamps up to 108.3dp. A 1440-pixel-wide screen at density 3 gives (1440 - 96 - 24) / 3
     * = 440; a 1080-pixel screen at the same density gives 320, below the floor of about 325, so
     * the floor is used.
     */
    private int computeImageWidth() {
        int imageWidth = 0;
        try {
            int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            int untilPx = CommonUtils.dp2Px(32f);
            int gap = 24;

            imageWidth = (screenWidth - untilPx - gap) / 3;

        } catch (Exception e) {
            // Any failure while reading the display falls back to the minimum width.
            imageWidth = CommonUtils.dp2Px(108.3f);
        }
        if (imageWidth < CommonUtils.dp2Px(108.3f)) {
            imageWidth = CommonUtils.dp2Px(108.3f);
        }
        return imageWidth;
    }

    /**
     * Maps the shown count to a grid: up to 3 is one row of that many columns, 4 is 2 by 2, 5 or 6
     * is 2 rows of 3, and anything larger is 3 by 3. A count of 0 would give zero columns, but
     * setImagesData never passes less than 1.
     */
    protected void generateChildrenLayout(int size) {
        if (size <= 3) {
            mTotalRows = 1;
            mTotalColumns = size;
        } else if (4 == size) {
            mTotalColumns = 2;
            mTotalRows = 2;
        } else if (size <= 6) {
            mTotalRows = 2;
            mTotalColumns = 3;
        } else {
            mTotalRows = 3;
            mTotalColumns = 3;
        }

        // A single image gets one and a half base cells plus one margin: with a 440-pixel base,
        // (1320 + 24) / 2 = 672.
        if (1 == mTotalRows && 1 == mTotalColumns) {
            mSingleWidth = mSingleHeight = (mImageWidth * 3 + mGridMargin * 2) / 2;
        } else {
            mSingleWidth = mSingleHeight = mImageWidth;
        }
    }

    /**
     * Builds one square cell sized from the current mSingleWidth and mSingleHeight, so
     * generateChildrenLayout must run first. The click listener is attached only when clickable is
     * set, and it receives the full list with this index, not just the shown part.
     */
    protected ImageView generateImageView(final List<String> res, final int index,
        Size imageSize, int drawbackId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(mSingleWidth, mSingleHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (clickable) {
            imageView.setOnClickListener(new DetailImageGridLayout.BrowserImage(this, res, index));
        }
        ImageBrowserHelper.getInstance()
            .bindImage(
                imageView,
                res.get(index),
                drawbackId,
                imageSize.getWidth(),
                imageSize.getHeight(),
                "O2O_lifecircle_small"
            );
        return imageView;
    }

    /**
     * Width of one grid row: columns times the cell side plus the gaps between them, e.g. 3 * 440
     * + 2 * 12 = 1344. The single-image case instead reports two base cells plus one margin.
     */
    public int getOneLineWidth() {
        int length = 0;
        if (1 == mTotalColumns && 1 == mTotalRows) {
            length = mImageWidth * 2 + mGridMargin;
        } else {
            length = mSingleWidth * mTotalColumns + mGridMargin * (mTotalColumns - 1);
        }
        return length;
    }

    /**
     * Places children row by row, filling columns left to right; child 4 in a 3-column grid lands
     * at row 1, column 1, with left and top both cell side + 12. Offsets start at the view's own
     * origin and do not add padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) getChildAt(i);
            int row = i / mTotalColumns;
            int column = i % mTotalColumns;
            int left = (mSingleWidth + mGridMargin) * column;
            int top = (mSingleHeight + mGridMargin) * row;
            child.layout(left, top, left + mSingleWidth, top + mSingleHeight);
        }
    }

    /**
     * Width is whatever the parent offers; height is rows times the cell side plus gaps and
     * padding, unless the parent fixes it exactly. Two rows of 440 with no padding measure 892.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int height2 = mSingleHeight * mTotalRows + mGridMargin * Math.max(mTotalRows - 1, 0) + getPaddingTop()
                + getPaddingBottom();

        if (heightMode != MeasureSpec.EXACTLY) {
            height = height2;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Records the flag for the next setImagesData call instead of changing the view's own
     * clickability.
     */
    @Override
    public void setClickable(boolean b) {
        clickable = b;
    }

    /**
     * A null or empty list hides the grid and keeps the old children; otherwise all children are
     * replaced and the grid is shown.
     */
    public void setImagesData(List<String> images) {
        if (null != images && !images.isEmpty()) {
            removeAllViews();

            int nowShowNum = 0;
            if (needShowNum > 0 && needShowNum <= images.size()) {
                nowShowNum = needShowNum;
            } else {
                nowShowNum = images.size();
            }

            // The requested image size depends on the full list length, not the shown count, and
            // is snapped to a supported size by getNearestImageSize.
            int imageSize= 480;
            if(1 == images.size()) {
            	imageSize = 480;
			}else{
				imageSize = 320;
			}
            
            Size ImgSize = ImageBrowserHelper.getInstance().getNearestImageSize(imageSize, imageSize);

            generateChildrenLayout(nowShowNum);
            // A lone image uses a different placeholder from grid cells.
            if (nowShowNum == 1) {
                addView(generateImageView(images, 0, ImgSize, R.drawable.default_imagelist_logo));
            } else {
                for (int i = 0; i < nowShowNum; i++) {
                    addView(generateImageView(images, i, ImgSize, R.drawable.shop_dishes_album_default));
                }
            }

            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setShowNum(int num) {
        needShowNum = num;
    }

    public void setNeedColorFilter(boolean isNeed) {
    }

	public void setOnClickCallback(DetailImageGridLayout.OnClickCallback onClickCallback) {
		this.onClickCallback = onClickCallback;
	}

    /**
     * Click handler for one cell; it keeps the layout itself rather than its callback, so a
     * callback set after the views were built still fires.
     */
    public static class BrowserImage implements View.OnClickListener {

        final DetailImageGridLayout layout;
        private List<String> images;
        private int          position;

        public BrowserImage(DetailImageGridLayout layout, List<String> images, int position) {
            super();
            this.layout = layout;
            this.images = images;
            this.position = position;
        }

        /**
         * The layout callback runs first, then the watermark browser opens at the clicked position
         * within the image list.
         */
        @Override
        public void onClick(View v) {
        	if(layout.onClickCallback != null){
        		layout.onClickCallback.onClick();
        	}
            WaterMarkManager.getInstance().browseWaterMarkPic(images, position,
                "O2O_comment_large");

        }

    }

    public interface OnClickCallback {
    	public void onClick();
    }
}
