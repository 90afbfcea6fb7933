/*
 * Runs a pass detail page. It reads ids from the launch intent and shows a disk-cached response if
 * one exists. After a location result it fetches market pass info when a pass identity is known,
 * or purchase info by item id otherwise. Each server call runs through an RpcExecutor with this
 * activity as listener, and the callbacks tell calls apart by comparing the executor against the
 * executor fields. User actions go through a protocol or confirm dialog, then a can-use check,
 * then the action, with showLoading and hideLoading around the request. Fresh responses are cached
 * and rebound, changes are broadcast locally, and failures are reported to BizMonitor.
 */
package telvilix.activity;

import telvilix.OperationDownloadListener;
import telvilix.OperationParser;
import telvilix.adapter2.PassDetailDelegate;
import telvilix.binding.PassDetailBinder;
import telvilix.helper.AlertHelper;
import telvilix.helper.LorrezoProtocolManager;
import telvilix.helper.ProtocolConfigModel;
import telvilix.helper.ResponseDialog;
import telvilix.helper.ShareHelper2;
import telvilix.model.ModelConvert;
import telvilix.model.O2OInstanceResponse;
import telvilix.model.Operation;
import telvilix.rpc.pass.CanUseWithUserRpc;
import com.alipay.mobile.alipassapp.biz.rpc.ShareCancelRequest;
import telvilix.rpc.pass.ExchangeRpc;
import telvilix.rpc.pass.MarketPassInfoRpc;
import com.alipay.mobile.alipassapp.biz.rpc.PassShareRpcModel;
import telvilix.rpc.voucher.CanUseRpc;
import telvilix.rpc.voucher.DiscountApplyRpc;
import telvilix.rpc.voucher.InstanceRpc;
import telvilix.rpc.voucher.PurchaseRpc;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.LinkMonitorHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOPageAppearLog;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DiscountCanUseReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DiscountCanUseResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.api.AlipassApiService;
import com.alipay.mobile.alipassapp.biz.helper.VoucherEncryptor;
import com.alipay.mobile.alipassapp.ui.helper.DataBindFragmentActivity;
import com.alipay.mobile.alipassapp.ui.monitor.BizMonitor;
import com.alipay.mobile.alipassapp.ui.operation.DynamicCodeServiceLifeCircleController;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.v2.PassDetailRouter;
import com.alipay.mobile.android.mvp.scene.app.DataBinder;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseRequest;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseResponse;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDetail;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountApplyRequest;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountCanUseRequest;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountCanUseResponse;
import com.alipay.mobilecsa.common.service.rpc.request.share.IdRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.squareup.wire.Message;

import java.util.HashMap;
import java.util.Map;

public class O2OPassDetailActivity extends DataBindFragmentActivity<PassDetailDelegate> implements RpcExecutor.OnRpcRunnerListener
{
  /**
   * Bound to the main looper. locateAndRefresh uses it to start the location task 100 ms later on
   * the UI thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private String source;
  private String monitorParams;
  private O2OInstanceResponse instanceResponse;
  private O2OPurchaseResponse purchaseResponse;
  private MarketPassInfoResult marketPassInfo;
  /**
   * Current voucher detail, package-private and read across the page. It is filled from the disk
   * cache in onCreate, then from the purchase response or the converted market response. The
   * operation, can-use and response-dialog paths read this field rather than any detail passed to
   * them.
   */
  O2OVoucherDetail voucherDetail;
  /**
   * Both stay 0.0 until a location result arrives. A null location leaves the previous values in
   * place, so requests built later carry the last known coordinates.
   */
  private double latitude;
  private double longitude;
  private String itemId;
  private String partnerId;
  private String serialNumber;
  /**
   * Filled from the location's ad code and sent as the purchase request's cityId. It is empty
   * until the first location result.
   */
  private String adCode = "";
  /**
   * Package-private so DeletePassRunnable can delete by it. It starts as the intent's passId extra
   * and is replaced by the id from purchase, market, exchange or instance responses.
   */
  String passId;
  private O2OPurchaseRequest purchaseRequest;
  private MarketPassInfoReq marketPassRequest;
  private String type;
  private String shopId;
  /**
   * True when the type extra equals "market", ignoring case. In this class it only feeds the
   * instance cache key.
   */
  private boolean isMarket = false;
  /**
   * True only if the cache read in onCreate produced a voucher detail. It decides whether a failed
   * reload shows a toast over the cached page or a full error tip. It is also copied into the
   * purchase and market rpcs when they are built.
   */
  private boolean hasCache = false;
  private PurchaseRpc purchaseRpc;
  private DiscountApplyRpc discountApplyRpc;
  private MarketPassInfoRpc marketInfoRpc;
  private InstanceRpc instanceRpc;
  private RpcExecutor purchaseExecutor;
  private RpcExecutor discountApplyExecutor;
  private RpcExecutor marketInfoExecutor;
  private RpcExecutor instanceExecutor;
  /**
   * Field initializers run in text order, so linkKey is set before linkMonitor is built from it.
   * Moving these lines below linkMonitor would build the monitor with a null key.
   */
  private String linkKey = "LINK_O2O_ALIPASS";
  private String phaseKey = "PHASE_QUAN_DETAIL";
  private LinkMonitorHelper linkMonitor = new LinkMonitorHelper(this.linkKey);
  /**
   * Looked up once when the activity is constructed. DeletePassRunnable calls deleteUserPass on
   * it.
   */
  AlipassApiService apiService = (AlipassApiService)AlipayUtils.getExtServiceByInterface(AlipassApiService.class);
  /**
   * Page-appear timer. onCreate starts it, it is committed with true for cached data or false for
   * fresh data, and every failure callback cancels it.
   */
  private UEOPageAppearLog appearLog = new UEOPageAppearLog();

  /**
   * Nothing in this class creates the share executors or rpcs. The callbacks only compare and read
   * them, and onDestroy clears both share executors.
   */
  public RpcExecutor shareExecutor;
  public RpcExecutor cancelShareExecutor;
  public PassShareRpcModel shareRpc;
  public ShareCancelRequest cancelShareRpc;
  /**
   * This class only ever sets it to false: after a share succeeds, fails or hits a gateway error.
   */
  public boolean shareInProgress = false;
  /**
   * Set by payReceiver and consumed once in onResume, so a pay success triggers one reload when
   * the page resumes.
   */
  private boolean needRefresh = false;
  public String complainText;
  public String presenterInfo;
  /**
   * Defaults to true. It is overwritten only when a market response carries isSupportDelete.
   */
  public boolean supportDelete = true;
  public DynamicCodeServiceLifeCircleController dynamicCodeController;
  /**
   * Cleared and refilled on each market info success. mergeExtParams copies it into the page's
   * extra tracking params.
   */
  private Map<String, String> extParams = new HashMap();

