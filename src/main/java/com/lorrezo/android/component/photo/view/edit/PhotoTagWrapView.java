/*
 * A RelativeLayout that puts a full-size PhotoFitView underneath and overlays tag label views on
 * the area where the image is actually drawn. Tags supplied through setTagInfos are laid out from
 * their stored relative coordinates once the photo view finishes a draw holding a
 * ReusableBitmapDrawable. Tags added with addTagView are centered in cells of a 5-row, 2-column
 * grid, and their relative position is written back into the Tag. displayedTags keeps a Tag from
 * getting a second view, while tagViewPositions and freeSlots let removeTagView hand a freed slot
 * to the next add. The drawn image size and its offset are cached in fields computed from the
 * image matrix.
 */
package com.lorrezo.android.component.photo.view.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.ReusableBitmapDrawable;
import com.lorrezo.android.component.photo.model.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PhotoTagWrapView extends RelativeLayout {

    /**
     * Added as the first child, so every tag view added later is drawn above the photo.
     */
    private PhotoFitView photoView;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * setTagInfos stores the caller's list itself, so adds and removes here also change that list.
     */
    private List<Tag> tagInfos;
    /**
     * Every tag view currently attached, from either path; toggleDragTagView walks this list.
     */
    private List<DragTagView> dragTagViews;
    /**
     * Only views created by addTagView get an entry, so removing a view laid out from stored
     * coordinates frees no slot.
     */
    private HashMap<DragTagView, Integer> tagViewPositions;
    /**
     * Slot indices released by removeTagView, kept sorted ascending so the lowest one is reused
     * first.
     */
    private List<Integer> freeSlots;
    /**
     * store the tags displaying in the photo
     */
    private List<Tag> displayedTags;
    /**
     * max number of tags that can be added
     */
    private static int maxTagCount = 5;
    private static int rowCount = 5;
    private static int columnCount = 2;
    /**
     * Holds the slot most recently assigned; starting at -1 makes the first increment give slot 0.
     */
    private int slotIndex = -1;
    /**
     * Both stay -1 until getImgDisplaySize succeeds, and while -1 getRectWidth and getRectHeight
     * fall back to this layout's own size.
     */
    private int imgDisplayWidth = -1;
    private int imgDisplayHeight = -1;
    /**
     * Position of the drawn image's top-left corner inside this layout, added to every tag margin.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    public PhotoTagWrapView(Context context) {
        super(context);
        initViews();
    }

    public PhotoTagWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PhotoTagWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public PhotoTagWrapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        photoView = new PhotoFitView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(params);
        addView(photoView);
        tagViewPositions = new HashMap<>();
        freeSlots = new LinkedList<>();
        tagInfos = new ArrayList<>();
        displayedTags = new ArrayList<>();
        dragTagViews = new ArrayList<>();
        showAnimation = new AlphaAnimation(0f, 1f);
        hideAnimation = new AlphaAnimation(1f, 0f);
        showAnimation.setDuration(200);
        hideAnimation.setDuration(200);
        photoView.setOnDrawFinishListener(new PhotoFitView.OnDrawFinishListener() {
            @Override
            public void onDrawFinish() {
                // The listener fires on every draw, so it ignores frames whose drawable is not a
                // ReusableBitmapDrawable and does nothing when there are no tags.
                if (!(photoView.getDrawable() instanceof ReusableBitmapDrawable) || tagInfos == null || tagInfos.size() == 0) {
                    return;
                }
                for (int i = 0; i < tagInfos.size(); i++) {
                    final Tag tagInfo = tagInfos.get(i);
                    // List.contains uses equals, so a Tag equal to one already shown gets no
                    // second view on later draws.
                    if (displayedTags.contains(tagInfo)) {
                        continue;
                    }
                    final DragTagView dragTagView = new DragTagView(getContext(), tagInfo.direction);
                    dragTagView.setText(tagInfo.tagName);
                    dragTagView.setTag(tagInfo);
                    // Tags restored from stored coordinates are fixed in place.
                    dragTagView.setCanDrag(false);
                    dragTagView.setLimitForSpec(true);
                    // Display size and offset must be known before the limits below are handed to
                    // the tag view.
                    getImgDisplaySize();
                    getOffsetXY();
                    dragTagView.setLimitWidth(imgDisplayWidth);
                    dragTagView.setLimitHeight(imgDisplayHeight);
                    dragTagView.setOffsetX(offsetX);
                    dragTagView.setOffsetY(offsetY);
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The stored ratio is scaled by the drawn image size and shifted by the
                    // offset; for example 0.5 with a 720-wide image and offsetX 0 gives leftMargin
                    // 360.
                    int leftMargin = (int) (Double.valueOf(tagInfo.relativeX) * getRectWidth() + offsetX);
                    int topMargin = (int) (Double.valueOf(tagInfo.relativeY) * getRectHeight() + offsetY);
                    // An UNSPECIFIED spec measures the tag at its natural size before it has any
                    // parent, which the edge clamp below needs.
                    int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    dragTagView.measure(spec, spec);
                    // A tag that would reach past the right or bottom edge of the image is shifted
                    // back by the overflow. For example, width 200, leftMargin 600, limit 720 and
                    // offset 0 give 800 >= 720, so the margin becomes 600 - 80 = 520.
                    params.setMargins(
                            (dragTagView.getMeasuredWidth() + leftMargin >= dragTagView.getLimitWidth() + offsetX)
                                    ? leftMargin - (dragTagView.getMeasuredWidth() + leftMargin - dragTagView.getLimitWidth() - offsetX) : leftMargin,
                            (dragTagView.getMeasuredHeight() + topMargin >= dragTagView.getLimitHeight() + offsetY)
                                    ? topMargin - (dragTagView.getMeasuredHeight() + topMargin - dragTagView.getLimitHeight() - offsetY) : topMargin,
                            0, 0);
                    dragTagView.setLayoutParams(params);
                    displayedTags.add(tagInfo);
                    dragTagViews.add(dragTagView);
                    addView(dragTagView);
                    // Setting even an empty listener makes the view clickable.
                    dragTagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Multiplies the drawable's bounds by the scale entries of the image matrix to get the
     * on-screen size, then clamps it to this layout. For example, bounds of 1080x1440 at scale 2/3
     * give 720x960, and a 900-high layout cuts the height to 900. It runs only while
     * imgDisplayHeight is still -1 and a drawable is set, and later calls reuse the stored values.
     */
    private void getImgDisplaySize() {
        if ((imgDisplayHeight == -1 || imgDisplayHeight == -1)
                && photoView.getDrawable() != null) {
            int actualWidth = photoView.getDrawable().getBounds().width();
            int actualHeight = photoView.getDrawable().getBounds().height();
            Matrix m = photoView.getImageMatrix();
            // Matrix.getValues needs at least nine slots; index 0 is the X scale and index 4 the Y
            // scale.
            float[] values = new float[10];
            m.getValues(values);
            float scaleX = values[0];
            float scaleY = values[4];
            imgDisplayWidth = (int) (actualWidth * scaleX);
            imgDisplayHeight = (int) (actualHeight * scaleY);
            if (imgDisplayHeight > getHeight()) {
                imgDisplayHeight = getHeight();
            }
            if (imgDisplayWidth > getWidth()) {
                imgDisplayWidth = getWidth();
            }
        }
    }

    /**
     * Centers the image the way FIT_CENTER does; for example a 1080-wide layout showing a 720-wide
     * image gives offsetX (1080 - 720) / 2 = 180.
     */
    private void getOffsetXY() {
        if (imgDisplayWidth != -1) {
            offsetX = (getWidth() - imgDisplayWidth) / 2;
        }
        if (imgDisplayHeight != -1) {
            offsetY = (getHeight() - imgDisplayHeight) / 2;
        }
    }

    private int getRectHeight() {
        return imgDisplayHeight == -1 ? getHeight() : imgDisplayHeight;
    }

    private int getRectWidth() {
        return imgDisplayWidth == -1 ? getWidth() : imgDisplayWidth;
    }

    /**
     * the photo is split into 5 rows and two columns; each new tag takes the next free row
     */
    public void addTagView(final Tag tagInfo) {
        // The cap counts every entry in tagInfos, including tags supplied through setTagInfos.
        if (getTagInfos().size() >= maxTagCount) {
            return;
        }
        // The direction alternates with the tag count, even counts giving "left" and odd counts
        // "right", and the Tag records the same value.
        final DragTagView dragTagView = new DragTagView(getContext(), getTagInfos().size() % 2 == 0 ? "left" : "right");
        tagInfo.direction = getTagInfos().size() % 2 == 0 ? "left" : "right";
        dragTagView.setText(tagInfo.tagName);
        dragTagView.setTag(tagInfo);
        dragTagView.setLimitForSpec(true);
        getImgDisplaySize();
        getOffsetXY();
        dragTagView.setLimitWidth(imgDisplayWidth);
        dragTagView.setLimitHeight(imgDisplayHeight);
        dragTagView.setOffsetX(offsetX);
        dragTagView.setOffsetY(offsetY);
        // A freed slot, lowest first, is reused before a new slot is taken from the counter.
        if (freeSlots.size() != 0) {
            slotIndex = freeSlots.get(0);
            freeSlots.remove(0);
        } else {
            slotIndex++;
        }
        // The slot number is used directly as the row, while the column is the slot mod 2; for
        // example slot 3 goes to row 3, column 1.
        final int YSlotIndex = slotIndex;
        final int XSlotIndex = slotIndex % columnCount;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        dragTagView.measure(spec, spec);
        // center the tag inside its grid cell
        int leftMargin = (getRectWidth() / columnCount - dragTagView.getMeasuredWidth()) / 2
                + (XSlotIndex) * (getRectWidth() / columnCount);
        // Integer division is used throughout; with a 960-high image, five rows give 192-pixel
        // cells, and a 60-high tag in slot 1 gets (192 - 60) / 2 + 192 = 258.
        int topMargin = (getRectHeight() / rowCount - dragTagView.getMeasuredHeight()) / 2
                + (YSlotIndex) * (getRectHeight() / rowCount);
        // Only the layout margins include the offset; the ratios below are taken from the margins
        // without it, so they are measured from the image corner.
        params.setMargins(offsetX + leftMargin, offsetY + topMargin, 0, 0);
        dragTagView.setLayoutParams(params);
        // This is stored as a fraction of the drawn image, rounded to four decimals. For example,
        // 440 / 720 gives "0.6111".
        tagInfo.relativeX = dragTagView.formatRatio(leftMargin / (double) getRectWidth());
        tagInfo.relativeY = dragTagView.formatRatio(topMargin / (double) getRectHeight());
        // The view keeps its own copy of the ratios, and on touch up the Tag takes back whatever
        // ratios the view then reports, so a drag ends up in the model.
        dragTagView.setRelativeX(tagInfo.relativeX);
        dragTagView.setRelativeY(tagInfo.relativeY);
        dragTagView.setOnTouchEventListener(new DragTagView.OnTouchEventListner() {
            @Override
            public void onTouchEventDown(MotionEvent event) {

            }

            @Override
            public void onTouchEventMove(MotionEvent event) {

            }

            @Override
            public void onTouchEventUp(MotionEvent event) {
                tagInfo.relativeX = dragTagView.getRelativeX();
                tagInfo.relativeY = dragTagView.getRelativeY();
            }
        });
        // The tag is registered in all four collections here, and removeTagView undoes each of
        // these registrations.
        addView(dragTagView);
        getTagInfos().add(tagInfo);
        displayedTags.add(tagInfo);
        tagViewPositions.put(dragTagView, slotIndex);
        dragTagViews.add(dragTagView);
    }

    public PhotoFitView getPhotoView() {
        return photoView;
    }

    /**
     * Recreates the list when setTagInfos was given null, so callers always get a list they can
     * use.
     */
    public List<Tag> getTagInfos() {
        if (tagInfos == null) {
            tagInfos = new ArrayList<>();
        }
        return tagInfos;
    }

    public void removeTagView(final Tag tagInfo) {
        if (getTagInfos().size() <= 0) {
            return;
        }
        // The lookup matches the Tag stored with setTag at creation, using equals.
        View view = findViewWithTag(tagInfo);
        if (view != null && view instanceof DragTagView) {
            DragTagView dragTagView = (DragTagView) view;
            if (tagViewPositions.containsKey(dragTagView)) {
                freeSlots.add(tagViewPositions.get(dragTagView));
                // Keeping the list sorted lets addTagView take the lowest freed slot from index 0.
                Collections.sort(freeSlots, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return lhs - rhs;
                    }
                });
                tagViewPositions.remove(dragTagView);
            }
            removeView(dragTagView);
            dragTagViews.remove(dragTagView);
            // Runs only when a matching view was found; otherwise tagInfos is left unchanged.
            getTagInfos().remove(tagInfo);
            displayedTags.remove(tagInfo);
        }

    }

    /**
     * PhotoFitView sets FIT_CENTER again on each draw, so a type passed here holds only until the
     * next draw.
     */
    public void setScaleType(ImageView.ScaleType type) {
        if (photoView != null) {
            photoView.setScaleType(type);
        }
    }

    /**
     * Views already shown are not cleared; new tags appear on the next draw that passes the checks
     * in the listener.
     */
    public void setTagInfos(List<Tag> tagInfos) {
        this.tagInfos = tagInfos;
    }

    public void setZoomable(boolean b) {
        if (photoView != null) {
            photoView.setZoomable(b);
        }
    }

    public void toggleDragTagView(boolean show, boolean animated) {
        for (DragTagView dragTagView : dragTagViews) {
            // Clearing first cancels any fade still running, because the same two Animation
            // objects are shared by all tag views.
            dragTagView.clearAnimation();
            if (show) {
                if (animated) {
                    dragTagView.setVisibility(View.VISIBLE);
                    dragTagView.startAnimation(showAnimation);
                } else {
                    dragTagView.startAnimation(hideAnimation);
                    dragTagView.setVisibility(View.GONE);
                }
            } else {
                if (animated) {
                    dragTagView.setVisibility(View.VISIBLE);
                } else {
                    dragTagView.setVisibility(View.GONE);
                }
            }
        }
    }

}
