/*
 * Builds local paths for an emotion package stored under a root path as root/eid/, with extracted
 * content in root/eid/magds/ and its b, s, gif and sound subfolders. EmotionFolder names those
 * folders, and EmotionSuffix pairs each file kind with its folder and the text appended to its
 * name. getEmotionFilePath builds the zip path directly and hands every other kind to
 * getEmotionFolderPath.
 */
package com.alipay.mobile.emotion.model;

import java.io.File;

public class EmotionFileStruct {
	public enum EmotionFolder {
		b("b") , s("s"), gif("gif"), sound("sound"), unzip("magds");
		
		private String folder;
		
		private EmotionFolder(String tag) {
			folder = tag;
		}

		public final String folder() {
			return folder;
		}
	}
	
	public enum EmotionSuffix {
		zip(null,".zip"),icon(EmotionFolder.unzip,"icon.png"),img(EmotionFolder.unzip,""),info(EmotionFolder.unzip,"info.json");
		
		private String suffix;
		private EmotionFolder folder = null;
		
		private EmotionSuffix(EmotionFolder folder,String suffix) {
			this.suffix = suffix;
			this.folder = folder;
		}
		
		public final String folderName(){
			if(folder != null){
				return folder.folder();
			}
			return null;
		}
		
		public final EmotionFolder getFolder() {
			return folder;
		}

		public final String suffix() {
			return suffix;
		}
	}
	
	/**
	 * get emotion file path by value
	 */
	public static final String getEmotionFilePath(String emotionPath, String eid, String value, EmotionSuffix suffix){
		if(emotionPath == null){
			return null;
		}
		StringBuilder strBuf = new StringBuilder();
		// The zip sits beside the extracted folder, not inside it: root "/e" and eid "p1" give
		// "/e/p1/p1.zip". The value argument is unused here, which is why emotionZipFilePath
		// passes null.
		if(suffix == EmotionSuffix.zip){
			strBuf.append(emotionPath);
			if(!emotionPath.endsWith(File.separator)){
				strBuf.append(File.separator);
			}
			strBuf.append(eid).append(File.separator);
			strBuf.append(eid).append(suffix.suffix());
		}else{
			String folder = getEmotionFolderPath(emotionPath, eid, suffix.getFolder());
			if(folder == null){
				return null;
			}
			strBuf.append(folder);
			// info and icon have fixed file names, so value is dropped for them. img appends value
			// plus an empty suffix, so value "42" gives "/e/p1/magds/42".
			if(suffix == EmotionSuffix.info  || suffix == EmotionSuffix.icon){
				strBuf.append(suffix.suffix());
			}else{
				strBuf.append(value).append(suffix.suffix());
			}
		}
		return strBuf.toString();
	}
	
	/**
	 * get emotion folder path by folder
	 */
	public static final String getEmotionFolderPath(String emotionPath, String eid, EmotionFolder suffix){
		if(emotionPath == null || eid== null || suffix == null){
			return null;
		}
		StringBuilder strBuf = new StringBuilder();
		strBuf.append(emotionPath);
		if(!emotionPath.endsWith(File.separator)){
			strBuf.append(File.separator);
		}
		strBuf.append(eid).append(File.separator);
		strBuf.append(EmotionFolder.unzip.folder()).append(File.separator);
		// The unzip folder is already the base, so it is not appended a second time. For s the
		// result is "/e/p1/magds/s/", and every result ends in a separator.
		if(suffix != EmotionFolder.unzip){
			strBuf.append(suffix.folder()).append(File.separator);
		}
		return strBuf.toString();
	}
	
	/**
	 * Left-pads str with compFlag up to minLength, so ("7", 3, '0') gives "007". A null string, or
	 * one already at least minLength long, is returned unchanged.
	 */
	public static String padStart(String str, int minLength, char compFlag) {
		if(str != null && str.length() < minLength){
			StringBuilder strBuf = new StringBuilder(minLength);
			for(int ci = str.length(); ci < minLength; ci++){
				strBuf.append(compFlag);
			}
			return strBuf.append(str).toString();
		}else{
			return str;
		}
	}
	
	/**
	 * add suffix to path
	 */
	public static final String appendSuffixToUrl(String emotionPath,EmotionSuffix suffix){
		return emotionPath + suffix.suffix();
	}
	
	public static final String emotionZipFilePath( String localPath, String eid ){
		return getEmotionFilePath(localPath, eid,null, EmotionSuffix.zip);
	}
}
