package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.o2ocommon.R;

/**
 * A shop's popularity as flames: level 1, 2 or 3 (the layout's popLevel, or setLevel) shows that
 * level's picture; any other level shows nothing.
 */
public class O2OPopValueView extends ImageView {
    private static final int MAX_LEVEL = 3;

    public O2OPopValueView(Context context) {
        this(context, null);
    }

    public O2OPopValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2OPopValueView);
            int level = a.getInt(R.styleable.O2OPopValueView_popLevel, 0);
            a.recycle();
            setLevel(level);
        }
    }

    /** Whether the level is one the view shows. */
    public static boolean levelValid(int level) {
        return level >= 1 && level <= MAX_LEVEL;
    }

    public void setLevel(int level) {
        switch (level) {
            case 1:
                setImageResource(R.drawable.pop_level_1);
                break;
            case 2:
                setImageResource(R.drawable.pop_level_2);
                break;
            case 3:
                setImageResource(R.drawable.pop_level_3_1);
                break;
            default:
                setImageDrawable(null);
                break;
        }
    }
}
