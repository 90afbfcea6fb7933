package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.Constants;
import com.alipay.pushsdk.util.PushPreferences;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * For get and update server info
 * server info format: host:port, host:port,host:port...
 */
public class PushServerInfo {
	
    public static final String logTag = LogUtil.makeLogTag(PushServerInfo.class);
    public Context context;
    private static String serverSeparator = ",";
    
    public PushServerInfo(Context contex) {
    	this.context = contex;
    }
    
    /**
     * Get server from server list based on index
     */
    private String getServerByIndex(int index) {
    	// Returns "" when the list is absent or empty, and the default server when index runs past
    	// the end. For list "a:1,b:2", index 1 gives "b:2" and index 2 gives the default server.
    	String result = "";
		String serverList = PushPreferences.getInstance(context).getString8("CONNECT_SERVER_LIST");
		
		if (serverList != null) {
			int serverLen = serverList.length();
			if(LogUtil.canLog(4)){
				LogUtil.d("getServerByIndex serverLen=" + serverLen + ", serverList=" + serverList);
			}
			
			if (serverList != null && serverLen > 0) {
				// The split does not trim, so a space after a comma stays part of the entry and
				// takes part in later comparisons.
				String[] serverArray = serverList.split(serverSeparator);
				if (index < serverArray.length) {
					result = serverArray[index];
				} else {
					// Index overflow, to use default server
					result = getDefaultServer();
				}
			}
		} else {
			if(LogUtil.canLog(4)){
				LogUtil.d("getServerByIndex serverList is null.");
			}
		}
		
		if(LogUtil.canLog(4)){
			LogUtil.d("getServerByIndex index=" + index + ", server=" + result);
		}
		return result;
    }
    
	/**
	 * Get default server info from Constants.defaultServHost
	 */
	private static String getDefaultServer(){
		// The default is always defaultServHost on port 443.
		return Constants.defaultServHost + ":443";
	}

	/**
	 * Check if it's a default server
	 * @return true, it's default server
	 */
	public static boolean isDefaultServer(String server){
		// Case-insensitive; a null server gives false.
		return getDefaultServer().equalsIgnoreCase(server);
	}
    
    /**
     * Get index of input server
     * @return index of the input server, or -1 if the server not in serverList
     */
    private int getIndexByServer(String server) {
    	// -1 for a null or empty server, a missing list, or no match. With duplicates the first
    	// match wins.
    	int retIndex = -1;
    	
    	if (server != null && server.length() != 0) {
    		String serverList = PushPreferences.getInstance(context).getString8("CONNECT_SERVER_LIST");
    		LogUtil.d("getIndexByServer serverList=" + serverList);
    		
    		if (serverList != null && serverList.length() > 0) {
    			String[] serverArray = serverList.split(serverSeparator);
    			LogUtil.d("getIndexByServer serverList.len=" + serverArray.length);
    			
    			for (int index = 0; index < serverArray.length; ++index) {
                    if (server.equalsIgnoreCase(serverArray[index])) {
                        retIndex = index;
                        break;
                    }
        		}
    		}
    		
    		LogUtil.d("getIndexByServer server=" + server + ", index=" + retIndex);
    	}    	
    	
    	return retIndex;
    }
    
    /**
     * Switch to next server
     */
	public final void toNextServer() {
		String curServer = getServerInfo();

		// Rotation stops at the default server: once it is current, this returns without change. A
		// server missing from the list gives index -1 + 1 = 0, the first entry.
		if (curServer.length() != 0 && !isDefaultServer(curServer)) {
			String nextServer = getServerByIndex(getIndexByServer(curServer) + 1);
			
			if (LogUtil.canLog(3)) {
				LogUtil.LogOut(3, logTag, "toNextServer nextServer=" + nextServer);
			}

			if (nextServer == null || nextServer.length() == 0) {
				nextServer = getDefaultServer();
			}
			
			// Stores nextServer as current and zeroes its failure count.
			resetFailedCnt(nextServer);
		} else{
			if (LogUtil.canLog(2)) {
				LogUtil.LogOut(2, logTag, "toNextServer return directly.");
			}
		}
	}
    
