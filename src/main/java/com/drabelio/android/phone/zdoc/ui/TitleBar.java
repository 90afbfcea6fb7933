/*
 * A title bar view that inflates its own layout into itself and reads the title text, left icon
 * and background colour from XML attributes. Later, callers change only the title or the left
 * button's click handler.
 */
package com.drabelio.android.phone.zdoc.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelio.android.phone.zdoc.R;

/**
 * Every constructor leads to the three-argument one, which inflates the layout and finds the views; setText
 * and setClickLisnter rely on it.
 */
public class TitleBar extends RelativeLayout {

    private TextView titleView;
    private LinearLayout leftButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.layout_titile_bar, this);
        // With null attrs, as from the one-argument constructor, no values are read and every
        // attribute takes its default. The array must be recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String text = a.getString(R.styleable.TitleBar_z_text);
        // Example: with no z_left_src given, iconId falls back to btn_back, and with no
        // z_background the colour falls back to z_white.
        int iconId = a.getResourceId(R.styleable.TitleBar_z_left_src, R.drawable.btn_back);
        int color = a.getColor(R.styleable.TitleBar_z_background, getResources().getColor(R.color.z_white));
        a.recycle();

        root.setBackgroundColor(color);
        ImageView imageView = findViewById(R.id.iv_left);
        imageView.setImageDrawable(getResources().getDrawable(iconId));
        // Clicks go to the btn_left container, not to the icon view itself.
        leftButton = findViewById(R.id.btn_left);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(text);

    }

    public void setClickLisnter(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

}
