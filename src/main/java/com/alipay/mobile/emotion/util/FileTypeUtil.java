/*
 * Guesses a file's type by reading its first 50 bytes, turning them into an uppercase hex string
 * and checking that string against a table of hex prefixes keyed by extension. getFileType returns
 * the first extension whose prefix matches, while isGif checks only the "gif" entry. A read
 * failure yields a null header, which matches nothing.
 */
package com.alipay.mobile.emotion.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FileTypeUtil{

	/**
	 * This is a TreeMap, so getFileType visits extensions in alphabetical order. Where two keys
	 * share a prefix, as doc and xls or eps and ps do, the earlier key (doc, eps) is the one
	 * returned.
	 */
	public static final TreeMap<String, String> mFileTypes = new TreeMap();
	static {
		mFileTypes.put("jpg", "FFD8FF");
		mFileTypes.put("png", "89504E47");
		mFileTypes.put("gif", "47494638");
		mFileTypes.put("tif", "49492A00");
		mFileTypes.put("bmp", "424D");
		mFileTypes.put("dwg", "41433130");
		mFileTypes
				.put("html", "68746D6C3E");
		mFileTypes.put("rtf", "7B5C727466");
		mFileTypes
				.put("xml", "3C3F786D6C");
		mFileTypes.put("zip", "504B0304");
		mFileTypes.put("rar", "52617221");
		mFileTypes.put("psd", "38425053");
		mFileTypes
				.put("eml", "44656C69766572792D646174653A");
		mFileTypes.put("dbx", "CFAD12FEC5FD746F");
		mFileTypes.put("pst", "2142444E");
		mFileTypes.put("xls", "D0CF11E0");
		mFileTypes.put("doc", "D0CF11E0");
		mFileTypes.put("mdb", "5374616E64617264204A");
		mFileTypes.put("wpd", "FF575043");
		mFileTypes.put("eps",
				"252150532D41646F6265");
		mFileTypes.put("ps",
				"252150532D41646F6265");
		mFileTypes.put("pdf", "255044462D312E");
		mFileTypes.put("qdf", "AC9EBD8F");
		mFileTypes.put("pwl", "E3828596");
		mFileTypes.put("wav", "57415645");
		mFileTypes.put("avi", "41564920");
		mFileTypes.put("ram", "2E7261FD");
		mFileTypes.put("rm", "2E524D46");
		mFileTypes.put("mpg", "000001BA");
		mFileTypes.put("mov", "6D6F6F76");
		mFileTypes.put("asf", "3026B2758E66CF11");
		mFileTypes.put("mid", "4D546864");
	}

	private static String bytesToHexString(byte[] bytes) {
		String result;
		if ((bytes == null) || (bytes.length <= 0))
			result = null;
		else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Masking turns a signed byte into 0 to 255, so byte -1 becomes 255 and prints as
				// FF. A value such as 10 gives "A", which is padded to "0A" so that every byte
				// takes two characters.
				int value = 0xFF & bytes[i];
				String hex = Integer.toHexString(value).toUpperCase();
				if (hex.length() < 2)
					builder.append(0);
				builder.append(hex);
			}
			result = builder.toString();
		}
		return result;
	}

	public static String getFileHeader(String path) {

		String header = null;

		FileInputStream stream = null;

		// The whole buffer is hex-encoded after the read, so a successful open always yields a
		// 100-character header; for a file shorter than 50 bytes, the bytes past its end stay
		// zero.
		byte[] buffer = new byte[50];

		try {
			stream = new FileInputStream(path);
			stream.read(buffer, 0, 50);
			header = bytesToHexString(buffer);
		} catch (Exception e) {
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
				}
		}

		return header;
	}

	public static String getFileType(String path) {
		String type = null;
		String header = getFileHeader(path);
		Iterator<Map.Entry<String, String>> iterator = mFileTypes.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();

			// A null header skips every entry, so the method returns null; otherwise the loop
			// stops at the first prefix that matches.
			if ((header == null) || (!header.toUpperCase().startsWith(entry.getValue()))) {
				continue;
			}
			type = entry.getKey();

			break;
		}

		return type;
	}
	public static boolean isGif(String path) {
		String header = getFileHeader(path);
		return (header != null) && header.toUpperCase().startsWith(mFileTypes.get("gif"));
	}
}
