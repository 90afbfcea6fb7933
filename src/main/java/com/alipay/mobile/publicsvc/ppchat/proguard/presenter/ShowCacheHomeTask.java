/*
 * Runnable that shows cached account settings: on the thread that runs it, it reads the
 * LifeAccountSetResult for publicId through the presenter's lifeService, then posts to the UI
 * thread with no delay. There, only if the presenter's view is still attached, the view gets the
 * result first and then the optional callback's onSuccess with the same object; a detached view
 * means the callback is not called either.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.presenter;

import com.alipay.mobile.publicsvc.ppchat.proguard.api.ResultCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TemplateUnsubscribeView;
import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

public final class ShowCacheHomeTask implements Runnable {
    final ResultCallback callback;
    final LifeSettingPresenter presenter;
    final String publicId;

    public ShowCacheHomeTask(LifeSettingPresenter lifeSettingPresenter, String str, ResultCallback resultCallback) {
        this.presenter = lifeSettingPresenter;
        this.publicId = str;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        final LifeAccountSetResult queryLifeAccountSet = this.presenter.lifeService.queryLifeAccountSet(this.publicId);
        UiThreadExecutor.runTask("showCacheHomeInfo", new Runnable() {
            @Override
            public final void run() {
                if (ShowCacheHomeTask.this.presenter.isViewAttached()) {
                    ShowCacheHomeTask.this.presenter.view.onAccountSetResult(queryLifeAccountSet);
                    if (ShowCacheHomeTask.this.callback != null) {
                        ShowCacheHomeTask.this.callback.onSuccess(queryLifeAccountSet);
                    }
                }
            }
        }, 0L);
    }
}
