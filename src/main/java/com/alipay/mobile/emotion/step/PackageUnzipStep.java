/*
 * A step that extracts a zip archive into a destination folder and reports success or failure to
 * its observer. The archive is deleted only when extraction throws. cancel sets a volatile flag
 * that the extraction loop checks before each entry, so another thread can stop the extraction
 * between entries, and it reports a cancelled error at once.
 */
package com.alipay.mobile.emotion.step;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压并且删除压缩包
 */
public class PackageUnzipStep extends Step {
	private static final String TAG = "PackageUnzipStep";
	/**  file buffer */
	private static final int BUFFER_SIZE = 8192;

	private final String mDestDir;

	private final File mZipFile;

	private volatile boolean isCancel = false;

	public PackageUnzipStep(File zipFile, String destDir) {
		super(TAG);
		mZipFile = zipFile;
		mDestDir = destDir;
	}

	public static void close(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (final Exception closeException) {
			}
		}
	}

	private void deleteZip() {
		try {
			if (mZipFile != null)
				mZipFile.delete();
		} catch (Throwable t) {
			log("start error--->>>mDestDir: " + mDestDir, t);
		}
	}

	private static boolean isEmpty(final String string) {
		return (string == null) || string.length() == 0;
	}

	@Override
	public void cancel() {
		isCancel = true;
		notifyStepError(true);
	}

	@Override
	public boolean onPreStart() {
		return mZipFile != null && mDestDir != null && mZipFile.exists()
				&& mZipFile.isFile();
	}

	@Override
	public boolean start() {
		boolean isSucess = true;
		isCancel = false;
		try {
			unZipFiles(mZipFile, mDestDir);
			// After a cancel, the observer has already been told through cancel(), so no second
			// notification is sent and false is returned.
			if (isCancel) {
				return false;
			}
			notifyStepSuccess();
		} catch (Throwable e) {
			isSucess = false;
			// A failed extraction removes the archive, so onPreStart rejects any later attempt on
			// the same file.
			deleteZip();
			log("start error--->>>mDestDir: " + mDestDir, e);
			notifyStepError(false);
		}
		return isSucess;
	}

	public void unZipFiles(File mZipFile,String mUnzipFolder) {
		if (mZipFile == null || !mZipFile.exists())
			return;

		if (!mUnzipFolder.endsWith(File.separator)) {
			mUnzipFolder += File.separator;
		}

		ZipFile zipFile = null;
		File unzipFilePath = new File(mUnzipFolder);
		if (!unzipFilePath.exists()) {
			unzipFilePath.mkdirs();
		}
		try {
			zipFile = new ZipFile(mZipFile,ZipFile.OPEN_READ);
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); !isCancel && entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// Entries whose names are empty or contain "..", a backslash or "%" are skipped
				// and never written.
				if (isEmpty(entryName) || entryName.contains("..") || entryName.contains("\\") || entryName.contains("%")){
					continue;
				}
				File file = new File(mUnzipFolder + entryName);
				InputStream input = null;
				FileOutputStream outputStream = null;
				if (entry.isDirectory()) {
					if (!file.exists()) 
						file.mkdirs();
					continue;
				} else {
					// A file that already exists under the same name is deleted first, so the
					// entry replaces it.
					if (file.isFile() && file.exists()) 
						file.delete();
				}
				try {
					outputStream = new FileOutputStream(file);
					input = zipFile.getInputStream(entry);
					byte[] buffer = new byte[BUFFER_SIZE];
					int length;
					while ((length = input.read(buffer)) != -1) {
						outputStream.write(buffer, 0, length);
					}
					outputStream.flush();
				} finally {
					close(input);
					close(outputStream);
				}
			}
		} catch (Throwable e) {
			// rethrow lets checked exceptions such as IOException leave this method unwrapped even
			// though it declares none. start catches them as Throwable.
			throw PackageUnzipStep.<RuntimeException>rethrow(e);
		} finally {
			if(zipFile != null){
				try {
					zipFile.close();
				} catch (IOException e) {
					LoggerFactory.getTraceLogger().error("emotionApp", e);
				}
			}
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
