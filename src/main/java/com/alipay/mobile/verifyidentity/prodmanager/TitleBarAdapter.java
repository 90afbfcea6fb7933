package com.alipay.mobile.verifyidentity.prodmanager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;

/** The bio pages' title bar (layout bio_titlebar): a back button, a title and an optional right button. */
public class TitleBarAdapter {

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick();
    }

    public interface OnRightButtonClickListener {
        void onRightButtonClick();
    }

    private final TextView titleView;
    private final View backButton;
    private final TextView rightButton;

    public TitleBarAdapter(Activity activity) {
        this.titleView = (TextView) activity.findViewById(R.id.title_bar_title);
        this.backButton = activity.findViewById(R.id.title_bar_back_button);
        this.rightButton = (TextView) activity.findViewById(R.id.title_bar_right_button);
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    public void setOnLeftButtonClickListener(final OnLeftButtonClickListener listener) {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftButtonClick();
            }
        });
    }

    /** Shows the right button with its text; an empty text keeps it hidden. */
    public void setRightButton(String text, final OnRightButtonClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            this.rightButton.setVisibility(View.GONE);
            return;
        }
        this.rightButton.setText(text);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightButtonClick();
            }
        });
    }
}
