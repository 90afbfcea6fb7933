/*
 * Shows a location status panel in one of three styles: hidden, locating with icon and earth
 * animations, or failed with a retry button. changeStyleType is the entry point: it starts or
 * clears the animations, sets the status text, then sets this view's visibility, GONE only for the
 * hide style. The panel consumes its own clicks, and setBtnAction wires the retry button.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.utils.TinyAssistant;

public class LocationView extends RelativeLayout {

    private TextView failureText;
    private Button retryButton;
    private Animation locateIconAnimation;
    private Animation earthAnimation;

    public enum emStyleType {
        EM_STYLE_HIDE,
        EM_STYLE_LOADING,
        EM_STYLE_FAILURE,
    }

    public LocationView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Looks each id up on every call and skips ids not found, so the method works even if some
     * images are absent.
     */
    private void clearLocateAnimations() {
        int[] ids = {R.id.locate_icon, R.id.img_locate_earth_1, R.id.img_locate_earth_2};
        int size = ids.length;
        int index = 0;
        while (index < size) {
            View image = findViewById(ids[index]);
            if (image != null) {
                image.clearAnimation();
            }
            index++;
        }
    }

    public void changeStyleType(emStyleType styleType) {

        if (styleType == emStyleType.EM_STYLE_LOADING) {
            View image = findViewById(R.id.locate_icon);
            if (image != null) {
                image.startAnimation(locateIconAnimation);
            }
            image = findViewById(R.id.img_locate_earth_1);
            if (image != null) {
                // Both earth images run the same Animation instance loaded in initView.
                image.startAnimation(earthAnimation);
            }
            image = findViewById(R.id.img_locate_earth_2);
            if (image != null) {
                image.startAnimation(earthAnimation);
            }
            // INVISIBLE keeps the button's layout space while it is hidden.
            retryButton.setVisibility(INVISIBLE);
            failureText.setText(getContext().getString(R.string.location_locating));
        } else if (styleType == emStyleType.EM_STYLE_FAILURE) {
            clearLocateAnimations();
            retryButton.setVisibility(VISIBLE);
            failureText.setText(TinyAssistant.getLocationFailText(getContext()));
        } else {
            // The hide style only stops animations; text and retry button keep their last state.
            clearLocateAnimations();
        }

        if (styleType == emStyleType.EM_STYLE_HIDE) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_location_failure, this, true);
        failureText = (TextView) findViewById(R.id.text_failure);
        retryButton = (Button) findViewById(R.id.btn_retry);
        setBackgroundResource(R.color.color_location_bg);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //消耗掉点击,防止穿透或其他操作
            }
        });
        // Loaded once per view and reused by every loading call.
        locateIconAnimation = AnimationUtils.loadAnimation(context, R.anim.locate_icon_translate);
        earthAnimation = AnimationUtils.loadAnimation(context, R.anim.locate_earch_translate);
    }

    public void setBtnAction(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
