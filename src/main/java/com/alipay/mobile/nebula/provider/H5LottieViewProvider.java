package com.alipay.mobile.nebula.provider;

import android.app.Activity;
import android.view.View;
import java.util.Map;

/** Lottie animation views that pages embed. */
public interface H5LottieViewProvider {

    View getLottieView(Activity activity);

    void playAnimation(View view);

    void setBackgroundColor(View view, int color);

    void setMainJson(View view ,byte[] data);

    void setImgs(View view ,Map<String,byte[]> imgs);

    void setLocationXY(View view ,int x ,int y);

    void setWidthAndHeight(View view ,int width ,int height);

    void stopAnimation(View view);
}
