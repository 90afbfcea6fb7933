/*
 * Reports the free space on external storage, in bytes, that the app may use.
 */
package com.youku.player.util;

import android.os.Environment;
import android.os.StatFs;

public class Utils {

	public static long getAvailableExternalBytes(){
		 StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		 long avail;
		 long blockSize = stat.getBlockSize();
		 long availableBlocks = stat.getAvailableBlocks();
		 // Block size times free blocks gives bytes, for example 4096 × 1000 = 4,096,000. Both are
		 // longs, so large cards do not overflow int.
		 avail = blockSize*availableBlocks;
		 return avail;
		
	}
}
