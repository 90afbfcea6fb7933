package com.drabelio.android.phone.zdoc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelio.android.phone.zdoc.R;

/**
 * The capture page's bottom panel: the shutter (btn_press) while capturing, cancel (btn_X) and
 * confirm (btn_ok) while the user checks a photo, and the "powered by" line when the config asks.
 */
public class MessageView extends RelativeLayout {

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_message, this);
    }

    public void setClickListener(OnClickListener listener) {
        findViewById(R.id.btn_press).setOnClickListener(listener);
        findViewById(R.id.btn_X).setOnClickListener(listener);
        findViewById(R.id.btn_ok).setOnClickListener(listener);
    }

    /** @param showPowerBy 1 shows the "powered by" line */
    public void updateUI(UIState state, int uiType, int showPowerBy, int promptType) {
        boolean confirming = state == UIState.USER_CONFIRM;
        findViewById(R.id.btn_press).setVisibility(state == UIState.CAPTURE ? VISIBLE : GONE);
        findViewById(R.id.btn_X).setVisibility(confirming ? VISIBLE : GONE);
        findViewById(R.id.btn_ok).setVisibility(confirming ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.tv_power_by)).setVisibility(showPowerBy == 1 ? VISIBLE : GONE);
    }
}