    /**
     * Reset failed count for server
     */
	public final void resetFailedCnt(String server) {
		PushPreferences mPreferences = PushPreferences.getInstance(context);
		String curKeySvr = mPreferences.getString8("CONNECT_SERVER_INFO");
		// Server changed
		if (curKeySvr != null && !curKeySvr.equalsIgnoreCase(server)) {
			LogUtil.d("resetFailedCnt curServer=" + curKeySvr + ", server=" + server);
			mPreferences.putString3("CONNECT_SERVER_INFO", server);
		}

		LogUtil.d("resetFailedCnt count will be reset");
		// The count is kept as a string, so getFailedCnt must parse it.
		mPreferences.putString3("CONNECT_SERVER_CNT", "0");
	}
	
	
	/**
	 * Get failed count for server
	 */
	public final int getFailedCnt(String server) {
		int count = 0;
		PushPreferences mPreferences = PushPreferences.getInstance(context);
		String serverInfo = mPreferences.getString8("CONNECT_SERVER_INFO");

		if (LogUtil.canLog(2)) {
			LogUtil.LogOut(2, logTag, "getFailedCnt curServer=" + serverInfo + ", server=" + server);
		}

		// Only the stored current server has a count; any other server reports 0.
		if (serverInfo != null && serverInfo.equalsIgnoreCase(server)) {
			// Current server, get failed count
			String countStr = mPreferences.getString8("CONNECT_SERVER_CNT");
			if (countStr == null || countStr.length() <= 0){
				// Failed count not exist, reset it
				resetFailedCnt(server);
			} else{
				// A stored count that is not an integer throws NumberFormatException here.
				count = Integer.valueOf(countStr);
			}
		}

		if (LogUtil.canLog(4)) {
			LogUtil.d("getFailedCnt count=" + count);
		}

		return count;
	}
    
    /**
     * Get server info
     * server info format: ip:port, ip:port, ip:port...
     */
	public final String getServerInfo() {
		PushPreferences mPreferences = PushPreferences.getInstance(context);
		String target = mPreferences.getString8("CONNECT_SERVER_INFO");
		
		LogUtil.d("getServerInfo curServer=" + target);

		// First use picks entry 0. With no list this stores "".
		if (target == null || target.length() == 0) {
			// No server info, use the first element
			LogUtil.d("getServerInfo index=0");
			target = getServerByIndex(0);
			
			LogUtil.d("getServerInfo by index target=" + target);

			mPreferences.putString3("CONNECT_SERVER_INFO", target);
			// Reset failed count
			resetFailedCnt(target);
		}

		int failedCount = getFailedCnt(target);
		// After 3 failures, move to the next list entry, or to the default past the end. For list
		// "a,b" with "b" at count 3: index 1 + 1 = 2, so the default is used.
		if (failedCount >= 3) {
			LogUtil.e("getServerInfo count(" + failedCount + ") beyond MAX_SERVER_TRY_CONN!");
			int curIndex = getIndexByServer(target);
			// A target not in the list, such as the default itself, falls back to the default.
			if (curIndex != -1) {
				String serverList = mPreferences.getString8("CONNECT_SERVER_LIST");
				// To next server
				if ((serverList != null) && (serverList.length() > 0)) {
					target = getServerByIndex(curIndex + 1);
				} else {
					// To default server
					target = getDefaultServer();
				}
			} else{
				// To default server
				target = getDefaultServer();
			}
			
			mPreferences.putString3("CONNECT_SERVER_INFO", target);
			// Reset failed count
			resetFailedCnt(target);
		}

		LogUtil.d("getServerInfo target=" + target);
		return target;
	}
}
