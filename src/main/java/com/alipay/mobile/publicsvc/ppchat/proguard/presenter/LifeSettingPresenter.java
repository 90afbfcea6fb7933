/*
 * Drives the life account settings screen through a TemplateUnsubscribeView: it fetches and caches
 * account settings, cancels a follow and unsubscribes template messages. Each network call goes
 * through the LifeAccountService singleton with callbacks that check isViewAttached before
 * touching the view, so a view cleared with clearView receives nothing. Local storage writes and
 * chat SDK updates are posted to BackgroundExecutor, while the view is told of the result at once
 * without waiting for them, so the view can update before the local cache reflects the change.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.LifeAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeAccountServiceImpl;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TemplateUnsubscribeView;
import com.alipay.publiccore.client.life.req.LifeAccountSetRequest;
import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class LifeSettingPresenter extends BasePresenter2<TemplateUnsubscribeView> {
    /**
     * Also read by ShowCacheHomeTask, which loads cached settings through it.
     */
    protected final LifeAccountService lifeService;

    public LifeSettingPresenter(TemplateUnsubscribeView templateUnsubscribeView) {
        this.view = templateUnsubscribeView;
        this.lifeService = LifeAccountServiceImpl.getInstance();
    }

    /**
     * isLocalCache is passed through unchanged to fetchLifeAccountSet.
     */
    public final void setLifeAccount(LifeAccountSetRequest lifeAccountSetRequest, boolean isLocalCache) {
        this.lifeService.fetchLifeAccountSet(lifeAccountSetRequest, this.view, new ResultCallback() {
            @Override
            public final void onFail(Object obj) {
                LifeAccountSetResult lifeAccountSetResult = (LifeAccountSetResult) obj;
                if (LifeSettingPresenter.this.isViewAttached()) {
                    LifeSettingPresenter.this.view.onAccountSetResult(lifeAccountSetResult);
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                final LifeAccountSetResult lifeAccountSetResult = (LifeAccountSetResult) obj;
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        LifeSettingPresenter.this.lifeService.saveLifeAccountSet(lifeAccountSetResult);
                    }
                });
                if (LifeSettingPresenter.this.isViewAttached()) {
                    LifeSettingPresenter.this.view.onAccountSetResult(lifeAccountSetResult);
                }
            }
        }, isLocalCache);
    }

    /**
     * Saves a result on a background thread without touching the view, for callers that already
     * hold one.
     */
    public final void saveLifeAccountSet(final LifeAccountSetResult lifeAccountSetResult) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LifeSettingPresenter.this.lifeService.saveLifeAccountSet(lifeAccountSetResult);
            }
        });
    }

    /**
     * Calls followPublic with the given public id and, on success, clears local data for it; on
     * failure the view only receives the PublicResult.
     */
    public final void cancelFollow(final String str) {
        this.lifeService.followPublic(str, this.view, new ResultCallback() {
            @Override
            public final void onFail(Object obj) {
                PublicResult publicResult = (PublicResult) obj;
                if (LifeSettingPresenter.this.isViewAttached()) {
                    LifeSettingPresenter.this.view.onUnfollowResult(publicResult);
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                PublicResult publicResult = (PublicResult) obj;
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        PublicAccountService.forPublicId(str).updateFollowStatusByIds(false, str, ChatUtils.getCurrentUserId());
                        LogCatUtil.debug("PP_LifeSettingPresenter", "取消关注时,删除生活号主页信息和设置页信息，并删除广播消息");
                        DaoHelper.getLifeHomeDaoInstance().delete(str);
                        DaoHelper.getLifeSettingDaoInstance().delete(str);
                        LifeSettingPresenter.this.lifeService.deleteMsgByPublicId(str);
                    }
                });
                if (LifeSettingPresenter.this.isViewAttached()) {
                    LifeSettingPresenter.this.view.onUnfollowResult(publicResult);
                }
            }
        });
    }

    /**
     * z is passed to unsubscribeTemplate and echoed back to the view with every outcome, so the
     * view knows which action a result belongs to.
     */
    public final void unsubscribe(final String str, final boolean z) {
        this.lifeService.unsubscribeTemplate(str, z, new RpcSubscriber() {
            @Override
            protected final void onException(Exception exc, RpcTask rpcTask) {
                // An exception leaves no result object, so the view gets null together with z.
                super.onException(exc, rpcTask);
                LogCatUtil.error("PP_LifeSettingPresenter", "LifeTemplateUnsubscribeRequest Fail with Exception: " + exc);
                if (LifeSettingPresenter.this.isViewAttached()) {
                    LifeSettingPresenter.this.view.onTemplateUnsubscribed(null, z);
                }
            }

            @Override
            protected final void onFail(Object obj) {
                LifeTemplateUnsubscribeResult lifeTemplateUnsubscribeResult = (LifeTemplateUnsubscribeResult) obj;
                super.onFail(lifeTemplateUnsubscribeResult);
                LogCatUtil.error("PP_LifeSettingPresenter", "LifeTemplateUnsubscribeRequest Fail ");
                if (LifeSettingPresenter.this.isViewAttached()) {
                    LifeSettingPresenter.this.view.onTemplateUnsubscribed(lifeTemplateUnsubscribeResult, z);
                }
            }

            @Override
            protected final void onSuccess(Object obj) {
                LifeTemplateUnsubscribeResult lifeTemplateUnsubscribeResult = (LifeTemplateUnsubscribeResult) obj;
                // The super calls keep the RpcSubscriber base handling before this class logs and
                // notifies the view.
                super.onSuccess(lifeTemplateUnsubscribeResult);
                LogCatUtil.debug("PP_LifeSettingPresenter", "LifeTemplateUnsubscribeRequest success, resultMsg = " + lifeTemplateUnsubscribeResult.resultMsg);
                if (LifeSettingPresenter.this.isViewAttached()) {
                    LifeSettingPresenter.this.view.onTemplateUnsubscribed(lifeTemplateUnsubscribeResult, z);
                }
                // After a successful call the chat SDK is told the opposite of z, keyed by the
                // public id str: z true passes false to refuseOrAcceptMessage, z false passes
                // true.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        MicroServiceUtil.getExtServiceByInterface(ChatSdkService.class).getChatApi("20000042", ChatUtils.getCurrentUserId()).refuseOrAcceptMessage(str, !z);
                    }
                });
            }
        });
    }
}
