package com.alipay.android.phone.personalapp.favorite.service;

import android.app.Activity;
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

/**
 * Composes favorites from raw maps and drops those the DB helper filters out. The rest are saved
 * in the background, success is reported, and then the items are sent by RPC.
 */
public class FavoriteServiceImpl extends FavoriteService implements BaseExecutor.BackgroundListener {
    private OnAddFavoriteCallback callback;
    private FavoriteDbWrapHelper dbHelper;
    private FavoriteAddDbModel dbModel;
    private BaseExecutor executor;
    ArrayList<MyCollectionVO> favoriteVOs;
    public FavoriteService.Info info = new FavoriteService.Info();
    FavoriteAddRpcModel rpcModel;
    RpcService rpcService;

    /**
     * The callback is kept in a field, so each call replaces the callback of any earlier call.
     */
    @Override
    public void addToFavorite(OnAddFavoriteCallback callback, List<Map<String, String>> list) {
        this.callback = callback;
        List<MyCollectionVO> list2 = CollectionFactory.composeCollectionVOs(list);
        this.dbHelper = new FavoriteDbWrapHelper();
        this.rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        // Every map was rejected or the input was null, so nothing can be saved.
        if (list2.isEmpty()) {
            LogCatLog.d("InFavorite", "addToFavorite: compose favorite data error");
            onFavoriteFailed();
            return;
        }
        this.favoriteVOs = this.dbHelper.filterAddable(list2);
        // If nothing is left after filtering, the call still reports success without running the
        // DB work.
        if (this.favoriteVOs.isEmpty()) {
            onFavoriteSuccess();
            return;
        }
        this.dbModel = new FavoriteAddDbModel(this.favoriteVOs);
        this.executor = WorkExecutorFactory.createExecutor(this.dbModel);
        // The listener must be set before execute so the results come back to this instance.
        this.executor.listener = this;
        this.executor.execute();
    }

    @Override
    public void removeFavoriteCallback() {
        this.callback = null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public void onBgWorkFailed(BaseExecutor task, BaseExecutor.Info info) {
        onFavoriteFailed();
    }

    @Override
    public void onBgWorkSuccess(BaseExecutor task, BaseExecutor.Info info) {
        // Success is reported once the DB work is done. The later RPC upload never reaches the
        // callback. It is skipped when no RpcService was found, and it reads favoriteVOs as it
        // stands when it runs.
        onFavoriteSuccess();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (FavoriteServiceImpl.this.rpcService != null) {
                    // favoriteVOs is read from the field at run time, so a newer addToFavorite
                    // call may have replaced it.
                    FavoriteServiceImpl.this.rpcModel = new FavoriteAddRpcModel(FavoriteServiceImpl.this.rpcService, FavoriteServiceImpl.this.favoriteVOs);
                    FavoriteServiceImpl.this.rpcModel.submitAndSave();
                }
            }
        });
    }

    /**
     * Every report passes the same shared info object.
     */
    public void onFavoriteFailed() {
        if (this.callback != null) {
            this.callback.onAddFavoriteFail(this.info);
        }
    }

    public void onFavoriteSuccess() {
        // The first-use hint only appears when a callback is set and a top activity is still
        // alive.
        if (this.callback != null) {
            this.callback.onAddFavoriteSuccess(this.info);
            WeakReference<Activity> topActivity = AlipayUtils.getMicroApplicationContext().getTopActivity();
            if (topActivity != null) {
                Activity activity = topActivity.get();
                if (activity != null) {
                    SharedPreferences preferences = activity.getSharedPreferences("android-wallet-favorite", 0);
                    // The flag is cleared before the alert is shown. If the activity is neither
                    // type, no hint is ever shown for later successes either.
                    if (preferences.getBoolean("FIRST_USE_FAVORITE", true)) {
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("FIRST_USE_FAVORITE", false);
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
