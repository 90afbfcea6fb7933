/*
 * Base class for local-operation transaction commands; it adds a public changeType field.
 */
package com.alipay.android.phone.wealth.tally.command;

/**
 * 本地操作命令基类
 * 
 */
public abstract class LocalOperatorCommand extends TransactionCommand {
	public String changeType;
}
