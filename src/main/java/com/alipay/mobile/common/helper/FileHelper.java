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
			Process process = Runtime.getRuntime().exec(command);
			try {
				process.waitFor();
			} finally {
				process.getOutputStream().close();
				process.getInputStream().close();
				process.getErrorStream().close();
				process.destroy();
			}
			// The exit status is not checked; true only means the process ran, not that the file
			// is gone.
			Thread.sleep(1000);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
