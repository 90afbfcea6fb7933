/*
 * Implements the favorites service: addToFavorite builds records through CollectionFactory, keeps
 * the ones the DB helper's filterAddable returns, and hands them to a background executor built
 * from a FavoriteAddDbModel. The service listens to that executor; on success it reports to the
 * caller's callback and then uploads the same list by RPC on another background thread, and on
 * failure it only reports. Per-executor maps tie each run to its own list and callback, while the
 * dbHelper, dbModel, executor and rpcService fields are overwritten by every call. A successful
 * add with a callback may also show a one-time hint alert.
 */
package com.alipay.android.phone.personalapp.favorite.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteAddDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteAddRpcModel;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FavoriteServiceImpl extends FavoriteService implements BaseExecutor.BackgroundListener {
    private FavoriteDbWrapHelper dbHelper;
    private FavoriteAddDbModel dbModel;
    private BaseExecutor executor;
    public FavoriteService.Info info = new FavoriteService.Info();
    FavoriteAddRpcModel rpcModel;
    RpcService rpcService;
    /** The list each running DB save was given, so its upload sends that list. */
    private final Map<BaseExecutor, ArrayList<MyCollectionVO>> savingVOs = new ConcurrentHashMap<BaseExecutor, ArrayList<MyCollectionVO>>();
    /** The callback of each running DB save, so its result goes to the call that started it. */
    private final Map<BaseExecutor, OnAddFavoriteCallback> savingCallbacks = new ConcurrentHashMap<BaseExecutor, OnAddFavoriteCallback>();

    /**
     * Each call's callback is kept with its DB work, so a later call does not take its reply.
     */
    @Override
    public void addToFavorite(OnAddFavoriteCallback callback, List<Map<String, String>> list) {
        // When every map fails composition the list is empty and the failure branch below runs.
        List<MyCollectionVO> list2 = CollectionFactory.composeCollectionVOs(list);
        this.dbHelper = new FavoriteDbWrapHelper();
        this.rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        if (list2.isEmpty()) {
            LogCatLog.d("InFavorite", "addToFavorite: compose favorite data error");
            onFavoriteFailed(callback);
            return;
        }
        // If nothing survives the filter, success is reported right away with no DB work and no
        // upload.
        ArrayList<MyCollectionVO> favoriteVOs = this.dbHelper.filterAddable(list2);
        if (favoriteVOs.isEmpty()) {
            onFavoriteSuccess(callback);
            return;
        }
        this.dbModel = new FavoriteAddDbModel(favoriteVOs);
        this.executor = WorkExecutorFactory.createExecutor(this.dbModel);
        // The listener is set before execute so that the background result comes back to
        // onBgWorkSuccess or onBgWorkFailed here.
        this.executor.listener = this;
        // Both maps are filled before execute, so even a very fast completion finds its entries.
        this.savingVOs.put(this.executor, favoriteVOs);
        // A null callback is not stored, since ConcurrentHashMap rejects null values; the later
        // remove then returns null and nothing is reported.
        if (callback != null) {
            this.savingCallbacks.put(this.executor, callback);
        }
        this.executor.execute();
    }

    @Override
    public void removeFavoriteCallback() {
        // Pending runs then find no callback and report nothing, but their lists stay in
        // savingVOs, so successful saves still upload.
        this.savingCallbacks.clear();
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public void onBgWorkFailed(BaseExecutor task, BaseExecutor.Info info) {
        // A failed save drops its list, so no upload follows it.
        this.savingVOs.remove(task);
        onFavoriteFailed(this.savingCallbacks.remove(task));
    }

    @Override
    public void onBgWorkSuccess(BaseExecutor task, BaseExecutor.Info info) {
        // Success is reported once the DB work is done. The later RPC upload never reaches the
        // callback. It is skipped when no RpcService was found, and it sends the list this DB
        // work saved.
        onFavoriteSuccess(this.savingCallbacks.remove(task));
        // The current rpcService is captured now, because a later addToFavorite call reassigns the
        // field.
        final RpcService service = this.rpcService;
        final ArrayList<MyCollectionVO> vos = this.savingVOs.remove(task);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (service != null) {
                    // The list was kept with its DB work, so a newer addToFavorite call cannot
                    // replace it here.
                    FavoriteServiceImpl.this.rpcModel = new FavoriteAddRpcModel(service, vos);
                    FavoriteServiceImpl.this.rpcModel.submitAndSave();
                }
            }
        });
    }

    /**
     * A null callback, such as one already removed, is ignored.
     */
    public void onFavoriteFailed(OnAddFavoriteCallback callback) {
        if (callback != null) {
            callback.onAddFavoriteFail(this.info);
        }
    }

    public void onFavoriteSuccess(OnAddFavoriteCallback callback) {
        if (callback != null) {
            callback.onAddFavoriteSuccess(this.info);
            WeakReference<Activity> topActivity = AlipayUtils.getMicroApplicationContext().getTopActivity();
            if (topActivity != null) {
                Activity activity = topActivity.get();
                if (activity != null) {
                    // The flag defaults to true, so the first successful add with a callback
                    // triggers the hint.
                    SharedPreferences preferences = activity.getSharedPreferences("android-wallet-favorite", Context.MODE_PRIVATE);
                    if (preferences.getBoolean("FIRST_USE_FAVORITE", true)) {
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("FIRST_USE_FAVORITE", false);
                        // The flag is cleared before the alert, so the hint is offered at most
                        // once for this preferences file, even when the top activity is neither of
                        // the two alert-capable types.
                        edit.apply();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).alert(null, AlipayUtils.getResourceString(R.string.first_use_favorite), AlipayUtils.getResourceString(R.string.i_know), null, null, null);
                        } else if (activity instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) activity).alert(null, AlipayUtils.getResourceString(R.string.first_use_favorite), AlipayUtils.getResourceString(R.string.i_know), null, null, null);
                        }
                    }
                }
            }
        }
    }
}
