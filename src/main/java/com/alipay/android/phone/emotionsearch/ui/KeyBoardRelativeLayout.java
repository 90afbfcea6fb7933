/*
 * Infers the soft keyboard showing or hiding from changes in this layout's own measured height,
 * and notifies an OnSoftKeyboardListener. KeyboardLayoutListener records the first laid-out height
 * as fullHeight, along with the root view height. Each onMeasure then compares the last measured
 * height with the new height spec, adjusting fullHeight and calling back. Detection stays off
 * until a listener is set and fullHeight is non-zero.
 */
package com.alipay.android.phone.emotionsearch.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.phone.emotionsearch.EmotionSearchDimens;
import com.alipay.mobile.commonui.widget.APRelativeLayout;

public class KeyBoardRelativeLayout extends APRelativeLayout {
    private int minKeyboardHeight;

    public KeyBoardRelativeLayout(Context context) {
        super(context);
        initListeners();
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    boolean layoutPending = true;

    int fullHeight = 0;

    int rootHeight;

    private void initListeners() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        // A lower clamp, in pixels, for the computed keyboard height.
        minKeyboardHeight = (int)getContext().getResources().getDimension(EmotionSearchDimens.app_stage_min_height);
    }

    private void dispatchKeyboardChange(int keyboardHeight) {
        // Only when rootHeight is at least fullHeight is the height capped at three quarters of
        // the root, with under 150 pixels ignored; for example, root 2000 gives a cap of 1500.
        // Otherwise onKeyboardShown fires directly.
        if(rootHeight >= fullHeight) {
            int shadeHeight = rootHeight*3/4;
            keyboardHeight = Math.min(keyboardHeight,shadeHeight);
            if(keyboardHeight < 150)
                return;
            keyboardHeight = Math.max(keyboardHeight,minKeyboardHeight);
        }
        softKeyboardListener.onKeyboardShown();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (softKeyboardListener != null) {
                final int h = MeasureSpec.getSize(heightMeasureSpec);
                final int curHeightVisual = this.getMeasuredHeight();
                if(fullHeight != 0) {
                    do {
                        if(curHeightVisual > h) {//键盘被打开
                            // fullHeight rises to a taller previous height, or is rebased when the
                            // drop from it is under 150 pixels.
                            if(fullHeight <= curHeightVisual) {
                                fullHeight = curHeightVisual;
                            }else {
                                if(fullHeight - curHeightVisual < 150) {
                                    fullHeight = curHeightVisual;
                                }
                            }
                            dispatchKeyboardChange(fullHeight - h);
                        }else if(curHeightVisual < h){ //键盘被隐藏
                            // A new height within 150 pixels of fullHeight counts as a hide and
                            // rebases fullHeight. A bigger gap is reported as still shown; for
                            // example, full 1800 and height 1200 give 600.
                            if(h >= fullHeight) {
                                fullHeight = h;
                                softKeyboardListener.onKeyboardHidden();
                            }else {
                                if(fullHeight - h < 150) {
                                    fullHeight = h;
                                    softKeyboardListener.onKeyboardHidden();
                                }else {
                                    dispatchKeyboardChange(fullHeight - h);
                                }
                            }
                        }
                    }while(false);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        }
    }

    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener l) {
        softKeyboardListener = l;
    }

    private OnSoftKeyboardListener softKeyboardListener;

}
