/*
 * Loads a pass's voucher for the detail screen from a disk cache and from one of two server
 * queries. The constructor fills both request objects from the same pass identifiers. Subclasses
 * call requestVoucherInfo or requestMarketVoucherInfo, and the listener each one creates reports
 * back through onVoucherInfoResult or onRpcFailed and caches the voucher under getCacheKey.
 * checkCache reads that same key, and readJsonResult hands the outcome to onCachedVoucherInfo.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoReq;
import com.alipay.mobile.alipassapp.biz.rpc.MarketPassInfoModel;
import com.alipay.mobile.alipassapp.biz.rpc.PassInfoTask;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.beehive.rpc.LoadingMode;

public abstract class PassDetailDataLoader implements DiskCacheHelper.ReadJsonNotify {
    String passType;
    String passId;
    PassInfoReq passInfoReq;
    MarketPassInfoReq marketPassInfoReq;
    AppLogger logger;
    boolean redirect;
    /**
     * Bound to the main looper so that a cache hit reaches onCachedVoucherInfo on the UI thread.
     */
    private Handler mainHandler;

    /**
     * Share details go only into the market request. The plain request gets isPreOper false
     * instead. Latitude and longitude are left unset until a request method runs.
     */
    public PassDetailDataLoader(String type, String passId, String serialNumber, String partnerId,
                         String shareNickName, String shareUserId, String shareHeadImg, boolean redirect) {
        passInfoReq = new PassInfoReq();
        marketPassInfoReq = new MarketPassInfoReq();
        logger = AppLogger.getLogger(PassDetailDataLoader.class);
        mainHandler = new Handler(Looper.getMainLooper());
        passType = type;
        this.passId = passId;
        passInfoReq.passId = passId;
        passInfoReq.serialNumber = serialNumber;
        passInfoReq.isPreOper = false;
        passInfoReq.partnerId = partnerId;
        marketPassInfoReq.passId = passId;
        marketPassInfoReq.partnerId = partnerId;
        marketPassInfoReq.serialNumber = serialNumber;
        marketPassInfoReq.shareHeadImg = shareHeadImg;
        marketPassInfoReq.shareNickName = shareNickName;
        marketPassInfoReq.shareUserId = shareUserId;
        this.redirect = redirect;
    }

    /**
     * Both listeners write under this key and checkCache reads it. For example, passId 123 gives
     * "PASS_DETAIL_V2#123", and a null passId gives "PASS_DETAIL_V2#null".
     */
    final String getCacheKey() {
        return "PASS_DETAIL_V2#" + passId;
    }

    /** Reads the pass's cached voucher; the answer comes to readJsonResult. */
    final void checkCache() {
        DiskCacheHelper.asyncReadFromDisk(VoucherInfoNew.class, getCacheKey(), this);
    }

    /**
     * Asks the server for the pass's voucher at the given place. With a voucher already showing
     * (isBack) the call runs silently, else it shows a loading the user may cancel.
     */
    final void requestVoucherInfo(boolean isBack, String lat, String lon) {
        // The same request object is reused on every call, so each call overwrites the previous
        // location.
        passInfoReq.latitude = lat;
        passInfoReq.longitude = lon;
        // isBack is passed twice: once as the loading mode and once to the task itself.
        PassInfoTask task = new PassInfoTask(passInfoReq,
                isBack ? LoadingMode.SILENT : LoadingMode.CANCELABLE_LOADING, isBack);
        RpcExecutor executor = new RpcExecutor(task);
        // The listener keeps the task so that, on success, it can read the voucher from it.
        executor.setListener(new PassInfoListener(this, task));
        executor.run();
    }

    /** The same for a market pass (or a redirected one), through the market query. */
    final void requestMarketVoucherInfo(boolean isBack, String lat, String lon) {
        marketPassInfoReq.latitude = lat;
        marketPassInfoReq.longitude = lon;
        MarketPassInfoModel model = new MarketPassInfoModel(marketPassInfoReq,
                isBack ? LoadingMode.SILENT : LoadingMode.CANCELABLE_LOADING, isBack);
        RpcExecutor executor = new RpcExecutor(model);
        executor.setListener(new MarketPassInfoListener(this, model));
        executor.run();
    }

    /**
     * Called from a listener's onSuccess only when the response carries a non-empty voucher
     * string.
     */
    abstract void onVoucherInfoResult(String code, VoucherInfoNew voucherInfo);

    /**
     * Receives null when the cache holds nothing usable for this key.
     */
    abstract void onCachedVoucherInfo(VoucherInfoNew voucherInfo);

    abstract void onRpcFailed(String errCode, String errMsg);

    protected final void logRpcGwException(int code, String msg) {
        logger.info("onVoucherInfoRPCGWException:###" + code + "," + msg);
    }

    /**
     * Only a VoucherInfoNew result is posted to the main thread. Anything else, including null,
     * calls onCachedVoucherInfo(null) directly on the thread that delivered the result.
     */
    public void readJsonResult(final Object result) {
        if (result instanceof VoucherInfoNew) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    logger.info("checkCache:return.");
                    onCachedVoucherInfo((VoucherInfoNew) result);
                }
            });
        } else {
            onCachedVoucherInfo(null);
        }
    }
}
