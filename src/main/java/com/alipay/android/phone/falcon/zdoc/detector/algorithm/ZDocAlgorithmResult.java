/*
 * Holds one detector result (error code, detail text, stability, sharpness, card-found flag) as
 * public fields with getters; resetPara returns it to its empty state.
 */
package com.alipay.android.phone.falcon.zdoc.detector.algorithm;

public class ZDocAlgorithmResult {
	    public int    errorCode;
	    public String detailResult;
	    public double stability;
	    public double sharpness;
	    public boolean cardDetected;
	    
	    
	    public boolean getCardDeteced()
	    {
	     return cardDetected;
	    }
	    public String getDetailResult() {
			return detailResult;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public double getStability() {
			return stability;
		}

		public double getsharpness() {
			return sharpness;
		}
		
		/**
		 * Clears the result so the object can be reused: error code -1, zero scores, no card and
		 * empty detail text.
		 */
		public void resetPara()
		{
			errorCode = -1;
			sharpness = 0;
			stability = 0;
			cardDetected = false;
			detailResult = "";
		}
}
