package com.alipay.mobile.nfc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nfc.R;

/**
 * Shows what another phone beamed over NFC: the content of an "alipays-beam" record, handed over by
 * the beam processor as the extra "Key_beam_content".
 */
public class NFCBeamActivity extends BaseFragmentActivity {
    private static final String TAG = "NFC/Beam";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_beam);
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleText(getString(R.string.beam_title));
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String beam = getIntent().getStringExtra("Key_beam_content");
        LoggerFactory.getTraceLogger().debug(TAG, "beam: " + beam);
        ((TextView) findViewById(R.id.tv_beam_content)).setText(beam);
    }
}
