/*
 * Loads a native library by name and logs an error instead of throwing when loading fails.
 */
package com.youku.player.util;

public class SysLoadLibsUtil 
{
	public static void loadLibrary(String lib)
	{
		try
		{
			System.loadLibrary(lib);
		}
		catch (Throwable e1)
		{
            String errorDesc = "loadLibrary failed, libName=" + lib;
            Logger.error("SysLoadLibsUtil", errorDesc);

		}
	}
}
