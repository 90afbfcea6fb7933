/*
 * Static helpers for a contact cursor. One closes the cursor on a shared ordered background
 * executor; the other repositions it in windows of 2000 rows. moveCursor keeps the last window
 * start in the static sLastPos, shared by every cursor and caller, and skips the move when the
 * window has not changed.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.database.Cursor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public class CursorMover {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Window start of the last move. It starts at 0, so a first call whose window is 0 does not
	 * move the cursor.
	 */
	public static int sLastPos = 0;

	/**
	 * 关闭contact Cursor
	 */
	public static void closeCursor(final Cursor mSocialCursor) {
		if (PatchProxy.proxy(new Object[] { mSocialCursor }, null, changeQuickRedirect, true, "closeCursor(android.database.Cursor)", new Class[] { Cursor.class }, Void.TYPE).isSupported) {
			return;
		}
		if (mSocialCursor != null) {
			// The close is submitted under the CURSOR key to the ordered executor from
			// TaskScheduleService, so it happens off the caller's thread; a null cursor is
			// ignored.
			TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
			taskScheduleService.acquireOrderedExecutor().submit("CURSOR", new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public final void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
						return;
					}
					mSocialCursor.close();
				}
			});

		}

	}

	public static void moveCursor(final boolean mCursorMoved, final Cursor mSocialCursor, final int count, final int position) {
		if (PatchProxy.proxy(new Object[] { new Byte(mCursorMoved ? (byte) 1 : (byte) 0), mSocialCursor, new Integer(count), new Integer(position) }, null, changeQuickRedirect, true, "moveCursor(boolean,android.database.Cursor,int,int)", new Class[] { Boolean.TYPE, Cursor.class, Integer.TYPE, Integer.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		if (mCursorMoved && (mSocialCursor != null)) {
			try {
				int posMod = 0;
				// round down to a multiple of 2000, capped at count - 2000
				int posNorm = (position / 2000) * 2000;
				// Example with count 4500: position 2100 gives posNorm 2000, which is below 2500,
				// so the window starts at 2000. Position 4100 gives posNorm 4000, which is at
				// least 2500, so the window starts at 2500.
				if (posNorm >= (count - 2000))
					posMod = count - 2000;
				else
					posMod = posNorm;
				if (sLastPos != posMod){
					sLastPos = posMod;
					mSocialCursor.moveToPosition(posMod);
					LoggerFactory.getTraceLogger().error("SocialSdk_Sdk",
							"move cursor " + posMod);
				}
			} catch (Exception e) {
				// An exception from the move is logged and not rethrown.
				LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
			}

		}
	}

}
