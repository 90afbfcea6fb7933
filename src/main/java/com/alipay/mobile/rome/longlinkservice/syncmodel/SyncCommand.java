package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A command of the server for one business (biz) of one user, such as "init" or "fullUpdate",
 * with its data. The receiver reports it received, and handled, with {@code userId}, {@code biz}
 * and {@code id}.
 */
public class SyncCommand {
    public String userId;
    public String biz;
    public String id;
    public String command;
    public String commandData;

    /** A copy of the given one (its fields copied), for a receiver that may change it. */
    public SyncCommand clone(SyncCommand from) {
        SyncCommand copy = new SyncCommand();
        copy.userId = from.userId;
        copy.biz = from.biz;
        copy.id = from.id;
        copy.command = from.command;
        copy.commandData = from.commandData;
        return copy;
    }

    @Override
    public String toString() {
        return "SyncCommand [userId=" + userId + ", biz=" + biz + ", id=" + id + ", command=" + command
                + ", commandData=" + commandData + "]";
    }
}
