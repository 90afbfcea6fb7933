/*
 * A text label with a tail image that the user drags inside its parent; the final position is
 * stored as ratios. On each move it rewrites its left and top margins, clamping them between the
 * offsets and the limit area. On release it turns the position into four-decimal strings in
 * relativeX and relativeY, which callers may also set directly. The limit area is the parent's
 * size, unless limitForSpec is on and the matching limit is set; then it is that limit plus the
 * offset. Each touch phase is forwarded to an optional listener.
 */
package com.lorrezo.android.component.photo.view.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUTextView;
import com.lorrezo.android.component.photo.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DragTagView extends LinearLayout {
    public static final String TYPE_LEFT = "left";
    public static final String TYPE_RIGHT = "right";

    private AUTextView contentView;
    private ImageView tailLeftView;
    private ImageView tailRightView;

    /**
     * Touch point at ACTION_DOWN, in the view's own coordinates. Each move is measured from it.
     */
    private int downX;
    private int downY;
    private int deltaX;
    private int deltaY;

    //真实约束
    private int limitWidth = -1;
    /**
     * -1 means unset, in which case the parent's size is used.
     */
    private int limitHeight = -1;
    private boolean limitForSpec = false;

    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Cached width of the left tail; 0 means it has not been measured yet.
     */
    private int tailWidth;

    private OnTouchEventListner touchListener;

    private String relativeX;
    private String relativeY;
    private boolean canDrag = true;

    private String type = TYPE_RIGHT;
    /**
     * Locale.US makes the ratio strings always use '.' as the decimal separator, whatever the
     * device locale.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("######0.0000", new DecimalFormatSymbols(Locale.US));

    public DragTagView(Context context) {
        super(context);
        initView();
    }

    public DragTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    public DragTagView(Context context, String type) {
        super(context);
        this.type = type;
        initView();
    }

    String formatRatio(double d) {
        return decimalFormat.format(d);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tag_with_tail, this);
        tailLeftView = (ImageView) findViewById(R.id.tag_iv_tail_left);
        contentView = (AUTextView) findViewById(R.id.tag_tv_content);
        tailRightView = (ImageView) findViewById(R.id.tag_tv_tail_right);

        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // TYPE_LEFT shows the right-hand tail and hides the left one, and any other type does the
        // reverse. type is read only here, so it must be set before initView runs, as the type
        // constructor does.
        if (type.equals(TYPE_LEFT)) {
            tailLeftView.setVisibility(View.GONE);
            tailRightView.setVisibility(View.VISIBLE);
        } else {
            tailLeftView.setVisibility(View.VISIBLE);
            tailRightView.setVisibility(View.GONE);
        }
    }

    private int getLimitHeightInternal() {
        if (limitForSpec && limitHeight != -1) {
            return limitHeight + offsetY;
        } else {
            ViewGroup viewGroup = (ViewGroup) getParent();
            return viewGroup.getHeight();
        }
    }

    private int getLimitWidthInternal() {
        if (limitForSpec && limitWidth != -1) {
            return limitWidth + offsetX;
        } else {
            ViewGroup viewGroup = (ViewGroup) getParent();
            return viewGroup.getWidth();
        }
    }

    /**
     * Measures the left tail without constraints on first use and caches the result. The left
     * tail's width is used even when the right tail is the one shown.
     */
    private int getTailWidth() {
        if (tailWidth == 0) {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tailLeftView.measure(spec, spec);
            tailWidth = tailLeftView.getMeasuredWidth();
        }
        return tailWidth;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event, even when dragging is off, so parents such as scrolling containers
        // cannot take over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public int getLimitHeight() {
        return limitHeight;
    }

    public int getLimitWidth() {
        return limitWidth;
    }

    public OnTouchEventListner getOnTouchEventListener() {
        return touchListener;
    }

    public String getRelativeX() {
        return relativeX;
    }

    public String getRelativeY() {
        return relativeY;
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    public boolean isLimitForSpec() {
        return limitForSpec;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With dragging off, touches get the normal superclass handling.
        if (!canDrag) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (touchListener != null) touchListener.onTouchEventDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // getX is relative to this view, which has already moved under the finger, so the
                // delta is the step since the last layout, not the total drag.
                deltaX = (int) event.getX() - downX;
                deltaY = (int) event.getY() - downY;
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
                int l = getLeft() + deltaX;
                // When the parent is not a ViewGroup, the margin is set to -1.
                if (!(getParent() instanceof ViewGroup)) {
                    l = -1;
                } else {
                    int limitWidthVal = getLimitWidthInternal();
                    // Clamp example: offsetX 100, limit 900 and width 200 turn a left of 50 into
                    // 100 and a left of 750 into 700.
                    if (l < offsetX) {
                        l = offsetX;
                    } else if (l + getWidth() >= limitWidthVal) {
                        l = limitWidthVal - getWidth();
                    }
                }
                lp.leftMargin = l;
                int t = getTop() + deltaY;
                if (!(getParent() instanceof ViewGroup)) {
                    t = -1;
                } else {
                    int limitHeightVal = getLimitHeightInternal();
                    if (t < offsetY) {
                        t = offsetY;
                    } else if (t + getHeight() >= limitHeightVal) {
                        t = limitHeightVal - getHeight();
                    }
                }
                lp.topMargin = t;
                // Dragging works through margins, so the parent must supply MarginLayoutParams, or
                // the cast above throws.
                setLayoutParams(lp);
                if (touchListener != null) touchListener.onTouchEventMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // The ratios divide by the stored limit sizes when set, else by the parent's size
                // past the offset. For example, left
                // 300, offsetX 100 and limitWidth 800 give "0.2500".
                relativeX = formatRatio((getLeft() - offsetX) / (double) (limitWidth != -1 ? limitWidth : getLimitWidthInternal() - offsetX));
                relativeY = formatRatio((getTop() - offsetY) / (double) (limitHeight != -1 ? limitHeight : getLimitHeightInternal() - offsetY));
                if (touchListener != null) touchListener.onTouchEventUp(event);
                break;
        }
        return true;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setLimitForSpec(boolean limitForSpec) {
        this.limitForSpec = limitForSpec;
    }

    public void setLimitHeight(int limitHeight) {
        this.limitHeight = limitHeight;
        // Caps the text at half the limit height.
        contentView.setMaxHeight(limitHeight / 2);
    }

    public void setLimitWidth(int limitWidth) {
        this.limitWidth = limitWidth;
        // Caps the text at half the limit width minus the tail; limitWidth 800 with a 40px tail
        // gives 360px.
        contentView.setMaxWidth(limitWidth / 2 - getTailWidth());
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOnTouchEventListener(OnTouchEventListner listner) {
        this.touchListener = listner;
    }

    /**
     * Only stored; the view does not move to match these values.
     */
    public void setRelativeX(String value) {
        this.relativeX = value;
    }

    public void setRelativeY(String value) {
        this.relativeY = value;
    }

    public void setText(CharSequence text) {
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public interface OnTouchEventListner {
        void onTouchEventDown(MotionEvent ev);

        void onTouchEventMove(MotionEvent ev);

        void onTouchEventUp(MotionEvent ev);
    }

}
