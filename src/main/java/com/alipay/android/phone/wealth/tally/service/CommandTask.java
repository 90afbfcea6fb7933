/*
 * Runs one Command against a Context on whichever thread executes it, logging it first. After a
 * SurverCommand finishes, it passes the payload as text to the owning service's listeners under
 * the survey change type.
 */
package com.alipay.android.phone.wealth.tally.service;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import android.content.Context;

import com.alipay.android.phone.wealth.tally.command.Command;
import com.alipay.android.phone.wealth.tally.command.SurverCommand;
import com.alipay.android.phone.wealth.tally.util.TallyLog;

final class CommandTask implements Runnable {
	private final Context context;
	private final Command command;

	final TallyCommandService service;

	public CommandTask(TallyCommandService service, Context context, Command command) {
		this.service = service;
		this.command = command;
		this.context = context;
	}

	@Override
	public final void run() {
		TallyLog.logDebug("Execute command:" + this.command.toString());
		command.execute(context);
		// The notice comes after execute, so listeners hear of a survey only once the command has
		// run. String.valueOf turns a null payload into "null".
		if (this.command instanceof SurverCommand) {
			service.notifyStringChange(TallyConst.ChangeType.SURVEY, null, String.valueOf(this.command.payload));
		}
	}
}
