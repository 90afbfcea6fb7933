/*
 * Adapts an ArVideoController and an Ant3DView to IVideoEngineSupport. Playback calls go to the
 * controller, and the 2D scale and move calls go to the view. Each call is skipped while its
 * target is null.
 */
package com.alipay.mobile.scan.arplatform.app.js.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IVideoEngineSupport;
import com.alipay.mobile.scan.arplatform.app.presenter.ArVideoController;

import java.util.ArrayList;

public class ArVideoSupport implements IVideoEngineSupport {

	private final static String TAG = "ArVideoSupport";
	private ArVideoController mVideoController;
	private Ant3DView mAnt3DView;
	public ArVideoSupport(ArVideoController controller, Ant3DView ant3DView) {
		mVideoController = controller;
		mAnt3DView = ant3DView;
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
		Logger.d(TAG, "pause");
		if (mVideoController != null) {
			mVideoController.pause();
		}
	}

	@Override
	public void play(String clip, int repeatTime) {
		Logger.d(TAG, "videoName: " + clip + " repeatCount: " + repeatTime);
		if (mVideoController != null) {
			mVideoController.start();
		}
	}

	@Override
	public void resume() {
		Logger.d(TAG, "resume");
		if (mVideoController != null) {
			mVideoController.resume();
		}
	}

	@Override
	public void rotate(float x, float y, float z) {

	}

	@Override
	public void scale(float factor, float duration, float repeat) {
		Logger.d(TAG, "scale factor: " + factor);
		if (mAnt3DView != null) {
			// The view receives 1 - factor. For example, factor 0.2 gives scale2d(0.8), and factor
			// 0 gives scale2d(1). Duration and repeat are not passed on.
			mAnt3DView.scale2d(1 - factor);
		}
	}

	@Override
	public void translate(float x, float y, float duration) {
		Logger.d(TAG, "translate_x: " + x + " translate_y: " + y);
		if (mAnt3DView != null) {
			// The y value is negated. For example, translate(10, 5) calls move2d(10, -5), so a
			// positive caller y moves the view the opposite way on its y axis.
			mAnt3DView.move2d(x,y * -1);
		}
	}
}
