package com.alipay.android.phone.wealth.tally.interfaces;

import com.alipay.android.phone.wealth.tally.command.Command;

/**
 * A screen of the tally module that hears of data changes; TallyCommandService tells every
 * registered listener.
 */
public interface IDataChangeListen {

    /** The month shown was changed to the month of the given time. */
    void onTimeChanged(long time);

    /** A command failed; the message says why. */
    void onDataHandleException(Command.CommandEnum command, String message);

    /** A user-triggered command ended for the scene and sub scene. */
    void onDateRequestEnd(Command.CommandEnum command, String sceneCode, String subSceneCode);

    /** Local data of the change type changed (target and parameter as the sender gives them). */
    void onDataChange(String changeType, String target, String param);
}
