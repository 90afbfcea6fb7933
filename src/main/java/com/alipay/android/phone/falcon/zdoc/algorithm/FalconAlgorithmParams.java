/*
 * Holds the tuning values for card detection: blur and exposure limits, retry counts, per-side
 * sharpness and stability thresholds, alert, manual and auto-scan periods, a data path and a
 * free-form config string. Most setters return this, so calls can be chained; setDataPath returns
 * nothing and ends a chain. Values are stored as given, and FalconCommonCardVerifyImpl.checkParams
 * later replaces out-of-range ones in place before the native engine is initialised.
 */
package com.alipay.android.phone.falcon.zdoc.algorithm;

public class FalconAlgorithmParams {
	/**
	 * checkParams keeps mBlur within 0..9 and mExpose within 0..100, resetting them to 2 and 40,
	 * which match these defaults.
	 */
	private int mBlur = 2;
	private int mExpose = 40;

	/**
	 * checkParams accepts 1..10 for both counts; outside that range each falls back to 2, not to
	 * the default of 4 set here, so setting 0 yields 2.
	 */
	private int mMaxTryVideoTimes = 4;
	private int mMaxTryPhotoTimes = 4;
	/**
	 * Read and written through getDataPath and setDataPath rather than accessors named after the
	 * field.
	 */
	private String ocrfilePath = "";
	private boolean mUseZJBFlag = false;
	
	private int facesidealertperiod = 30;
	private int facesidemanualperiod = 30;
	private int versosidealertperiod = 30;
	private int versosidemanualperiod = 30;
	private int autoscanperiod1 = 31;
	private int autoscanperiod2 = 31;
	/**
	 * Sharpness must lie strictly between 0 and 50 or it becomes 40. Stability must lie strictly
	 * between 0 and 1 or it becomes 0.9, so a stability of 1.0 turns into 0.9 rather than the 0.95
	 * default.
	 */
	private float facesidesharpness = 40;
	private float  versosidesharpness = 40;
	private float facesidestability = 0.95f;
	private float versosidestability = 0.95f;
	
	/**
	 * Read through gettcalertperiod, gettcmanualperiod and gettcAutoScanPeriod and written through
	 * the settc setters; checkParams range-checks none of the period fields.
	 */
	private int tempcardalertperiod = 30;
	private int tempcardmanualperiod = 30;
	private int tcautoscanperiod = 30;
	
	/**
	 * init and newInit do not copy this into the native parameters.
	 */
	private String bizConfigParams = "";
	public int getAutoScanPeriod1() {
		return autoscanperiod1;
	}

	public int getAutoScanPeriod2() {
		return autoscanperiod2;
	}

	public String getBizConfigParams() {
		return bizConfigParams;
	}

	public String getDataPath() {
		return ocrfilePath;
	}

	public int getFacesidealertperiod() {
		return facesidealertperiod;
	}

	public int getFacesidemanualperiod() {
		return facesidemanualperiod;
	}

	public float getFacesidesharpness() {
		return facesidesharpness;
	}

	public float getFacesidestability() {
		return facesidestability;
	}

	public int getVersosidealertperiod() {
		return versosidealertperiod;
	}

	public int getVersosidemanualperiod() {
		return versosidemanualperiod;
	}

	public float getVersosidesharpness() {
		return versosidesharpness;
	}

	public float getVersosidestability() {
		return versosidestability;
	}

	public int getmBlur() {
		return mBlur;
	}

	public int getmExpose() {
		return mExpose;
	}

	public int getmMaxTryPhotoTimes() {
		return mMaxTryPhotoTimes;
	}

	public int getmMaxTryVideoTimes() {
		return mMaxTryVideoTimes;
	}

	public int gettcAutoScanPeriod() {
		return tcautoscanperiod;
	}

	public int gettcalertperiod() {
		return tempcardalertperiod;
	}

	public int gettcmanualperiod() {
		return tempcardmanualperiod;
	}


	public boolean ismUseZJBFlag() {
		return mUseZJBFlag;
	}

	public FalconAlgorithmParams setAutoScanPeriod1(int autoScanPeriod1) {
		this.autoscanperiod1 = autoScanPeriod1;
		return this;
	}

	public FalconAlgorithmParams setAutoScanPeriod2(int autoScanPeriod2) {
		this.autoscanperiod2 = autoScanPeriod2;
		return this;
	}

	public FalconAlgorithmParams setBizConfigParams(String bizConfigParams) {
		this.bizConfigParams = bizConfigParams;
		return this;
	}

	public void setDataPath(String dataPath){
		this.ocrfilePath = dataPath;
	}
	public FalconAlgorithmParams setFacesidealertperiod(int facesidealertperiod) {
		this.facesidealertperiod = facesidealertperiod;
		return this;
	}

	public FalconAlgorithmParams setFacesidemanualperiod(int facesidemanualperiod) {
		this.facesidemanualperiod = facesidemanualperiod;
		return this;
	}

	public FalconAlgorithmParams setFacesidesharpness(float facesidesharpness) {
		this.facesidesharpness = facesidesharpness;
		return this;
	}

	public FalconAlgorithmParams setFacesidestability(float facesidestability) {
		this.facesidestability = facesidestability;
		return this;
	}

	public FalconAlgorithmParams setVersosidealertperiod(int versosidealertperiod) {
		this.versosidealertperiod = versosidealertperiod;
		return this;
	}

	public FalconAlgorithmParams setVersosidemanualperiod(int versosidemanualperiod) {
		this.versosidemanualperiod = versosidemanualperiod;
		return this;
	}

	public FalconAlgorithmParams setVersosidesharpness(float versosidesharpness) {
		this.versosidesharpness = versosidesharpness;
		return this;
	}

	public FalconAlgorithmParams setVersosidestability(float versosidestability) {
		this.versosidestability = versosidestability;
		return this;
	}

	public FalconAlgorithmParams setmBlur(int mBlur) {
		this.mBlur = mBlur;
		return this;
	}

	public FalconAlgorithmParams setmExpose(int mExpose) {
		this.mExpose = mExpose;
		return this;
	}

	public FalconAlgorithmParams setmMaxTryPhotoTimes(int tryPhotoMaxTime) {
		this.mMaxTryPhotoTimes = tryPhotoMaxTime;
		return this;
	}

	public FalconAlgorithmParams setmMaxTryVideoTimes(int tryVideoMaxTime) {
		this.mMaxTryVideoTimes = tryVideoMaxTime;
		return this;
	}

	public FalconAlgorithmParams setmUseZJBFlag(boolean mUseZJBFlag) {
		this.mUseZJBFlag = mUseZJBFlag;
		return this;
	}

	public FalconAlgorithmParams settcalertperiod(int tcalertperiod) {
		this.tempcardalertperiod = tcalertperiod;
		return this;
	}

	public FalconAlgorithmParams settcautoscanperiod(int tcAutoScanPeriod) {
		this.tcautoscanperiod = tcAutoScanPeriod;
		return this;
	}

	public FalconAlgorithmParams settcmanualperiod(int tcmanualperiod) {
		this.tempcardmanualperiod = tcmanualperiod;
		return this;
	}




}
