package com.alipay.mobile.pet.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.distinguishprod.common.service.pet.response.LearnRespPB;
import com.alipay.mobile.pet.R;

/**
 * The learn result under the shrunk picture: what was learnt (name, description) and the button
 * to learn again, which stays disabled until the result's animation has ended.
 */
public class ScanResultView extends LinearLayout {
    private TextView nameView;
    private TextView descView;
    private View continueBtn;

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.item_name);
        descView = (TextView) findViewById(R.id.item_desc);
        continueBtn = findViewById(R.id.continue_btn);
    }

    public void setContinueBtnListener(View.OnClickListener listener) {
        continueBtn.setOnClickListener(listener);
    }

    /** Places the result just under the picture's rect. */
    public void updateScanRect(Rect rect) {
        setPadding(getPaddingLeft(), rect.bottom, getPaddingRight(), getPaddingBottom());
    }

    public void disableClick() {
        continueBtn.setEnabled(false);
    }

    public void enableClick() {
        continueBtn.setEnabled(true);
    }

    public void setData(LearnRespPB response) {
        nameView.setText(response.name);
        descView.setText(response.desc);
    }
}
