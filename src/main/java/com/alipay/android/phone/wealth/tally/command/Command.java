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

    /** The commands of a sync order list; code is the order name the server sends. */
    public enum CommandEnum {
        UPDATE("UPDATE"), COMMIT("COMMIT"), CONFIRM("CONFIRM"), DATARESET("DATARESET"),
        VERSION("VERSION"), LOAD("LOAD"), MESSAGE("MESSAGE"), DIALOG("DIALOG"), SURVEY("SURVEY"),
        FLOWOPERATOR("FLOWOPERATOR"), ACCOUNTOPERATOR("ACCOUNTOPERATOR"),
        CATEGORYOPERATOR("CATEGORYOPERATOR");

        public final String code;

        CommandEnum(String code) {
            this.code = code;
        }
    }
}
