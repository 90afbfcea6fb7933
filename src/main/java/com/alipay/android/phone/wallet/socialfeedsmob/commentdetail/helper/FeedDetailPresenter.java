package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.socialfeedsmob.R;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.FeedStore;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model.CommentArgs;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.mcomment.biz.lfc.rpc.LifeCircleContentPBService;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetFeedDetailPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetFeedDetailPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Map;

/**
 * Loads the comment page's feed: the last one shown first, then the server's (the life-circle
 * feed detail RPC), each handed to the page (view, null once the page is gone). serverTime is the
 * server's clock of the last answer (0 when there is none); the header card is built with
 * defaultModifyTime as its last change. Failures go to handleError.
 */
public class FeedDetailPresenter {

    private static final String TAG = "FeedDetailPresenter";

    public static long serverTime = 0L;

    public static long defaultModifyTime = 0L;

    public final RpcService rpcService;
    public FeedDetailActivity view;
    public FeedStore feedStore = new FeedStore();
    public Map<String, ContactAccount> accountMap;

    public FeedDetailPresenter(RpcService rpcService, FeedDetailActivity view) {
        this.rpcService = rpcService;
        this.view = view;
    }

    /** Loads the feed again in the background: the last shown, then the server's. */
    public void loadFeed(final CommentArgs args) {
        BackgroundExecutor.execute(() -> {
            serverTime = 0L;
            LFCPBFeed localFeed = feedStore.queryLocalFeed(args);
            accountMap = feedStore.accountMap;
            FeedDetailActivity page = view;
            if (page != null && localFeed != null) {
                page.loadFeedDetail(localFeed, true, false);
            }
            if (rpcService == null) {
                handleError(new Exception("No Rpc Service"), null, false);
                return;
            }
            LifeCircleContentPBService rpc = rpcService.getRpcProxy(LifeCircleContentPBService.class);
            if (rpc == null) {
                return;
            }
            GetFeedDetailPBReq req = new GetFeedDetailPBReq();
            req.bizNo = args.bizNo;
            req.bizType = args.bizType;
            req.sceneCode = args.sceneCode;
            try {
                GetFeedDetailPBResp resp = rpc.getFeedDetail(req);
                if (resp == null || resp.result == null) {
                    handleError(new Exception("PB Service is Null"), null, false);
                } else if (!Boolean.TRUE.equals(resp.result.success)) {
                    handleError(new Exception("rpc exception"), resp.result.memo,
                            resp.result.resultCode != null && resp.result.resultCode.intValue() == 901);
                } else {
                    LFCPBFeed serverFeed = feedStore.convertResponse(resp);
                    serverTime = resp.nowTime == null ? 0L : resp.nowTime;
                    accountMap = feedStore.accountMap;
                    page = view;
                    if (page != null) {
                        page.loadFeedDetail(serverFeed, false, true);
                    }
                }
            } catch (Exception e) {
                serverTime = 0L;
                handleError(e, null, false);
            }
        });
    }

    /**
     * A load failed: a feed the server no longer has (deleted) is told with an alert that leaves
     * the page; otherwise the page shows what it has, or the network error with the server's memo.
     */
    public void handleError(Exception e, final String memo, boolean deleted) {
        SocialLogger.error(TAG, e);
        final FeedDetailActivity page = view;
        if (page == null || page.isFinishing()) {
            return;
        }
        if (deleted) {
            page.runOnUiThread(() -> {
                page.dismissProgressDialog();
                page.alert(null, TextUtils.isEmpty(memo) ? page.getString(R.string.detail_been_deleted) : memo,
                        page.getString(R.string.confirm), (dialog, which) -> page.exitPage(), null, null);
            });
        } else if (page.feed == null && !TextUtils.isEmpty(memo)) {
            page.runOnUiThread(() -> {
                page.dismissProgressDialog();
                page.showNetError(memo);
            });
        } else {
            page.reloadFeed();
        }
    }
}
