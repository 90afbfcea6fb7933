/*
 * Login variant of the web navigation screen. Its gotoDetectPage writes record 3024, opens
 * FaceLoginActivity with the inherited app description serialized to JSON, and then closes this
 * screen.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;

public class LoginWebNavigationActivity extends WebNavigationActivity {

    @Override
    protected void gotoDetectPage(AntDetectParameter antDetectParameter) {
        mRecordService.write(3024);

        final Context context = getApplicationContext();
        final Intent intent = new Intent();
        intent.setClassName(context, "com.alipay.mobile.security.faceauth.ui.uniform.FaceLoginActivity");
        // A new task is needed because the launch goes through the application context rather than
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("com.alipay.mobile.security.bio.action.intent.app", JSON.toJSONString(mBioAppDescription));
        context.startActivity(intent);
        finish();


    }



}
