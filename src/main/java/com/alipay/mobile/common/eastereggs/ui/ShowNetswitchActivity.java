/*
 * Displays two shared switch strings, "android_network_core" and "netsdk_normal_switch", read
 * through SharedSwitchUtil with the application context. initView starts two independent
 * AsyncTasks. Each one reads its key in the background and sets its own text view in
 * onPostExecute, showing "{}" when the value is empty, and the two may finish in either order.
 */
package com.alipay.mobile.common.eastereggs.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.eastereggs.api.R;
import com.alipay.mobile.common.transport.utils.SharedSwitchUtil;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class ShowNetswitchActivity extends BaseActivity {

    private APTextView networkCoreTextView;
    private APTextView netsdkNormalTextView;

    /**
     * Reads the network core switch off the main thread; onPostExecute then updates the view on
     * the UI thread.
     */
    class GetCoreSwitchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
          String coreSwitch = SharedSwitchUtil.getSharedSwitch(mMicroApplicationContext.getApplicationContext(), "android_network_core");
            return coreSwitch;
        }

        @Override
        protected void onPostExecute(String o) {
          String coreSwitch = o;
          if(TextUtils.isEmpty(coreSwitch)){
            coreSwitch="{}";
          }
          networkCoreTextView.setText(coreSwitch);
        }
    }

    /**
     * Same pattern as GetCoreSwitchTask, for the netsdk normal switch and its own text view.
     */
    class GetNormalSwitchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
          String normalSwitch = SharedSwitchUtil.getSharedSwitch(mMicroApplicationContext.getApplicationContext(), "netsdk_normal_switch");
          return normalSwitch;
        }

        @Override
        protected void onPostExecute(String o) {
          String normalSwitch = o;
          if(TextUtils.isEmpty(normalSwitch)){
            normalSwitch="{}";
          }
          netsdkNormalTextView.setText(normalSwitch);
        }
    }

    private void initView() {
      networkCoreTextView = (APTextView) findViewById(R.id.easter_eggs_show_netswitch_networkcore_tv);
      netsdkNormalTextView = (APTextView) findViewById(R.id.easter_eggs_show_netswitch_netsdk_normal_tv);
      // Both tasks run without any coordination, and each touches only its own text view.
      new GetCoreSwitchTask().execute();
      new GetNormalSwitchTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the two text views.
        setContentView(R.layout.esater_eggs_show_netswitch);
        initView();

    }
}
