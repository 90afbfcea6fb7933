/*
 * A frame layout that inflates a result screen made of an icon and three text lines, and fills
 * them with one setResult call. The status picks the icon and the title colour. Each text line is
 * shown only when its string is non-empty.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.model.ResultStatus;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public class ResultView extends APFrameLayout {

    private APImageView resultImage;
    private APTextView titleView;
    private APTextView subtitleView;
    private APTextView descriptionView;


    public ResultView(Context context) {
        super(context);
        init(context);
    }

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here, so the layout is always inflated and attached to this view, and
     * the four child fields are filled before setResult can run.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_result, this, true);
        resultImage = (APImageView) findViewById(R.id.result_image);
        titleView = (APTextView) findViewById(R.id.title);
        subtitleView = (APTextView) findViewById(R.id.subtitle);
        descriptionView = (APTextView) findViewById(R.id.description);
    }

    /**
     * A null status, or one not listed here, falls through all branches, so the icon and title
     * colour keep their previous values. For example, setResult(STATUS_FAIL, "Failed", null, "")
     * shows the close icon with the fail colour and only the title line.
     */
    public void setResult(final ResultStatus resultStatus, final String title, final String subTitle, final String description) {

        if (resultStatus == ResultStatus.STATUS_ALIPAY) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_alipay);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_alipay));
        } else if (resultStatus == ResultStatus.STATUS_SUCCESS) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_ok);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_success));
        } else if (resultStatus == ResultStatus.STATUS_FAIL) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_close);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_fail));
        } else if (resultStatus == ResultStatus.STATUS_HELP) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.info_help_large);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_help));
        } else if (resultStatus == ResultStatus.STATUS_WARN) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.info_warn_large);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_warn));
        } else if (resultStatus == ResultStatus.STATUS_PROMPT) {
            resultImage.setImageResource(com.alipay.mobile.ui.R.drawable.icon_result_notice);
            titleView.setTextColor(getResources().getColor(R.color.title_text_color_prompt));
        }


        // A null or empty string hides its line with GONE so the layout collapses. A later call
        // with text sets it VISIBLE again, so the view can be reused for new results.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subtitleView.setText(subTitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
    }

}
