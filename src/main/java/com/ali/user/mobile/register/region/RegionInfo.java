/*
 * Serializable plain holder of one region's string fields and a display flag; the fixed
 * serialVersionUID keeps stored instances readable.
 */
package com.ali.user.mobile.register.region;

import java.io.Serializable;

public class RegionInfo implements Serializable{
    private static final long serialVersionUID = 2336065398927522920L;
        
    public String mCharacter;
    
    public String mRegionName;
    
    public String mRegionNumber;
    
    public String mRegularExpression;
    
    public String mDomain;

	public boolean isDisplayLetter;
}
