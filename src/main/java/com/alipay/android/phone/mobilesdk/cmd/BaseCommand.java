package com.alipay.android.phone.mobilesdk.cmd;

/**
 * The base of a remote command that comes as an apk: the command's class, loaded from the apk by
 * its class path, extends it (see apkcmdtools.WrapBaseCommand, which keeps it with its loader and
 * name).
 */
public abstract class BaseCommand {
}
