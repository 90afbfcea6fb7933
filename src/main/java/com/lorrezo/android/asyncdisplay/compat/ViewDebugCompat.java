/*
 * Turns a resource id into a readable name for debugging: "type/entry" from the context's
 * resources, a hex form when no resource matches, or "NO_ID" for negative ids.
 */
package com.lorrezo.android.asyncdisplay.compat;

import android.content.Context;
import android.content.res.Resources;

public class ViewDebugCompat {

	public ViewDebugCompat() {}
	
	/**
	 * Look up an id to give it an symbolic string name
	 */
	public static Object resolveId(Context context, int id) {
		Object result;
		Resources resources = context.getResources();
		// Negative ids are not looked up. They produce "NO_ID" directly.
		if (id >= 0) {
			try {
				StringBuilder idStr = new StringBuilder();
				String typename = resources.getResourceTypeName(id);
				String entryname = resources.getResourceEntryName(id);
				// For example, type "id" and entry "title" give "id/title".
				idStr.append(typename).append("/").append(entryname);
				result = idStr.toString();
			} catch (Resources.NotFoundException e) {
				// For example, an id of 2130771969 with no matching resource gives
				// "id/0x7f010001".
				result = "id/0x" + Integer.toHexString(id);
			}
		} else {
			result = "NO_ID";
		}
		return result;
	}
}
