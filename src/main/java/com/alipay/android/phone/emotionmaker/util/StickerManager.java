/*
 * Derives every on-disk path for sticker packages and checks or parses what is stored there. All
 * paths hang off a root at <emoji cache dir>/sticker. Unpacked packages live under
 * <root>/<packageId>/ and zips at <root>/<fid>.zip. Composed frames live under
 * <root>/composed/<packageId>/<stickerId>/<subDir>. The root is computed once and kept in a static
 * field, and most path methods return an empty string when it is blank. The remaining methods
 * parse JSON with fastjson, compare MD5 digests of stored files and compare package lists.
 */
package com.alipay.android.phone.emotionmaker.util;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.emotionmaker.model.EmotionStickerListItem;
import com.alipay.android.phone.emotionmaker.sticker.StickerFrameJson;
import com.alipay.android.phone.emotionmaker.sticker.StickerSetJson;
import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.model.EmotionFileStruct;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;
import com.alipay.multimedia.widget.utils.MD5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 贴纸文件管理类
 * 
 */

public class StickerManager  {
 
	/**
	 * Null means not yet computed. An empty string means no cache dir was found; because it is no
	 * longer null, it is kept and the lookup is not retried.
	 */
	private static String cacheRootDir = null;
	
	/**
	 * 读取帧制作json文件
	 * @param subDir
	 * @param setTag
	 * @return
	 */
	public static StickerFrameJson loadFrameJson(String subDir, String setTag) {
		// Reads <package dir>packages/<subDir>_frames.json, with no separator before packages
		// because getPackageDir already ends with one. Returns null if the file is absent or
		// reading or parsing throws.
		StickerFrameJson frameJson = null;
		try{
			File file = new File(StickerManager.getPackageDir(setTag) + "packages" + File.separator + subDir + "_frames.json");
			if (file.exists()) {
				frameJson = JSON.parseObject(FileUtils.readFile2String(file),new StickerFrameTypeReference());
			}
		}catch(Exception e){
			LogCatLog.printStackTraceAndMore(e);
		}
		return frameJson;
	}
	
	/**
	 * 解析表情包列表json文件
	 * @param setJsonFile
	 * @return
	 */
	public static StickerSetJson loadSetJson(File setJsonFile) {
		// Returns null if the file can't be read or parsed.
		StickerSetJson set = null;
		try{
			String stickerSetJsonString = FileUtils.readFile2String(setJsonFile);
			set = JSON.parseObject(stickerSetJsonString,new StickerSetTypeReference());
		}catch(Exception e){
			LogCatLog.printStackTraceAndMore(e);
		}
		return set;
	}
	
	/**
	 * 动图贴纸存储根目录
	 * @return
	 */
	public static String getComposedDir(){
		String rootDir = getStickerRoot();
		if(StringUtils.isBlank(rootDir)){
			return "";
		}
		return rootDir + File.separator + "composed";
	}
	
	
	/**
	 * Frame directory for one sticker; packageId p1, stickerId s2 and subDir x give
	 * <root>/composed/p1/s2/x, where GifEncodeTask and createAnimation look for n.png.
	 */
	public static String getStickerDir(EmotionStickerListItem stickerListItem, String subDir){
		return getComposedPackageDir(stickerListItem.packageId) + File.separator +stickerListItem.stickerId + File.separator + subDir;
		}
	
	
	
	private static String getStickerRoot() {
		if (cacheRootDir == null) {
    		File extCacheDir = MagicZipFileReader.getCacheDir(LauncherApplicationAgent.getInstance().getApplicationContext());
    		if (extCacheDir != null) {
    			String extCacheDirPath = extCacheDir.getAbsolutePath();
    			// Either branch yields exactly one separator before sticker, whichever way the
    			// cache path ends.
    			if (!extCacheDirPath.endsWith(File.separator)) {
    				cacheRootDir = extCacheDirPath + File.separator +"sticker";
    			}else {
    				cacheRootDir = extCacheDirPath +"sticker";
    			}
    		}else {
    			cacheRootDir = "";
    		}
    	}
    	return cacheRootDir;
	}
	
	/**
	 * zip压缩包在本地的存储的路径
	 * @param fid
	 * @return
	 */
	public static String getZipPath(String fid) {
		String rootDir = getStickerRoot();
		if(StringUtils.isBlank(rootDir)){
			return "";
		}
		return rootDir + File.separator + fid + ".zip";
	}
	
	/**
	 * 表情包解压存储目录
	 * @param packageId
	 * @return
	 */
	public static String getPackageDir(String packageId){
		String rootDir = getStickerRoot();
		if(StringUtils.isBlank(rootDir)){
			return "";
		}
		// The result ends with a separator so callers can append names directly.
		return rootDir + java.io.File.separator + packageId + java.io.File.separator;
	}
	
	/**
	 * 动图贴纸存储路径
	 * @param packageId
	 * @return
	 */
	public static String getComposedPackageDir(String packageId){
		String rootDir = getComposedDir();
		if(StringUtils.isBlank(rootDir)){
			return "";
		}  
		return rootDir + java.io.File.separator + packageId;
	}
	
