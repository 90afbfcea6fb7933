/*
 * Holds the table that maps numeric event codes to record metadata, plus a per-instance unique ID
 * and optional extra properties, behind the RecordService interface. In this class every write
 * overload does nothing, so records written to it are discarded. VerifyRecordServiceImpl reuses
 * the inherited table and overrides the writes to log. The unique ID is a SHA-1 of the creation
 * time and can be replaced through setUniqueID.
 */
package com.alipay.mobile.security.faceauth.biz;

import com.alipay.mobile.security.bio.utils.SignHelper;
import com.alipay.mobile.security.faceauth.model.MetaRecord;
import com.alipay.mobile.security.faceauth.model.RecordService;

import java.util.Hashtable;
import java.util.Map;

/**
 * 人脸连点日志记录业务类
 */
public class RecordServiceImpl implements RecordService{

	private String uniqueID = "";

    private Map<String,String> extProperty = null;

	public RecordServiceImpl(){
		// Math.round(10000.0F) is always 10000, so the hashed seed is the millisecond time
		// followed by "10000". For example, a time of 123 gives "12310000".
		this.uniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(10000.0F));
	}

	public RecordServiceImpl(Map<String,String> extProperty){
        // The map is kept by reference, not copied; null means there are no extra properties.
        this.extProperty = extProperty;
        this.uniqueID = SignHelper.SHA1("" + System.currentTimeMillis() + Math.round(10000.0F));
	}

	@Override
	public void write(int code) {

	}

	@Override
	public void write(int code, String var1) {

	}

	@Override
	public void write(int code, String var1, String var2) {
		// This dispatches dynamically, so a subclass override of the four-argument form receives
		// these calls.
		write(code, var1, var2, null);
	}

	@Override
	public void write(int code, String var1, String var2, Map<String,String> map) {

	}

	/**
	 * Keyed by event code, with 3000 through 3034 each present once; a write with any other code
	 * finds no entry. Some entries pass a trailing integer and some omit it, so they go through
	 * different MetaRecord constructors. Some action names repeat under different codes and case
	 * IDs: 3016 and 3033 both use picUpload, and 3019 and 3034 both use entrySDK. The map is an
	 * anonymous Hashtable subclass filled in its initializer, and it is protected so subclasses
	 * can look codes up.
	 */
	protected Hashtable<Integer, MetaRecord> records = new Hashtable<Integer, MetaRecord>(){{
		put(3000, new MetaRecord("UC-RLSB-150829-03", "openPage", "20000189", "facevoicestate", "", 3));
		put(3001, new MetaRecord("UC-RLSB-150829-01", "event", "20000189", "entryBeh", "", 1));
		put(3002, new MetaRecord("UC-RLSB-150511-03", "event", "20000189", "passBeh", ""));
		put(3003, new MetaRecord("UC-RLSB-150829-10", "event", "20000189", "timeOutBeh", "", 2));
		put(3004, new MetaRecord("UC-RLSB-150829-19", "clicked", "20000189", "returnBeh", "", 1));
		put(3005, new MetaRecord("UC-RLSB-150511-06", "event", "20000189", "exitBeh", "", 1));
		put(3006, new MetaRecord("UC-RLSB-150511-07", "event", "20000189", "zpbhg", "", 2));
		put(3007, new MetaRecord("UC-RLSB-150511-08", "event", "20000189", "sbzhs", ""));
		put(3008, new MetaRecord("UC-RLSB-150511-09", "event", "20000189", "yhklhs", ""));
		put(3009, new MetaRecord("UC-RLSB-150829-02", "event", "20000189", "yjyjtiaj", "", 1));
		put(3010, new MetaRecord("UC-RLSB-150829-15", "event", "20000189", "css", "", 1));
		put(3011, new MetaRecord("UC-RLSB-150829-07", "event", "20000189", "facemine", "", 3));
		put(3012, new MetaRecord("UC-RLSB-150511-13", "event", "20000189", "faceupload", "", 2));
		put(3013, new MetaRecord("UC-RLSB-150829-05", "event", "20000189", "facedzks", "", 1));
		put(3014, new MetaRecord("UC-RLSB-150829-08", "event", "20000189", "facedzcg", "", 1));
		put(3022, new MetaRecord("UC-RLSB-150829-17", "event", "20000189", "faceuploadtoken", "", 1));
		put(3025, new MetaRecord("UC-RLSB-150720-01", "event", "20000189", "faceproperty", "", 3));
		put(3026, new MetaRecord("UC-RLSB-151229-01", "event", "20000189", "webnavinfo", ""));
		put(3023, new MetaRecord("UC-RLSB-150720-02", "event", "20000189", "facenavpageexit", "", 2));
		put(3024, new MetaRecord("UC-RLSB-150720-03", "event", "20000189", "facenavpagestart", "", 1));
		put(3015, new MetaRecord("UC-RLSB-150829-13", "event", "20000189", "picScore", ""));
		put(3016, new MetaRecord("UC-RLSB-150829-14", "event", "20000189", "picUpload", ""));
		put(3017, new MetaRecord("UC-RLSB-150829-20", "event", "20000189", "SystemCutBeh", ""));
		put(3018, new MetaRecord("UC-RLSB-150829-21", "event", "20000189", "exitSDK", "", 1));
		put(3019, new MetaRecord("UC-RLSB-150829-22", "event", "20000189", "entrySDK", "", 1));
		put(3020, new MetaRecord("UC-RLSB-150829-04", "event", "20000189", "faceproperty-mirror", ""));
		put(3021, new MetaRecord("UC-RLSB-150829-06", "event", "20000189", "faceproperty-action", ""));
		put(3027, new MetaRecord("UC-RLSB-151224-01", "event", "20000189", "navUrlLoadFail", ""));
        put(3028, new MetaRecord("UC-RLSB-160118-01", "event", "20000189", "protocolSign", ""));
        put(3029, new MetaRecord("UC-YWRLSB-160315-01", "event", "20000189", "enterGuidePage", "", 1));
        put(3030, new MetaRecord("UC-YWRLSB-160315-02", "event", "20000189", "exitGuidePage", "", 1));
        put(3031, new MetaRecord("UC-YWRLSB-160315-03", "event", "20000189", "EnterDetectionComplete", "", 1));
        put(3033, new MetaRecord("UC-YWRLSB-151214-09", "event", "20000189", "picUpload", "", 1));
        put(3032, new MetaRecord("UC-YWRLSB-160315-04", "event", "20000189", "callbackVerifySystem", "", 2));
        put(3034, new MetaRecord("UC-YWRLSB-151214-17", "event", "20000189", "entrySDK", "", 1));
	}};


	@Override
	public String getUniqueID() {
		return uniqueID;
	}

    @Override
    public void setExtProperty(Map<String,String> params) {
        // Replaces the extra properties rather than merging them; passing null clears them.
        extProperty = params;
    }

    @Override
    public void setUniqueID(String id) {
		uniqueID = id;
	}

}
