package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.mobile.antui.load.AbsLoadingView;

/**
 * The templates' pull loading for a list's top: the loading figure (a spinner) with the loading
 * text, which the page may restyle, centred below it. A page moves the figure by changing its
 * margins (getSmilenceView's layout params are margin params).
 */
public class SmilenceLoadingView extends AbsLoadingView {
    private final View smilenceView;
    private final TextView titleView;

    public SmilenceLoadingView(Context context) {
        this(context, null);
    }

    public SmilenceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(0, pad / 2, 0, pad);
        smilenceView = new ProgressBar(context);
        LinearLayout.LayoutParams figureParams = new LinearLayout.LayoutParams(pad * 2, pad * 2);
        figureParams.gravity = Gravity.CENTER_HORIZONTAL;
        column.addView(smilenceView, figureParams);
        titleView = new TextView(context);
        titleView.setTextColor(0xff999999);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, 0);
        column.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setLoadingText(String loadingText) {
        super.setLoadingText(loadingText);
        titleView.setText(loadingText);
    }

    /** The text below the figure. */
    public TextView getTitleView() {
        return titleView;
    }

    /** The loading figure; its layout params are margin params. */
    public View getSmilenceView() {
        return smilenceView;
    }
}
