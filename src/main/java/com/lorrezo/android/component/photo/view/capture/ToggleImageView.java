/*
 * An image that switches between two drawable resources on each tap and reports the new state to
 * an optional listener. setImages supplies the two resource ids and shows the one that matches the
 * current state. setChecked stores the state, swaps the image and notifies unless told not to. A
 * click always notifies, because onClick uses the notifying overload.
 */
package com.lorrezo.android.component.photo.view.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ToggleImageView extends ImageView implements View.OnClickListener {

    private int checkedImageRes;
    private int uncheckedImageRes;
    /**
     * Starts false, so setImages first shows the unchecked image.
     */
    private boolean checked;

    private OnCheckedChangeListener checkedListener;

    public ToggleImageView(Context context) {
        this(context, null);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setChecked(!checked);
    }

    public void setChecked(boolean value) {
        setChecked(value, true);
    }

    /**
     * The image is reset and the listener called even when value equals the current state.
     */
    public void setChecked(boolean value, boolean notify) {
        this.checked = value;
        setImageResource(checked ? checkedImageRes : uncheckedImageRes);
        if (notify) {
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setImages(int checkedImage, int uncheckedImage) {
        this.checkedImageRes = checkedImage;
        this.uncheckedImageRes = uncheckedImage;
        setImageResource(checked ? checkedImageRes : uncheckedImageRes);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public static interface OnCheckedChangeListener {

        public void onCheckedChanged(ToggleImageView view, boolean checked);
    }
}
