/*
 * Serves as a base fragment that registers itself with TallyCommandService as a data-change
 * listener from onCreate until onDestroy. It logs each lifecycle step and each callback with the
 * concrete subclass name. Subclasses override the callbacks and call super to keep that logging.
 * Both loadString overloads return "" when the fragment is not attached, so callbacks that arrive
 * late never touch resources.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.command.Command;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.interfaces.IDataChangeListen;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;

import java.sql.Date;

public class TallyBaseFragment extends Fragment implements IDataChangeListen {
    public final String loadString(int resId) {
        // isAdded guards getResources, which needs a host activity. A detached fragment gets an
        // empty string instead.
        return isAdded() ? getResources().getString(resId) : "";
    }

    @Override
    public void onTimeChanged(long time) {
        // The time is wrapped in java.sql.Date, whose toString prints only the year, month and
        // day.
        TallyLog.logInfo(getClass().getSimpleName() + "onTimeChanged:" + new Date(time));
    }

    public final String loadString(int resId, Object... formatArgs) {
        return isAdded() ? getResources().getString(resId, formatArgs) : "";
    }

    @Override
    public void onDataHandleException(Command.CommandEnum command, String message) {
        TallyLog.logWarn(getClass().getSimpleName() + "onDataHandleException!~~command:" + command + " sMsg:" + message);
    }

    @Override
    public void onDateRequestEnd(Command.CommandEnum command, String sceneCode, String detail) {
        TallyLog.logInfo(getClass().getSimpleName() + "onDateRequestEnd!~~ command:" + command + " sceneCode:" + sceneCode);
    }

    @Override
    public void onDataChange(String changeType, String target, String detail) {
        TallyLog.logInfo(getClass().getSimpleName() + "onDataChange!~~ sChangeType:" + changeType + " sTarget:" + target);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TallyLog.logVerbose(getClass().getSimpleName() + " onCreate~~");
        // Registers as a listener first and then passes this fragment to the memory cache's
        // notifyDataChanged.
        TallyCommandService.getInstance().addListener(this);
        TallyMemoryCacheSingleton.getInstance().notifyDataChanged(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in the same place in the lifecycle where onCreate registered, so the service
        // stops calling back a destroyed fragment.
        TallyCommandService.getInstance().removeListener(this);
        TallyLog.logVerbose(getClass().getSimpleName() + " onDestroy~~");
    }

    @Override
    public void onPause() {
        TallyLog.logVerbose(getClass().getSimpleName() + " onPause~~");
        super.onPause();
    }

    @Override
    public void onResume() {
        TallyLog.logVerbose(getClass().getSimpleName() + " onResume~~");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        TallyLog.logVerbose(getClass().getSimpleName() + " onSaveInstanceState~~");
    }

    @Override
    public void onStart() {
        TallyLog.logVerbose(getClass().getSimpleName() + " onStart~~");
        super.onStart();
    }

    @Override
    public void onStop() {
        TallyLog.logVerbose(getClass().getSimpleName() + " onStop~~");
        super.onStop();
    }
}
