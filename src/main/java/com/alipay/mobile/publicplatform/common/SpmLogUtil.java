/*
 * Sends tracking events through SpmTracker for a list-item dialog and a life box. Each method
 * builds a new parameter map and passes it with the fixed Channels biz type. The dialog methods
 * put the list position into the tracking id, so position 2 gives "a138.b1629.c2947_2.d14596". A
 * click and an exposure for the same dialog button use the same id and differ only in whether
 * click or expose is called.
 */
package com.alipay.mobile.publicplatform.common;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;

public class SpmLogUtil {
	
	/**
	 * Used as the biz type of every event this class sends.
	 */
	private static final String LIFE_BIZ_TYPE_CHANNELS = "Channels";
    
	
	public static void clickPublicPlatformListItemDialogUnfollow(Object object ,int position, String itemId, String isNewBox) {        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PublicId", itemId);
        map.put("IsNewBox", isNewBox);
        // The integer argument is 3 for all four dialog events but 1 for the life box exposure.
        SpmTracker.click(object, "a138.b1629.c2947_" + position + ".d14596", LIFE_BIZ_TYPE_CHANNELS, 3, map);
    }
	
	public static void clickPublicPlatformListItemDialogCancel(Object object,int position, String itemId, String isNewBox) {        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PublicId", itemId);
        map.put("IsNewBox", isNewBox);
        SpmTracker.click(object, "a138.b1629.c2947_" + position + ".d14598", LIFE_BIZ_TYPE_CHANNELS, 3, map);
    }
	

	
	public static void exposurePublicPlatformListItemDialogUnfollow(Object object,int position, String itemId, String isNewBox) {        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PublicId", itemId);
        map.put("IsNewBox", isNewBox);
        SpmTracker.expose(object, "a138.b1629.c2947_" + position + ".d14596", LIFE_BIZ_TYPE_CHANNELS, 3, map);
    }
	
	public static void exposurePublicPlatformListItemDialogCancel(Object object,int position, String itemId, String isNewBox) {        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PublicId", itemId);
        map.put("IsNewBox", isNewBox);
        SpmTracker.expose(object, "a138.b1629.c2947_" + position + ".d14598", LIFE_BIZ_TYPE_CHANNELS, 3, map);
    }
	
	
	public static void exposureLifeBox(Object object,String solutionType) {        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("SolutionType", solutionType);
        
        SpmTracker.expose(object, "a138.b5460.c11931.d21907", LIFE_BIZ_TYPE_CHANNELS, 1, map);
    }
	
}
