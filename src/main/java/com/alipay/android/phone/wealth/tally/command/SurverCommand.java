package com.alipay.android.phone.wealth.tally.command;

import android.content.Context;

import com.alipay.android.phone.wealth.tally.util.TallyLog;

/**
 * 命令-用户调研: the payload is the survey link. Running it only logs the link; CommandTask then
 * tells the listeners (change type SURVEY), and the main page shows the link.
 */
public class SurverCommand extends Command {

    @Override
    public final void execute(Context context) {
        TallyLog.logInfo("survey command: " + payload);
    }
}
