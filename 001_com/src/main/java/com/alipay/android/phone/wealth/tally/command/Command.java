package com.alipay.android.phone.wealth.tally.command;

import android.content.Context;

/**
 * command类的抽象基类
 *
 */
public abstract class Command {

	/** mark the payload of this command */
	public Object payload;
	
	/**
	 * command类的抽象方法，其执行需要子类实现
	 * @param context
	 */
    public abstract void execute(Context context);
}
