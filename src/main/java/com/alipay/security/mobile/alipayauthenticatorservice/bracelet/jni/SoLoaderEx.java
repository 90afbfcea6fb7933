/*
 * Loads a native library by first copying it out of the app's class path into a private files
 * subdirectory, then loading it by absolute path. loadSo drives the flow: copyLib picks the
 * ABI-specific resource path and reuses an existing copy, or it clears old copies and calls
 * saveSo, which streams the resource to disk through saveFile. The context passed to the
 * constructor is kept in a static field and supplies the files directory, so an instance must be
 * built before loadSo runs.
 */
package com.alipay.security.mobile.alipayauthenticatorservice.bracelet.jni;

import android.content.Context;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * SO库加载
 *
 */
public class SoLoaderEx {

	private static final String TAG = SoLoaderEx.class.getSimpleName();
	private static Context mContext;
	
	public SoLoaderEx(Context apkContext) {
		mContext = apkContext;
	}
	
	/**
	 * 拷贝动态库到内置路径
	 * @param filesDir     内置路径
	 * @param dirName      子路径
	 * @param soName       SO名称
	 */
	private boolean copyLib(String filesDir, String dirName, String soName) {
		// Only an x86 ABI, or one whose name starts with armeabi, gets a resource path, and every
		// armeabi variant reads from the lib/armeabi folder.
		String cpu_abi = Build.CPU_ABI;
		String assetLibName = "lib" + soName + ".so";
		String assetPath = null;
		if ("x86".equals(cpu_abi)) {
			assetPath = "lib/x86/" + assetLibName;
		}
		else if (cpu_abi.startsWith("armeabi")) {
			assetPath = "lib/armeabi/" + assetLibName;
		}
		
		File dir = null;
		File libFile = null;
		try{
			dir = new File(filesDir + File.separator + dirName);
			libFile = new File(dir.toString() + File.separator + assetLibName);
			new StringBuilder().append("lib:").append(libFile.toString());
		}
		catch(Exception e){
			e.toString();
		}
		
		if(libFile == null){
			return false;
		}
		
		// An existing file is reused as it is, with no check of its contents, so the copy is made
		// once per directory name.
		if (libFile.exists()) {
			new StringBuilder().append("file ").append(libFile.toString()).append(" is exist");
			return true;
		}
		else{
			//删除所有旧版本的SO文件
			deleteSoFiles(filesDir,dirName);
			//如果不存在就创建
			dir.mkdirs();
		}
		return saveSo(filesDir, assetPath, assetLibName, libFile);
	}
	
	/**
	 * 删除文件或目录
	 */
	private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Recurses depth first, so each directory is emptied before its own delete call.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                	deleteFile(files[i]);
                }
                file.delete();
            }
        }
    }
	
	/**
	 * 删除所有旧版本的SO文件和目录
	 *
	 */
	private class DelFileFilter implements FileFilter{

		private String fileName;
		
		public DelFileFilter(String fileName){
			this.fileName = fileName;
		}
		
		@Override
		public boolean accept(File pathname) {
			// Matches by substring, so for dirName auth_BK it accepts auth_BK itself and any other
			// entry whose name contains that text, such as auth_BK_old.
			if(pathname.getName().contains(fileName)){
				return true;
			}
			
			return false;
		}
	}
	
	private void deleteSoFiles(final String filesDir,String dirName){
		try{
			File dir = new File(filesDir);
			// Looks only at the direct children of filesDir, and deleteFile then removes each
			// match whole.
			File[] dels = dir.listFiles(new DelFileFilter(dirName));
			for(File del:dels){
				deleteFile(del);
			}
		}catch(Exception e){
			e.toString();
		}
	}
	
	/**
	 * 获取内存目录地址
	 */
	private File getFile() {
		File f = null;
		f = mContext.getFilesDir();
		return f;
	}
	
	
	/**
	 * 保存文件
	 */
	private boolean saveFile(InputStream is, File f) {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			// The old file is removed and recreated so that the copy never appends to stale bytes.
			if(f.exists()){
				f.delete();
			}
			
			f.createNewFile();
			bis = new BufferedInputStream(is);
			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
			int read = 0;
			// Copies in 512-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[1024/2];
			while ((read = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			bos.flush();
			fos.flush();
			
		} catch (FileNotFoundException e) {
			e.toString();
			return false;
		} catch (IOException e) {
			e.toString();
			return false;
		}
		finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (bis != null) {
					bis.close();
				}

				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.toString();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 保存动态库文件
	 */
	private boolean saveSo(final String filesDir, final String assetPath, final String assetLibName,final File libFile) {
		boolean ret = false;
		/**
		 * 从apk源文件中获取相对路径
		 */
		InputStream is = SoLoaderEx.class.getClassLoader().getResourceAsStream(assetPath);
		if (is != null) {
			ret = saveFile(is, libFile);
			// A failed write deletes the half-written file, so a later copyLib will not find it
			// and reuse it.
			if (!ret) {
				libFile.delete();
			}
			try {
				is.close();
			} catch (IOException e) {
				e.toString();
			}
		}
		else{
			new StringBuilder().append("error: can't find ").append(assetLibName).append(" in apk");
		}
		
		return ret;
	}
	
	/**
	 * 拷贝文件到内存，然后加载so库
	 * @param soName SO名称
	 */
	
	public boolean loadSo(String soName) {
		boolean ret = true;
		// For soName auth the library ends up at <filesDir>/auth_BK/libauth.so, copied from the
		// resource lib/<abi folder>/libauth.so.
		String dirName = soName + "_BK";
		File f = getFile();
		if (copyLib(f.toString(), dirName, soName)) {
			String soLib = new StringBuilder().append("lib").append(soName).append(".so").toString();
			String libName = dirName + File.separator + soLib;
			File libFile = new File(f.toString() + File.separator + libName);
			// copyLib and this method build the path separately, so this confirms the file sits
			// where System.load will be pointed.
			if (libFile.exists()) {
				try {
					System.load(libFile.toString());
				} catch (UnsatisfiedLinkError e) {
					e.toString();
					ret = false;
				}
			}
			else {
				ret = false;
				String.format(Locale.ENGLISH, "error can't find %1$s lib in plugins_lib", soName);
			}
		}
		else {
			ret = false;
			String.format(Locale.ENGLISH, "error copy %1$s lib fail", soName);
		}

		return ret;
	}
}
