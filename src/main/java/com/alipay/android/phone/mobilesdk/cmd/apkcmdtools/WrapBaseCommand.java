/*
 * Pairs a command object with its name and the dex class loader tied to it; name and command are
 * fixed at construction, while the loader can be swapped later.
 */
package com.alipay.android.phone.mobilesdk.cmd.apkcmdtools;

import com.alipay.android.phone.mobilesdk.cmd.BaseCommand;

import dalvik.system.DexClassLoader;

public class WrapBaseCommand {
    private DexClassLoader classLoader;
    private final BaseCommand command;
    private final String commandName;

    public WrapBaseCommand(DexClassLoader classLoader, BaseCommand command, String commandName) {
        this.classLoader = classLoader;
        this.command = command;
        this.commandName = commandName;
    }

    public DexClassLoader getClassLoader() {
        return this.classLoader;
    }

    public BaseCommand getCommand() {
        return this.command;
    }

    public String getCommandName() {
        return this.commandName;
    }

    /**
     * Only the loader is mutable, so a holder can be re-pointed at a new loader without losing its
     * command or name.
     */
    public void setClassLoader(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
