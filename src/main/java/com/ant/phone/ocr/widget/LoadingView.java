/*
 * Compound loading widget that inflates loading_view into itself and keeps two TextViews, one for
 * a percentage and one for a message. setCurrentProgress shows the number with a smaller percent
 * sign, and setLoadingText replaces the message.
 */
package com.ant.phone.ocr.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.phone.ocr.api.R;

public class LoadingView extends LinearLayout {
    private TextView currentProgressText;
    private TextView loadingText;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);

        currentProgressText = (TextView) findViewById(R.id.progress_current_text);
        loadingText = (TextView) findViewById(R.id.progress_loading_text);
    }

    public void setCurrentProgress(int progress) {
        String progressStr = progress + "%";
        SpannableString spannableString = new SpannableString(progressStr);
        // The span covers only the last character, the percent sign, at 6 dip (true means dip
        // units); for 42 the text is "42%" and the span is [2, 3).
        spannableString.setSpan(new AbsoluteSizeSpan(6, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        currentProgressText.setText(spannableString);
    }

    public void setLoadingText(String loadingText) {
        this.loadingText.setText(loadingText);
    }
}
