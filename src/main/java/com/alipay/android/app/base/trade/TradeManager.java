/*
 * Keeps a process-wide registry of trades and per-caller callbacks in SparseArrays, behind a
 * lazily created singleton. Trades are keyed by trade id, and remote and Alipay callbacks by the
 * Binder calling pid. Most methods synchronize on the instance, so additions, lookups and the bulk
 * exit and destroy loops do not interleave. Creating the instance also calls registerCutPoint on
 * the PhonecashierMspEngine singleton.
 */
package com.alipay.android.app.base.trade;

import android.os.Binder;
import android.util.SparseArray;

import com.alipay.android.app.IAlipayCallback;
import com.alipay.android.app.IRemoteCallback;
import com.alipay.android.app.base.BaseWindowManager;
import com.alipay.android.app.flybird.ui.FlyBirdTradeUiManager;
import com.alipay.android.app.plugin.manager.PhonecashierMspEngine;
import com.alipay.android.app.util.LogUtils;

public class TradeManager {

	private static TradeManager instance;

	private SparseArray<Trade> trades;

	private SparseArray<IRemoteCallback> remoteCallbacks;

	private SparseArray<IAlipayCallback> alipayCallbacks;

	/**
	 * Synchronized on the class, so concurrent first calls create one instance and run
	 * registerCutPoint once.
	 */
	public final static synchronized TradeManager getInstance() {
		if (instance == null) {
			instance = new TradeManager();
		}
		return instance;
	}

	private TradeManager() {
		PhonecashierMspEngine.getInstance().registerCutPoint();
		trades = new SparseArray<Trade>();
		remoteCallbacks = new SparseArray<IRemoteCallback>();
		alipayCallbacks = new SparseArray<IAlipayCallback>();
	}

	public final synchronized void registerRemoteCallback(IRemoteCallback callback) {
		// The key is the pid of the process making the current Binder call, or this process's own
		// pid outside a transaction. Registering again from the same pid replaces the earlier
		// callback.
		int pid = Binder.getCallingPid();
		LogUtils.record(1, "TradeManager", "registerRemoteCallback",
				pid + "");
		remoteCallbacks.put(pid, callback);
	}

	public final synchronized void removeRemoteCallback() {
		int pid = Binder.getCallingPid();
		LogUtils.record(1, "TradeManager", "removeRemoteCallback",
				pid + "");
		Trade trade = getTradeByPid(
				pid);
		// The callback is removed only when no trade belongs to this pid; while such a trade
		// exists, the call changes nothing.
		if (trade == null) {
			LogUtils.record(4,
					"TradeManager",
					"removeRemoteCallback",
					"SUCESS:"
							+ Binder.getCallingPid());
			remoteCallbacks.remove(pid);
		}
	}

	public final synchronized IRemoteCallback getRemoteCallback(int pid) {
		LogUtils.record(1,
				"TradeManager",
				"getRemoteCallbackByCallingPid",
				pid + "");
		IRemoteCallback callback = remoteCallbacks.get(pid);
		if (callback != null) {
			return callback;
		}

		return null;
	}

	public final synchronized Trade getTradeByPid(int pid) {
		// Scans every trade in ascending id order and returns the first whose getPid matches, so
		// with several trades for one pid the smallest id wins; with no match it returns null.
		int cnt = trades.size();
		for (int i = 0; i < cnt; i++) {
			Trade trade = trades.valueAt(i);
			if (trade != null && trade.getPid() == pid) {
				return trade;
			}
		}

		return null;
	}

	public final synchronized void addTrade(Trade trade) {
		// Keyed by getId; adding a trade whose id is already stored replaces the earlier entry.
		trades.put(trade.getId(), trade);
	}

	public final synchronized void removeTrade(int id) {
		trades.remove(id);
	}

	public final synchronized Trade getTrade(int id) {
		return trades.get(id);
	}

	public final synchronized boolean hasTrade(int id) {
		return trades.get(id) != null;
	}

	/**
	 * Unlike the other lookups, this one is not synchronized.
	 */
	public final IAlipayCallback getAlipayCallback(int pid) {
		IAlipayCallback callback = alipayCallbacks.get(pid);
		if (callback != null) {
			return callback;
		}

		return null;
	}

	/**
	 * Synchronized like the add and remove methods; only trades with a window and a
	 * registered window manager are exited.
	 */
	public final synchronized void exitWindows() {
		int cnt = trades.size();
		for (int i = 0; i < cnt; i++) {
			Trade trade = trades.valueAt(i);
			if (trade != null && trade.hasWindow()) {
				// Window managers are looked up by trade id on the FlyBirdTradeUiManager
				// singleton.
				BaseWindowManager wm = FlyBirdTradeUiManager.getInstance()
						.getWindowManager(trade.getId());
				if (wm != null) {
					wm.exit(null);
				}
			}
		}
	}

	public final synchronized void destroyAllTrades() {
		int cnt = trades.size();
		// Calls destroy on each trade, but the entries stay in trades afterwards; only removeTrade
		// removes them.
		for (int i = 0; i < cnt; i++) {
			Trade trade = trades.valueAt(i);
			if (trade != null) {
				trade.destroy();
			}
		}
	}

	/**
	 * Static helper that takes no lock and leaves the trades array untouched; a null trade is
	 * ignored.
	 */
	public static void destroyTrade(Trade trade) {
		if (trade != null) {
			trade.destroy();
		}
	}
}
