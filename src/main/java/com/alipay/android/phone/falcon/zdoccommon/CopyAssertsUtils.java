package com.alipay.android.phone.falcon.zdoccommon;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Copies the card detector's data files out of the app's assets. */
public class CopyAssertsUtils {
	/** The detector's model in the assets. */
	private static final String MODEL_FILE = "zdoc_model.dat";

	private static Context context() {
		return LauncherApplicationAgent.getInstance().getApplicationContext();
	}

	/** Copies the asset of that name into the folder (which must exist). */
	public static void CopyData(String assetName, String dir) throws IOException {
		InputStream in = context().getAssets().open(assetName);
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, assetName));
			try {
				byte[] buffer = new byte[8 * 1024];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** The detector's model file, or null when the app has none. */
	public static byte[] getModelFile() {
		try {
			InputStream in = context().getAssets().open(MODEL_FILE);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8 * 1024];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
