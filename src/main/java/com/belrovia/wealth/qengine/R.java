package com.belrovia.wealth.qengine;

public final class R {
	
	/**
	 * 这是工程中的string
	 *
	 */
   public static final class string {
		public static final int app_name = 2130837504;
    }
    
    public static final class attr {
    	
    }
}
