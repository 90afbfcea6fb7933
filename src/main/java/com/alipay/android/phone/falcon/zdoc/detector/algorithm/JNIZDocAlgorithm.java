package com.alipay.android.phone.falcon.zdoc.detector.algorithm;

/**
 * The Java face of the native card detector (the engine is not in the tree). It starts when it
 * is given settings and sees no card in any frame: each result is the no-result state, so the
 * pages keep scanning until the user takes the picture or leaves.
 */
public class JNIZDocAlgorithm {
	private static JNIZDocAlgorithm instance;
	private boolean started;

	public static synchronized JNIZDocAlgorithm getInstance() {
		if (instance == null) {
			instance = new JNIZDocAlgorithm();
		}
		return instance;
	}

	/** Starts the detector; false without settings. */
	public boolean algorithmInit(byte[] model, ZDocAlgorithmParam param) {
		started = param != null;
		return started;
	}

	public void close() {
		started = false;
	}

	/** Any card in the frame (height, width as the engine takes them). */
	public ZDocAlgorithmResult getPapersResult(byte[] frame, int height, int width) {
		return noCard();
	}

	/** The ID card's portrait side in the frame. */
	public ZDocAlgorithmResult getFaceSideResult(byte[] frame, int height, int width) {
		return noCard();
	}

	/** The ID card's emblem side in the frame. */
	public ZDocAlgorithmResult getVersoSideResult(byte[] frame, int height, int width) {
		return noCard();
	}

	private ZDocAlgorithmResult noCard() {
		ZDocAlgorithmResult result = new ZDocAlgorithmResult();
		result.resetPara();
		return result;
	}
}
