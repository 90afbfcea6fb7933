/*
 * KeyUseCallback that ignores progress and finish events and answers false from onKeyUse.
 */
package com.bellaza.inimage.download;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.bean.BeanAKeyUse;

public class NoOpKeyUseCallback implements KeyUseCallback<BeanAKeyUse> {

    public NoOpKeyUseCallback() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public boolean onKeyUse(BeanAKeyUse keyUse) {
        return false;
    }

    @Override
    public void onFinish(int result) {

    }
}
