package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.mobile.antui.load.AbsLoadingView;

/** The templates' pull loading: a spinner with the loading text beside it. */
public class AntLoadingView extends AbsLoadingView {
    private final TextView text;

    public AntLoadingView(Context context) {
        this(context, null);
    }

    public AntLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(0, pad, 0, pad);
        row.addView(new ProgressBar(context), new LinearLayout.LayoutParams(pad + pad / 4, pad + pad / 4));
        text = new TextView(context);
        text.setTextColor(0xff999999);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setPadding(pad / 2, 0, 0, 0);
        row.addView(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setLoadingText(String loadingText) {
        super.setLoadingText(loadingText);
        text.setText(loadingText);
    }
}
