/*
 * A title bar widget that inflates its own layout into itself and exposes setters for the title,
 * the subtitle and the visibility of the back and more buttons. Tapping the back button calls
 * onBackPressed on the hosting Activity.
 */
package com.lorrezo.android.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrezo.android.mist.core.ui.R;

public class MistTitleBar extends LinearLayout implements View.OnClickListener {

    private ImageButton backButton;

    private ImageButton moreButton;

    private TextView titleView;

    private TextView subTitleView;

    private ProgressBar progressBar;

    public MistTitleBar(Context context) {
        this(context, null, 0);
    }

    public MistTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. Inflating with attachToRoot true puts the layout's
     * views directly inside this LinearLayout, so the findViewById calls below must come after it
     * or they would return null.
     */
    public MistTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this, true);

        backButton = findViewById(R.id.title_bar_back_button);
        moreButton = findViewById(R.id.title_bar_more_button);
        titleView = findViewById(R.id.title_bar_title);
        subTitleView = findViewById(R.id.title_bar_sub_title);
        progressBar = findViewById(R.id.title_bar_progress);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The more button shares this listener, but a tap on it falls through and does nothing
        // here.
        if (v.getId() == R.id.title_bar_back_button) {
            // When the view was created with a context that is not an Activity, a tap on the back
            // button is ignored.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        // A null or empty subtitle hides the view with GONE so it takes no space; the previous
        // text is left in place rather than cleared.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void showBackButton(boolean show) {
        // The button's parent is hidden rather than the button, so any container wrapped around it
        // disappears too; the cast requires that parent to be a View.
        View parent = (View) backButton.getParent();
        parent.setVisibility(show ? VISIBLE : GONE);
    }

    public void showMoreButton(boolean show) {
        View parent = (View) moreButton.getParent();
        parent.setVisibility(show ? VISIBLE : GONE);
    }
}
