/*
 * Draws a transparent title bar from the scan_title_bar layout and forwards taps on its back and
 * more views to one listener. Taps that arrive before setListener, or after it is given null, are
 * dropped.
 */
package com.alipay.mobile.pet.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.pet.R;

public class ScanTitleBar extends RelativeLayout {

    private View       backPressView;
    private View       moreBtn;

    /**
     * The one callback target for both views. It is read at tap time, so replacing it takes effect
     * on the next tap.
     */
    private ScanTitleBarListener listener;
    public interface ScanTitleBarListener {
        void onBackClicked();
        void onMoreClicked();
    }

    public ScanTitleBar(Context context) {
        this(context, null);
    }
    public ScanTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateViews();

        setBackgroundColor(Color.TRANSPARENT);
        setGravity(CENTER_VERTICAL);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children straight into this bar, which is
     * why the findViewById lookups that follow can resolve them.
     */
    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.scan_title_bar, this, true);
        this.backPressView = findViewById(R.id.back_press);
        this.moreBtn = findViewById(R.id.more);

        backPressView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClicked();
                }
            }
        });
        moreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClicked();
                }
            }
        });
    }

    public View getMoreBtn() {
        return moreBtn;
    }

    public void setListener(ScanTitleBarListener listener) {
        this.listener = listener;
    }
}
