/*
 * Adapts a LottieView to IVideoEngineSupport by forwarding play, pause, resume, scale and
 * translate to it. Each call is skipped while the view is null.
 */
package com.alipay.mobile.scan.arplatform.app.js.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IVideoEngineSupport;
import com.alipay.mobile.scan.arplatform.app.ui.LottieView;

import java.util.ArrayList;

public class LottieVideoSupport implements IVideoEngineSupport {

	private LottieView lottieView;

	/**
	 * The path is fixed when the object is built. play ignores its clip and repeat arguments and
	 * always plays this path.
	 */
	private String animationPath;

	public LottieVideoSupport(LottieView lottieView, String animationPath) {
		this.lottieView = lottieView;
		this.animationPath = animationPath;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public ArrayList<String> getAnimationClips() {
		return null;
	}

	@Override
	public void pause() {
		if (lottieView != null) {
			lottieView.pauseAnimation();
		}
	}

	@Override
	public void play(String clip, int repeatTime) {
		if(lottieView != null) {
			lottieView.playAnimation(animationPath);
		}
	}

	@Override
	public void resume() {
		if (lottieView != null) {
			lottieView.resumeAnimation();
		}
	}

	@Override
	public void rotate(float x, float y, float z) {
		
	}

	@Override
	public void scale(float factor, float duration, float repeat) {
		if (lottieView != null) {
			// Unlike ArVideoSupport, the factor is passed as given, together with the duration.
			// The repeat value is not passed.
			lottieView.scale(factor,duration);
		}
	}

	/**
	 * The view can be swapped after construction. Setting it to null turns every later call into a
	 * no-op.
	 */
	public void setLottieView(LottieView lottieView) {
		this.lottieView = lottieView;
	}

	@Override
	public void translate(float x, float y, float duration) {
		if (lottieView != null) {
			// x and y are passed unchanged, with no y flip, and the duration is not forwarded.
			lottieView.translate(x,y);
		}
	}
}
