package com.alipay.mobile.socialcommonsdk.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.socialcommonsdk.R;

/**
 * Tells the soft keyboard's showing and hiding from the layout's height: the height offered to
 * onMeasure is compared with the full height recorded at the first layout (the same rules as
 * the group pages' layout of this name).
 */
public class KeyBoardRelativeLayout extends APRelativeLayout {

    /** onKeyBoardShown gets the keyboard's estimated height in px. */
    public interface OnSoftKeyboardListener {
        void onKeyBoardShown(int height);

        void onKeyBoardHidden();
    }

    private OnSoftKeyboardListener listener;
    private int minHeight;
    private boolean initialLayout = true;
    /** The layout's full height, without a keyboard. */
    private int fullHeight = 0;
    private int rootHeight = 0;

    public KeyBoardRelativeLayout(Context context) {
        super(context);
        setupLayoutListener();
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initialLayout) {
                    initialLayout = false;
                    fullHeight = getMeasuredHeight();
                    rootHeight = getRootView().getHeight();
                }
            }
        });
        minHeight = (int) getContext().getResources().getDimension(R.dimen.app_stage_min_height);
    }

    /** Caps the height at 3/4 of the root and raises it to the stage's least height; under 150 px is no keyboard. */
    private void notifyKeyboardHeight(int softKeyboardHeight) {
        if (rootHeight >= fullHeight) {
            softKeyboardHeight = Math.min(softKeyboardHeight, rootHeight * 3 / 4);
            if (softKeyboardHeight < 150) {
                return;
            }
            softKeyboardHeight = Math.max(softKeyboardHeight, minHeight);
        }
        listener.onKeyBoardShown(softKeyboardHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (listener != null && fullHeight != 0) {
                final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
                final int actualHeight = getMeasuredHeight();
                if (actualHeight > proposedHeight) {
                    if (fullHeight <= actualHeight || fullHeight - actualHeight < 150) {
                        fullHeight = actualHeight;
                    }
                    notifyKeyboardHeight(fullHeight - proposedHeight);
                } else if (actualHeight < proposedHeight) {
                    if (proposedHeight >= fullHeight || fullHeight - proposedHeight < 150) {
                        fullHeight = proposedHeight;
                        listener.onKeyBoardHidden();
                    } else {
                        notifyKeyboardHeight(fullHeight - proposedHeight);
                    }
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        }
    }

    /** While the listener is null, onMeasure does no keyboard tracking. */
    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }
}
