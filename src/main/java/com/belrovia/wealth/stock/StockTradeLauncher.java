/*
 * A fragment page that shows the trade layout with an advertisement banner and asks the server to
 * apply the user's stock profile. The profile request runs once the view is built. It runs again,
 * via onMainLauncherResume, whenever onHiddenChanged reports the fragment shown. Each resume
 * points the banner at its space code and posts a hide-loading event on the event bus.
 */
package com.belrovia.wealth.stock;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.wealthbffweb.stock.profile.StockProfile;
import com.alipay.wealthbffweb.stock.profile.StockProfileApplyResult;
import com.belrovia.wealth.stock.base.kiraFragment.KiraFragment;

/**
 * 交易Launcher
 *
 */
public class StockTradeLauncher extends KiraFragment implements IEventSubscriber {

    private APAdvertisementView adBannerView;// 广告



    @Override
    protected int getContentViewId() {
        return R.layout.trade_fragment;
    }


    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();

        // onResume dereferences this field, so the view must be created before the first resume.
        adBannerView = (APAdvertisementView) findViewById(R.id.adbannerview);

        applyProfile();
    }

    @Override
    public void onHiddenChanged(boolean isHidden){
        super.onHiddenChanged(isHidden);
        // Only the change from hidden to shown refreshes the profile; hiding does nothing extra.
        if(!isHidden){
            onMainLauncherResume();
        }
    }

    public void smoothScrollToTop() {
    }

    public void onMainLauncherResume() {
        applyProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        LoggerFactory.getTraceLogger().error("devuser", ".......StockLauncherLayout..." + "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        adBannerView.updateSpaceCode("JUBAO_SHARE_TRANSACTION_NOTICE");
        // Posted by name with no payload, for any subscriber listening for HIDE_LOADING_KEY.
        EventBusManager.getInstance().postByName("HIDE_LOADING_KEY");
    }

    private final class ApplyProfileRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] params) {
            return RpcUtil.getRpcProxy(StockProfile.class).apply();
        }
    }

    public void startRefreshingWithAnim() {
    }

    /**
     * 申请用户档案
     */
    private void applyProfile() {

        // The runner is set to show network errors and warnings; the subscriber keeps the default
        // exception handling and does not read the result.
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        RpcRunner.run(config, new ApplyProfileRunnable(), new RpcSubscriber<StockProfileApplyResult>() {

            @Override
            protected final void onException(Exception exception, RpcTask task) {
                super.onException(exception, task);
            }

        });

    }

    @Override
    public void onEvent(String event, Object arg1) {

    }
}
