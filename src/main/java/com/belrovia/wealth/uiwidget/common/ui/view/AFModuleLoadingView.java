/*
 * Overlays a module with a loading spinner, an error message with a retry indicator, an empty
 * message, or nothing. Callers switch between these through showState. The private startAnimation
 * and stopAnimation helpers only swap whether the spinner or the error panel shows, and each case
 * of showState then sets the indicator and message on top. A tap on the container is accepted only
 * while the retry indicator is visible; it moves the view back to LOADING and then calls the
 * registered listener.
 */
package com.belrovia.wealth.uiwidget.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stockcommon.R;

public class AFModuleLoadingView extends LinearLayout {
    private static final String TAG = "AFModuleLoadingView";
    /**
     * State codes for showState; any other value falls to its default branch and changes nothing.
     */
    public static final int ERROR = 1;
    public static final int SHOW = 2;
    public static final int LOADING = 0;
    public static final int EMPTY = 3;
    private View mContainer;

    private AFRotateLoadingView mLoadingView;
    private LinearLayout mErrorView;
    private TextView mTextView;
    private TextView mHintView;
    private ImageView mIndicatorView;
    private OnLoadingIndicatorClickListener mListener;
    /**
     * Default texts for the ERROR and EMPTY states. The setters only store a new value, which
     * appears the next time showState shows that state.
     */
    private String mErrorText = "数据加载失败，点击重试";
    private String mEmptyText = "暂无数据";

    public AFModuleLoadingView(Context context) {
        super(context);
        init();
    }

    public AFModuleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.af_module_loading_view, this);
        mLoadingView = (AFRotateLoadingView) findViewById(R.id.af_module_loading);
        mContainer = findViewById(R.id.af_module_loading_container);
        mContainer.setBackgroundColor(getResources().getColor(R.color.jn_common_white_color));

        mErrorView = (LinearLayout) findViewById(R.id.af_module_error);
        mErrorView.setBackgroundColor(getResources().getColor(R.color.jn_common_white_color));

        mTextView = (TextView) findViewById(R.id.af_module_loading_text);

        mIndicatorView = (ImageView) findViewById(R.id.af_module_loading_indicator);
        mIndicatorView.setColorFilter(getResources().getColor(R.color.jn_common_text_disable_color));

        mHintView = (TextView) findViewById(R.id.hint);

        mContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the ERROR case of showState makes the indicator visible, so taps in the
                // loading or empty states do nothing. LOADING is shown before the callback, so the
                // spinner is already up when the listener starts its retry.
                if (mListener != null && mIndicatorView.getVisibility() == View.VISIBLE) {
                    showState(LOADING);
                    mListener.onIndicatorClick();
                }
            }
        });

        // Every touch that reaches this view is reported as handled, so touches on the overlay
        // don't fall through to views beneath it. Children such as the clickable container still
        // receive events first.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        startAnimation();
    }

    /**
     * starts animation
     */
    private void startAnimation() {
        // Making the spinner VISIBLE turns its redraw loop back on through
        // AFRotateLoadingView.setVisibility; the GONE in stopAnimation ends that loop.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mIndicatorView.setVisibility(View.GONE);
    }

    /**
     * stop animation
     */
    private void stopAnimation() {
        LoggerFactory.getTraceLogger().info(TAG, "stop anim");
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Colours the container and the error panel rather than this layout itself. The null checks
     * cover a call made before init has found those two views, and the day and night toggles
     * overwrite this colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (mContainer != null) {
            mContainer.setBackgroundColor(color);
        }

        if (mErrorView != null) {
            mErrorView.setBackgroundColor(color);
        }
    }

    public void setEmptyText(String emptyText) {
        mEmptyText = emptyText;
    }

    public void setErrorText(String errorText) {
        mErrorText = errorText;
    }

    /**
     * set listener
     */
    public void setOnLoadingIndicatorClickListener(
            OnLoadingIndicatorClickListener listener) {
        mListener = listener;
    }

    /**
     * set loading hint text
     */
    public void setTitle(String title) {
        // A null or empty title hides the hint line entirely rather than leaving a blank row.
        mHintView.setText(title);
        if (TextUtils.isEmpty(title)) {
            mHintView.setVisibility(View.GONE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show the given text in the error area
     */
    public void showHintText(String hintText) {
        // Only the text and its panel change here; the spinner and the indicator keep their state,
        // and the next ERROR or EMPTY state replaces this text.
        mTextView.setText(hintText);
        mErrorView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
    }

    /**
     * change the view to given state
     */
    public void showState(int state) {
        switch (state) {
            case LOADING:
                setVisibility(View.VISIBLE);
                startAnimation();
                break;
            case ERROR:
                setVisibility(View.VISIBLE);
                stopAnimation();
                mIndicatorView.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(mErrorText);
                break;
            case SHOW:
                // stopAnimation turns the error panel on, but hiding the whole view right
                // afterwards leaves nothing of the overlay visible.
                stopAnimation();
                setVisibility(View.GONE);
                break;
            case EMPTY:
                setVisibility(View.VISIBLE);
                stopAnimation();
                // Unlike ERROR, this state keeps the indicator hidden, so an empty result can't be
                // tapped to retry.
                mIndicatorView.setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(mEmptyText);
                break;
            default:
                break;
        }
    }

    public void toggleToDay() {
        mContainer.setBackgroundColor(getResources().getColor(R.color.jn_common_white_color));
        mErrorView.setBackgroundColor(getResources().getColor(R.color.jn_common_white_color));
        mTextView.setTextColor(Color.parseColor("#2E2E2E"));
        // The spinner only switches its palette row here and applies it on its next frame.
        mLoadingView.toggleToDay();
    }

    public void toggleToNight() {
        mContainer.setBackgroundColor(getResources().getColor(R.color.night_theme_color));
        mErrorView.setBackgroundColor(getResources().getColor(R.color.night_theme_color));
        mTextView.setTextColor(Color.parseColor("#899198"));
        mLoadingView.toggleToNight();
    }

    /**
     * onClick listener
     */
    public interface OnLoadingIndicatorClickListener {
        public void onIndicatorClick();
    }
}
