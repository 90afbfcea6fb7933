/*
 * Turns tally scene events and server sync orders into Command objects and runs each one
 * asynchronously on the framework's RPC thread pool, wrapped in a CommandTask. updateScene,
 * commitScene and executeFlowOperator build single commands for the UI. executeCommandList maps a
 * list of server orders, matched by code, to commands with their payloads. Results travel back
 * through the notify methods, which call every registered IDataChangeListen on the caller's
 * thread. One shared instance is handed out by getInstance and cleared by destroyInstance, both
 * locked on the class.
 */
package com.alipay.android.phone.wealth.tally.service;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import android.content.Context;

import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.command.Command;
import com.alipay.android.phone.wealth.tally.command.CommandBuilder;
import com.alipay.android.phone.wealth.tally.command.CommitCommand;
import com.alipay.android.phone.wealth.tally.command.LocalOperatorCommand;
import com.alipay.android.phone.wealth.tally.interfaces.IDataChangeListen;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.tallycore.biz.service.impl.tally.gw.request.TallyScenesContext;
import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncHeaderDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncOrderDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class TallyCommandService {
	public ScheduledExecutorService scheduler = null;
	public ScheduledExecutorService delayedExecutor = null;

	public static TallyCommandService instance;
	private TaskScheduleService taskScheduleService;

	/**
	 * Copy-on-write, so a listener added or removed during a notify loop does not disturb that
	 * loop, which walks a snapshot. Adding the same listener twice makes it called twice.
	 */
	public final CopyOnWriteArrayList<IDataChangeListen> listeners = new CopyOnWriteArrayList<IDataChangeListen>();

	public TallyCommandService() {
		// The scheduling service is resolved once here and reused by every executeOnRpcPool call.
		this.taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
	}

	public final void addListener(IDataChangeListen listen) {
		listeners.add(listen);
	}

	private void executeOnRpcPool(Runnable runnable) {
		// If the pool cannot be obtained, the runnable is dropped after a warning. Nothing is
		// queued or retried, so the command never runs.
		ThreadPoolExecutor executor = this.taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
		if (executor != null) {
			executor.execute(runnable);
		} else {
			LoggerFactory.getTraceLogger().warn("Rpc", "failed to obtain executors.");
		}
	}

	/**
	 * Null commands are ignored. Commit commands and all others take the same path: each is
	 * wrapped in a new CommandTask and handed to the RPC pool, so this returns before the command
	 * runs.
	 */
	public final void executeCommand(Command command, Context context) {
		if (command != null) {
			if (command instanceof CommitCommand) {
				executeOnRpcPool(new CommandTask(this, context, command));
			}
			else {
				executeOnRpcPool(new CommandTask(this, context, command));
			}
		}
	}

	/**
	 * 本地命令的执行
	 */
	public final void executeFlowOperator(TallyFlow command, String changeType) {
		// The cast below requires the builder to return a LocalOperatorCommand for FLOWOPERATOR;
		// otherwise it throws ClassCastException. The flow becomes the payload, and changeType
		// travels with it.
		Command flowOperatorCommand = CommandBuilder.build(Command.CommandEnum.FLOWOPERATOR);
		flowOperatorCommand.payload = command;
		((LocalOperatorCommand) flowOperatorCommand).changeType = changeType;
		executeCommand(flowOperatorCommand, AlipayApplication.getInstance().getApplicationContext());
	}

	/**
	 * Each notify method forwards to a different listener callback: this one to
	 * onDataHandleException, the next ones to onDateRequestEnd, onTimeChanged and onDataChange.
	 */
	public final void notifyCommandChange(Command.CommandEnum command, String changeType) {
		for (IDataChangeListen dataChangeListen : listeners) {
			dataChangeListen.onDataHandleException(command, changeType);
		}
	}

	public final void notifyCommandChangeWithArg(Command.CommandEnum command, String changeType, String arg) {
		for (IDataChangeListen dataChangeListen : listeners) {
			dataChangeListen.onDateRequestEnd(command, changeType, arg);
		}
	}

	public final void notifyLongChange(long time) {
		for (IDataChangeListen dataChangeListen : listeners) {
			dataChangeListen.onTimeChanged(time);
		}
	}

	public final void notifyStringChange(String changeType, String obj0, String obj1) {
		for (IDataChangeListen dataChangeListen : listeners) {
			dataChangeListen.onDataChange(changeType, obj0, obj1);
		}
	}

	public final void removeListener(IDataChangeListen paramDataChangeListen) {
		listeners.remove(paramDataChangeListen);
	}

	/**
	 * Lazily creates the shared instance under the class lock, the same lock destroyInstance
	 * takes, so a create and a clear cannot interleave.
	 */
	public static synchronized TallyCommandService getInstance() {
		if (instance == null) {
			instance = new TallyCommandService();
		}
		return instance;
	}

	/**
	 * Releases the service with the tally page that owns it; the next getInstance makes a new one
	 * with no listeners.
	 */
	public final void destroyInstance() {
		synchronized (TallyCommandService.class) {
			// Only the current instance clears the field, so an older instance destroyed late
			// cannot wipe out a newer one.
			if (instance == this) {
				instance = null;
			}
		}
	}

	/**
	 * 更新场景事件
	 */
	public final void updateScene(String menu, String submenu, long date) {
		// The date is epoch milliseconds, formatted as year-month in the default time zone and
		// locale. That single month is the only entry in updateFlowMonths.
		String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(date));
		List<String> months = new ArrayList<>();
		months.add(month);

		Command command = CommandBuilder.build(Command.CommandEnum.UPDATE);
		TallyClientSyncHeaderDTO header = new TallyClientSyncHeaderDTO();
		header.sceneCode = menu;
		header.subSceneCode = submenu;
		// UI-started scenes set userTrigger true, while orders handled by executeCommandList set
		// it false.
		header.userTrigger = true;

		TallyScenesContext payload = new TallyScenesContext();
		payload.header = header;
		payload.updateFlowMonths = months;
		command.payload = payload;
		TallyLog.logDebug("executeCommand on update method.");
		executeCommand(command, AlipayApplication.getInstance().getApplicationContext());
	}

	/**
	 * 提交场景事件
	 */
	public final void commitScene(String menu, String submenu) {
		Command command = CommandBuilder.build(Command.CommandEnum.COMMIT);
		TallyClientSyncHeaderDTO header = new TallyClientSyncHeaderDTO();
		header.sceneCode = menu;
		header.subSceneCode = submenu;
		header.userTrigger = true;
		// A commit carries the bare header as its payload, while an update wraps the header in a
		// TallyScenesContext along with its months.
		command.payload = header;
		executeCommand(command, AlipayApplication.getInstance().getApplicationContext());
	}

	/**
	 * 执行命令列表
	 */
	public final void executeCommandList(List<TallyClientSyncOrderDTO> orderList) {
		//校验入参。
		if (orderList == null) {
			TallyLog.logDebug("ExeuteCommandList orderList is null");
			return;
		}

		// One header object is shared as the payload of every COMMIT and UPDATE command built in
		// this call, so changing it after dispatch affects all of them.
		TallyClientSyncHeaderDTO header = new TallyClientSyncHeaderDTO();
		header.sceneCode = TallyConst.SCENECODE.ORDER_SYNC;
		header.subSceneCode = TallyConst.SUBSCENECODE.ORDER_SYNC;
		header.userTrigger = false;

		//遍历服务端需要处理的命令行
		for (TallyClientSyncOrderDTO tallyClientSyncOrderDTO : orderList) {
			TallyLog.logDebug("ExeuteCommandList command:" + tallyClientSyncOrderDTO.order);
			Command command = null;
			// Orders are matched case-insensitively against command codes, so each element and its
			// order must be non-null. For example, an order equal to the COMMIT code in different
			// casing still builds a commit.
			if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.COMMIT.code)) {
				command = CommandBuilder.build(Command.CommandEnum.COMMIT);
				command.payload = header;
			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.UPDATE.code)) {
				command = CommandBuilder.build(Command.CommandEnum.UPDATE);
				TallyScenesContext payload = new TallyScenesContext();
				payload.header = header;
				payload.updateFlowMonths = tallyClientSyncOrderDTO.updateFlowMonths;
				command.payload = payload;
			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.DATARESET.code)) {
				// DATARESET and VERSION both take the version list and LOAD takes the whole order.
				// MESSAGE, DIALOG and SURVEY take the message text, and CONFIRM takes the confirm
				// list.
				command = CommandBuilder.build(Command.CommandEnum.DATARESET);
				command.payload = tallyClientSyncOrderDTO.versionList;

			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.VERSION.code)) {
				command = CommandBuilder.build(Command.CommandEnum.VERSION);
				command.payload = tallyClientSyncOrderDTO.versionList;
			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.LOAD.code)) {
				command = CommandBuilder.build(Command.CommandEnum.LOAD);
				command.payload = tallyClientSyncOrderDTO;
			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.MESSAGE.code)) {
				command = CommandBuilder.build(Command.CommandEnum.MESSAGE);
				command.payload = tallyClientSyncOrderDTO.message;
			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.DIALOG.code)) {
				command = CommandBuilder.build(Command.CommandEnum.DIALOG);
				command.payload = tallyClientSyncOrderDTO.message;
			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.CONFIRM.code)) {
				command = CommandBuilder.build(Command.CommandEnum.CONFIRM);
				command.payload = tallyClientSyncOrderDTO.confirmList;
			}
			else if (tallyClientSyncOrderDTO.order.equalsIgnoreCase(Command.CommandEnum.SURVEY.code)) {
				command = CommandBuilder.build(Command.CommandEnum.SURVEY);
				command.payload = tallyClientSyncOrderDTO.message;
			}

			// Commands are submitted in list order but run on the pool, so only submission is sure
			// to follow that order. Unmatched orders are logged and skipped without stopping the
			// loop.
			if (command != null) {
				executeCommand(command, AlipayApplication.getInstance().getApplicationContext());
			}
			else {
				TallyLog.logInfo("ExeuteCommandList invalid command:" + tallyClientSyncOrderDTO.order);
			}
		}
	}
}