	/**
	 * 表情包目录是否存在
	 * @param packageId
	 * @return
	 */
	public static boolean isStickerDirExists(String packageId) {
		File file = new File(getPackageDir(packageId));
		return file.exists() && file.isDirectory();
	}
	
	/**
	 * 判断是否有.zip压缩包
	 * @param fid
	 * @return
	 */
	public static boolean hasPackageZip(String fid) {
		return new File(getZipPath(fid)).exists();
	}
	
	/**
	 * 获取stickerset文件的路径及名称
	 * @param packageId
	 * @return
	 */
	public static String getStickerSetJsonPath(String packageId){
		return getPackageDir(packageId) + java.io.File.separator + "stickerset.json"; 
	}
	
	/**
	 * stickerset.json文件是否已存于本地
	 * @param packageId
	 * @return
	 */
	public static boolean hasStickerSetJson(String packageId) {
		return new File(getStickerSetJsonPath(packageId)).exists();
	}
	
	/**
	 * 判断各帧图片MD5是否与数据一致
	 * 
	 * @param fileid
	 * @param setTag
	 * @param subDir
	 * @return
	 */
	public static boolean checkMd5(String fileid, String setTag, String subDir) {
		// Line n of the md5 file is compared with the digest of n.png in the same directory,
		// stopping at the first mismatch. A missing md5 file gives false and an empty one gives
		// true. PNGs past the last line are not checked, and a frame whose digest throws is passed
		// over as if it matched.
		boolean isMD5Correct = true;
		BufferedReader reader = null;
		FileReader fileReader = null;
		try {
			String stickerDir = getComposedPackageDir(setTag) + File.separator +
					fileid + File.separator + subDir;
			String md5FilePath = stickerDir + File.separator + "md5";
			File md5File = new File(md5FilePath);
			if (md5File.exists()) {
				fileReader = new FileReader(md5File);
				reader = new BufferedReader(fileReader);
				String myMD5;
				int i = 0;
				while((myMD5 = reader.readLine()) != null){
					try {
						if (!StringUtils.equals(myMD5, MD5Utils.getFileMD5String(stickerDir + File.separator + i + ".png"))) {
							isMD5Correct = false;
							break;
						}
						i++;
					} catch (Exception e) {
						LogCatLog.printStackTraceAndMore(e);
						i++;
					}
				}
			} else {
				isMD5Correct = false;
			}
		} catch (IOException e) {
			LogCatLog.printStackTraceAndMore(e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException e) {
				LogCatLog.printStackTraceAndMore(e);
			}
		}       
		return isMD5Correct;
	}
	
	/**
	 * 判断是否已存在合成好的动图
	 * @param fileid
	 * @param setTag
	 * @param appid
	 * @param subDir
	 * @return
	 */
	public static boolean isGifComposed(String fileid, String setTag, String appid, String subDir){
		// True only when the composed 0.png and the GIF under the EmjMaker_<appid>_<subDir>
		// resource folder's t directory both exist and have equal MD5 digests; any exception gives
		// false.
		boolean isComposed = false;
		// 图片是否存在
		String stickerPath = StickerManager.getComposedPackageDir(setTag) + File.separator +
				fileid + File.separator + subDir + File.separator + "0.png";
		
		// gif图片是否存在
		String gifPath = MagicZipFileReader.getEmoiResourceFolderPath("EmjMaker_"+appid+"_"+subDir, EmotionFileStruct.EmotionFolder.unzip) +
				File.separator + "t" + File.separator + fileid + ".gif";
		
		try {
			if(new File(stickerPath).exists() && new File(gifPath).exists()){
				// MD5是否一致
				if(StringUtils.equals(MD5Utils.getFileMD5String(stickerPath), MD5Utils.getFileMD5String(gifPath))){
					isComposed = true;
				}
			}
		}catch (Exception e) {
			LogCatLog.printStackTraceAndMore(e);
		}
		
		return isComposed;
		
	}
	
	/**
	 * 判断两组表情包列表们是否相同
	 * @param newPackages
	 * @param packages
	 * @return
	 */
	public static boolean isSamePackageList(List<EmotionPackageBriefVO> newPackages, List<EmotionPackageBriefVO> packages){
		// Entries are compared by position on packageId, name, packageFid, iconFid and shortDesc,
		// so order matters. A null list or differing sizes give false, and a null entry on either
		// side gives false. Two empty lists give true.
		boolean flag = false;
				
		if(newPackages != null && packages != null && newPackages.size() == packages.size()){
			flag = true;
			for(int i=0; i<newPackages.size(); i++){
				EmotionPackageBriefVO packageBrief1 = newPackages.get(i);
				EmotionPackageBriefVO packageBrief2 = packages.get(i);
				flag = (packageBrief1 != null && packageBrief2 != null) &&
						 StringUtils.equals(packageBrief1.packageId, packageBrief2.packageId) &&
						 StringUtils.equals(packageBrief1.name, packageBrief2.name) &&
						 StringUtils.equals(packageBrief1.packageFid, packageBrief2.packageFid) &&
						 StringUtils.equals(packageBrief1.iconFid, packageBrief2.iconFid) &&
						 StringUtils.equals(packageBrief1.shortDesc, packageBrief2.shortDesc);
				if(!flag)
					break;
			}
		}
		
		return flag;
	}
	
	
}
