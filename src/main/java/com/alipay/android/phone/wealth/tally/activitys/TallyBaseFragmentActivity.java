/*
 * Fragment-hosting base activity with the same wiring as TallyBaseActivity, built on
 * BaseFragmentActivity. It registers with TallyCommandService in onCreate, asks
 * TallyMemoryCacheSingleton to notify it, and unregisters in onDestroy. Its data callbacks only
 * log. Unlike the plain base, onTimeChanged is not final, so subclasses may override every
 * callback.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.os.Bundle;

import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.command.Command.CommandEnum;
import com.alipay.android.phone.wealth.tally.interfaces.IDataChangeListen;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.sql.Date;

/**
 * 加入Command消息监听事件
 */
public class TallyBaseFragmentActivity extends BaseFragmentActivity implements IDataChangeListen {

    @Override
    public void onTimeChanged(long lTime) {
        // java.sql.Date prints only yyyy-mm-dd, so the time of day in lTime does not appear in the
        // log.
        TallyLog.logInfo(this.getClass().getSimpleName() + "onTimeChanged:" + new Date(lTime));
    }

    @Override
    public void onDataHandleException(CommandEnum commandName, String sMsg) {
        // Failures reported by the command service are only logged as warnings here, with the
        // command name and message.
        TallyLog.logWarn(this.getClass().getSimpleName() + "onDataHandleException!~~command:" + commandName + " sMsg:" + sMsg);
    }

    @Override
    public void onDateRequestEnd(CommandEnum commandName, String sceneCode, String sResult) {
        TallyLog.logInfo(this.getClass().getSimpleName() + "onDateRequestEnd!~~ command:" + commandName + " sceneCode:" + sceneCode);
    }

    @Override
    public void onDataChange(String sChangeType, String sTarget, String sParam) {
        TallyLog.logInfo(this.getClass().getSimpleName() + "onDataChange!~~ sChangeType:" + sChangeType + " sTarget:" + sTarget);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added after super.onCreate and before the memory cache is asked to
        // notify this activity.
        TallyCommandService.getInstance().addListener(this);
        TallyLog.logVerbose(this.getClass().getSimpleName() + " onCreate~~");
        TallyMemoryCacheSingleton.getInstance().notifyDataChanged(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreate; the removal happens after super.onDestroy.
        TallyCommandService.getInstance().removeListener(this);
        TallyLog.logVerbose(this.getClass().getSimpleName() + " onDestroy~~");
    }

    @Override
    protected void onPause() {
        // This and the remaining lifecycle overrides only call through and log.
        super.onPause();
        TallyLog.logVerbose(this.getClass().getSimpleName() + " onPause~~");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TallyLog.logVerbose(this.getClass().getSimpleName() + " onResume~~");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TallyLog.logVerbose(this.getClass().getSimpleName() + " onSaveInstanceState~~");
    }

    @Override
    protected void onStart() {
        super.onStart();
        TallyLog.logVerbose(this.getClass().getSimpleName() + " onStart~~");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TallyLog.logVerbose(this.getClass().getSimpleName() + " onStop~~");
    }

}