  private CanUseRpc canUseRpc;
  private CanUseRpc canUseInstanceRpc;
  private DiscountCanUseRequest canUseRequest;
  private RpcExecutor canUseExecutor;
  private RpcExecutor canUseInstanceExecutor;
  /**
   * One dialog is reused for every response. The two show methods create it on first use and reset
   * and update it afterwards.
   */
  private ResponseDialog responseDialog;
  private CanUseWithUserRpc canUseWithUserRpc;
  /**
   * Created once and reused. requestCanUseWithUser rewrites its passId and shareUserId before
   * every run.
   */
  private DiscountCanUseReq canUseReq;
  private RpcExecutor canUseWithUserExecutor;
  /**
   * These three values come from the shuid, shname and shimg extras. They are forwarded to the
   * market request and to the new-detail router.
   */
  private String shareUserId;
  private String shareHeadImg;
  private String shareNickName;
  private ExchangeRpc exchangeRpc;
  private RpcExecutor exchangeExecutor;
  /**
   * Registered locally for the pay-success action in onCreate and unregistered in onDestroy. It
   * only raises needRefresh, so the reload waits for onResume instead of running at once.
   */
  private BroadcastReceiver payReceiver = new BroadcastReceiver()
  {
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      // Null intents and null actions are ignored, so the equals call below cannot throw.
      if ((paramIntent == null) || (paramIntent.getAction() == null)) {
        return;
      }
      LoggerFactory.getTraceLogger().debug("O2OPassDetailActivity", "broadcast receive, action: " + paramIntent.getAction());
      if (paramIntent.getAction().equals("kOSPPaySuccNotification"))
      {
        needRefresh = true;
      }
    }
  };

  @Override
  public final DataBinder getDataBinder()
  {
    return new PassDetailBinder();
  }

  /**
   * Entry point for using a voucher; a null detail is ignored. When showProtocolIfNeeded shows the
   * protocol dialog it returns true, and requestCanUse then runs only from that dialog's confirm,
   * while cancel does nothing. When it returns false, the check runs at once.
   */
  public final void onUseVoucher(final O2OVoucherDetail paramO2OVoucherDetail)
  {
    if (paramO2OVoucherDetail == null) {
      return;
    }
    if (!showProtocolIfNeeded(new APNoticePopDialog.OnClickPositiveListener()
    {
      public final void onClick()
      {
        requestCanUse(paramO2OVoucherDetail);
      }
    }
    , new APNoticePopDialog.OnClickNegativeListener()
    {
      public final void onClick()
      {
      }
    }
    ))
      requestCanUse(paramO2OVoucherDetail);
  }

  /**
   * Called from ConfirmUseListener. An exchange operation needs one more confirm: the dialog can
   * be dismissed with back but not by touching outside, and only its confirm continues to
   * requestCanUseWithUser. Every other operation skips the dialog.
   */
  public final void performOperation(O2OVoucherDetail paramO2OVoucherDetail, String paramString, OperationParser paramOperationParser)
  {
    if (paramOperationParser.isExchangeOperation())
    {
      final APNoticePopDialog localAPNoticePopDialog = new APNoticePopDialog(this, "", getString(R.string.o2o_pass_is_sure_use), getString(R.string.o2o_pass_ok), getString(R.string.o2o_pass_cancle));
      localAPNoticePopDialog.setCancelable(true);
      localAPNoticePopDialog.setCanceledOnTouchOutside(false);
      localAPNoticePopDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener()
      {
        public final void onClick()
        {
          requestCanUseWithUser(paramO2OVoucherDetail, paramString, paramOperationParser);
        }
      });
      localAPNoticePopDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener()
      {
        public final void onClick()
        {
          localAPNoticePopDialog.dismiss();
        }
      });
      localAPNoticePopDialog.show();
      return;
    }
    requestCanUseWithUser(paramO2OVoucherDetail, paramString, paramOperationParser);
  }

  /**
   * When the detail is null or its checkFlag is not true, the server check is skipped and the
   * operation runs at once. Otherwise the result arrives in onSuccess or onFailed. Those callbacks
   * call handleOperation with the voucherDetail field and pendingOperation, not with these
   * arguments.
   */
  private void requestCanUseWithUser(O2OVoucherDetail paramO2OVoucherDetail, String paramString, OperationParser paramOperationParser)
  {
    if ((paramO2OVoucherDetail == null) || (paramO2OVoucherDetail.checkFlag == null) || (!paramO2OVoucherDetail.checkFlag.booleanValue()))
    {
      handleOperation(paramO2OVoucherDetail, paramOperationParser);
      return;
    }
    // The request object is created once and reused, with its passId and shareUserId rewritten on
    // every call. The rpc and executor are built only the first time.
    if (this.canUseReq == null)
      this.canUseReq = new DiscountCanUseReq();
    this.canUseReq.passId = paramO2OVoucherDetail.passId;
    this.canUseReq.shareUserId = paramString;
    if (this.canUseWithUserRpc == null)
      this.canUseWithUserRpc = new CanUseWithUserRpc(this.canUseReq);
    if (this.canUseWithUserExecutor == null)
      this.canUseWithUserExecutor = new RpcExecutor(this.canUseWithUserRpc, this);
    this.canUseWithUserExecutor.setListener(this);
    // Stored before the run so the callback knows which operation to perform once the check
    // answers.
    pendingOperation = paramOperationParser;
    // This blocks the button. Each of the three callbacks starts with hideLoading, which undoes
    // it.
    showLoading();
    this.canUseWithUserExecutor.run();
    // The cut-off link record opened here is ended and committed by the can-use-with-user branch
    // of onSuccess or onFailed, or by reportExecutorFailure.
    MainLinkRecorder.getInstance().initLinkRecord("LINK_O2O_GET_CUT_OFF");
    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
  }

  /**
   * Operation waiting for the can-use-with-user result. The response dialog's continue callback
   * also runs it.
   */
  OperationParser pendingOperation;

  /**
   * Acts only when the parser reports a url, app or exchange operation, and uses only the first
   * entry of its operations list. Url and app operations act on the device at once. Exchange sends
   * an rpc, and its result reaches onSuccess or onFailed.
   */
  private void handleOperation(O2OVoucherDetail paramO2OVoucherDetail, OperationParser paramOperationParser)
  {
    if ((!paramOperationParser.isAppOperation()) && (!paramOperationParser.isUrlOperation()) && (!paramOperationParser.isExchangeOperation()))
      return;
    Operation localOperation = paramOperationParser.operations.get(0);
    if (paramOperationParser.isUrlOperation())
    {
      AlipayUtils.executeUrl(((Operation.OperationString)localOperation).getMessage());
      return;
    }
    if (paramOperationParser.isAppOperation())
    {
      Operation.OperationApp.MessageApp localMessageApp = ((Operation.OperationApp)localOperation).getMessage();
      String str1 = localMessageApp.getAndroid_appid();
      String str2 = localMessageApp.getAndroid_launch();
      String str3 = localMessageApp.getAndroid_download();
      // The package manager returns null when no launchable app exists for this Android app id,
      // and that case leads to the download dialog.
      Intent localIntent = getPackageManager().getLaunchIntentForPackage(str1);
      if (localIntent == null)
      {
        // the app is not installed, offer to download it
        AlertHelper.createDialog(this, R.string.o2o_pass_download_ok, new OperationDownloadListener(str3), R.string.o2o_pass_cancel, null, getResources().getString(R.string.o2o_pass_download_message)).show();
        return;
      }
      if (StringUtils.isNotEmpty(str2 == null ? "" : Uri.parse(str2).getScheme()))
      {
        AlipayUtils.executeUrl(str2);
        return;
      }
      try
      {
        // If the launch intent cannot be started, the ActivityNotFoundException is logged and
        // nothing is shown to the user.
        AlipayUtils.startActivity(localIntent);
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        LoggerFactory.getTraceLogger().error("StackTrace", localActivityNotFoundException);
      }
      return;
    }
    if (paramOperationParser.isExchangeOperation())
    {
      // Without a passId no exchange can be requested, so a fixed scheme URL is opened instead.
      if (StringUtils.isEmpty(paramO2OVoucherDetail.passId))
      {
        AlipayUtils.goScheme("alipays://platformapi/startapp?appId=20000021&a=lb&b=d");
        return;
      }
      String str = paramO2OVoucherDetail.passId;
      // The exchange request is built once, with the passId and location of that first call. Later
      // calls rerun the same executor with that request.
      if (this.exchangeExecutor == null)
      {
        ExchangeReq localExchangeReq = new ExchangeReq();
        localExchangeReq.passId = str;
        localExchangeReq.longitude = String.valueOf(this.longitude);
        localExchangeReq.latitude = String.valueOf(this.latitude);
        this.exchangeRpc = new ExchangeRpc(localExchangeReq);
        this.exchangeExecutor = new RpcExecutor(this.exchangeRpc, this);
        this.exchangeExecutor.setListener(this);
      }
      this.exchangeExecutor.run();
    }
  }

  /**
   * Shows the shared response dialog for a failed or refused request. The first call creates it
   * non-cancelable with the response and the voucher's btnUrl. Later calls reset it and load the
   * new values. voucherDetail must be non-null, because its btnUrl is read here.
   */
  private void showResponseDialog(BaseRpcResponse paramBaseRpcResponse)
  {
    if (this.responseDialog == null)
    {
      this.responseDialog = new ResponseDialog(this, paramBaseRpcResponse, voucherDetail.btnUrl);
      this.responseDialog.cancelable = false;
    }
    else
    {
      this.responseDialog.reset();
      this.responseDialog.update(paramBaseRpcResponse, voucherDetail.btnUrl);
    }
    this.responseDialog.setDismissListener(new ResponseDialog.DismissListener()
    {
    });
    this.responseDialog.show();
  }

  /**
   * Same reuse rule as showResponseDialog, but the dialog gets a callback instead of a button URL.
   * On reuse the URL is cleared with null, and the new callback replaces the old one.
   */
  private void showResponseDialogWithCallback(BaseRpcResponse paramBaseRpcResponse, ResponseDialog.ResponseCallback paramResponseCallback)
  {
    if (this.responseDialog == null)
    {
      this.responseDialog = new ResponseDialog(this, paramBaseRpcResponse, paramResponseCallback);
      this.responseDialog.cancelable = false;
    }
    else
    {
      this.responseDialog.reset();
      this.responseDialog.update(paramBaseRpcResponse, null);
      this.responseDialog.setResponseCallback(paramResponseCallback);
    }
    this.responseDialog.setDismissListener(new ResponseDialog.DismissListener()
    {
    });
    this.responseDialog.show();
  }

  /**
   * Writes the protobuf message to disk on an AsyncTask worker so the write stays off the main
   * thread. Nothing waits for it or checks the outcome. onCreate reads the same keys back on the
   * next visit.
   */
  private void cachePb(Message paramMessage, String paramString)
  {
    new AsyncTask()
    {
      protected final Object doInBackground(Object[] paramArrayOfObject)
      {
        DiskCacheHelper.writePbToDisk(paramMessage, paramString);
        return null;
      }
    }
    .execute(new Void[0]);
  }

  /**
   * Maps the failed executor to the monitor page and error code. Market and purchase failures also
   * commit the page link phase through reportVoucherFailure. Discount-apply and can-use failures
   * end and commit the cut-off link record their request opened. An executor matching none of the
   * fields reports nothing.
   */
  private void reportExecutorFailure(RpcExecutor paramRpcExecutor, String paramString1, String paramString2)
  {
    if (paramRpcExecutor == this.marketInfoExecutor)
    {
      reportVoucherFailure(paramString1, paramString2, phaseKey, "QUAN_MARKET_DETAIL", this.passId, this.itemId, this.shopId);
    }
    else if (paramRpcExecutor == this.exchangeExecutor)
    {
      Map localMap4 = buildReasonMap(paramString1, paramString2);
      // Exchange failures carry only the reason, page and passId, with no item or shop id.
      localMap4.put("PAGE", "EXCHANGE_USE");
      localMap4.put("passId", this.passId);
      BizMonitor.reportError("BIZ_ALIPASS_WRITEOFF_FALIED", 8007, localMap4);
    }
    else if (paramRpcExecutor == this.instanceExecutor)
    {
      reportBizFailure(paramString1, paramString2, "ITEM_USE", this.passId, this.itemId, this.shopId, "BIZ_O2O_ITEM_USE_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_ITEM_USE_FAILED.value);
    }
    else if (paramRpcExecutor == this.purchaseExecutor)
    {
      reportVoucherFailure(paramString1, paramString2, phaseKey, "QUAN_VOUCHER_PURCHASE_DETAIL", this.passId, this.itemId, this.shopId);
    }
    else if (paramRpcExecutor == this.discountApplyExecutor)
    {
      MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
      MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_GET_CUT_OFF");
      reportBizFailure(paramString1, paramString2, "QUAN_PREVIEW", this.passId, this.itemId, this.shopId, "BIZ_O2O_APPLY_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_APPLY_FAILED.value);
    }
    else if ((paramRpcExecutor == this.canUseExecutor) || (paramRpcExecutor == this.canUseInstanceExecutor) || (paramRpcExecutor == this.canUseWithUserExecutor))
    {
      MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
      MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_GET_CUT_OFF");
      reportBizFailure(paramString1, paramString2, "QUAN_DETAIL", this.passId, this.itemId, this.shopId, "BIZ_O2O_DISCOUNT_CAN_USE_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_DISCOUNT_CAN_USE_FAILED.value);
    }
    else if (paramRpcExecutor == this.shareExecutor)
    {
      reportBizFailure(paramString1, paramString2, "ALIPASS_QUAN_DETAIL", this.passId, this.itemId, this.shopId, "BIZ_ALIPASS_SHARE_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_SHARE_FAILED.value);
    }
    else if (paramRpcExecutor == this.cancelShareExecutor)
    {
      reportBizFailure(paramString1, paramString2, "ALIPASS_QUAN_DETAIL", this.passId, this.itemId, this.shopId, "BIZ_ALIPASS_CANCEL_SHARE_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_CANCEL_SHARE_FAILED.value);
    }
  }

  /**
   * Commits the link monitor record for the given phase, then reports under the detail-failure key
   * with code 8008.
   */
  private void reportVoucherFailure(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    this.linkMonitor.commitRecord(paramString3);
    reportBizFailure(paramString1, paramString2, paramString4, paramString5, paramString6, paramString7, "BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED", 8008);
  }

  /**
   * Example: reason "E1" with message "timeout" and page "ITEM_USE" produce a map of
   * REASON_CODE=E1, REASON_MSG=timeout and PAGE=ITEM_USE, plus the passId, itemId and shopId
   * entries. The map is sent under the given key and code.
   */
  private static void reportBizFailure(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, int paramInt)
  {
    Map localMap = buildReasonMap(paramString1, paramString2);
    localMap.put("PAGE", paramString3);
    localMap.put("passId", paramString4);
    localMap.put("itemId", paramString5);
    localMap.put("shopId", paramString6);
    BizMonitor.reportError(paramString7, paramInt, localMap);
  }

  /**
   * Returns a new mutable HashMap, so each caller can add its own keys.
   */
  private static Map<String, String> buildReasonMap(String paramString1, String paramString2)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("REASON_CODE", paramString1);
    localHashMap.put("REASON_MSG", paramString2);
    return localHashMap;
  }

  /**
   * With no checkFlag set, the voucher's btnUrl is opened without a server check. Otherwise a
   * can-use rpc runs. When the server allows use, its success branch in onSuccess opens
   * voucherDetail.btnUrl.
   */
  private void requestCanUse(final O2OVoucherDetail paramO2OVoucherDetail)
  {
    if ((paramO2OVoucherDetail == null) || (paramO2OVoucherDetail.checkFlag == null) || (!paramO2OVoucherDetail.checkFlag.booleanValue()))
    {
      AlipayUtils.executeUrl(paramO2OVoucherDetail.btnUrl);
      return;
    }
    // The request, rpc and executor are built on the first call only. Later calls resend the
    // itemId and shopId captured then.
    if (this.canUseExecutor == null)
    {
      this.canUseRequest = new DiscountCanUseRequest();
      this.canUseRequest.itemId = paramO2OVoucherDetail == null ? "" : paramO2OVoucherDetail.itemId;
      this.canUseRequest.shopId = this.shopId;
      this.canUseRpc = new CanUseRpc(this.canUseRequest);
      this.canUseExecutor = new RpcExecutor(this.canUseRpc, this);
      this.canUseExecutor.setListener(this);
    }
    showLoading();
    this.canUseExecutor.run();
    // Here the cut-off link record starts after the run call, while requestDiscountApply and
    // confirmDiscountUse start it before theirs.
    MainLinkRecorder.getInstance().initLinkRecord("LINK_O2O_GET_CUT_OFF");
    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
  }

  /**
   * A pass is identified by passId alone, or by partnerId together with serialNumber. Example: an
   * empty passId, partnerId "p1" and an empty serialNumber give false, so the page loads purchase
   * data by itemId.
   */
  private boolean hasPassIdentity()
  {
    return (StringUtils.isNotEmpty(this.passId)) || ((StringUtils.isNotEmpty(this.partnerId)) && (StringUtils.isNotEmpty(this.serialNumber)));
  }

  /**
   * The appear log and link monitor start before super.onCreate, so their timing covers the whole
   * page setup. An exception while reading extras finishes the page before any cache read or
   * network call.
   */
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    this.appearLog.onCreatePage();
    this.linkMonitor.startRecord(this.phaseKey);
    super.onCreate(paramBundle);
    // Registered before the extras are read. If reading them fails and the page finishes,
    // onDestroy still unregisters it.
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("kOSPPaySuccNotification");
    LocalBroadcastManager.getInstance(this).registerReceiver(this.payReceiver, localIntentFilter);

    try
    {
      Intent localIntent = getIntent();
      if (localIntent != null)
      {
        this.passId = localIntent.getStringExtra("passId");
        this.shopId = localIntent.getStringExtra("shopId");
        this.itemId = localIntent.getStringExtra("itemId");
        this.type = localIntent.getStringExtra("type");
        this.isMarket = StringUtils.equalsIgnoreCase(this.type, "market");
        this.source = localIntent.getStringExtra("src");
        this.monitorParams = localIntent.getStringExtra("monitorParams");
        this.partnerId = localIntent.getStringExtra("partnerId");
        this.serialNumber = localIntent.getStringExtra("serialNumber");
        this.shareHeadImg = localIntent.getStringExtra("shimg");
        this.shareNickName = localIntent.getStringExtra("shname");
        this.shareUserId = localIntent.getStringExtra("shuid");
      }
    }
    catch (Exception localException)
    {
      LoggerFactory.getTraceLogger().warn("O2OPassDetailActivity", "Intent data invalid.");
      finish();
      return;
    }
    Message localObject;
    // The cache type follows hasPassIdentity: instance responses are read under instanceCacheKey,
    // purchase responses under purchaseCacheKey.
    if (hasPassIdentity())
      localObject = DiskCacheHelper.readPbFromDisk(O2OInstanceResponse.class, instanceCacheKey());
    else
      localObject = DiskCacheHelper.readPbFromDisk(O2OPurchaseResponse.class, purchaseCacheKey());
    if (localObject != null)
    {
      // An instance response holds its detail two levels deep. A null level throws here and is
      // caught, which leaves voucherDetail null, so the cache counts as missing.
      try
      {
        if ((localObject instanceof O2OInstanceResponse))
          this.voucherDetail = ((O2OInstanceResponse)localObject).voucherInstanceDetail.voucherDetail;
        else if ((localObject instanceof O2OPurchaseResponse))
          this.voucherDetail = ((O2OPurchaseResponse)localObject).voucherDetail;
      }
      catch (Exception localException)
      {
        LoggerFactory.getTraceLogger().debug("O2OPassDetailActivity", "read cache and get o2OVoucherDetail in exception:" + localException.getStackTrace());
      }
    }
    // A cached message without a detail counts as no cache.
    this.hasCache = (localObject != null) && (this.voucherDetail != null);
    if (this.hasCache)
    {
      // The intent's shopId is replaced by the cached response's shopId, even when that value is
      // null.
      if ((localObject instanceof O2OInstanceResponse))
        this.shopId = ((O2OInstanceResponse)localObject).shopId;
      else if ((localObject instanceof O2OPurchaseResponse))
        this.shopId = ((O2OPurchaseResponse)localObject).shopId;
      else
        this.shopId = null;
      // Cached data is bound at once, and the appear log is committed with true to mark a cached
      // display. locateAndRefresh below still fetches fresh data.
      notifyModelChanged(localObject);
      this.appearLog.commitLog("O2OPassDetailActivity", true);
    }
    locateAndRefresh();
  }

  /**
   * Example: itemId "123" gives "purchase_123", and a null itemId gives "purchase_null".
   */
  private String purchaseCacheKey()
  {
    return "purchase_" + this.itemId;
  }

  /**
   * Package-private so DeletePassRunnable can evict the entry after a delete. Example: passId
   * "P1", null partnerId and serialNumber, and isMarket false give "instance_P1nullnullfalse".
   */
  final String instanceCacheKey()
  {
    return "instance_" + this.passId + this.partnerId + this.serialNumber + this.isMarket;
  }

  /**
   * Reloads the page data through a lazy location request, started 100 ms later on the main
   * thread. The callback proceeds even when the location is null, keeping the previous
   * coordinates. It then sends the market info request when hasPassIdentity is true, or the
   * purchase request otherwise. Called from onCreate, from onResume after a payment, and after
   * successful exchange, instance, discount-apply and cancel-share calls.
   */
  public final void locateAndRefresh()
  {
    this.mainHandler.postDelayed(new Runnable()
    {
      public final void run()
      {
        LBSLocationWrap.getInstance().startLocationTaskLazy(new LBSWrapListener()
        {
          public final void onLocationResult(boolean paramBoolean, LBSLocation paramLBSLocation)
          {
            if (paramLBSLocation != null)
            {
              O2OPassDetailActivity.this.longitude = paramLBSLocation.getLongitude();
              O2OPassDetailActivity.this.latitude = paramLBSLocation.getLatitude();
              O2OPassDetailActivity.this.adCode = paramLBSLocation.getAdCode();
            }
            if (O2OPassDetailActivity.this.viewDelegate != null)
              O2OPassDetailActivity.this.viewDelegate.setTitleProgress(true);
            if (O2OPassDetailActivity.this.hasPassIdentity())
            {
              // The request object is reused and refilled on every reload, so new location and
              // share values reach it. The rpc and executor are built once, and the rpc's hasCache
              // is set only at that moment.
              if (O2OPassDetailActivity.this.marketPassRequest == null)
                O2OPassDetailActivity.this.marketPassRequest = new MarketPassInfoReq();
              O2OPassDetailActivity.this.marketPassRequest.latitude = String.valueOf(O2OPassDetailActivity.this.latitude);
              O2OPassDetailActivity.this.marketPassRequest.longitude = String.valueOf(O2OPassDetailActivity.this.longitude);
              O2OPassDetailActivity.this.marketPassRequest.passId = O2OPassDetailActivity.this.passId;
              O2OPassDetailActivity.this.marketPassRequest.partnerId = O2OPassDetailActivity.this.partnerId;
              O2OPassDetailActivity.this.marketPassRequest.serialNumber = O2OPassDetailActivity.this.serialNumber;
              // Both reload paths send the protocol manager's configured userProtocol. Their
              // success branches feed the returned sign status back to the manager.
              O2OPassDetailActivity.this.marketPassRequest.lorrezoUserProtocol = LorrezoProtocolManager.getInstance().config.userProtocol;
              O2OPassDetailActivity.this.marketPassRequest.shareHeadImg = O2OPassDetailActivity.this.shareHeadImg;
              O2OPassDetailActivity.this.marketPassRequest.shareNickName = O2OPassDetailActivity.this.shareNickName;
              O2OPassDetailActivity.this.marketPassRequest.shareUserId = O2OPassDetailActivity.this.shareUserId;
              if (O2OPassDetailActivity.this.marketInfoRpc == null)
              {
                O2OPassDetailActivity.this.marketInfoRpc = new MarketPassInfoRpc(O2OPassDetailActivity.this.marketPassRequest);
                O2OPassDetailActivity.this.marketInfoRpc.hasCache = O2OPassDetailActivity.this.hasCache;
              }
              if (O2OPassDetailActivity.this.marketInfoExecutor == null)
                O2OPassDetailActivity.this.marketInfoExecutor = new RpcExecutor(O2OPassDetailActivity.this.marketInfoRpc, O2OPassDetailActivity.this);
              O2OPassDetailActivity.this.marketInfoExecutor.setListener(O2OPassDetailActivity.this);
              O2OPassDetailActivity.this.marketInfoExecutor.run();
              return;
            }
            // Purchase path: x and y carry longitude and latitude and cityId carries the ad code,
            // along with the monitor params and the src extra from the intent. The rpc and
            // executor follow the same build-once rule as the market path.
            if (O2OPassDetailActivity.this.purchaseRequest == null)
              O2OPassDetailActivity.this.purchaseRequest = new O2OPurchaseRequest();
            O2OPassDetailActivity.this.purchaseRequest.itemId = O2OPassDetailActivity.this.itemId;
            O2OPassDetailActivity.this.purchaseRequest.shopId = O2OPassDetailActivity.this.shopId;
            O2OPassDetailActivity.this.purchaseRequest.x = O2OPassDetailActivity.this.longitude;
            O2OPassDetailActivity.this.purchaseRequest.y = O2OPassDetailActivity.this.latitude;
            O2OPassDetailActivity.this.purchaseRequest.cityId = O2OPassDetailActivity.this.adCode;
            O2OPassDetailActivity.this.purchaseRequest.lorrezoUserProtocol = LorrezoProtocolManager.getInstance().config.userProtocol;
            O2OPassDetailActivity.this.purchaseRequest.monitorParams = O2OPassDetailActivity.this.monitorParams;
            O2OPassDetailActivity.this.purchaseRequest.src = O2OPassDetailActivity.this.source;
            if (O2OPassDetailActivity.this.purchaseRpc == null)
            {
              O2OPassDetailActivity.this.purchaseRpc = new PurchaseRpc(O2OPassDetailActivity.this.purchaseRequest);
              O2OPassDetailActivity.this.purchaseRpc.hasCache = O2OPassDetailActivity.this.hasCache;
            }
            if (O2OPassDetailActivity.this.purchaseExecutor == null)
              O2OPassDetailActivity.this.purchaseExecutor = new RpcExecutor(O2OPassDetailActivity.this.purchaseRpc, O2OPassDetailActivity.this);
            O2OPassDetailActivity.this.purchaseExecutor.setListener(O2OPassDetailActivity.this);
            O2OPassDetailActivity.this.purchaseExecutor.run();
          }
        }
        , "alipass");
      }
    }
    , 100L);
  }

  /**
   * Every failure first clears the loading state and cancels the appear log. Each executor then
   * gets its own feedback, and the failure is reported through reportExecutorFailure unless a
   * branch returns first.
   */
  @Override
  public void onFailed(RpcExecutor paramRpcExecutor, String paramString1, String paramString2, boolean paramBoolean)
  {
    int i = 1;
    hideLoading();
    this.appearLog.cancelLog();
    if (paramRpcExecutor == this.marketInfoExecutor)
    {
      // i stays 1 when the failure was already shown in a dialog; nothing is reported then
      handled:
      {
        // Three cases follow: a 1509 code, no response at all, and any other server response.
        if ((this.marketInfoRpc.getResponse() != null) && (StringUtils.equals(this.marketInfoRpc.getResponse().resultCode, "1509")))
        {
          AlertHelper.showResultDialog(this, this.marketInfoRpc.getResponse().resultView);
        }
        else if (this.marketInfoRpc.getResponse() == null)
        {
          // With no response, a cached page only gets a toast. An uncached page gets the plain
          // title and an error tip with the error text.
          if (this.hasCache)
            toast(paramString2, 1);
          else if (this.viewDelegate != null)
          {
            this.viewDelegate.setTitle(getString(R.string.o2o_pass_title));
            this.viewDelegate.showErrorTip(false, true, paramString2);
          }
          i = 0;
        }
        else
        {
          if (this.hasCache)
          {
            // A cached page given code 1563 gets a non-cancelable dialog whose button finishes the
            // page. The break leaves i at 1.
            if (StringUtils.equals(this.marketInfoRpc.getResultCode(), "1563"))
            {
              String str8 = this.marketInfoRpc.getResponse().resultView;
              APNoticePopDialog localAPNoticePopDialog9 = new APNoticePopDialog(this, "", str8, getString(R.string.o2o_pass_got_it), null);
              localAPNoticePopDialog9.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener()
              {
                public final void onClick()
                {
                  finish();
                }
              });
              localAPNoticePopDialog9.setCancelable(false);
              localAPNoticePopDialog9.show();
              break handled;
            }
            toast(this.marketInfoRpc.getResponse().resultView, 1);
          }
          else if (this.viewDelegate != null)
          {
            this.viewDelegate.setTitle(getString(R.string.o2o_pass_title));
            // Without a cache, the error tip's second flag is false for codes 1563, 1501, 1502 and
            // 1534, and true for any other code.
            if ((!StringUtils.equals(this.marketInfoRpc.getResultCode(), "1563")) && (!StringUtils.equals(this.marketInfoRpc.getResponse().resultCode, "1501")) && (!StringUtils.equals(this.marketInfoRpc.getResponse().resultCode, "1502")) && (!StringUtils.equals(this.marketInfoRpc.getResponse().resultCode, "1534")))
              this.viewDelegate.showErrorTip(false, true, this.marketInfoRpc.getResponse().resultView);
            else
              this.viewDelegate.showErrorTip(false, false, this.marketInfoRpc.getResponse().resultView);
          }
          // For 1501, 1502 and 1534 the pass is broadcast as deleted whether or not a cache
          // exists, and a cached page closes itself 2000 ms later.
          if ((StringUtils.equals(this.marketInfoRpc.getResponse().resultCode, "1501")) || (StringUtils.equals(this.marketInfoRpc.getResponse().resultCode, "1502")) || (StringUtils.equals(this.marketInfoRpc.getResponse().resultCode, "1534")))
          {
            sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.DELETE", this.passId);
            if (this.hasCache)
            {
              this.viewDelegate.getRootView().postDelayed(new Runnable()
              {
                public final void run()
                {
                  finish();
                }
              }
              , 2000L);
            }
          }
          i = 0;
        }
      }
      if (i != 0)
        return;
    }
    else if (paramRpcExecutor == this.exchangeExecutor)
    {
      // Exchange and instance failures only toast the error text before being reported.
      toast(paramString2, 1);
    }
    else if (paramRpcExecutor == this.instanceExecutor)
    {
      toast(paramString2, 1);
    }
    else if (paramRpcExecutor == this.purchaseExecutor)
    {
      // A 1509 purchase result shows a result dialog and returns, so it is not reported.
      if ((this.purchaseRpc.getResponse() != null) && (StringUtils.equals(((O2OPurchaseResponse)this.purchaseRpc.getResponse()).resultCode, "1509")))
      {
        AlertHelper.showResultDialog(this, paramString2);
        return;
      }
      // Otherwise, as with market info, a cached page gets a toast and an uncached page gets an
      // error tip, here with the first flag true.
      if (this.hasCache)
      {
        toast(paramString2, 1);
      }
      else if (this.viewDelegate != null)
      {
        this.viewDelegate.setTitle(getString(R.string.o2o_pass_title));
        this.viewDelegate.showErrorTip(true, false, paramString2);
      }
    }
    else if (paramRpcExecutor == this.discountApplyExecutor)
    {
      // When a response exists it is shown in the response dialog. Otherwise a short toast shows
      // the error text.
      if ((this.discountApplyRpc != null) && (this.discountApplyRpc.getResponse() != null))
        showResponseDialog((BaseRpcResponse)this.discountApplyRpc.getResponse());
      else
        toast(paramString2, 0);
    }
    else if ((paramRpcExecutor == this.canUseExecutor) || (paramRpcExecutor == this.canUseInstanceExecutor))
    {
      // Picks the rpc that belongs to the executor that failed.
      CanUseRpc localCanUseRpc = paramRpcExecutor == this.canUseExecutor ? this.canUseRpc : this.canUseInstanceRpc;
      if ((localCanUseRpc != null) && (localCanUseRpc.getResponse() != null))
        showResponseDialog((BaseRpcResponse)localCanUseRpc.getResponse());
      else
        toast(paramString2, 0);
    }
    else if (paramRpcExecutor == this.canUseWithUserExecutor)
    {
      // Even on this failure path, a response whose canUse is true still runs the pending
      // operation. Otherwise the server's resultView is toasted, or the error text when there is
      // no response.
      if ((this.canUseWithUserRpc.getResponse() != null) && (this.canUseWithUserRpc.getResponse().canUse != null) && (this.canUseWithUserRpc.getResponse().canUse.booleanValue()))
        handleOperation(this.voucherDetail, this.pendingOperation);
      else
        toast(this.canUseWithUserRpc.getResponse() != null ? this.canUseWithUserRpc.getResponse().resultView : paramString2, 0);
      MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
      MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_GET_CUT_OFF");
    }
    else if (paramRpcExecutor == this.shareExecutor)
    {
      toast(paramString2, 0);
      this.shareInProgress = false;
    }
    else if (paramRpcExecutor == this.cancelShareExecutor)
    {
      toast(paramString2, 0);
    }
    // Every branch that did not return above ends here.
    reportExecutorFailure(paramRpcExecutor, paramString1, paramString2);
  }

  /** Deletes the pass (after the delete dialog's confirm) off the main thread, behind the progress dialog. */
  public final void deleteVoucher()
  {
    // DeletePassRunnable closes this progress dialog on its success and server-failure paths.
    showProgressDialog("");
    new Thread(new DeletePassRunnable(this), "O2OPassDelete").start();
  }

  /**
   * Valid only after applyDiscount has built discountApplyExecutor. The cut-off link record starts
   * before the run, and the discount-apply branches of onSuccess and reportExecutorFailure close
   * it.
   */
  final void requestDiscountApply()
  {
    showLoading();
    MainLinkRecorder.getInstance().initLinkRecord("LINK_O2O_GET_CUT_OFF");
    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
    this.discountApplyExecutor.run();
  }

  /**
   * The discount-apply request is built on the first call only, so later calls resend the shop and
   * item of that call. A null shop id becomes "". The voucher's appId is sent only when the flag
   * is true and the appId is non-empty.
   */
  public final void applyDiscount(O2OVoucherDetail paramO2OVoucherDetail, String paramString, boolean paramBoolean)
  {
    if (paramO2OVoucherDetail == null)
      return;
    if (this.discountApplyExecutor == null)
    {
      DiscountApplyRequest localDiscountApplyRequest = new DiscountApplyRequest();
      localDiscountApplyRequest.x = this.longitude;
      localDiscountApplyRequest.y = this.latitude;
      localDiscountApplyRequest.shopId = paramString == null ? "" : paramString;
      if ((paramO2OVoucherDetail != null) && (paramO2OVoucherDetail.itemId != null))
        localDiscountApplyRequest.itemId = paramO2OVoucherDetail.itemId;
      else
        localDiscountApplyRequest.itemId = "";
      if ((paramBoolean) && (StringUtils.isNotEmpty(paramO2OVoucherDetail.appId)))
        localDiscountApplyRequest.appId = paramO2OVoucherDetail.appId;
      this.discountApplyRpc = new DiscountApplyRpc(localDiscountApplyRequest);
      this.discountApplyExecutor = new RpcExecutor(this.discountApplyRpc, this);
      this.discountApplyExecutor.setListener(this);
    }
    // If the protocol dialog is shown, requestDiscountApply waits for its confirm, and no cancel
    // handler is passed. Otherwise the request runs at once.
    if (!showProtocolIfNeeded(new APNoticePopDialog.OnClickPositiveListener()
    {
      public final void onClick()
      {
        requestDiscountApply();
      }
    }
    , null))
      requestDiscountApply();
  }

  /**
   * Gateway errors clear loading and cancel the appear log, and the two page-load calls reset the
   * title. Code 1002 is reported only for the page-load calls, directly under the detail-failure
   * key; for other executors it goes unreported. Any other code goes through reportExecutorFailure
   * with the code as text.
   */
  @Override
  public void onGwException(RpcExecutor paramRpcExecutor, int paramInt, String paramString)
  {
    hideLoading();
    this.appearLog.cancelLog();
    if ((paramRpcExecutor == this.purchaseExecutor) || (paramRpcExecutor == this.marketInfoExecutor))
      this.viewDelegate.setTitle(getString(R.string.o2o_pass_title));
    if (paramRpcExecutor == this.shareExecutor)
      this.shareInProgress = false;
    if (paramInt == 1002)
    {
      if ((paramRpcExecutor == this.purchaseExecutor) || (paramRpcExecutor == this.marketInfoExecutor))
      {
        Map<String, String> localMap = new HashMap<>();
        localMap.put("REASON_CODE", String.valueOf(paramInt));
        localMap.put("REASON_MSG", paramString);
        localMap.put("passId", this.passId);
        localMap.put("itemId", this.itemId);
        localMap.put("shopId", this.shopId);
        if (paramRpcExecutor == this.marketInfoExecutor)
          localMap.put("PAGE", "QUAN_MARKET_DETAIL");
        else if (paramRpcExecutor == this.purchaseExecutor)
          localMap.put("PAGE", "QUAN_VOUCHER_PURCHASE_DETAIL");
        BizMonitor.reportError("BIZ_ALIPASS_VOUNCHER_DETAIL_FALIED", 8008, localMap);
      }
    }
    else
    {
      reportExecutorFailure(paramRpcExecutor, String.valueOf(paramInt), paramString);
    }
  }

  /**
   * Dispatched by executor identity, as in onFailed, and starts from hideLoading. A success here
   * can still carry a server refusal, which each branch checks in the response.
   */
  @Override
  public void onSuccess(RpcExecutor paramRpcExecutor, Object paramObject, boolean paramBoolean)
  {
    hideLoading();
    if (paramRpcExecutor == this.exchangeExecutor)
    {
      if ((this.exchangeRpc != null) && (this.exchangeRpc.getResponse() != null) && (this.exchangeRpc.getResponse().success))
      {
        // After a successful exchange the page adopts the voucher's passId, reloads, and
        // broadcasts the delete action for that id. A refused exchange toasts the server's
        // resultView.
        if ((this.voucherDetail != null) && (StringUtils.isNotEmpty(this.voucherDetail.passId)))
          this.passId = this.voucherDetail.passId;
        locateAndRefresh();
        sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.DELETE", this.passId);
      }
      else if ((this.exchangeRpc != null) && (this.exchangeRpc.getResponse() != null))
      {
        toast(this.exchangeRpc.getResponse().resultView, 1);
      }
    }
    else if (paramRpcExecutor == this.instanceExecutor)
    {
      if ((this.instanceRpc != null) && (this.instanceRpc.getResponse() != null) && (this.instanceRpc.getResponse().success))
      {
        if (StringUtils.isNotEmpty(this.voucherDetail.passId))
          this.passId = this.voucherDetail.passId;
        locateAndRefresh();
        sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.DELETE", this.passId);
      }
      else if ((this.instanceRpc != null) && (this.instanceRpc.getResponse() != null))
      {
        toast(this.instanceRpc.getResponse().desc, 1);
      }
    }
    else if (paramRpcExecutor == this.discountApplyExecutor)
    {
      // Closes the cut-off link record opened by requestDiscountApply, then shows the success
      // toast and reloads the page data.
      MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
      MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_GET_CUT_OFF");
      toast(getString(R.string.o2o_pass_purchase_success), 1);
      locateAndRefresh();
    }
    else if (paramRpcExecutor == this.purchaseExecutor)
    {
      // Purchase results replace the detail and passId. If that passId is non-empty,
      // hasPassIdentity becomes true, so the next reload uses market info and the next cache read
      // uses the instance key.
      this.purchaseResponse = ((O2OPurchaseResponse)this.purchaseRpc.getResponse());
      this.voucherDetail = this.purchaseResponse.voucherDetail;
      this.passId = this.voucherDetail.passId;
      // Sign status is synced only when both the protocol and signStatus are present.
      if ((this.purchaseResponse.lorrezoUserProtocol != null) && (this.purchaseResponse.signStatus != null))
        LorrezoProtocolManager.getInstance().updateSignStatus(this, this.purchaseResponse.lorrezoUserProtocol, this.purchaseResponse.signStatus.booleanValue());
      notifyModelChanged(this.purchaseResponse);
      this.linkMonitor.commitRecord(this.phaseKey);
      this.appearLog.commitLog("O2OPassDetailActivity", false);
      // The log is committed with false to mark fresh data, and the response is then cached for
      // the next onCreate.
      cachePb(this.purchaseResponse, purchaseCacheKey());
    }
    else if (paramRpcExecutor == this.marketInfoExecutor)
    {
      this.marketPassInfo = this.marketInfoRpc.getResponse();
      // extParams is cleared even when the response is null. It gets templateId only when that
      // value is non-empty.
      this.extParams.clear();
      if (this.marketPassInfo != null)
      {
        if (!TextUtils.isEmpty(this.marketPassInfo.templateId))
          this.extParams.put("templateId", this.marketPassInfo.templateId);
        this.extParams.put("childType", "O2OPass");
        LoggerFactory.getTraceLogger().debug("O2OPassDetailActivity", "Update spmExt to:" + this.extParams);
      }
      VoucherEncryptor.encryptMarketPassInfo(this.marketPassInfo);
      // If the router opens the new detail page for this pass, this page finishes and the rest of
      // the branch is skipped.
      if ((this.marketPassInfo != null) && (PassDetailRouter.routeToNewPassDetail(this, "marketVoucher", this.passId, this.serialNumber, this.partnerId, this.marketPassInfo.voucherInfoNew, this.shareNickName, this.shareUserId, this.shareHeadImg)))
      {
        finish();
        return;
      }
      if (this.marketPassInfo != null)
        this.presenterInfo = this.marketPassInfo.presenterInfo;
      // Market info is converted to the instance model, so it is bound, and cached under
      // instanceCacheKey, as an instance response.
      this.instanceResponse = ModelConvert.convertMarket2Instance(this.marketPassInfo, this);
      this.voucherDetail = this.instanceResponse.voucherInstanceDetail.voucherDetail;
      // A protocolSignStatus of "1" is passed as signed, and any other non-null value as not
      // signed.
      if (this.marketPassInfo.protocolSignStatus != null)
        LorrezoProtocolManager.getInstance().updateSignStatus(this, this.marketPassRequest.lorrezoUserProtocol, "1".equals(this.marketPassInfo.protocolSignStatus));
      this.passId = this.marketPassInfo.passId;
      this.complainText = this.marketPassInfo.complainBtnText;
      if (this.marketPassInfo.isSupportDelete != null)
      {
        this.supportDelete = this.marketPassInfo.isSupportDelete.booleanValue();
        LoggerFactory.getTraceLogger().debug("O2OPassDetailActivity", "Update isSupportDelete to :" + this.supportDelete);
      }
      notifyModelChanged(this.instanceResponse);
      this.linkMonitor.commitRecord(this.phaseKey);
      this.appearLog.commitLog("O2OPassDetailActivity", false);
      cachePb(this.instanceResponse, instanceCacheKey());
    }
    else if (paramRpcExecutor == this.canUseExecutor)
    {
      // An allowed can-use opens voucherDetail.btnUrl. A refusal or a missing response goes to the
      // response dialog.
      if ((this.canUseRpc.getResponse() != null) && (this.canUseRpc.getResponse().canUse))
        AlipayUtils.goScheme(this.voucherDetail.btnUrl);
      else
        showResponseDialog((BaseRpcResponse)this.canUseRpc.getResponse());
      MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
      MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_GET_CUT_OFF");
    }
    else if (paramRpcExecutor == this.canUseInstanceExecutor)
    {
      // Here an allowed can-use goes on to the instance rpc, and requestInstance shows loading
      // again.
      if ((this.canUseInstanceRpc.getResponse() != null) && (this.canUseInstanceRpc.getResponse().canUse))
        requestInstance();
      else
        showResponseDialog((BaseRpcResponse)this.canUseInstanceRpc.getResponse());
      MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
      MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_GET_CUT_OFF");
    }
    else if (paramRpcExecutor == this.canUseWithUserExecutor)
    {
      if ((this.canUseWithUserRpc.getResponse() != null) && (this.canUseWithUserRpc.getResponse().canUse != null) && (this.canUseWithUserRpc.getResponse().canUse.booleanValue()))
      {
        handleOperation(this.voucherDetail, this.pendingOperation);
      }
      else
      {
        // A refusal still lets the user go on: the dialog's onContinue runs the pending operation.
        DiscountCanUseResult localDiscountCanUseResult = this.canUseWithUserRpc.getResponse();
        ResponseDialog.ResponseCallback local9 = new ResponseDialog.ResponseCallback()
        {
          public final void onContinue()
          {
            O2OPassDetailActivity.this.handleOperation(O2OPassDetailActivity.this.voucherDetail, O2OPassDetailActivity.this.pendingOperation);
          }
        };
        if (localDiscountCanUseResult != null)
        {
          // wrap the pass result so the shared response dialog can show it
          BaseRpcResponse localBaseRpcResponse = new BaseRpcResponse();
          localBaseRpcResponse.success = true;
          localBaseRpcResponse.resultCode = localDiscountCanUseResult.resultCode;
          localBaseRpcResponse.desc = localDiscountCanUseResult.resultView;
          try
          {
            // A failure to parse the data string as JSON is logged, data is not assigned, and the
            // dialog is still shown.
            localBaseRpcResponse.data = JSON.parseObject(localDiscountCanUseResult.data);
          }
          catch (Exception localException)
          {
            LoggerFactory.getTraceLogger().debug("O2OPassDetailActivity", "parse DiscountCanUseResult.data error:" + localException);
          }
          showResponseDialogWithCallback(localBaseRpcResponse, local9);
        }
        else
        {
          // Without a response, the dialog gets null together with the same continue callback.
          showResponseDialogWithCallback(null, local9);
        }
      }
      MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
      MainLinkRecorder.getInstance().commitLinkRecord("LINK_O2O_GET_CUT_OFF");
    }
    else if (paramRpcExecutor == this.shareExecutor)
    {
      // The share-in-progress action is broadcast whenever a result arrives. The share sheet opens
      // only when the result carries a shareUrl.
      PassShareResult localPassShareResult = (PassShareResult)this.shareRpc.getResponse();
      if (localPassShareResult != null)
      {
        sendPassBroadcast("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING", localPassShareResult.passId);
        if (StringUtils.isNotEmpty(localPassShareResult.shareUrl))
          ShareHelper2.share(this, this.viewDelegate.getRootView(), localPassShareResult, this.voucherDetail);
      }
      this.shareInProgress = false;
    }
    else if (paramRpcExecutor == this.cancelShareExecutor)
    {
      // A cancel-share result reloads the page and broadcasts the cancel action with the passId
      // and presentSupport extras. A null result does nothing.
      PassShareCancelResult localPassShareCancelResult = (PassShareCancelResult)this.cancelShareRpc.getResponse();
      if (localPassShareCancelResult != null)
      {
        locateAndRefresh();
        String str1 = localPassShareCancelResult.passId;
        String str2 = localPassShareCancelResult.presentSuport;
        LocalBroadcastManager localLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent localIntent = new Intent("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE");
        localIntent.putExtra("passId", str1);
        localIntent.putExtra("presentSupport", str2);
        localLocalBroadcastManager.sendBroadcast(localIntent);
        return;
      }
    }
  }

  @Override
  protected Class getDelegateClass()
  {
    return PassDetailDelegate.class;
  }

  @Override
  public String getPageSpmId()
  {
    return "a5.b15";
  }

  /**
   * Tracking params: passid and itemid are added only when non-empty, and the extParams entries
   * are then merged on top.
   */
  @Override
  public HashMap<String, String> getExtParam()
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    if (StringUtils.isNotEmpty(this.passId))
      localHashMap.put("passid", this.passId);
    if (StringUtils.isNotEmpty(this.itemId))
      localHashMap.put("itemid", this.itemId);
    mergeExtParams(localHashMap);
    return localHashMap;
  }

  /**
   * Adds extParams to the given map and returns that same map, or a new map when null is passed.
   * extParams values win on equal keys.
   */
  public final Map<String, String> mergeExtParams(Map<String, String> paramMap)
  {
    if (paramMap == null)
      paramMap = new HashMap();
    paramMap.putAll(this.extParams);
    return paramMap;
  }

  /**
   * Sent through LocalBroadcastManager, so only receivers registered inside this app process see
   * it. The pass id goes in the passId extra.
   */
  public final void sendPassBroadcast(String paramString1, String paramString2)
  {
    LocalBroadcastManager localLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    Intent localIntent = new Intent(paramString1);
    localIntent.putExtra("passId", paramString2);
    localLocalBroadcastManager.sendBroadcast(localIntent);
  }

  /**
   * Undoes showLoading, and does nothing while viewDelegate is null. It hides the button spinner
   * (visibility 0 is VISIBLE, 8 is GONE) and sets the delegate back as the button's click
   * listener. It restores the text from lastButtonText, or from buttonDesc when that is null.
   */
  final void hideLoading()
  {
    if (this.viewDelegate != null)
    {
      this.viewDelegate.setTitleProgress(false);
      PassDetailDelegate localPassDetailDelegate = this.viewDelegate;
      localPassDetailDelegate.setTitleProgress(false);
      if ((localPassDetailDelegate.buttonProgress != null) && (localPassDetailDelegate.buttonProgress.getVisibility() == 0))
        localPassDetailDelegate.buttonProgress.setVisibility(8);
      if ((localPassDetailDelegate.buttonView != null) && (localPassDetailDelegate.buttonView.getVisibility() == 0))
        localPassDetailDelegate.buttonView.setOnClickListener(localPassDetailDelegate);
      if ((localPassDetailDelegate.buttonText != null) && (localPassDetailDelegate.detail != null))
      {
        if (localPassDetailDelegate.lastButtonText != null)
          localPassDetailDelegate.buttonText.setText(localPassDetailDelegate.lastButtonText);
        else
          localPassDetailDelegate.buttonText.setText(localPassDetailDelegate.detail.buttonDesc);
      }
    }
  }

  /**
   * Removing the click listener makes the button ignore taps until hideLoading restores it. The
   * button text becomes loadingDesc, or buttonDesc when loadingDesc is empty.
   */
  private void showLoading()
  {
    if (this.viewDelegate != null)
    {
      this.viewDelegate.setTitleProgress(true);
      PassDetailDelegate localPassDetailDelegate = this.viewDelegate;
      if ((localPassDetailDelegate.buttonProgress != null) && (localPassDetailDelegate.buttonProgress.getVisibility() == 8))
        localPassDetailDelegate.buttonProgress.setVisibility(0);
      if ((localPassDetailDelegate.buttonView != null) && (localPassDetailDelegate.buttonView.getVisibility() == 0))
        localPassDetailDelegate.buttonView.setOnClickListener(null);
      if ((localPassDetailDelegate.buttonText != null) && (localPassDetailDelegate.detail != null))
      {
        localPassDetailDelegate.buttonText.setText(StringUtils.isEmpty(localPassDetailDelegate.detail.loadingDesc) ? localPassDetailDelegate.detail.buttonDesc : localPassDetailDelegate.detail.loadingDesc);
      }
    }
  }

  /**
   * Returns true only when it showed the protocol dialog, whose listeners then own the follow-up;
   * on false the caller runs its action itself. The dialog is needed when neither the signed flag
   * nor signStatus counts as signed and at least one configured protocol has a name. As a side
   * effect, protocolHtml is rebuilt on the shared manager.
   */
  public final boolean showProtocolIfNeeded(APNoticePopDialog.OnClickPositiveListener paramOnClickPositiveListener, APNoticePopDialog.OnClickNegativeListener paramOnClickNegativeListener)
  {
    LorrezoProtocolManager localLorrezoProtocolManager = LorrezoProtocolManager.getInstance();
    int i;
    if ((!localLorrezoProtocolManager.signed) && (!LorrezoProtocolManager.isSigned(localLorrezoProtocolManager.signStatus)))
    {
      // build the links of all configured protocols for the dialog
      StringBuilder localStringBuilder = new StringBuilder();
      if ((localLorrezoProtocolManager.config != null) && (localLorrezoProtocolManager.config.protocols != null) && (!localLorrezoProtocolManager.config.protocols.isEmpty()))
      {
        for (ProtocolConfigModel localProtocolConfigModel : localLorrezoProtocolManager.config.protocols)
        {
          if (!TextUtils.isEmpty(localProtocolConfigModel.protocolName))
          {
            if (localStringBuilder.length() > 0)
              localStringBuilder.append("&nbsp;");
            // Entries without a name are skipped. Two named entries give, for example, "<a
            // href='u1'>A</a>&nbsp;<a href='u2'>B</a>".
            localStringBuilder.append("<a href='").append(localProtocolConfigModel.protocolUrl).append("'>").append(localProtocolConfigModel.protocolName).append("</a>");
          }
        }
      }
      localLorrezoProtocolManager.protocolHtml = localStringBuilder.toString();
      // With no named protocol, protocolHtml stays empty, so no dialog is shown even when the user
      // has not signed.
      i = !TextUtils.isEmpty(localLorrezoProtocolManager.protocolHtml) ? 1 : 0;
    }
    else
    {
      i = 0;
    }
    if (i == 0)
      return false;
    LorrezoProtocolManager.getInstance().showProtocolDialog(this, "", getString(R.string.o2o_pass_shop_lorrezo_protocal), paramOnClickPositiveListener, paramOnClickNegativeListener);
    return true;
  }

  public final ActivityApplication getActivityApp()
  {
    return this.mApp;
  }

  /**
   * Called from ConfirmDiscountUseListener. The dialog's confirm runs requestInstance at once when
   * checkFlag is not true; otherwise it runs a can-use check whose success in onSuccess calls
   * requestInstance. Cancel calls hideLoading.
   */
  public final void confirmDiscountUse()
  {
    final APNoticePopDialog localAPNoticePopDialog = new APNoticePopDialog(this, "", getString(R.string.o2o_pass_is_sure_use), getString(R.string.o2o_pass_ok), getString(R.string.o2o_pass_cancle));
    localAPNoticePopDialog.setCancelable(true);
    localAPNoticePopDialog.setCanceledOnTouchOutside(false);
    localAPNoticePopDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener()
    {
      public final void onClick()
      {
        if ((voucherDetail == null) || (voucherDetail.checkFlag == null) || (!voucherDetail.checkFlag.booleanValue()))
        {
          requestInstance();
          return;
        }
        if (canUseInstanceExecutor == null)
        {
          DiscountCanUseRequest localDiscountCanUseRequest = new DiscountCanUseRequest();
          localDiscountCanUseRequest.itemId = voucherDetail.itemId;
          localDiscountCanUseRequest.shopId = shopId;
          // Kept in its own field, so each can-use callback reads its own response.
          canUseInstanceRpc = new CanUseRpc(localDiscountCanUseRequest);
          canUseInstanceExecutor = new RpcExecutor(canUseInstanceRpc, O2OPassDetailActivity.this);
          canUseInstanceExecutor.setListener(O2OPassDetailActivity.this);
        }
        showLoading();
        MainLinkRecorder.getInstance().initLinkRecord("LINK_O2O_GET_CUT_OFF");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_O2O_GET_CUT_OFF", "PHASE_O2O_GET_CUT_OFF");
        canUseInstanceExecutor.run();
      }
    });
    localAPNoticePopDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener()
    {
      public final void onClick()
      {
        hideLoading();
      }
    });
    localAPNoticePopDialog.show();
  }

  /**
   * Built once with the passId and location of the first call. On success, onSuccess adopts
   * voucherDetail's passId and reloads; on refusal it toasts the response desc.
   */
  private void requestInstance()
  {
    if (this.instanceExecutor == null)
    {
      IdRequest localIdRequest = new IdRequest();
      localIdRequest.x = this.longitude;
      localIdRequest.y = this.latitude;
      localIdRequest.idString = this.passId;
      this.instanceRpc = new InstanceRpc(localIdRequest);
      this.instanceExecutor = new RpcExecutor(this.instanceRpc, this);
      this.instanceExecutor.setListener(this);
    }
    showLoading();
    this.instanceExecutor.run();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Pairs with the registration in onCreate, so the pay receiver does not outlive the page.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.payReceiver);
    // Listeners are cleared so a late response does not reach the destroyed page. This is done for
    // the executors below.
    if (this.purchaseExecutor != null)
    {
      this.purchaseExecutor.clearListener();
      this.purchaseExecutor = null;
    }
    if (this.discountApplyExecutor != null)
    {
      this.discountApplyExecutor.clearListener();
      this.discountApplyExecutor = null;
    }
    if (this.instanceExecutor != null)
    {
      this.instanceExecutor.clearListener();
      this.instanceExecutor = null;
    }
    if (this.canUseInstanceExecutor != null)
    {
      this.canUseInstanceExecutor.clearListener();
      this.canUseInstanceExecutor = null;
    }
    if (this.marketInfoExecutor != null)
    {
      this.marketInfoExecutor.clearListener();
      this.marketInfoExecutor = null;
    }
    if (this.exchangeExecutor != null)
    {
      this.exchangeExecutor.clearListener();
      this.exchangeExecutor = null;
    }
    if (this.shareExecutor != null)
    {
      this.shareExecutor.clearListener();
      this.shareExecutor = null;
    }
    if (this.canUseWithUserExecutor != null)
    {
      this.canUseWithUserExecutor.clearListener();
      this.canUseWithUserExecutor = null;
    }
    if (this.canUseExecutor != null)
    {
      this.canUseExecutor.clearListener();
      this.canUseExecutor = null;
    }
    if (this.cancelShareExecutor != null)
    {
      this.cancelShareExecutor.clearListener();
      this.cancelShareExecutor = null;
    }
    // The dynamic code controller receives destroy here, and pause and resume below, whenever it
    // is set. This class never assigns it.
    if (this.dynamicCodeController != null)
      this.dynamicCodeController.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.dynamicCodeController != null)
      this.dynamicCodeController.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // A pay success seen while away triggers one reload here, and the flag is then cleared.
    if (this.needRefresh)
    {
      locateAndRefresh();
      this.needRefresh = false;
    }
    if (this.dynamicCodeController != null)
      this.dynamicCodeController.onResume();
  }
}
