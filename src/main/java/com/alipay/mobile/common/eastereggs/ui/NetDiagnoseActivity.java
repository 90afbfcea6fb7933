/*
 * Runs a network diagnosis when the button is pressed and appends each reported result to a text
 * view. The activity implements DiagnoseResult and passes itself to NetDiagnoseService.launch.
 * report wraps each string in a Message under BUNDLE_KEY with what set to COMPLETED, and the
 * handler appends it followed by a blank line.
 */
package com.alipay.mobile.common.eastereggs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilesdk.eastereggs.api.R;
import com.alipay.mobile.common.transport.ext.diagnose.eastereggs.DiagnoseResult;
import com.alipay.mobile.common.transport.ext.diagnose.eastereggs.NetDiagnoseService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class NetDiagnoseActivity extends BaseActivity implements DiagnoseResult {
    private static final String TAG="NetDiagnoseActivity";
    private static final String BUNDLE_KEY = "bundle_key";
    private static final int COMPLETED = 0;
    private APButton startButton;
    private APTextView diagnoseResultTextView;
    /**
     * Created with the no-argument constructor, the handler binds to the looper of the thread that
     * builds the activity. handleMessage therefore runs there, whatever thread calls report.
     * Messages with any other what value go only to super.
     */
    private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if(msg.what == COMPLETED) {
          Bundle bundle = msg.getData();
          String result = bundle.getString(BUNDLE_KEY);
          // An empty or missing result is replaced by the localized failure text, so each report
          // still adds a line.
          if(TextUtils.isEmpty(result)) {
            result = getResources().getString(R.string.easter_eggs_diagnose_fail);
          }
          diagnoseResultTextView.append(result+"\r\n\r\n");
        }
        super.handleMessage(msg);
      }
    };

    private void initView() {
      startButton = (APButton) findViewById(R.id.easter_eggs_netdiagnose_but);
      diagnoseResultTextView = (APTextView) findViewById(R.id.easter_eggs_diagnose_result_tv);
      startButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Hiding the button allows only one launch per screen instance.
          startButton.setVisibility(View.GONE);
          NetDiagnoseService.getInstance().launch(NetDiagnoseActivity.this);
        }
      });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easter_eggs_netdiagnose);
        initView();
    }

    @Override
    public void report(String s) {
      LogCatUtil.debug(TAG, "result="+s);
      Message message = Message.obtain();
      Bundle bundle = new Bundle();
      bundle.putString(BUNDLE_KEY, s);
      message.what = COMPLETED;
      message.setData(bundle);
      handler.sendMessage(message);
    }
}
