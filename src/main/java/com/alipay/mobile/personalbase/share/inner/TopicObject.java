/*
 * Represents a topic tag whose identity is its name. equals and hashCode both key on topicName
 * when it is set and fall back to object identity when it is null, which keeps them consistent for
 * hash-based collections. getNameSpecialChar returns the name followed by SPECIAL_CHAR.
 */
package com.alipay.mobile.personalbase.share.inner;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.io.Serializable;

public class TopicObject implements Serializable{
    public static final String SPECIAL_CHAR = "\u2006";
    public static ChangeQuickRedirect changeQuickRedirect;
	public String topicName;
	public String topicId;
	public String topicLink;
	public boolean isSelected;
	
	public String getNameSpecialChar() {
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "getNameSpecialChar()", new Class[] {}, String.class);
	    if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } 
        // Example: topicName "news" gives "news" followed by SPECIAL_CHAR, and a null name gives
        // "null" followed by that character.
        return topicName + SPECIAL_CHAR;
    }
	
	@Override
	public boolean equals(Object o) {
	    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {o}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[] {Object.class}, boolean.class);
	    if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (!(o instanceof TopicObject) || topicName == null || ((TopicObject) o).topicName == null) {
            return super.equals(o);
        } else {
            return topicName.equals(((TopicObject) o).topicName);
        }
		
	}

	@Override
	public int hashCode() {
	    return topicName != null ? topicName.hashCode() : super.hashCode();
	}
}
