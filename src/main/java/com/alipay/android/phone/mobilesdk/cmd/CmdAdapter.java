/*
 * Base for a command handler: CmdProcessor sets the Cmd, calls exec, and reports the outcome
 * itself unless needReportBySelf returns true.
 */
package com.alipay.android.phone.mobilesdk.cmd;

import android.content.Context;

public abstract class CmdAdapter {

	protected Cmd cmd;

	/**
	 * @return 是否执行成功 
	 */
	public abstract boolean exec(Context context);
	
	/**
	 * @return 是否需要在cmd执行过程中自己上报cmd执行结果
	 */
	public boolean needReportBySelf() {
		return false;
	}

	public void setCmd(Cmd cmd) {
		this.cmd = cmd;
	}

}
