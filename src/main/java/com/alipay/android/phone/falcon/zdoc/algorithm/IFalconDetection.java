package com.alipay.android.phone.falcon.zdoc.algorithm;

/**
 * A card detector: checks and starts with its settings, looks at one preview frame at a time and
 * fills a response, and is released when the page ends.
 */
public abstract class IFalconDetection {
	/** The response DoDetect fills, one per detector. */
	private final FalconCommonCardDetectResponse detectResponse = new FalconCommonCardDetectResponse();

	public abstract boolean checkParams();

	public abstract boolean init();

	public abstract FalconIdCardDetectResponse recogFrame(YUVFrameRequest request);

	public abstract boolean release();

	public abstract void verifyFrame(YUVFrameRequest request, FalconIdCardDetectResponse response);

	/** Checks one frame into this detector's own response and gives it back. */
	public FalconCommonCardDetectResponse DoDetect(YUVFrameRequest request) {
		verifyFrame(request, detectResponse);
		return detectResponse;
	}

	/**
	 * Checks one frame into the given response. Returns 1 when the frame was checked (the
	 * response holds the result), 0 for no frame.
	 */
	public int doFindZJB(FalconCommonCardDetectResponse response, YUVFrameRequest request) {
		if (request == null || request.getInputYUVFrame() == null) {
			return 0;
		}
		verifyFrame(request, response);
		return 1;
	}
}
