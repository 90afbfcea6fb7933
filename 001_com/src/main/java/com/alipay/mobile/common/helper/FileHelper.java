package com.alipay.mobile.common.helper;

/**
 * 文件操作类
 */
public class FileHelper {

	/**
	 * 删除文件
	 * @param path 文件所在路径
	 */
	public static boolean delete(String path) {
		boolean result = true;
		try {
			// Each path is passed as a single argument, so spaces in it are not split and no shell
			// runs.
			String[] command = {"rm", "-r", path};
			Runtime.getRuntime().exec(command);
			// The command is not waited on; true only means the process started, not that the file
			// is gone.
			Thread.sleep(1000);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
