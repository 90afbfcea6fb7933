/*
 * Receives command entries from dynamic release, turns them into Cmd objects, and runs them one by
 * one on a background task. For each command it rejects repeats and empty content, checks an MD5
 * of the content, builds a CmdAdapter through CmdParser, and runs it. It reports deploy and exec
 * status through CmdReporter and then stores the outcome through CmdDbHelper.
 */
package com.alipay.android.phone.mobilesdk.cmd;

import android.content.Context;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilesdk.cmd.storage.CmdDbHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CmdProcessor implements DynamicReleaseProcessor {

	/**
	 * Static and guarded by the CmdProcessor class lock. Ids are added and never removed, so a
	 * given id runs at most once for the life of the process.
	 */
	static HashSet<String> processingIds = new HashSet<String>();
	CmdDbHelper dbHelper;
	Context context;

	private CmdProcessor(Context context) {
		this.context = context.getApplicationContext();
	}

	private static CmdProcessor instance = null;

	/**
	 * The first caller's context decides the stored application context; later calls ignore their
	 * argument.
	 */
	public static final CmdProcessor getInstance(Context context) {
		if (instance == null) {
			synchronized (CmdProcessor.class) {
				if (instance == null) {
					instance = new CmdProcessor(context);
				}
			}
		}
		return instance;
	}

	public void processCmds(final List<Cmd> cmds) {
		AsyncTaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// dbHelper is set here on the background thread, before the loop, because
				// processCmd uses it when it stores results.
				dbHelper = CmdDbHelper.getInstance(context);

				for (Cmd cmd : cmds) {
					processCmd(cmd);
				}

			}
		}, "cmd");
	}

	private void processCmd(Cmd cmd) {
		boolean valid = true;
		boolean success = false;
		// each cmd id is handled only once per process
		synchronized (CmdProcessor.class) {
			if (processingIds.contains(cmd.id)) {
				LoggerFactory.getTraceLogger().debug("Cmd", "CmdProcessor processCmd inProcess id = " + cmd.id);
				return;
			}
			LoggerFactory.getTraceLogger().debug("Cmd", "CmdProcessor processCmd not inProcess id = " + cmd.id);
			// The id is marked before validation, so a command that is later rejected or fails to
			// parse is still not retried in this process.
			processingIds.add(cmd.id);
		}
		if (cmd == null || cmd.content == null || cmd.content.length() == 0) {
			valid = false;
		}
		LoggerFactory.getTraceLogger().debug("Cmd",
				"CmdProcessor check ret = " + valid + " cmd = " + (cmd != null ? cmd.id : null));
		if (valid && checkMd5(cmd.content, cmd.md5)) {
			CmdAdapter adapter;
			try {
				adapter = CmdParser.parse(cmd);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("Cmd", "CmdProcessor processCmd e " + Log.getStackTraceString(e));
				// If parsing fails, nothing is reported and nothing is written to the database.
				return;
			}
			// Status "0" for both deploy and exec is sent before exec runs.
			CmdReporter.reportDeployStatus(adapter, "0", null);
			CmdReporter.reportExecStatus(adapter, "0", null);
			LoggerFactory.getTraceLogger().debug("Cmd", "processCmd cmd = " + cmd);
			Throwable error = null;
			try {
				success = adapter.exec(context);
			} catch (Throwable e) {
				error = e;
				LoggerFactory.getTraceLogger().error("Cmd", "CmdProcessor processCmd e " + Log.getStackTraceString(e));
			}
			if (adapter != null && !adapter.needReportBySelf()) {
				// If exec returns false without throwing, no exec status is sent from here.
				if (success) {
					CmdReporter.reportExecStatus(adapter, "1", null);
				} else if (error != null) {
					CmdReporter.reportExecStatus(adapter, "2", Log.getStackTraceString(error));
				}
			}
			try {
				// The command is written even when exec failed, and the success flag is stored
				// with it; deploy status becomes "1" on success and "-1" on SQLException.
				dbHelper.insertCmd(cmd, true, success);
				CmdReporter.reportDeployStatus(adapter, "1", null);
			} catch (SQLException e) {
				LoggerFactory.getTraceLogger().error("Cmd", "CmdProcessor insertCmd e" + Log.getStackTraceString(e));
				CmdReporter.reportDeployStatus(adapter, "-1", Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Hashes the given string (the command content, despite the name) as UTF-8 and compares
	 * lowercase hex with md5. The comparison is case-sensitive, and any exception gives false.
	 */
	static boolean checkMd5(String path, String md5) {

		boolean ok = false;

		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.update(path.getBytes("UTF-8"));
			byte[] digest = digester.digest();
			StringBuilder resultStringBuilder = new StringBuilder();
			for (byte b : digest) {
				// Adding 0x100 forces three hex digits, and the first is dropped to keep leading
				// zeros: byte 0x0A gives 10+256=266, which is "10a", then "0a".
				resultStringBuilder.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));

			}

			ok = resultStringBuilder.toString().equals(md5);

		} catch (Exception e1) {
			LoggerFactory.getTraceLogger().error("Cmd", "checkMd5 error: " + Log.getStackTraceString(e1));

		}

		LoggerFactory.getTraceLogger().info("Cmd", "CmdProcessor checkMd5 ret: " + ok);
		return ok;
	}

	@Override
	public boolean processDynamicRelease(List<DynamicReleaseEntity> entities, List<DynamicReleaseEntity> newReleaseEntities) {

		List<Cmd> cmds = new ArrayList<Cmd>();
		// A null or empty list returns true without starting any work.
		if (newReleaseEntities == null || newReleaseEntities.isEmpty())
			return true;
		for (DynamicReleaseEntity entity : newReleaseEntities) {
			cmds.add(new Cmd(entity.resId, entity.fileContent, entity.fileMD5));
		}

		processCmds(cmds);

		// Returns true as soon as the commands are queued, before any of them has run.
		return true;
	}

}
