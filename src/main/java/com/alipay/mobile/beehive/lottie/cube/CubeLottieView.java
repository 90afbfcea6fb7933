/*
 * Exposes the Lottie player as a component of the cube framework. The framework builds it through
 * createView and refreshes it through updateComponentData; both read the "attrs" map, parse it
 * with LottieParams.parseCube and apply the result to the inherited player. Methods marked
 * @JsMethod let script code drive playback, and most simply forward to LottiePlayer. getDuration
 * answers through a callback with a JSON string.
 */
package com.alipay.mobile.beehive.lottie.cube;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.lottie.player.ILottieView;
import com.alipay.mobile.beehive.lottie.player.LottieParams;
import com.alipay.mobile.beehive.lottie.player.LottiePlayer;
import com.antfin.cube.cubecore.api.SimpleJSCallback;
import com.antfin.cube.platform.api.JsMethod;
import com.antfin.cube.platform.component.ICKComponentProtocol;

import java.util.ArrayList;
import java.util.Map;

public class CubeLottieView extends LottiePlayer implements ILottieView, ICKComponentProtocol {

    public CubeLottieView(Context context){
        super(context);
    }

    public View createView(Map<String, Object> componentData, View holder, int width, int height) {
        // A null map yields a null view; otherwise the view itself is returned, and holder, width
        // and height are ignored.
        if (componentData == null) {
            return null;
        }
        handleComponentData(componentData);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void handleComponentData(Map<String, Object> data) {
        if (data != null) {
            Object attrs = data.get("attrs");
            if (attrs != null) {
                // Only the "attrs" entry is read, and a missing entry leaves the current params
                // untouched.
                applyParams(LottieParams.parseCube((Map) attrs));
            }
        }
    }

    public void updateComponentData(Map<String, Object> data) {
        handleComponentData(data);
    }

    public boolean canReuse() {
        return false;
    }

    public void invokeMethod(ArrayList list) {
    }

    public void reset() {
    }

    // Stops the animation and shows the placeholder instead
    @JsMethod
    @Override
    public void downgradeToPlaceholder() {
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);
        mPlaceholder.setVisibility(View.VISIBLE);
    }

    @JsMethod
    @Override
    public void play() {
        super.play();
    }

    @JsMethod
    public void playFromMinToMaxFrame(float minFrame, float maxFrame) {
        // Frame numbers from script are floats and are truncated toward zero, so 2.9 and 10.7 play
        // frames 2 to 10.
        play((int) minFrame, (int) maxFrame);
    }

    @Override
    public void playFromMinToMaxFrame(int minFrame, int maxFrame) {
        play(minFrame, maxFrame);
    }

    @JsMethod
    @Override
    public void playFromMinToMaxProgress(float minProgress, float maxProgress) {
        play(minProgress, maxProgress);
    }

    @JsMethod
    @Override
    public void pause() {
        super.pause();
    }

    @JsMethod
    @Override
    public void stop() {
        super.stop();
    }

    @JsMethod
    @Override
    public void goToAndPlay(float progress) {
        super.goToAndPlay(progress);
    }

    @JsMethod
    @Override
    public void goToAndStop(float progress) {
        super.goToAndStop(progress);
    }

    @JsMethod
    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
    }

    @JsMethod
    public void getDuration(SimpleJSCallback cb) {
        // The callback receives a single JSON string with one "duration" key holding the player's
        // duration.
        JSONObject result = new JSONObject();
        result.put("duration", getDuration());
        cb.invoke(result.toJSONString());
    }

}
