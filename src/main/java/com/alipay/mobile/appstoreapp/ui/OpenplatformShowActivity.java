/*
 * Shows the text passed in the intent's "showString" extra in a single text view; the tool
 * activity uses this screen to display app records, stage lists and refresh times.
 */
package com.alipay.mobile.appstoreapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.openplatform.R;

public class OpenplatformShowActivity extends BaseFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openplatform_show);
        Intent intent = this.getIntent();
        // A failure here, such as a missing view, is only logged, so the screen still opens.
        try{
            String text = intent.getStringExtra("showString");
            TextView textView = (TextView) findViewById(R.id.show_text);
            textView.setText(text);
        }catch(Exception e){
            LogCatLog.e("OpenplatformShowActivity", "get showString error");
        }


    }

}
