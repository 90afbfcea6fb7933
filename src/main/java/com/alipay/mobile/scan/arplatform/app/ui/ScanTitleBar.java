/*
 * Title bar for the scan screen: it inflates its buttons from a layout and forwards each click to
 * a single listener. Its setters toggle button visibility, enabled state, icons and accessibility
 * text. Clicks made before a listener is set are dropped, and the more button starts hidden until
 * showMoreBtn(true).
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.scan.arplatform.R;

public class ScanTitleBar extends RelativeLayout {

    /**
     * Single receiver for all button clicks, and each click handler checks it for null first.
     */
    private ScanTitleBarListener scanTitleBarListener;
    private ImageView backPressView;
    private ImageView moreView;
    private ImageView torchView;
    private ImageView switchCameraView;
    private View mengbaoView;
    private View mengbaoRedPoint;

    public ScanTitleBar(Context context) {
        this(context, null);
    }

    public ScanTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Inflated with attach set to true, so the layout's children become children of this bar and
     * findViewById can find them by id.
     */
    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.scan_title_bar, this, true);
        backPressView = (ImageView) findViewById(R.id.back_press);
        backPressView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scanTitleBarListener != null) {
                    scanTitleBarListener.onBackClicked();
                }
            }
        });
        torchView = (ImageView) findViewById(R.id.torch);
        torchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanTitleBarListener != null) {
                    scanTitleBarListener.onTorchClicked();
                }
            }
        });
        switchCameraView = (ImageView) findViewById(R.id.switch_camera);
        switchCameraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scanTitleBarListener != null) {
                    scanTitleBarListener.onSwitchCamera();
                }
            }
        });

        mengbaoView = findViewById(R.id.mengbao);
        mengbaoRedPoint = findViewById(R.id.mengbao_red_point);
        mengbaoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scanTitleBarListener != null) {
                    scanTitleBarListener.onMengBaoClicked();
                }
            }
        });

        moreView = (ImageView) findViewById(R.id.more);
        // Hidden by default, so its click handler has no effect until showMoreBtn(true) makes the
        // button visible.
        moreView.setVisibility(GONE);
        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (scanTitleBarListener != null) {
                    scanTitleBarListener.onMoreClicked();
                }
            }
        });
        // Applied after inflation, so it sets the background of the bar itself.
        setBackgroundColor(getResources().getColor(R.color.scan_titlebar_bg_color));
    }

    public ImageView getBackPressView() {
        return backPressView;
    }

    /**
     * A value of 0 selects the switch-to-back text, and any other value selects the
     * switch-to-front text.
     */
    public void setCameraButtonState(int cameraFacing) {
        if (cameraFacing == 0) {
            switchCameraView.setContentDescription(getResources().getString(R.string.switch_to_back_facing_camera));
        } else {
            switchCameraView.setContentDescription(getResources().getString(R.string.switch_to_front_facing_camera));
        }
    }

    public void setCameraSwitchEnabled(boolean isEnabled) {

        switchCameraView.setEnabled(isEnabled);
    }

    public void setScanTitleBarListener(ScanTitleBarListener listener) {
        this.scanTitleBarListener = listener;
    }

    /**
     * The icon reflects the current state while the description names the action a tap performs,
     * so torch on shows the on icon with the torch_off text.
     */
    public void setTorchState(boolean isOn) {
        if (isOn) {
            torchView.setImageDrawable(getResources().getDrawable(R.drawable.title_bar_torch_on));
            torchView.setContentDescription(getResources().getString(R.string.torch_off));
        } else {
            torchView.setImageDrawable(getResources().getDrawable(R.drawable.title_bar_torch_off));
            torchView.setContentDescription(getResources().getString(R.string.torch_on));
        }
    }

    public void showCameraSwitchBtn(boolean isShow) {
        switchCameraView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showMengBaoBtn(boolean isShow) {
        if (mengbaoView != null) {
            mengbaoView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void showMengBaoRedPoint(boolean show) {
        // Unlike the mengbao and more buttons, this one has no null check, so it needs the red
        // point id to exist in the layout.
        mengbaoRedPoint.setVisibility(show ? VISIBLE : GONE);
    }

    public void showMoreBtn(boolean isShow) {
        if (moreView != null) {
            moreView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * The switch button's right margin is 0 when the torch button shows and 3dp when it is hidden.
     * The cast requires the switch button's parent in the inflated layout to be a LinearLayout,
     * otherwise it throws ClassCastException.
     */
    public void showTorchBtn(boolean showTorchBtn) {
        torchView.setVisibility(showTorchBtn ? VISIBLE : GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) switchCameraView.getLayoutParams();
        layoutParams.rightMargin = showTorchBtn ? 0 : UIPropUtil.convertDipToPx(getContext(), 3);
        switchCameraView.setLayoutParams(layoutParams);
    }

    /**
     * One callback per title bar button, each called from that button's click handler.
     */
    public static interface ScanTitleBarListener {

        void onBackClicked();

        void onSwitchCamera();

        void onMoreClicked();

        void onTorchClicked();

        void onMengBaoClicked();
    }
}
