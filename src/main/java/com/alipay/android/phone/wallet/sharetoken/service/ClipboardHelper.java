/*
 * Reads, writes and blanks the system clipboard through the app context from TokenUtil. Reading
 * takes the first item of the primary clip as text. Writing sets a plain-text clip on the main
 * thread, and blanking overwrites the clip with an empty entry under the same label. Failures are
 * logged and become an empty string, false, or no change.
 */
package com.alipay.android.phone.wallet.sharetoken.service;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.sharetoken.b.TokenUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Internal public class that manages clipboard actions
 */
public final class ClipboardHelper {
	public static String getClipboardText() {
		String value = "";
		try {
			ClipboardManager clipboard = (ClipboardManager) TokenUtil.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null && clipboard.hasPrimaryClip()) {
				// HTML is checked before plain text, so a clip offering both is read with getText
				// rather than coerceToText; only item 0 is read, and a clip of any other type
				// leaves the result empty.
				if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
					// HTML
					value = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
				} else if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					// Text
					CharSequence itemText = clipboard.getPrimaryClip().getItemAt(0).coerceToText(LauncherApplicationAgent.getInstance().getApplicationContext());
					value = itemText != null ? itemText.toString() : "";
				}
			}
		} catch (Exception e) {
			// Any exception is logged, and the empty string set above is still returned.
			LoggerFactory.getTraceLogger().error("ClipBoardHelper", "exception", e);
		}
		return value;
	}

	public static boolean copyToClipboard(final String text) {
		TokenLog.logDebug("ClipBoardHelper", "context:" + TokenUtil.getAppContext());
		try {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					ClipboardManager clipboard = (ClipboardManager) TokenUtil.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
					TokenLog.logDebug("ClipBoardHelper", "get clipboard on ui thread");
					if (clipboard != null) {
						ClipData clip = ClipData.newPlainText("label_zhi_token", text);
						clipboard.setPrimaryClip(clip);
					} else {
						TokenLog.logError("ClipBoardHelper", "get clipboard null", null);
					}
				}
			};
			// On the main thread the clip is set at once; otherwise it is posted to the main
			// looper. True then means the write was scheduled, not done, and an exception inside
			// the posted run is not caught here.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				r.run();
			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(r);
			}
			return true;
		} catch (Exception e) {
			TokenLog.logError("ClipBoardHelper", "exception", e);
		}
		return false;
	}

	public static void clearClipboard() {
		try {
			ClipboardManager clipboard = (ClipboardManager) TokenUtil.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label_zhi_token", "");
			clipboard.setPrimaryClip(clip);
		} catch (Exception e) {
			TokenLog.logError("ClipBoardHelper", "exception", e);
		}
	}
}
