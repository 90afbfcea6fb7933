/*
 * Contract for looking up a string config value by its key.
 */
package com.ali.user.mobile.resolver;

public interface IConfigResolver {
	
	public String getConfig(String configKey);

}
