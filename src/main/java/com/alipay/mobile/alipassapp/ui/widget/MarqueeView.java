/*
 * A ViewFlipper set up from XML to rotate short notices. The constructor reads the interval, the
 * animation duration, the single-line flag, text size, color and gravity, then installs in and out
 * animations loaded from resources. The notice list and the text settings are public fields for
 * whatever code builds the child views. getPosition recovers the shown item's index from the
 * current child's tag.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.alipay.mobile.alipassapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯
 */
public class MarqueeView extends ViewFlipper {
    private int interval = 2000;
    private boolean hasAnimDuration = false;
    private int animDuration = 500;
    public List<String> notices;
    private OnItemClickListener itemClickListener;
    public Context context;
    public int textSize = 14;
    public int textColor = Color.WHITE;
    public boolean singleLine = false;
    public int gravity = (Gravity.CENTER_VERTICAL | Gravity.LEFT);

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Starts with an empty list, so getNotices does not return null before any setNotices
        // call.
        if (notices == null) {
            notices = new ArrayList<String>();
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, 0, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        // When this attribute is absent, the resource animations keep their own durations and the
        // default of 500 is never applied.
        hasAnimDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);

        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // getDimension returns pixels, so an XML size replaces the default with a truncated
            // pixel value; without the attribute, textSize stays 14 with no unit conversion.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
        }

        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);

        // A value of 0 or a missing attribute gives left and vertically centred, 1 gives centred,
        // and 2 gives right and vertically centred; any other value keeps the initial left
        // gravity.
        switch (typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0)) {
            case 0:
                gravity = (Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;

            case 1:
                gravity = Gravity.CENTER;
                break;

            case 2:
                gravity = (Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
        }
        typedArray.recycle();

        setFlipInterval(interval);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if (hasAnimDuration) {
            in.setDuration(animDuration);
        }
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (hasAnimDuration) {
            out.setDuration(animDuration);
        }
        setOutAnimation(out);
    }

    public List<String> getNotices() {
        return notices;
    }

    public int getPosition() {
        // Requires a current child whose tag's string form is an integer. A missing child or tag
        // throws NullPointerException, and a non-numeric tag throws NumberFormatException.
        return Integer.parseInt(getCurrentView().getTag().toString());
    }

    public void setNotices(List<String> notices) {
        // Stores the given list reference as is; no child views are rebuilt here.
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public interface OnItemClickListener {
    }

}
