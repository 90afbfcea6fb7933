/*
 * Shows up to nine comment image thumbnails in a grid of square cells sized from the available
 * width. setImagesData picks the row and column count for the image count, builds one rounded
 * ImageView per image and adds them; onMeasure then derives the cell side from the width and the
 * height from the row count, and onLayout places the children row-major. The grid fields are state
 * shared by those steps, so measuring before any data gives zero rows and a height of just the
 * padding. Taps run the optional callbacks and, unless newPreviewPage is set, open the large
 * watermark viewer.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;

import java.util.List;

 public class O2OCommentImgGridLayout extends ViewGroup {

  protected int mTotalColumns;

  protected int mTotalRows;

  protected int mImageWidth;

  protected int mSingleHeight;

  protected int mSingleWidth;

  protected int mGridMargin;

  /**
   * Only positive values count, and only when no larger than the list size; then this count
   * replaces the default cap of nine, e.g. 4 with 7 images shows 4 cells.
   */
  protected int needShowNum = -1; // 需要展示的图片数量 //设置大于0才生效

  protected boolean clickable = true;

  private boolean newPreviewPage = false;

  public O2OCommentImgGridLayout(Context context, boolean clickable) {
   super(context);
   this.clickable = clickable;

   // No attributes are read here, so mGridMargin keeps its default of 0 until setGridMargin is
   // called.
   mImageWidth = CommonUtils.dp2Px(86);
  }

  public O2OCommentImgGridLayout(Context context, AttributeSet attrs) {
   super(context, attrs);
   initAttributes(context, attrs);
  }

  public O2OCommentImgGridLayout(Context context, AttributeSet attrs, boolean clickable) {
   super(context, attrs);
   this.clickable = clickable;
   initAttributes(context, attrs);
  }

  public O2OCommentImgGridLayout(Context context, AttributeSet attrs, int defStyle,
                                 boolean clickable) {
   super(context, attrs, defStyle);
   this.clickable = clickable;
   initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
   TypedArray typedArray = context.obtainStyledAttributes(attrs,
     R.styleable.O2OCommentImgGridLayout);
   // The fallback 12 is in raw pixels, not dp, and is used when the attribute is absent.
   mGridMargin = typedArray.getDimensionPixelSize(
     R.styleable.O2OCommentImgGridLayout_grid_margin, 12);
   typedArray.recycle();

   mImageWidth = CommonUtils.dp2Px(86);
  }

  /**
   * Splits the inner width into three equal squares with two gaps, whatever the column count: 300
   * px and a 12 px margin give (300 - 24) / 3 = 92, with integer division dropping any remainder.
   * It overwrites mImageWidth, so the 86 dp set by the constructors lasts only until the first
   * measure.
   */
  private void setSingleWidth(int widthSize) {
   mImageWidth = (widthSize - mGridMargin * 2) / 3;
   mSingleHeight = mSingleWidth = mImageWidth;
  }

  /**
   * Maps the image count to a grid: 1 to 3 images make one row, 4 a 2x2 square, 5 or 6 two rows of
   * three, and 7 or more three rows of three. Rows times columns can exceed the count, so 5 images
   * leave one empty cell.
   */
  protected void generateChildrenLayout(int numImages) {
   if (numImages <= 3) {
    mTotalRows = 1;
    mTotalColumns = numImages;
   } else if (4 == numImages) {
    mTotalRows = 2;
    mTotalColumns = 2;
   } else if (numImages <= 6) {
    mTotalRows = 2;
    mTotalColumns = 3;
   } else {
    mTotalRows = 3;
    mTotalColumns = 3;
   }
  }

  protected ImageView generateImageView(List<String> images, int position, Size size,
                                        int defaultResource) {
   // onLayout positions and sizes children directly from mSingleWidth and mSingleHeight, so these
   // layout params only carry the cell size known when the view is created.
   ImageView image = new O2OShapeImageView(getContext());
   O2OShapeImageView o2OShapeImageView = (O2OShapeImageView) image;
   o2OShapeImageView.setShape(1, CommonUtils.dp2Px(2));
   image.setLayoutParams(new LayoutParams(mSingleWidth, mSingleHeight));
   image.setBackgroundColor(Color.parseColor("#07000000"));
   image.setScaleType(ImageView.ScaleType.CENTER_CROP);

   // Read at creation time, so setClickable affects only views built by a later setImagesData.
   if (clickable)
    image.setOnClickListener(new BrowserImage(images, position));
   // The listener keeps the whole list plus this index, so the viewer opens the full list at the
   // tapped image, including images past the shown count.
   ImageBrowserHelper.getInstance().bindImage(o2OShapeImageView, images.get(position),
     defaultResource, size.getWidth(), size.getHeight(), "O2O_comment_small");

   return image;
  }

  /**
   * Width of one row of cells: a lone image counts as 1.5 cells plus a margin, so 92 px gives 138
   * + 12 = 150; otherwise columns plus inner gaps, so three 92 px columns give 276 + 24 = 300. The
   * result depends on the last measure and the last setImagesData.
   */
  public int getOneLineWidth() {
   int oneLineWidth = 0;
   if (1 == mTotalColumns && 1 == mTotalRows) {
    oneLineWidth = (int) (mImageWidth * 1.5f) + mGridMargin;
   } else {
    oneLineWidth = mTotalColumns * mSingleWidth + mGridMargin * (mTotalColumns - 1);
   }
   return oneLineWidth;
  }

  public boolean isNewPreviewPage() {
   return newPreviewPage;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
   final int count = getChildCount();

   for (int i = 0; i < count; i++) {
    ImageView child = (ImageView) getChildAt(i);

    // Placement is row-major. With three columns, 92 px cells and 12 px gaps, child 4 lands in row
    // 1, column 1 at (104, 104) inside the padding.
    int rowNum = i / mTotalColumns;

    int left = getPaddingLeft() + (i % mTotalColumns) * (mSingleWidth + mGridMargin);
    int top = getPaddingTop() + rowNum * (mSingleHeight + mGridMargin);
    int right = left + mSingleWidth;
    int bottom = top + mSingleHeight;
    child.layout(left, top, right, bottom);
   }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
   int widthSize = MeasureSpec.getSize(widthMeasureSpec);
   int heightSize = MeasureSpec.getSize(heightMeasureSpec);
   int heightMode = MeasureSpec.getMode(heightMeasureSpec);

   setSingleWidth(widthSize - getPaddingLeft() - getPaddingRight());

   // Two rows of 92 px with a 12 px margin give 196 px plus vertical padding; Math.max keeps the
   // gap count at 0 when no data has set any rows.
   int measuredHeight = mSingleHeight * mTotalRows + mGridMargin * Math.max(mTotalRows - 1, 0)
                        + getPaddingTop() + getPaddingBottom();
   // The width always takes the offered size, whatever its mode.
   int measuredWidth = widthSize;

   // An EXACTLY height spec wins over the computed height.
   setMeasuredDimension(measuredWidth,
     heightMode == MeasureSpec.EXACTLY ? heightSize : measuredHeight);

  }

  @Override
  public void setClickable(boolean clickable) {
   this.clickable = clickable;
  }

  public void setGridMargin(int space) {
   mGridMargin = space;
  }

  /**
   * If the image list is empty or null,the layout will gone.
   */
  public void setImagesData(List<String> images) {
   // This returns before removeAllViews, so children from an earlier call stay attached while the
   // view is hidden.
   if (images == null || images.isEmpty()) {
    this.setVisibility(View.GONE);
    return;
   }

   this.removeAllViews();

   int tempNum = Math.min(images.size(), 9);
   if (needShowNum > 0 && needShowNum <= images.size()) {
    tempNum = needShowNum;
   }

   // One request size, chosen by the helper from 320 by 320, is reused for every thumbnail.
   Size imageSize = ImageBrowserHelper.getInstance().getNearestImageSize(320, 320);
   // Must run before the next measure, since onMeasure and onLayout read the row and column counts
   // it sets.
   generateChildrenLayout(tempNum);

   for (int i = 0; i < tempNum; i++) {
    this.addView(generateImageView(images, i, imageSize,
      com.alipay.android.phone.o2o.o2ocommon.R.drawable.shop_dishes_album_default));
   }

   this.setVisibility(View.VISIBLE);
  }

  public void setNewPreviewPage(boolean newPreviewPage) {
   this.newPreviewPage = newPreviewPage;
  }

  public void setOnClickCallback(OnClickCallback clickCallback) {
   this.clickCallback = clickCallback;
  }

  public void setOnClickPosCallback(OnClickPosCallback clickPosCallback) {
   this.clickPosCallback = clickPosCallback;
  }

  public void setShowNum(int num) {
   needShowNum = num;
  }

  private OnClickCallback clickCallback;

  private OnClickPosCallback clickPosCallback;

  protected class BrowserImage implements OnClickListener {

   private List<String> images;
   private int position;

   public BrowserImage(List<String> images, int position) {
    this.images = images;
    this.position = position;
   }

   @Override
   public void onClick(View v) {
    // Order on tap: the plain callback, then the indexed one, then the built-in viewer, which
    // newPreviewPage turns off so a caller can show its own preview.
    if (clickCallback != null)
     clickCallback.onClick();
    if (clickPosCallback != null)
     clickPosCallback.onClick(position);
    if (!newPreviewPage)
     WaterMarkManager.getInstance().browseWaterMarkPic(images, position, "O2O_comment_large");
   }
  }

  public interface OnClickCallback {

   void onClick();
  }

  public interface OnClickPosCallback {

   void onClick(int pos);
  }

 }
