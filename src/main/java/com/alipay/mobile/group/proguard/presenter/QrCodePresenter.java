/*
 * Fetches and caches a community's QR code for a QrCodeCallback view. loadFromCache shows a cached
 * code synchronously and reports whether one was found. createQrCode asks the server with
 * title-bar loading. On success QrCodeCallback shows the new code and then writes it to the disk
 * cache under communityId on the IO executor. On failure the server response goes to the view and
 * nothing is cached.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.group.proguard.community.GroupRpcCallback;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.community.CreateQrCodeTask;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.req.CommunityCreateQrCodeReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.CommunityCreateQrCodeResp;

public final class QrCodePresenter extends BasePresenter2<com.alipay.mobile.group.proguard.memberview.QrCodeCallback> {
	/**
	 * Task object created once per presenter; it supplies the request runnable and
	 * createQrCodeProcessor.
	 */
	public final CreateQrCodeTask model;

	public QrCodePresenter(com.alipay.mobile.group.proguard.memberview.QrCodeCallback view, ActivityResponsable responsable, GroupApp app) {
		super(view, responsable, app);
		this.view = view;
		this.model = new CreateQrCodeTask();
	}

	/** Asks the server for the community's QR code; the answer reaches QrCodeCallback. */
	public final void createQrCode(CommunityCreateQrCodeReq req) {
		RpcRunConfig config = new RpcRunConfig();
		config.loadingMode = LoadingMode.TITLEBAR_LOADING;
		// The callback keeps req, so the cache write uses the same communityId the request named.
		RpcRunner.runWithProcessor(config, model.new CreateQrCodeRunnable((byte) 0),
				new GroupRpcCallback(model, responsable, new QrCodeCallback(this, req)), model.createQrCodeProcessor, req);
	}

	//读取缓存的QrCode信息，如果有，直接更新到页面
	public final boolean loadFromCache(String communityId) {
		// Reads, on the caller's thread, under the same communityId key and namespace that
		// QrCodeCacheTask writes.
		CommunityCreateQrCodeResp communityCreateQrCodeResp = getDiskLruCache().get(communityId, "disk_lru_cache_key_qr_code_info", CommunityCreateQrCodeResp.class);
		if (communityCreateQrCodeResp != null) {
			// The view receives the image URL and the expiry unboxed to a long; returning true
			// tells the caller the screen is already filled.
			this.view.onQrCodeReady(communityCreateQrCodeResp.imgUrl, communityCreateQrCodeResp.expireDate.longValue());
			return true;
		} else {
			return false;
		}
	}

	// RPC 请求回调
    public static final class QrCodeCallback extends RpcCallback2 {
        final QrCodePresenter presenter;
        final CommunityCreateQrCodeReq req;

        public QrCodeCallback(QrCodePresenter presenter, CommunityCreateQrCodeReq req) {
            this.presenter = presenter;
            this.req = req;
        }

		//请求成功，更新页面并缓存QrCode信息
        @Override
        public final void onSuccess(Object resp) {
            CommunityCreateQrCodeResp result = (CommunityCreateQrCodeResp) resp;
            // The view is updated before the cache write is queued, so it does not wait on disk
            // I/O.
            this.presenter.view.onQrCodeReady(result.imgUrl, result.expireDate.longValue());
            this.presenter.getIoExecutor().execute(new QrCodeCacheTask(this, result));
        }

        // 请求失败，通知页面
        @Override
        public final void onFail(Object resp) {
            CommunityCreateQrCodeResp communityCreateQrCodeResp = (CommunityCreateQrCodeResp) resp;
            super.onFail(communityCreateQrCodeResp);
            // The whole failed response goes to onQrCodeCreated, and the cache is left untouched.
            this.presenter.view.onQrCodeCreated(communityCreateQrCodeResp);
        }

        @Override
        public final void onCancel() {
            super.onCancel();
        }

        static final class QrCodeCacheTask implements Runnable {
            final QrCodeCallback callback;
            final CommunityCreateQrCodeResp communityCreateQrCodeResp;

            QrCodeCacheTask(QrCodeCallback callback, CommunityCreateQrCodeResp communityCreateQrCodeResp) {
                this.callback = callback;
                this.communityCreateQrCodeResp = communityCreateQrCodeResp;
            }

            @Override
            public final void run() {
                // Overwrites any earlier entry for the community, so the next loadFromCache
                // returns this newest code.
                this.callback.presenter.getDiskLruCache().put(this.callback.req.communityId, "disk_lru_cache_key_qr_code_info", CommunityCreateQrCodeResp.class, this.communityCreateQrCodeResp);
            }
        }
    }
}
